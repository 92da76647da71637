package com.garratix.xtumlrt.patternlanguage.generator.model;

import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/**
 * An operation along the key (a relation or attribute) from source to target: a check or a navigation.
 */
public abstract class NavigationStub extends SearchOperationStub {
    private final PVariable source;
    private final PVariable target;
    private final IInputKey key;

    public NavigationStub(MatchingFrameStub matchingFrame, PVariable source, PVariable target, IInputKey key) {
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
