/*
 * Holds the variable layout of one body that all of its search operations share. Lookups by
 * variable read the two maps passed in. The ordered list is rebuilt from the index map on each
 * call. The maps and the parameter list are stored as given, not copied.
 */
package com.garratix.xtumlrt.patternlanguage.generator.model;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPQualifiedNamedElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/**
 * The variables of one planned body: each one's index in the frame and its C++ type.
 */
public class MatchingFrameStub {
    private final Map<PVariable, Integer> variableIndexes;
    private final Map<PVariable, CPPQualifiedNamedElement> variableTypes;
    private final List<PVariable> parameters;

    public MatchingFrameStub(Map<PVariable, Integer> variableIndexes, Map<PVariable, CPPQualifiedNamedElement> variableTypes,
            List<PVariable> parameters) {
        this.variableIndexes = variableIndexes;
        this.variableTypes = variableTypes;
        this.parameters = parameters;
    }

    public int getVariableIndex(PVariable variable) {
        // The boxed map value is unboxed, so a variable with no index throws NullPointerException
        // rather than returning a default.
        return variableIndexes.get(variable);
    }

    public CPPQualifiedNamedElement getVariableType(PVariable variable) {
        // Returns null for a variable with no entry, and also where PlanCompiler stored null
        // because no C++ type was mapped.
        return variableTypes.get(variable);
    }

    /** All variables, ordered by index. */
    public List<PVariable> getAllVariables() {
        // Sorts a fresh copy by index: indexes {a=2, b=0, c=1} give [b, c, a]. Changing the
        // returned list leaves the map untouched.
        List<PVariable> variables = new ArrayList<>(variableIndexes.keySet());
        variables.sort(Comparator.comparing(variableIndexes::get));
        return variables;
    }

    /** The parameter variables, in parameter order. */
    public List<PVariable> getParameters() {
        return parameters;
    }
}
