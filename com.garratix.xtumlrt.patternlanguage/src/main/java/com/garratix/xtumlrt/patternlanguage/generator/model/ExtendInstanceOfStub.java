package com.garratix.xtumlrt.patternlanguage.generator.model;

import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTClassInputKey;

import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/**
 * Binds a variable to each instance of the key's class in turn.
 */
public class ExtendInstanceOfStub extends InstanceOfStub {

    public ExtendInstanceOfStub(MatchingFrameStub matchingFrame, PVariable variable, XTClassInputKey key) {
        super(matchingFrame, variable, key);
    }
}
