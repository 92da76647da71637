// Stand-in for EMF-IncQuery's TypeConstraint, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem.basicenumerables;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.psystem.BasePConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.incquery.runtime.matchers.tuple.Tuple;

/** The tuple of variables is a tuple of the input key (an instance of a class, a source/value pair of a feature). */
public class TypeConstraint extends BasePConstraint {
    private final Tuple variablesTuple;
    private final IInputKey supplierKey;

    public TypeConstraint(PBody pSystem, Tuple variablesTuple, IInputKey supplierKey) {
        super(pSystem, variablesOf(variablesTuple));
        this.variablesTuple = variablesTuple;
        this.supplierKey = supplierKey;
    }

    static Set<PVariable> variablesOf(Tuple tuple) {
        Set<PVariable> result = new LinkedHashSet<>();
        for (Object element : tuple.getElements()) {
            result.add((PVariable) element);
        }
        return result;
    }

    public Tuple getVariablesTuple() {
        return variablesTuple;
    }

    public IInputKey getSupplierKey() {
        return supplierKey;
    }

    public PVariable getVariableInTuple(int index) {
        return (PVariable) variablesTuple.get(index);
    }

    @Override
    public Set<PVariable> getDeducedVariables() {
        return getAffectedVariables();
    }

    static String names(Tuple tuple) {
        return Arrays.stream(tuple.getElements()).map(v -> ((PVariable) v).getName()).collect(Collectors.joining(", "));
    }

    @Override
    protected String toStringRest() {
        return names(variablesTuple) + "; " + supplierKey.getPrettyPrintableName();
    }
}
