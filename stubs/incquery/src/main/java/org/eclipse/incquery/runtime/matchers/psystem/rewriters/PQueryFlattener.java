// Stand-in for EMF-IncQuery's PQueryFlattener, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem.rewriters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.incquery.runtime.matchers.psystem.basicdeferred.ExportedParameter;
import org.eclipse.incquery.runtime.matchers.psystem.basicenumerables.PositivePatternCall;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PDisjunction;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.incquery.runtime.matchers.tuple.Tuple;

/**
 * Inlines pattern calls. For each body, the calls accepted by the predicate are taken in order; each callee's
 * disjunction is flattened first; for every combination of one callee body per call (cartesian product, in
 * order) createBodyCopier builds one new body. A body with no call to flatten is kept as it is.
 */
public class PQueryFlattener {
    private final IFlattenCallPredicate flattenCallPredicate;

    public PQueryFlattener(IFlattenCallPredicate flattenCallPredicate) {
        this.flattenCallPredicate = flattenCallPredicate;
    }

    public PDisjunction rewrite(PDisjunction disjunction) {
        PQuery query = disjunction.getQuery();
        Set<PBody> bodies = new LinkedHashSet<>();
        for (PBody body : disjunction.getBodies()) {
            List<PositivePatternCall> calls = new ArrayList<>();
            for (PositivePatternCall call : body.getConstraintsOfType(PositivePatternCall.class)) {
                if (flattenCallPredicate.shouldFlatten(call)) {
                    calls.add(call);
                }
            }
            if (calls.isEmpty()) {
                bodies.add(body);
                continue;
            }
            List<List<PBody>> combinations = Collections.singletonList(Collections.emptyList());
            for (PositivePatternCall call : calls) {
                List<List<PBody>> longer = new ArrayList<>();
                for (List<PBody> prefix : combinations) {
                    for (PBody calleeBody : rewrite(call.getReferredQuery().getDisjunctBodies()).getBodies()) {
                        List<PBody> combination = new ArrayList<>(prefix);
                        combination.add(calleeBody);
                        longer.add(combination);
                    }
                }
                combinations = longer;
            }
            for (List<PBody> inlinedBodies : combinations) {
                bodies.add(createBodyCopier(query, calls, inlinedBodies).getCopiedBody());
            }
        }
        return new PDisjunction(query, bodies);
    }

    /**
     * Builds the body of the flattened query from the base body (the body of the calls) and the bodies
     * inlined for the calls, one per call in the same order.
     */
    protected PBodyCopier createBodyCopier(PQuery flattenedPQuery, List<PositivePatternCall> allPositivePatternCallsFromBase,
            List<PBody> allInlinedBodiesFromBase) {
        return new FlatteningCopier(flattenedPQuery, allPositivePatternCallsFromBase, allInlinedBodiesFromBase);
    }

    /**
     * The default merge: the base body (calls.get(0).getPSystem()) without the flattened calls, then each
     * inlined body i with its parameter variables unified with the arguments of call i, its other variables
     * renamed to "&lt;i&gt;-&lt;name&gt;" (characters other than word characters and hyphens replaced by '_'), and
     * its exported parameters not copied.
     */
    protected static class FlatteningCopier extends PBodyCopier {
        private final List<PositivePatternCall> calls;
        private boolean inlining = false;

        public FlatteningCopier(PQuery query, List<PositivePatternCall> calls, List<PBody> inlinedBodies) {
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
}
