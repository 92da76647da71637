// Stand-in for EMF-IncQuery's IMatchProcessor, written from this project's calls.
package org.eclipse.incquery.runtime.api;

public interface IMatchProcessor<Match> {
    void process(Match match);
}
