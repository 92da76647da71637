/*
 * Runs the four mapping matchers between C++ model elements and xtUML elements over the sample
 * resource set. Every match is compared as a sorted list of cppQualifiedName=name pairs. The
 * expected lists fix what the sample maps: three classes, four primitive types from the basic
 * types model, two relations and one attribute. Sorting makes the comparison independent of the
 * order in which the engine returns matches.
 */
package com.garratix.xtumlrt.patternlanguage.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPBasicType;
import com.ericsson.xtumlrt.oopl.cppmodel.CPPQualifiedNamedElement;
import com.garratix.xtumlrt.patternlanguage.SampleModels;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppAttributeToCommonAttributeMatcher;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppClassToXTClassMatcher;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppRelationToXTASsociationMatcher;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppTypeToPrimitiveTypeMatcher;
import com.garratix.xtumlrt.patternlanguage.generator.queries.Queries;

import java.util.Collection;
import java.util.stream.Collectors;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.incquery.runtime.api.IPatternMatch;
import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.papyrusrt.xtumlrt.common.NamedElement;
import org.eclipse.papyrusrt.xtumlrt.common.PrimitiveType;
import org.junit.Test;

/** The four mapping matchers on the sample m.xtuml + m.cppmodel and the shipped cppBasicTypes.cppmodel. */
public class MappingQueriesTest {

    @Test
    public void matchersGiveTheSamplePairs() throws Exception {
        ResourceSet resourceSet = new SampleModels().resourceSet; // sys.xiq, m.xtuml, m.cppmodel, cppBasicTypes.cppmodel
        Queries.instance();
        // The engine covers the whole set, so matches may come from any loaded resource, including
        // the basic types model.
        IncQueryEngine engine = IncQueryEngine.on(resourceSet);

        CppClassToXTClassMatcher classes = CppClassToXTClassMatcher.on(engine);
        // null for both parameters leaves both unbound, giving every match.
        assertEquals("[m::Capsule=Capsule, m::Component=Component, m::Port=Port]", pairs(classes.getAllMatches(null, null)));

        CppTypeToPrimitiveTypeMatcher types = CppTypeToPrimitiveTypeMatcher.on(engine);
        assertEquals("[bool=Boolean, double=Real, int=Integer, std::string=String]", pairs(types.getAllMatches(null, null)));
        // Picks int and Real out of the values that occur in matches, to test a pair that does not
        // match.
        CPPBasicType cppInt = types.getAllValuesOfcppType().stream().filter(t -> t.getCppName().equals("int")).findFirst().get();
        PrimitiveType real = types.getAllValuesOfprimitiveType().stream().filter(t -> t.getName().equals("Real")).findFirst().get();
        // One fully bound pair: int maps to Integer, so int with Real has no match.
        assertFalse(types.hasMatch(cppInt, real));

        CppRelationToXTASsociationMatcher relations = CppRelationToXTASsociationMatcher.on(engine);
        assertEquals("[m::Component::ports=ports, m::Port::owner=owner]", pairs(relations.getAllMatches(null, null)));

        CppAttributeToCommonAttributeMatcher attributes = CppAttributeToCommonAttributeMatcher.on(engine);
        assertEquals("[m::Component::priority=priority]", pairs(attributes.getAllMatches(null, null)));
    }

    /**
     * Element 0 of each match is read as the C++ side and element 1 as the xtUML side; the casts
     * fail on a matcher whose parameters come in another order.
     */
    private static String pairs(Collection<? extends IPatternMatch> matches) {
        return matches.stream().map(m -> ((CPPQualifiedNamedElement) m.toArray()[0]).getCppQualifiedName() + "="
                + ((NamedElement) m.toArray()[1]).getName()).sorted().collect(Collectors.toList()).toString();
    }
}
