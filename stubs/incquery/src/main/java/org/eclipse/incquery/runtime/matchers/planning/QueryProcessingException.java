// Stand-in for EMF-IncQuery's QueryProcessingException, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.planning;

public class QueryProcessingException extends Exception {
    private static final long serialVersionUID = 1L;

    public QueryProcessingException(String message) {
        super(message);
    }
}
