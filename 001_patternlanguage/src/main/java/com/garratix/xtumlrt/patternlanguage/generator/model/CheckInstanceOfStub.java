package com.garratix.xtumlrt.patternlanguage.generator.model;

import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTClassInputKey;

import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/**
 * Checks that a bound variable is an instance of the key's class.
 */
public class CheckInstanceOfStub extends SearchOperationStub {
    private final PVariable variable;
    private final XTClassInputKey key;

    public CheckInstanceOfStub(MatchingFrameStub matchingFrame, PVariable variable, XTClassInputKey key) {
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
