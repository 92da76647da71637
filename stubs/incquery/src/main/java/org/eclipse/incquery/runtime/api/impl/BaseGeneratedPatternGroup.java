// Stand-in for EMF-IncQuery's BaseGeneratedPatternGroup, written from this project's calls.
package org.eclipse.incquery.runtime.api.impl;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.incquery.runtime.api.IQuerySpecification;
import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.exception.IncQueryException;

/** A group of query specifications, to prepare an engine for all of them at once. */
public abstract class BaseGeneratedPatternGroup {
    protected final Set<IQuerySpecification<?>> querySpecifications = new LinkedHashSet<>();

    public Set<IQuerySpecification<?>> getSpecifications() {
        return Collections.unmodifiableSet(querySpecifications);
    }

    /** Creates (or reuses) the matcher of every specification in the engine. */
    public void prepare(IncQueryEngine engine) throws IncQueryException {
        for (IQuerySpecification<?> specification : querySpecifications) {
            specification.getMatcher(engine);
        }
    }
}
