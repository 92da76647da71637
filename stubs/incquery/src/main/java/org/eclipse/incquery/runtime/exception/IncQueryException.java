// Stand-in for EMF-IncQuery's IncQueryException, written from this project's calls.
package org.eclipse.incquery.runtime.exception;

public class IncQueryException extends Exception {
    private static final long serialVersionUID = 1L;

    public IncQueryException(String message) {
        super(message);
    }

    public IncQueryException(String message, Throwable cause) {
        super(message, cause);
    }
}
