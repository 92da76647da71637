/*
 * Flattens called patterns like PQueryFlattener, with the given predicate deciding which calls are
 * inlined, but creates each body copier as an ExtendedFlattenerCopier.
 */
package com.garratix.xtumlrt.patternlanguage.generator.planner.util;

import java.util.List;

import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.basicenumerables.PositivePatternCall;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.incquery.runtime.matchers.psystem.rewriters.IFlattenCallPredicate;
import org.eclipse.incquery.runtime.matchers.psystem.rewriters.PBodyCopier;
import org.eclipse.incquery.runtime.matchers.psystem.rewriters.PQueryFlattener;

public class ExtendedPQueryFlattener extends PQueryFlattener {
	public ExtendedPQueryFlattener(IFlattenCallPredicate flattenCallPredicate) {
		super(flattenCallPredicate);
	}

	/**
	 * Supplies the copier for a flattened query, passing the query, its positive pattern calls and
	 * its inlined bodies on unchanged.
	 */
	protected PBodyCopier createBodyCopier(PQuery flattenedPQuery, List<PositivePatternCall> allPositivePatternCallsFromBase,
			List<PBody> allInlinedBodiesFromBase) {
		return new ExtendedFlattenerCopier(flattenedPQuery, allPositivePatternCallsFromBase, allInlinedBodiesFromBase);
	}
}
