/*
 * Base of every compiled operation; it carries only the frame, shared by one body's operations,
 * that resolves variable indexes and types.
 */
package com.garratix.xtumlrt.patternlanguage.generator.model;

/**
 * One operation of a compiled search plan.
 */
public abstract class SearchOperationStub {
    private final MatchingFrameStub matchingFrame;

    public SearchOperationStub(MatchingFrameStub matchingFrame) {
        this.matchingFrame = matchingFrame;
    }

    public MatchingFrameStub getMatchingFrame() {
        return matchingFrame;
    }
}
