// Stand-in for EMF-IncQuery's BasePConstraint, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base of all constraints. The constructor registers the constraint in its body and in the referring
 * constraints of each affected variable.
 */
public abstract class BasePConstraint implements PConstraint {
    protected final PBody pSystem;
    private final Set<PVariable> affectedVariables;

    public BasePConstraint(PBody pSystem, Set<PVariable> affectedVariables) {
        this.pSystem = pSystem;
        this.affectedVariables = Collections.unmodifiableSet(new LinkedHashSet<>(affectedVariables));
        pSystem.addConstraint(this);
        for (PVariable variable : this.affectedVariables) {
            variable.addReferringConstraint(this);
        }
    }

    @Override
    public Set<PVariable> getAffectedVariables() {
        return affectedVariables;
    }

    @Override
    public Set<PVariable> getDeducedVariables() {
        return Collections.emptySet();
    }

    @Override
    public PBody getPSystem() {
        return pSystem;
    }

    /** The part of toString between the parentheses. */
    protected abstract String toStringRest();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + toStringRest() + ")";
    }
}
