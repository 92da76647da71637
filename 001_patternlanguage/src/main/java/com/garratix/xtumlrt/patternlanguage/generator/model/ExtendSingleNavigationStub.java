package com.garratix.xtumlrt.patternlanguage.generator.model;

import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/**
 * Binds the target to what the key (a relation or attribute) reaches from the bound source.
 */
public class ExtendSingleNavigationStub extends SearchOperationStub {
    private final PVariable source;
    private final PVariable target;
    private final IInputKey key;

    public ExtendSingleNavigationStub(MatchingFrameStub matchingFrame, PVariable source, PVariable target, IInputKey key) {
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
