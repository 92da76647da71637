/*
 * Checks the front end on the sample: the .xiq loads without syntax or linking errors and its
 * patterns convert into queries. The first test compares whole constraint lists as strings. Any
 * change to a constraint's toString, to the order the converter emits constraints, or to the
 * sample file therefore changes the expected text. The second test parses a fresh .xiq from a
 * string and expects exactly two linking messages, in order.
 */
package com.garratix.xtumlrt.patternlanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garratix.xtumlrt.patternlanguage.generator.psystem.XtUmlRtPModel;
import com.garratix.xtumlrt.patternlanguage.psystem.BoundExportedParameter;
import com.garratix.xtumlrt.patternlanguage.psystem.InstanceTypePParameter;

import java.util.stream.Collectors;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.xtext.util.StringInputStream;
import org.junit.Test;

/**
 * The sample .xiq parses and links against its imported models, and each pattern becomes a query
 * with the constraints and input keys of its bodies.
 */
public class XtUmlRtLanguageTest {

	@Test
	public void parsesLinksAndConvertsPatterns() {
		SampleModels sample = new SampleModels();
		// The error list is the assertion message, so a failure shows the parse errors.
		assertTrue(sample.xiq.getErrors().toString(), sample.xiq.getErrors().isEmpty());
		// Empty means every cross reference in the .xiq resolved into a loaded model.
		assertTrue(EcoreUtil.UnresolvedProxyCrossReferencer.find(sample.xiq).isEmpty());
		// The stored import keeps its surrounding quotes; the loaders strip the first and last
		// character before building a URI.
		assertEquals("\"platform:/resource/proj/model/m.xtuml\"", sample.model.getImportSection().getModelImports().get(0).getModel());

		XtUmlRtPModel pModel = new XtUmlRtPModel(sample.model);
		PQuery busy = pModel.findQueryOf(sample.model.getPatterns().get(0));
		assertEquals("sys.busyComponent", busy.getFullyQualifiedName());
		// The first parameter, c : Component, is an instance parameter typed by a class; the
		// second, prio, is not.
		assertTrue(busy.getParameters().get(0) instanceof InstanceTypePParameter);
		assertFalse(busy.getParameters().get(1) instanceof InstanceTypePParameter);
		// A second lookup for the same pattern returns an equal query.
		assertEquals(busy, pModel.findQueryOf(sample.model.getPatterns().get(0)));
		// For each parameter the body gets a BoundExportedParameter followed by its
		// TypeConstraint, then the body's own constraints; the check expression keeps its $prio$
		// markers.
		assertEquals("[BoundExportedParameter(c; c), TypeConstraint(c; XTClassInputKey(Component)), BoundExportedParameter(prio; prio), "
				+ "TypeConstraint(c, prio; AttributeInputKey(priority)), CheckPConstraint($prio$ > 3)]", constraints(busy, 0));
		// The symbolic parameters carry the declared type's key: the class Component for c, the
		// primitive type Integer for prio.
		assertEquals("[XTClassInputKey(Component), PrimitiveTypeInputKey(Integer)]",
				busy.getDisjunctBodies().getBodies().iterator().next().getSymbolicParameters().stream()
						.map(p -> ((BoundExportedParameter) p).getInputKey().get().toString()).collect(Collectors.toList()).toString());

		PQuery owned = pModel.findQueryOf(sample.model.getPatterns().get(1));
		String parameters = "BoundExportedParameter(c; c), TypeConstraint(c; XTClassInputKey(Component)), "
				+ "BoundExportedParameter(p; p), TypeConstraint(p; XTClassInputKey(Port)), ";
		// Relation steps become binary TypeConstraints with the source variable first; the call to
		// busyComponent becomes a PositivePatternCall naming the callee by its qualified name,
		// with the caller's argument level.
		assertEquals("[" + parameters + "TypeConstraint(c, p; XTRelationInputKey(ports)), TypeConstraint(p, c; XTRelationInputKey(owner)), "
				+ "PositivePatternCall(c, level; sys.busyComponent)]", constraints(owned, 0));
		// The second disjunct body repeats the same parameter constraints, then lists its own.
		assertEquals("[" + parameters + "TypeConstraint(c; XTClassInputKey(Capsule)), TypeConstraint(c, p; XTRelationInputKey(ports))]",
				constraints(owned, 1));
	}

	@Test
	public void unknownClassOrFeatureIsALinkingError() throws Exception {
		SampleModels sample = new SampleModels();
		// Created in the sample's set, so the import resolves against models that are already
		// loaded.
		Resource resource = sample.resourceSet.createResource(URI.createPlatformResourceURI("proj/bad.xiq", true));
		resource.load(new StringInputStream("import \"platform:/resource/proj/model/m.xtuml\"\n"
				+ "pattern p(c : Component) = { Unknown(c); Port.priority(c, x); }"), null);
		EcoreUtil.resolveAll(resource);
		// Unknown fails as a class name; priority fails because the scope for Port.priority offers
		// only Port's relations and attributes.
		assertEquals("[Couldn't resolve reference to XTClass 'Unknown'., Couldn't resolve reference to NamedElement 'priority'.]",
				resource.getErrors().stream().map(Resource.Diagnostic::getMessage).collect(Collectors.toList()).toString());
	}

	private static String constraints(PQuery query, int bodyIndex) {
		// Bodies form a collection, so the index counts in its iteration order.
		PBody body = query.getDisjunctBodies().getBodies().stream().skip(bodyIndex).findFirst().get();
		return body.getConstraints().toString();
	}
}
