// Stand-in for EMF-IncQuery's DefaultFlattenCallPredicate, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem.rewriters;

import org.eclipse.incquery.runtime.matchers.psystem.basicenumerables.PositivePatternCall;

/** Flattens every call. */
public class DefaultFlattenCallPredicate implements IFlattenCallPredicate {
    @Override
    public boolean shouldFlatten(PositivePatternCall positivePatternCall) {
        return true;
    }
}
