// Stand-in for EMF-IncQuery's IFlattenCallPredicate, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem.rewriters;

import org.eclipse.incquery.runtime.matchers.psystem.basicenumerables.PositivePatternCall;

/** Decides which pattern calls PQueryFlattener inlines. */
public interface IFlattenCallPredicate {
    boolean shouldFlatten(PositivePatternCall positivePatternCall);
}
