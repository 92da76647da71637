package com.garratix.xtumlrt.patternlanguage.generator.model;

import com.ericsson.xtumlrt.oopl.OOPLType;

import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/**
 * The navigation of a to-many end; the container is the C++ collection type that holds the targets.
 */
public class CheckMultiNavigationStub extends CheckSingleNavigationStub {
    private final OOPLType container;

    public CheckMultiNavigationStub(MatchingFrameStub matchingFrame, PVariable source, PVariable target, IInputKey key,
            OOPLType container) {
        super(matchingFrame, source, target, key);
        this.container = container;
    }

    public OOPLType getContainer() {
        return container;
    }
}
