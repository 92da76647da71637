// Stand-in for EMF-IncQuery's PositivePatternCall, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem.basicenumerables;

import java.util.Set;

import org.eclipse.incquery.runtime.matchers.psystem.BasePConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.incquery.runtime.matchers.tuple.Tuple;

/** find referredQuery(variables...): the variables, in parameter order, form a match of the referred query. */
public class PositivePatternCall extends BasePConstraint {
    private final Tuple variablesTuple;
    private final PQuery referredQuery;

    public PositivePatternCall(PBody pSystem, Tuple variablesTuple, PQuery referredQuery) {
        super(pSystem, TypeConstraint.variablesOf(variablesTuple));
        this.variablesTuple = variablesTuple;
        this.referredQuery = referredQuery;
    }

    public Tuple getVariablesTuple() {
        return variablesTuple;
    }

    public PQuery getReferredQuery() {
        return referredQuery;
    }

    @Override
    public Set<PVariable> getDeducedVariables() {
        return getAffectedVariables();
    }

    @Override
    protected String toStringRest() {
        return TypeConstraint.names(variablesTuple) + "; " + referredQuery.getFullyQualifiedName();
    }
}
