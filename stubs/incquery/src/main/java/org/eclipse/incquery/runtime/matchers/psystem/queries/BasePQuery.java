// Stand-in for EMF-IncQuery's BasePQuery, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem.queries;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.incquery.runtime.matchers.psystem.PBody;

/** A query whose bodies are built once, on first use, by doGetContainedBodies. */
public abstract class BasePQuery implements PQuery {
    private PDisjunction disjunction;

    protected abstract Set<PBody> doGetContainedBodies() throws QueryInitializationException;

    @Override
    public List<String> getParameterNames() {
        return getParameters().stream().map(PParameter::getName).collect(Collectors.toList());
    }

    /** @throws IllegalStateException with the QueryInitializationException as cause if the bodies cannot be built */
    @Override
    public synchronized PDisjunction getDisjunctBodies() {
        if (disjunction == null) {
            try {
                disjunction = new PDisjunction(this, doGetContainedBodies());
            } catch (QueryInitializationException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
        return disjunction;
    }

    @Override
    public String toString() {
        return getFullyQualifiedName();
    }
}
