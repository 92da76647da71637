// Stand-in for EMF-IncQuery's PApply, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.planning.operations;

import org.eclipse.incquery.runtime.matchers.psystem.PConstraint;

/** Applies (enforces) one constraint. */
public class PApply extends POperation {
    private final PConstraint pConstraint;

    public PApply(PConstraint pConstraint) {
        this.pConstraint = pConstraint;
    }

    public PConstraint getPConstraint() {
        return pConstraint;
    }

    @Override
    public String toString() {
        return "Apply(" + pConstraint + ")";
    }
}
