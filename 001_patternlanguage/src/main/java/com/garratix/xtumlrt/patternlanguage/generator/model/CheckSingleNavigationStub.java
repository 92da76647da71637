package com.garratix.xtumlrt.patternlanguage.generator.model;

import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/**
 * Checks that the bound target is reached from the bound source through the key (a relation or attribute).
 */
public class CheckSingleNavigationStub extends SearchOperationStub {
    private final PVariable source;
    private final PVariable target;
    private final IInputKey key;

    public CheckSingleNavigationStub(MatchingFrameStub matchingFrame, PVariable source, PVariable target, IInputKey key) {
        super(matchingFrame);
        this.source = source;
        this.target = target;
        this.key = key;
    }

    public PVariable getSource() {
        return source;
    }

    public PVariable getTarget() {
        return target;
    }

    public IInputKey getKey() {
        return key;
    }
}
