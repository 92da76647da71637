package com.garratix.xtumlrt.patternlanguage.generator.model;

import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTClassInputKey;

import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/**
 * Checks that a bound variable is an instance of the key's class.
 */
public class CheckInstanceOfStub extends InstanceOfStub {

    public CheckInstanceOfStub(MatchingFrameStub matchingFrame, PVariable variable, XTClassInputKey key) {
        super(matchingFrame, variable, key);
    }
}
