// Stand-in for EMF-IncQuery's IPatternMatch, written from this project's calls.
package org.eclipse.incquery.runtime.api;

import java.util.List;

/** A (partial) match: one value per pattern parameter, null meaning unbound. */
public interface IPatternMatch {
    IQuerySpecification<?> specification();

    String patternName();

    List<String> parameterNames();

    Object get(String parameterName);

    boolean set(String parameterName, Object newValue);

    Object[] toArray();

    boolean isMutable();

    IPatternMatch toImmutable();

    String prettyPrint();
}
