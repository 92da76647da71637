// Stand-in for EMF-IncQuery's BaseTypeSafeConstraint, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem.basicdeferred;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.incquery.runtime.matchers.psystem.BasePConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/** A constraint evaluated once its input variables are bound; it may bind one output variable (or none: null). */
public abstract class BaseTypeSafeConstraint extends BasePConstraint {
    private final Set<PVariable> inputVariables;
    private final PVariable outputVariable;

    public BaseTypeSafeConstraint(PBody pSystem, Set<PVariable> inputVariables, PVariable outputVariable) {
        super(pSystem, union(inputVariables, outputVariable));
        this.inputVariables = Collections.unmodifiableSet(new LinkedHashSet<>(inputVariables));
        this.outputVariable = outputVariable;
    }

    private static Set<PVariable> union(Set<PVariable> inputVariables, PVariable outputVariable) {
        Set<PVariable> result = new LinkedHashSet<>(inputVariables);
        if (outputVariable != null) {
            result.add(outputVariable);
        }
        return result;
    }

    public Set<PVariable> getInputVariables() {
        return inputVariables;
    }

    public PVariable getOutputVariable() {
        return outputVariable;
    }

    @Override
    public Set<PVariable> getDeducedVariables() {
        return outputVariable == null ? Collections.emptySet() : Collections.singleton(outputVariable);
    }
}
