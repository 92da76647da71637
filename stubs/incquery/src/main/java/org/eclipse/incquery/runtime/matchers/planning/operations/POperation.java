// Stand-in for EMF-IncQuery's POperation, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.planning.operations;

/** An operation of a search plan step. */
public abstract class POperation {
}
