package com.garratix.xtumlrt.patternlanguage.generator.planner;

import com.garratix.xtumlrt.patternlanguage.generator.planner.util.CompilerHelper;
import com.garratix.xtumlrt.patternlanguage.psystem.CheckPConstraint;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.AttributeInputKey;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTClassInputKey;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTRelationInputKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.planning.SubPlan;
import org.eclipse.incquery.runtime.matchers.planning.operations.PApply;
import org.eclipse.incquery.runtime.matchers.planning.operations.PStart;
import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.incquery.runtime.matchers.psystem.basicenumerables.TypeConstraint;

/**
 * Greedy local-search planner for the adornment in which no parameter is bound. Each step takes, in this
 * order of preference and in body order, a check whose variables are all bound, a navigation from a bound
 * source, or an iteration over the instances of a class (the variable's most specific one first). Parameters and equalities give no step.
 */
public class LocalSearchPlanner {

    public SubPlan plan(PBody body) {
        SubPlan plan = new SubPlan(body, new PStart());
        List<PConstraint> remaining = new ArrayList<>();
        for (PConstraint constraint : body.getConstraints()) {
            if (constraint instanceof TypeConstraint || constraint instanceof CheckPConstraint) {
                remaining.add(constraint);
            }
        }
        Set<PVariable> bound = new HashSet<>();
        while (!remaining.isEmpty()) {
            PConstraint next = next(remaining, bound);
            remaining.remove(next);
            bound.addAll(next.getAffectedVariables());
            plan = new SubPlan(body, new PApply(next), plan);
        }
        return plan;
    }

    private static PConstraint next(List<PConstraint> remaining, Set<PVariable> bound) {
        for (int rank = 0; rank < 4; rank++) {
            for (PConstraint constraint : remaining) {
                if (rank(constraint, bound) == rank) {
                    return constraint;
                }
            }
        }
        throw new IllegalArgumentException("No runnable constraint among " + remaining + " with bound " + bound);
    }

    /**
     * 0: a check, 1: a navigation from a bound source, 2: an iteration over the variable's most specific
     * class, 3: another instance iteration, 4: not runnable yet.
     */
    private static int rank(PConstraint constraint, Set<PVariable> bound) {
        if (bound.containsAll(constraint.getAffectedVariables())) {
            return 0;
        }
        if (constraint instanceof TypeConstraint) {
            IInputKey key = ((TypeConstraint) constraint).getSupplierKey();
            if (key instanceof XTRelationInputKey || key instanceof AttributeInputKey) {
                return bound.contains(((TypeConstraint) constraint).getVariableInTuple(0)) ? 1 : 4;
            }
            if (key instanceof XTClassInputKey) {
                PVariable variable = ((TypeConstraint) constraint).getVariableInTuple(0);
                return ((XTClassInputKey) key).getKey() == CompilerHelper.getStrictestType(variable) ? 2 : 3;
            }
        }
        return 4;
    }
}
