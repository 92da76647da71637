// Stand-in for EMF-IncQuery's query evaluation backend (a small local search), written from this project's calls.
package org.eclipse.incquery.runtime.emf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.incquery.runtime.emf.types.EClassTransitiveInstancesKey;
import org.eclipse.incquery.runtime.emf.types.EStructuralFeatureInstancesKey;
import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.incquery.runtime.matchers.psystem.basicdeferred.Equality;
import org.eclipse.incquery.runtime.matchers.psystem.basicdeferred.ExportedParameter;
import org.eclipse.incquery.runtime.matchers.psystem.basicenumerables.TypeConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.incquery.runtime.matchers.tuple.FlatTuple;
import org.eclipse.incquery.runtime.matchers.tuple.Tuple;

/**
 * Backtracking search over the constraints of each body: TypeConstraints of EClass and EStructuralFeature
 * keys, Equality and ExportedParameter (no-op). At each step the cheapest constraint runs first: checks
 * (all variables bound), then binding through an equality, navigation from a bound source, enumeration.
 */
public class ScopeSearch {
    private static final int CHECK = 0, BIND = 1, NAVIGATE = 2, ENUMERATE = 3, ENUMERATE_ALL = 4;

    private final Notifier scope;
    private List<EObject> contents;

    public ScopeSearch(Notifier scope) {
        this.scope = scope;
    }

    /** The matches of all bodies in order; each is the tuple of the body's parameter variables. */
    public Set<Tuple> getMatches(PQuery query, Object[] parameters) {
        Set<Tuple> matches = new LinkedHashSet<>();
        for (PBody body : query.getDisjunctBodies().getBodies()) {
            List<PVariable> parameterVariables = body.getSymbolicParameterVariables();
            Map<PVariable, Object> binding = new HashMap<>();
            boolean consistent = true;
            for (int i = 0; i < parameterVariables.size() && parameters != null && i < parameters.length; i++) {
                if (parameters[i] != null) {
                    Object old = binding.put(parameterVariables.get(i), parameters[i]);
                    consistent &= old == null || old.equals(parameters[i]);
                }
            }
            if (consistent) {
                search(new ArrayList<>(body.getConstraints()), binding, parameterVariables, matches);
            }
        }
        return matches;
    }

    private void search(List<PConstraint> remaining, Map<PVariable, Object> binding, List<PVariable> parameterVariables,
            Set<Tuple> matches) {
        if (remaining.isEmpty()) {
            Object[] match = new Object[parameterVariables.size()];
            for (int i = 0; i < match.length; i++) {
                match[i] = binding.get(parameterVariables.get(i));
                if (match[i] == null) {
                    return; // a parameter that no constraint binds
                }
            }
            matches.add(new FlatTuple(match));
            return;
        }
        PConstraint next = remaining.get(0);
        for (PConstraint constraint : remaining) {
            if (cost(constraint, binding) < cost(next, binding)) {
                next = constraint;
            }
        }
        List<PConstraint> rest = new ArrayList<>(remaining);
        rest.remove(next);
        apply(next, binding, () -> search(rest, binding, parameterVariables, matches));
    }

    private static int cost(PConstraint constraint, Map<PVariable, Object> binding) {
        if (constraint instanceof ExportedParameter) {
            return CHECK;
        }
        if (constraint instanceof Equality) {
            Equality equality = (Equality) constraint;
            int bound = (binding.containsKey(equality.getWho()) ? 1 : 0) + (binding.containsKey(equality.getWithWhom()) ? 1 : 0);
            return bound == 2 ? CHECK : bound == 1 ? BIND : ENUMERATE_ALL;
        }
        if (constraint instanceof TypeConstraint) {
            TypeConstraint type = (TypeConstraint) constraint;
            if (binding.keySet().containsAll(type.getAffectedVariables())) {
                return CHECK;
            }
            IInputKey key = type.getSupplierKey();
            if (key instanceof EStructuralFeatureInstancesKey && binding.containsKey(type.getVariableInTuple(0))) {
                return NAVIGATE;
            }
            if (key instanceof EClassTransitiveInstancesKey || key instanceof EStructuralFeatureInstancesKey) {
                return ENUMERATE;
            }
        }
        // Any other constraint or input key, such as a pattern call, a negation, an inequality or
        // a check expression, makes this stub throw IllegalArgumentException, whereas EMF-IncQuery
        // evaluates these constraints.
        throw new IllegalArgumentException("Constraint not supported by the engine: " + constraint);
    }

    private void apply(PConstraint constraint, Map<PVariable, Object> binding, Runnable continuation) {
        if (constraint instanceof ExportedParameter) {
            continuation.run();
        } else if (constraint instanceof Equality) {
            PVariable who = ((Equality) constraint).getWho();
            PVariable withWhom = ((Equality) constraint).getWithWhom();
            Object value = binding.containsKey(who) ? binding.get(who) : binding.get(withWhom);
            for (Object candidate : value != null ? Collections.singletonList(value) : contents()) {
                tryBind(binding, who, candidate, () -> tryBind(binding, withWhom, candidate, continuation));
            }
        } else {
            TypeConstraint type = (TypeConstraint) constraint;
            PVariable first = type.getVariableInTuple(0);
            Object value = binding.get(first);
            if (type.getSupplierKey() instanceof EClassTransitiveInstancesKey) {
                EClassTransitiveInstancesKey key = (EClassTransitiveInstancesKey) type.getSupplierKey();
                for (Object candidate : value != null ? Collections.singletonList(value) : contents()) {
                    if (key.getEmfKey().isInstance(candidate)) {
                        tryBind(binding, first, candidate, continuation);
                    }
                }
            } else {
                EStructuralFeature feature = ((EStructuralFeatureInstancesKey) type.getSupplierKey()).getEmfKey();
                PVariable second = type.getVariableInTuple(1);
                for (Object source : value != null ? Collections.singletonList(value) : contents()) {
                    if (feature.getEContainingClass().isInstance(source)) {
                        for (Object target : values((EObject) source, feature)) {
                            tryBind(binding, first, source, () -> tryBind(binding, second, target, continuation));
                        }
                    }
                }
            }
        }
    }

    /** Runs the continuation with variable = value: directly if so bound already, not at all if bound otherwise. */
    private static void tryBind(Map<PVariable, Object> binding, PVariable variable, Object value, Runnable continuation) {
        Object old = binding.get(variable);
        if (old != null) {
            if (old.equals(value)) {
                continuation.run();
            }
            return;
        }
        binding.put(variable, value);
        try {
            continuation.run();
        } finally {
            binding.remove(variable);
        }
    }

    /** The values of the feature of the source, single or many, proxies resolved. */
    private static List<Object> values(EObject source, EStructuralFeature feature) {
        Object value = source.eGet(feature, true);
        if (!feature.isMany()) {
            return value == null ? Collections.emptyList() : Collections.singletonList(value);
        }
        List<?> list = (List<?>) value;
        List<Object> result = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            result.add(list.get(i));
        }
        return result;
    }

    /**
     * All objects in the scope, listed once per search. The resources and their contents are listed before
     * any of them is iterated, since following references may load further resources.
     */
    private List<EObject> contents() {
        if (contents == null) {
            List<Resource> resources = new ArrayList<>();
            if (scope instanceof ResourceSet) {
                resources.addAll(((ResourceSet) scope).getResources());
            } else if (scope instanceof Resource) {
                resources.add((Resource) scope);
            }
            contents = new ArrayList<>();
            for (Resource resource : resources) {
                resource.getAllContents().forEachRemaining(contents::add);
            }
            if (scope instanceof EObject) {
                contents.add((EObject) scope);
                ((EObject) scope).eAllContents().forEachRemaining(contents::add);
            }
        }
        return contents;
    }
}
