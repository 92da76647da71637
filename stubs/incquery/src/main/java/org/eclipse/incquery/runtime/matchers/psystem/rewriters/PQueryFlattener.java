// Stand-in for EMF-IncQuery's PQueryFlattener, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem.rewriters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.basicenumerables.PositivePatternCall;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PDisjunction;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;

/**
 * Inlines pattern calls. For each body, the calls accepted by the predicate are taken in order; each callee's
 * disjunction is flattened first; for every combination of one callee body per call (cartesian product, in
 * order) createBodyCopier builds one new body. A body with no call to flatten is kept as it is.
 */
public abstract class PQueryFlattener {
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
    protected abstract PBodyCopier createBodyCopier(PQuery flattenedPQuery, List<PositivePatternCall> allPositivePatternCallsFromBase,
            List<PBody> allInlinedBodiesFromBase);
}
