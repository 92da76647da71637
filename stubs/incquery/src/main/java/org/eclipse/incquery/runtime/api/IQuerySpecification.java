// Stand-in for EMF-IncQuery's IQuerySpecification, written from this project's calls.
package org.eclipse.incquery.runtime.api;

import org.eclipse.incquery.runtime.exception.IncQueryException;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;

/** A query together with the matcher type that serves it. */
public interface IQuerySpecification<Matcher> {
    PQuery getInternalQueryRepresentation();

    String getFullyQualifiedName();

    Matcher getMatcher(IncQueryEngine engine) throws IncQueryException;

    IPatternMatch newEmptyMatch();

    IPatternMatch newMatch(Object... parameters);
}
