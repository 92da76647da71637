// Stand-in for EMF-IncQuery's PBodyCopier, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem.rewriters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.incquery.runtime.matchers.psystem.basicdeferred.Equality;
import org.eclipse.incquery.runtime.matchers.psystem.basicdeferred.ExportedParameter;
import org.eclipse.incquery.runtime.matchers.psystem.basicenumerables.PositivePatternCall;
import org.eclipse.incquery.runtime.matchers.psystem.basicenumerables.TypeConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.incquery.runtime.matchers.tuple.FlatTuple;
import org.eclipse.incquery.runtime.matchers.tuple.Tuple;

/**
 * Copies bodies into a new body. Variables are copied first (into variableMapping), then every constraint,
 * exported parameters included, is handed to the overridable copyConstraint.
 */
public class PBodyCopier {
    /** The new body. */
    protected PBody body;
    /** Source variable to the variable of the new body. */
    protected Map<PVariable, PVariable> variableMapping = new HashMap<>();

    /** A copy of the source body (same variable names, same constraints, same parameters). */
    public PBodyCopier(PBody source) {
        this(source.getPattern());
        mergeBody(source);
    }

    /** An empty new body for the query; nothing is copied. */
    public PBodyCopier(PQuery query) {
        this.body = new PBody(query);
    }

    public PBody getCopiedBody() {
        return body;
    }

    /** Maps the source variable to the new body's variable named newName (created if missing). */
    protected void copyVariable(PVariable source, String newName) {
        variableMapping.put(source, body.getOrCreateVariableByName(newName));
    }

    /**
     * Copies the variables of the source body that are not mapped yet (same names), then hands each of its
     * constraints to copyConstraint: the exported parameters first, in parameter order, then the others in
     * their order.
     */
    protected void mergeBody(PBody sourceBody) {
        for (PVariable variable : sourceBody.getAllVariables()) {
            if (!variableMapping.containsKey(variable)) {
                copyVariable(variable, variable.getName());
            }
        }
        List<PConstraint> constraints = new ArrayList<>(sourceBody.getSymbolicParameters());
        for (PConstraint constraint : sourceBody.getConstraints()) {
            if (!constraints.contains(constraint)) {
                constraints.add(constraint);
            }
        }
        for (PConstraint constraint : constraints) {
            copyConstraint(constraint);
        }
    }

    /**
     * Copies exported parameters (appended to the new body's symbolic parameters), equalities, type
     * constraints and pattern calls. Constraints of other types are left to subclasses: here they are
     * ignored.
     */
    protected void copyConstraint(PConstraint constraint) {
        if (constraint instanceof ExportedParameter) {
            ExportedParameter parameter = (ExportedParameter) constraint;
            body.getSymbolicParameters().add(
                    new ExportedParameter(body, map(parameter.getParameterVariable()), parameter.getParameterName()));
        } else if (constraint instanceof Equality) {
            Equality equality = (Equality) constraint;
            new Equality(body, map(equality.getWho()), map(equality.getWithWhom()));
        } else if (constraint instanceof TypeConstraint) {
            TypeConstraint type = (TypeConstraint) constraint;
            new TypeConstraint(body, map(type.getVariablesTuple()), type.getSupplierKey());
        } else if (constraint instanceof PositivePatternCall) {
            PositivePatternCall call = (PositivePatternCall) constraint;
            new PositivePatternCall(body, map(call.getVariablesTuple()), call.getReferredQuery());
        }
    }

    private PVariable map(PVariable variable) {
        return variableMapping.get(variable);
    }

    private Tuple map(Tuple tuple) {
        Object[] elements = tuple.getElements();
        for (int i = 0; i < elements.length; i++) {
            elements[i] = map((PVariable) elements[i]);
        }
        return new FlatTuple(elements);
    }
}
