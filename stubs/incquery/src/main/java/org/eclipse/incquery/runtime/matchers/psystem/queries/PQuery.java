// Stand-in for EMF-IncQuery's PQuery, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem.queries;

import java.util.List;

/** A query (pattern): name, parameters and its bodies. */
public interface PQuery {
    String getFullyQualifiedName();

    List<PParameter> getParameters();

    List<String> getParameterNames();

    PDisjunction getDisjunctBodies();
}
