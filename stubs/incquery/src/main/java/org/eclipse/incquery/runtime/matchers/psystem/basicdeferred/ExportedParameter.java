// Stand-in for EMF-IncQuery's ExportedParameter, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem.basicdeferred;

import java.util.Collections;

import org.eclipse.incquery.runtime.matchers.planning.QueryProcessingException;
import org.eclipse.incquery.runtime.matchers.psystem.BasePConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/**
 * Marks a variable as a parameter of its body. Constructing one does not add it to the body's symbolic
 * parameters: use PBody.setExportedParameters or getSymbolicParameters().add.
 */
public class ExportedParameter extends BasePConstraint {
    private final PVariable parameterVariable;
    private final String parameterName;

    public ExportedParameter(PBody pSystem, PVariable parameterVariable, String parameterName) {
        super(pSystem, Collections.singleton(parameterVariable));
        this.parameterVariable = parameterVariable;
        this.parameterName = parameterName;
    }

    public PVariable getParameterVariable() {
        return parameterVariable;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void checkSanity() throws QueryProcessingException {
    }

    @Override
    protected String toStringRest() {
        return parameterVariable.getName() + "; " + parameterName;
    }
}
