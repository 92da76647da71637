// Stand-in for EMF-IncQuery's PBody, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.incquery.runtime.matchers.psystem.basicdeferred.ExportedParameter;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;

/** One body (disjunct) of a query: variables, constraints and the exported parameters. */
public class PBody {
    private final PQuery pattern;
    private final Map<String, PVariable> variables = new LinkedHashMap<>();
    private final Set<PConstraint> constraints = new LinkedHashSet<>();
    private final List<ExportedParameter> symbolicParameters = new ArrayList<>();
    private int virtualCounter = 0;

    public PBody(PQuery pattern) {
        this.pattern = pattern;
    }

    public PQuery getPattern() {
        return pattern;
    }

    public PVariable getOrCreateVariableByName(String name) {
        return variables.computeIfAbsent(name, n -> new PVariable(this, n));
    }

    public PVariable getVariableByNameChecked(String name) {
        PVariable variable = variables.get(name);
        if (variable == null) {
            throw new IllegalArgumentException("No variable " + name + " in " + this);
        }
        return variable;
    }

    /** A new variable named .virtual{n}, with the first n not yet used. */
    public PVariable newVirtualVariable() {
        String name;
        do {
            name = ".virtual{" + virtualCounter++ + "}";
        } while (variables.containsKey(name));
        return getOrCreateVariableByName(name);
    }

    public Set<PVariable> getAllVariables() {
        return new LinkedHashSet<>(variables.values());
    }

    public Set<PConstraint> getConstraints() {
        return Collections.unmodifiableSet(constraints);
    }

    public <T extends PConstraint> Set<T> getConstraintsOfType(Class<T> type) {
        Set<T> result = new LinkedHashSet<>();
        for (PConstraint constraint : constraints) {
            if (type.isInstance(constraint)) {
                result.add(type.cast(constraint));
            }
        }
        return result;
    }

    /** The exported parameters in parameter order. The list is mutable. */
    public List<ExportedParameter> getSymbolicParameters() {
        return symbolicParameters;
    }

    public void setExportedParameters(List<ExportedParameter> exportedParameters) {
        symbolicParameters.clear();
        symbolicParameters.addAll(exportedParameters);
    }

    public List<PVariable> getSymbolicParameterVariables() {
        return symbolicParameters.stream().map(ExportedParameter::getParameterVariable).collect(Collectors.toList());
    }

    void addConstraint(PConstraint constraint) {
        constraints.add(constraint);
    }

    @Override
    public String toString() {
        String name = pattern == null ? "?" : pattern.getFullyQualifiedName();
        return name + getSymbolicParameterVariables() + " " + constraints;
    }
}
