// Stand-in for EMF-IncQuery's BaseGeneratedEMFQuerySpecification, written from this project's calls.
package org.eclipse.incquery.runtime.api.impl;

import org.eclipse.incquery.runtime.api.IQuerySpecification;
import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.exception.IncQueryException;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;

/** Base of the generated query specifications: wraps the generated PQuery and makes the matcher. */
public abstract class BaseGeneratedEMFQuerySpecification<Matcher> implements IQuerySpecification<Matcher> {
    private final PQuery wrappedPQuery;

    protected BaseGeneratedEMFQuerySpecification(PQuery wrappedPQuery) {
        this.wrappedPQuery = wrappedPQuery;
    }

    protected abstract Matcher instantiate(IncQueryEngine engine) throws IncQueryException;

    /** The failure of a specification's static initialization, as an IncQueryException. */
    protected static IncQueryException processInitializerError(ExceptionInInitializerError err) {
        Throwable cause = err.getCause() != null ? err.getCause() : err;
        return new IncQueryException("Query specification could not be initialized: " + cause.getMessage(), cause);
    }

    @Override
    public PQuery getInternalQueryRepresentation() {
        return wrappedPQuery;
    }

    @Override
    public String getFullyQualifiedName() {
        return wrappedPQuery.getFullyQualifiedName();
    }

    @Override
    public Matcher getMatcher(IncQueryEngine engine) throws IncQueryException {
        return instantiate(engine);
    }

    @Override
    public String toString() {
        return getFullyQualifiedName();
    }
}
