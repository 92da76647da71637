// Stand-in for EMF-IncQuery's IncQueryEngine, written from this project's calls.
package org.eclipse.incquery.runtime.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.incquery.runtime.emf.ScopeSearch;
import org.eclipse.incquery.runtime.exception.IncQueryException;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.incquery.runtime.matchers.tuple.Tuple;

/**
 * The engine of one scope (ResourceSet, Resource or EObject): keeps the matchers made for it and evaluates
 * queries in the scope. Matches are computed anew on every request (no incremental maintenance).
 */
public class IncQueryEngine {
    private static final Map<Notifier, IncQueryEngine> ENGINES = new HashMap<>();

    private final Notifier scope;
    private final Map<IQuerySpecification<?>, Object> matchers = new HashMap<>();

    private IncQueryEngine(Notifier scope) {
        this.scope = scope;
    }

    /** The one engine managed for this scope, created on first request. */
    public static synchronized IncQueryEngine on(Notifier scope) throws IncQueryException {
        if (scope == null) {
            throw new IncQueryException("The scope of an engine must not be null");
        }
        return ENGINES.computeIfAbsent(scope, IncQueryEngine::new);
    }

    public Notifier getScope() {
        return scope;
    }

    /** The matcher registered for the specification, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <Matcher> Matcher getExistingMatcher(IQuerySpecification<Matcher> specification) {
        return (Matcher) matchers.get(specification);
    }

    /** Called by BaseMatcher's constructor. */
    public synchronized void registerMatcher(IQuerySpecification<?> specification, Object matcher) {
        matchers.put(specification, matcher);
    }

    /**
     * The matches of the query in the scope, as tuples of parameter values in parameter order. A non-null
     * entry of parameters binds that parameter.
     */
    public Set<Tuple> getMatches(PQuery query, Object[] parameters) {
        return new ScopeSearch(scope).getMatches(query, parameters);
    }
}
