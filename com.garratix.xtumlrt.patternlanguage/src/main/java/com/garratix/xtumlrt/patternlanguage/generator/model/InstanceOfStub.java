package com.garratix.xtumlrt.patternlanguage.generator.model;

import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTClassInputKey;

import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/**
 * An operation on the instances of the key's class: a check or an iteration.
 */
public abstract class InstanceOfStub extends SearchOperationStub {
    private final PVariable variable;
    private final XTClassInputKey key;

    public InstanceOfStub(MatchingFrameStub matchingFrame, PVariable variable, XTClassInputKey key) {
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
