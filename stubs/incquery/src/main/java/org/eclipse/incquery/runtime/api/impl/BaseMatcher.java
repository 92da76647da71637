// Stand-in for EMF-IncQuery's BaseMatcher, written from this project's calls.
package org.eclipse.incquery.runtime.api.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.incquery.runtime.api.IMatchProcessor;
import org.eclipse.incquery.runtime.api.IPatternMatch;
import org.eclipse.incquery.runtime.api.IQuerySpecification;
import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.exception.IncQueryException;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.incquery.runtime.matchers.tuple.Tuple;

/**
 * Base of the generated matchers. The raw methods take one value per parameter, in parameter order; a null
 * entry leaves that parameter unbound. Matches come in a fixed order: body by body, in search order.
 */
public abstract class BaseMatcher<Match extends IPatternMatch> {
    private final IncQueryEngine engine;
    private final IQuerySpecification<? extends BaseMatcher<Match>> specification;
    private final PQuery query;

    /** Builds the query's bodies (failing with IncQueryException) and registers this matcher in the engine. */
    protected BaseMatcher(IncQueryEngine engine, IQuerySpecification<? extends BaseMatcher<Match>> specification)
            throws IncQueryException {
        this.engine = engine;
        this.specification = specification;
        this.query = specification.getInternalQueryRepresentation();
        try {
            query.getDisjunctBodies();
        } catch (IllegalStateException e) {
            throw new IncQueryException("Cannot initialize " + query.getFullyQualifiedName() + ": " + e.getMessage(), e.getCause());
        }
        engine.registerMatcher(specification, this);
    }

    public IncQueryEngine getEngine() {
        return engine;
    }

    public IQuerySpecification<? extends BaseMatcher<Match>> getSpecification() {
        return specification;
    }

    /** An array with every parameter unbound. */
    public Object[] emptyArray() {
        return new Object[query.getParameters().size()];
    }

    protected abstract Match tupleToMatch(Tuple t);

    protected abstract Match arrayToMatch(Object[] match);

    protected abstract Match arrayToMatchMutable(Object[] match);

    protected Collection<Match> rawGetAllMatches(Object[] parameters) {
        List<Match> result = new ArrayList<>();
        for (Tuple tuple : engine.getMatches(query, parameters)) {
            result.add(tupleToMatch(tuple));
        }
        return result;
    }

    protected Match rawGetOneArbitraryMatch(Object[] parameters) {
        Collection<Match> matches = rawGetAllMatches(parameters);
        return matches.isEmpty() ? null : matches.iterator().next();
    }

    protected boolean rawHasMatch(Object[] parameters) {
        return !engine.getMatches(query, parameters).isEmpty();
    }

    protected int rawCountMatches(Object[] parameters) {
        return engine.getMatches(query, parameters).size();
    }

    protected void rawForEachMatch(Object[] parameters, IMatchProcessor<? super Match> processor) {
        for (Match match : rawGetAllMatches(parameters)) {
            processor.process(match);
        }
    }

    protected boolean rawForOneArbitraryMatch(Object[] parameters, IMatchProcessor<? super Match> processor) {
        Match match = rawGetOneArbitraryMatch(parameters);
        if (match == null) {
            return false;
        }
        processor.process(match);
        return true;
    }

    /** Adds the value at the position of every match to the accumulator. */
    @SuppressWarnings("unchecked")
    protected <T> void rawAccumulateAllValues(int position, Object[] parameters, Set<T> accumulator) {
        for (Tuple tuple : engine.getMatches(query, parameters)) {
            accumulator.add((T) tuple.get(position));
        }
    }

    @Override
    public String toString() {
        return "Matcher<" + query.getFullyQualifiedName() + ">";
    }
}
