// Stand-in for EMF-IncQuery's PVariable, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** A variable of a body. Equal only to itself; the hash is the name's, so hash sets iterate alike in every run. */
public class PVariable {
    private final PBody pSystem;
    private final String name;
    private final Set<PConstraint> referringConstraints = new LinkedHashSet<>();

    PVariable(PBody pSystem, String name) {
        this.pSystem = pSystem;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PBody getPSystem() {
        return pSystem;
    }

    /** Virtual variables are the ones not written by the user: their names start with a dot. */
    public boolean isVirtual() {
        return name.startsWith(".");
    }

    public Set<PConstraint> getReferringConstraints() {
        return Collections.unmodifiableSet(referringConstraints);
    }

    public <T extends PConstraint> Set<T> getReferringConstraintsOfType(Class<T> type) {
        Set<T> result = new LinkedHashSet<>();
        for (PConstraint constraint : referringConstraints) {
            if (type.isInstance(constraint)) {
                result.add(type.cast(constraint));
            }
        }
        return result;
    }

    void addReferringConstraint(PConstraint constraint) {
        referringConstraints.add(constraint);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
