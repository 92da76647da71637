package com.garratix.xtumlrt.patternlanguage.generator.planner.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.incquery.runtime.matchers.psystem.basicdeferred.ExportedParameter;
import org.eclipse.incquery.runtime.matchers.psystem.basicenumerables.PositivePatternCall;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.incquery.runtime.matchers.tuple.Tuple;

/**
 * Builds one flattened body: the base body (the body of the calls) without the flattened calls, then each
 * inlined body i with its parameter variables unified with the arguments of call i, its other variables
 * renamed to "i-name", and its exported parameters not copied. Constraints go through ExtendedPBodyCopier,
 * so bound exported parameters and checks are kept.
 */
public class ExtendedFlattenerCopier extends ExtendedPBodyCopier {
    private final List<PositivePatternCall> calls;
    private boolean inlining = false;

    public ExtendedFlattenerCopier(PQuery query, List<PositivePatternCall> calls, List<PBody> inlinedBodies) {
        super(query);
        this.calls = calls;
        mergeBody(calls.get(0).getPSystem());
        inlining = true;
        for (int i = 0; i < calls.size(); i++) {
            PBody inlined = inlinedBodies.get(i);
            Tuple arguments = calls.get(i).getVariablesTuple();
            List<PVariable> parameters = inlined.getSymbolicParameterVariables();
            for (int p = 0; p < parameters.size(); p++) {
                copyVariable(parameters.get(p), variableMapping.get(arguments.get(p)).getName());
            }
            Set<PVariable> parameterSet = new HashSet<>(parameters);
            for (PVariable variable : inlined.getAllVariables()) {
                if (!parameterSet.contains(variable)) {
                    copyVariable(variable, i + "-" + variable.getName().replaceAll("[^\\w-]", "_"));
                }
            }
            mergeBody(inlined);
        }
    }

    @Override
    protected void copyConstraint(PConstraint constraint) {
        if (inlining ? constraint instanceof ExportedParameter : calls.contains(constraint)) {
            return;
        }
        super.copyConstraint(constraint);
    }
}
