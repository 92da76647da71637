// Stand-in for EMF-IncQuery's PConstraint, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem;

import java.util.Set;

public interface PConstraint {
    /** The variables this constraint refers to. */
    Set<PVariable> getAffectedVariables();

    /** The variables this constraint can bind (enumerate) by itself. */
    Set<PVariable> getDeducedVariables();

    /** The body that contains this constraint. */
    PBody getPSystem();
}
