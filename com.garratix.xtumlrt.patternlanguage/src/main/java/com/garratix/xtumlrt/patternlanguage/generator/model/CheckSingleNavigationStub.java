package com.garratix.xtumlrt.patternlanguage.generator.model;

import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/**
 * Checks that the bound target is reached from the bound source through the key (a relation or attribute).
 */
public class CheckSingleNavigationStub extends NavigationStub {

    public CheckSingleNavigationStub(MatchingFrameStub matchingFrame, PVariable source, PVariable target, IInputKey key) {
        super(matchingFrame, source, target, key);
    }
}
