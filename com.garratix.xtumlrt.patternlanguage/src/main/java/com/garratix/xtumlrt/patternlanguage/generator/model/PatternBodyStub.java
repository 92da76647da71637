/*
 * Bundles one planned body with the frame that its operations index into and the operations in
 * plan order. All three are stored as passed. The list is returned without a copy, so changes made
 * through the getter alter this stub.
 */
package com.garratix.xtumlrt.patternlanguage.generator.model;

import java.util.List;

import org.eclipse.incquery.runtime.matchers.psystem.PBody;

/**
 * A compiled body: its matching frame and its search operations in plan order.
 */
public class PatternBodyStub {
    private final PBody body;
    private final MatchingFrameStub matchingFrame;
    private final List<SearchOperationStub> searchOperations;

    public PatternBodyStub(PBody body, MatchingFrameStub matchingFrame, List<SearchOperationStub> searchOperations) {
        this.body = body;
        this.matchingFrame = matchingFrame;
        this.searchOperations = searchOperations;
    }

    public PBody getBody() {
        return body;
    }

    public MatchingFrameStub getMatchingFrame() {
        return matchingFrame;
    }

    public List<SearchOperationStub> getSearchOperations() {
        return searchOperations;
    }
}
