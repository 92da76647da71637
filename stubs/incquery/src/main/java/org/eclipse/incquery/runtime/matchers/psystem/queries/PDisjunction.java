// Stand-in for EMF-IncQuery's PDisjunction, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem.queries;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.incquery.runtime.matchers.psystem.PBody;

/** The bodies of a query, in order; a match of any body is a match of the query. */
public class PDisjunction {
    private final PQuery query;
    private final Set<PBody> bodies;

    public PDisjunction(PQuery query, Set<PBody> bodies) {
        this.query = query;
        this.bodies = Collections.unmodifiableSet(new LinkedHashSet<>(bodies));
    }

    public PQuery getQuery() {
        return query;
    }

    public Set<PBody> getBodies() {
        return bodies;
    }

    @Override
    public String toString() {
        return bodies.toString();
    }
}
