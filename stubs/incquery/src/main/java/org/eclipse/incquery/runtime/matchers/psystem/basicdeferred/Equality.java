// Stand-in for EMF-IncQuery's Equality, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem.basicdeferred;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.eclipse.incquery.runtime.matchers.psystem.BasePConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/** who == withWhom. */
public class Equality extends BasePConstraint {
    private final PVariable who;
    private final PVariable withWhom;

    public Equality(PBody pSystem, PVariable who, PVariable withWhom) {
        super(pSystem, new LinkedHashSet<>(Arrays.asList(who, withWhom)));
        this.who = who;
        this.withWhom = withWhom;
    }

    public PVariable getWho() {
        return who;
    }

    public PVariable getWithWhom() {
        return withWhom;
    }

    @Override
    protected String toStringRest() {
        return who.getName() + ", " + withWhom.getName();
    }
}
