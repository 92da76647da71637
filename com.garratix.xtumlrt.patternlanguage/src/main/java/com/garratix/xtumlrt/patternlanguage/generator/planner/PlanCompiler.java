/*
 * Turns query bodies into generator stubs in three stages: the disjunct bodies are flattened with
 * DefaultFlattenCallPredicate, each flattened body is planned by LocalSearchPlanner, and each plan
 * is compiled into a MatchingFrameStub plus one SearchOperationStub per applied constraint. The
 * constructor opens the three mapping matchers once on the engine, and they are reused to
 * translate xtUML classes, primitive types and associations into C++ elements. Whether an
 * operation checks or extends depends on which frame slots are already bound when its constraint
 * is applied in the plan.
 */
package com.garratix.xtumlrt.patternlanguage.generator.planner;

import com.ericsson.xtumlrt.oopl.OOPLType;
import com.ericsson.xtumlrt.oopl.cppmodel.CPPQualifiedNamedElement;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckExpressionStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckInstanceOfStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckMultiNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckSingleNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.ExtendInstanceOfStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.ExtendMultiNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.ExtendSingleNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.MatchingFrameStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.PatternBodyStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.SearchOperationStub;
import com.garratix.xtumlrt.patternlanguage.generator.planner.util.CompilerHelper;
import com.garratix.xtumlrt.patternlanguage.generator.planner.util.ExtendedPQueryFlattener;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppClassToXTClassMatcher;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppRelationToXTASsociationMatcher;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppTypeToPrimitiveTypeMatcher;
import com.garratix.xtumlrt.patternlanguage.psystem.CheckPConstraint;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTClassInputKey;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTRelationInputKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.exception.IncQueryException;
import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.planning.SubPlan;
import org.eclipse.incquery.runtime.matchers.planning.operations.PApply;
import org.eclipse.incquery.runtime.matchers.planning.operations.POperation;
import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.incquery.runtime.matchers.psystem.basicenumerables.TypeConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.incquery.runtime.matchers.psystem.rewriters.DefaultFlattenCallPredicate;
import org.eclipse.papyrusrt.xtumlrt.common.NamedElement;
import org.eclipse.papyrusrt.xtumlrt.common.PrimitiveType;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTAssociation;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTClass;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTRelation;

/**
 * Compiles each body of a query, flattened and planned, into a matching frame and its search operations.
 * The C++ types and containers come from the mapping queries on the given engine.
 */
public class PlanCompiler {
    private final CppClassToXTClassMatcher classMatcher;
    private final CppTypeToPrimitiveTypeMatcher typeMatcher;
    private final CppRelationToXTASsociationMatcher relationMatcher;
    /**
     * Holds no fields of its own and keeps its working state in locals, so one instance serves
     * every body.
     */
    private final LocalSearchPlanner planner = new LocalSearchPlanner();

    public PlanCompiler(IncQueryEngine engine) {
        // Opening a matcher throws the checked IncQueryException; wrapping it unchecked makes
        // construction fail at once rather than at the first compile.
        try {
            classMatcher = CppClassToXTClassMatcher.on(engine);
            typeMatcher = CppTypeToPrimitiveTypeMatcher.on(engine);
            relationMatcher = CppRelationToXTASsociationMatcher.on(engine);
        } catch (IncQueryException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<PatternBodyStub> compile(PQuery query) {
        List<PatternBodyStub> bodies = new ArrayList<>();
        // Returns one stub per flattened body, in the order the flattener's result yields them.
        for (PBody body : new ExtendedPQueryFlattener(new DefaultFlattenCallPredicate()).rewrite(query.getDisjunctBodies())
                .getBodies()) {
            bodies.add(compile(planner.plan(body)));
        }
        return bodies;
    }

    private PatternBodyStub compile(SubPlan plan) {
        // The indexes come from the plan, so the frame layout and the binding sets below share one
        // numbering.
        Map<PVariable, Integer> indexes = CompilerHelper.createVariableMapping(plan);
        Map<PVariable, CPPQualifiedNamedElement> types = new HashMap<>();
        // Each type is translated to C++ one at a time; a type with no C++ mapping is stored as
        // null rather than left out.
        CompilerHelper.createTypeMapping(plan).forEach((variable, type) -> types.put(variable, toCpp(type)));
        // Parameters keep the body's symbolic order, which is the order the query reports them in.
        MatchingFrameStub frame = new MatchingFrameStub(indexes, types, plan.getBody().getSymbolicParameterVariables());
        // The empty set means no slot is bound at the start, matching the planner's adornment with
        // no bound parameter; the sets are read below as the slots already bound when each
        // constraint is applied.
        Map<PConstraint, Set<Integer>> bindings = CompilerHelper.cacheVariableBindings(plan, indexes, Collections.emptySet());
        List<SearchOperationStub> operations = new ArrayList<>();
        for (POperation operation : CompilerHelper.createOperationsList(plan)) {
            // Only PApply steps become operations; other plan operations, such as the initial
            // PStart, produce no stub.
            if (operation instanceof PApply) {
                PConstraint constraint = ((PApply) operation).getPConstraint();
                Set<Integer> bound = bindings.get(constraint);
                // The predicate maps a variable to its frame index and tests it against the cached
                // set, so toStub can work with variables alone.
                operations.add(toStub(constraint, frame, variable -> bound.contains(indexes.get(variable))));
            }
        }
        return new PatternBodyStub(plan.getBody(), frame, operations);
    }

    private SearchOperationStub toStub(PConstraint constraint, MatchingFrameStub frame, Predicate<PVariable> bound) {
        // Checks become expression stubs over all of their variables, since the planner schedules
        // a check only once every one of those variables is bound.
        if (constraint instanceof CheckPConstraint) {
            return new CheckExpressionStub(frame, constraint.getAffectedVariables(), ((CheckPConstraint) constraint).getExpression());
        }
        // The cast holds because the planner applies only TypeConstraint and CheckPConstraint.
        TypeConstraint type = (TypeConstraint) constraint;
        IInputKey key = type.getSupplierKey();
        PVariable source = type.getVariableInTuple(0);
        if (key instanceof XTClassInputKey) {
            // A class key has a single variable: if it is bound the stub is a membership check,
            // and if it is free the stub iterates over the class's instances.
            return bound.test(source) ? new CheckInstanceOfStub(frame, source, (XTClassInputKey) key)
                    : new ExtendInstanceOfStub(frame, source, (XTClassInputKey) key);
        }
        PVariable target = type.getVariableInTuple(1);
        // A navigation is a check only when both ends are bound: a bound source in slot 0 with a
        // free target in slot 1 gives an extend stub.
        boolean check = bound.test(source) && bound.test(target);
        // Attribute keys give null here, so they always take the single-valued branch.
        XTRelation relation = key instanceof XTRelationInputKey ? ((XTRelationInputKey) key).getKey() : null;
        // An upper bound of -1 counts as unbounded. So -1 or anything above 1 gives a multi-valued
        // stub: a bound of 5 is multi, and a bound of 1 or 0 is single.
        if (relation instanceof XTAssociation
                && (((XTAssociation) relation).getUpperBound() == -1 || ((XTAssociation) relation).getUpperBound() > 1)) {
            // Takes the container of whichever mapped C++ relation comes first; first returns null
            // when none is mapped, and getContainer then throws NullPointerException.
            OOPLType container = first(relationMatcher.getAllValuesOfcppRelation(relation)).getContainer();
            return check ? new CheckMultiNavigationStub(frame, source, target, key, container)
                    : new ExtendMultiNavigationStub(frame, source, target, key, container);
        }
        return check ? new CheckSingleNavigationStub(frame, source, target, key)
                : new ExtendSingleNavigationStub(frame, source, target, key);
    }

    private CPPQualifiedNamedElement toCpp(NamedElement type) {
        // Classes and primitive types use separate mapping queries, and any other type yields
        // null. If several C++ elements map, the one taken is the first the set's iterator yields.
        if (type instanceof XTClass) {
            return first(classMatcher.getAllValuesOfcppClass((XTClass) type));
        }
        return type instanceof PrimitiveType ? first(typeMatcher.getAllValuesOfcppType((PrimitiveType) type)) : null;
    }

    /**
     * Returns null for an empty set instead of throwing, and callers pass that null on.
     */
    private static <T> T first(Set<T> values) {
        Iterator<T> iterator = values.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }
}
