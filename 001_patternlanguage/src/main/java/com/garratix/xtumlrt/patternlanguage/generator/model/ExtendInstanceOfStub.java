package com.garratix.xtumlrt.patternlanguage.generator.model;

import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTClassInputKey;

import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/**
 * Binds a variable to each instance of the key's class in turn.
 */
public class ExtendInstanceOfStub extends SearchOperationStub {
    private final PVariable variable;
    private final XTClassInputKey key;

    public ExtendInstanceOfStub(MatchingFrameStub matchingFrame, PVariable variable, XTClassInputKey key) {
        super(matchingFrame);
        this.variable = variable;
        this.key = key;
    }

    public PVariable getVariable() {
        return variable;
    }

    public XTClassInputKey getKey() {
        return key;
    }
}
