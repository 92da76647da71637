// Stand-in for EMF-IncQuery's QueryInitializationException, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem.queries;

public class QueryInitializationException extends Exception {
    private static final long serialVersionUID = 1L;

    public QueryInitializationException(String message) {
        super(message);
    }

    public QueryInitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
