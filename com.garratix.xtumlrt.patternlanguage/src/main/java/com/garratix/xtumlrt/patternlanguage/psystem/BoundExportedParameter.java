/*
 * Extends the exported-parameter constraint of a pattern body with an input key given at
 * construction and exposed read-only.
 */
package com.garratix.xtumlrt.patternlanguage.psystem;

import java.util.Optional;

import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.planning.QueryProcessingException;
import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.incquery.runtime.matchers.psystem.basicdeferred.ExportedParameter;

public class BoundExportedParameter extends ExportedParameter {

    private IInputKey inputKey;

    public BoundExportedParameter(PBody pSystem, PVariable parameterVariable, String parameterName, IInputKey inputKey) {
        super(pSystem, parameterVariable, parameterName);
        this.inputKey = inputKey;
    }

    /**
     * Wraps the stored key with Optional.ofNullable, so a null key passed to the constructor comes
     * back as an empty Optional instead of null.
     */
    public Optional<IInputKey> getInputKey() {
        return Optional.ofNullable(inputKey);
    }

    @Override
    public void checkSanity() throws QueryProcessingException {

    }
}
