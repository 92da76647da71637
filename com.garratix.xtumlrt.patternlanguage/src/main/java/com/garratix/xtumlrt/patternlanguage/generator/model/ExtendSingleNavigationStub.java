package com.garratix.xtumlrt.patternlanguage.generator.model;

import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/**
 * Binds the target to what the key (a relation or attribute) reaches from the bound source.
 */
public class ExtendSingleNavigationStub extends NavigationStub {

    public ExtendSingleNavigationStub(MatchingFrameStub matchingFrame, PVariable source, PVariable target, IInputKey key) {
        super(matchingFrame, source, target, key);
    }
}
