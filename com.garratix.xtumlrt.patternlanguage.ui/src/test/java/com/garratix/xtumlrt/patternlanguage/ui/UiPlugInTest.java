/*
 * Drives the UI plug-in end to end through Example on a fresh temporary copy of the sample
 * workspace, which copySampleWorkspace makes before each test. generate runs a handler on the UML
 * model and collects the src-gen files sorted by name. assertHeaders and assertInOrder then check
 * ordered fragments of that output. Both handler tests generate a second time into the same
 * project and require equal files. The remaining tests ask Example for content-assist proposals or
 * partial-parser follow elements and compare them with exact lists.
 */
package com.garratix.xtumlrt.patternlanguage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garratix.xtumlrt.patternlanguage.example.Example;
import com.garratix.xtumlrt.patternlanguage.services.XtUmlRtGrammarAccess;
import com.garratix.xtumlrt.patternlanguage.ui.handlers.IteratorGenerationHandler;
import com.garratix.xtumlrt.patternlanguage.ui.handlers.RuntimeGenerationHandler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.xtext.AbstractElement;
import org.eclipse.xtext.Assignment;
import org.eclipse.xtext.ui.editor.contentassist.ConfigurableCompletionProposal;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The handlers, the proposal provider and the partial parser, joined as the example (playing the IDE) joins them,
 * over a copy of the sample workspace.
 */
public class UiPlugInTest {

	/**
	 * The rule creates and deletes the folder around each test, so generated src-gen output cannot
	 * carry over from one test into the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Example example;

	private XtUmlRtGrammarAccess grammar;

	@Before
	public void copySampleWorkspace() throws Exception {
		// The path is relative to the working directory, so the test must run from a directory
		// that has ../example/workspace beside it.
		Path from = new File("../example/workspace").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk yields each directory before its contents, so each directory is created
			// (copied as an empty directory) before files are copied into it. Paths containing
			// src-gen are skipped, so the copy starts with no generated output;
			// selectionThatIsNotStructuredWritesNothing relies on that.
			for (Path f : (Iterable<Path>) files.filter(f -> !f.toString().contains("src-gen"))::iterator) {
				Files.copy(f, tmp.getRoot().toPath().resolve(from.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		example = new Example(tmp.getRoot());
		grammar = Example.grammar();
	}

	/** Runs the handler on the UML model and reads the files it wrote under src-gen. */
	private Map<String, String> generate(Class<? extends AbstractHandler> handler) throws Exception {
		// Every handler run in these tests is expected to return null from execute, the structured
		// and the text selection alike.
		assertNull(example.execute(handler, new StructuredSelection(example.umlModel())));
		// The TreeMap sorts by file name, which is the order assertHeaders compares keySet
		// against, for example "[busyComponent.h, ownedPort.h, portOwner.h, sys.h]".
		Map<String, String> files = new TreeMap<>();
		for (String file : example.srcGen()) {
			files.put(file, Files.readString(new File(example.project, "src-gen/" + file).toPath()));
		}
		return files;
	}

	/** Each text occurs in the file after the one before it. */
	private static void assertInOrder(String file, String... texts) {
		// Each search starts at the position where the previous text was found, not after its end,
		// so matches may overlap: in "ab" the texts "ab" then "b" pass, since the second search
		// from 0 finds "b" at 1.
		int from = 0;
		for (String text : texts) {
			from = file.indexOf(text, from);
			// indexOf returns -1 when the text is absent after the previous match; the message
			// carries the whole file to show what was generated.
			assertTrue("missing in order: " + text + "\n" + file, from >= 0);
		}
	}

	/** The files, and the parts both flavours share: frame, navigation helper, check. */
	private static void assertHeaders(Map<String, String> files) {
		// Four names: three query headers plus sys.h, the header named after the .xiq file that
		// includes them.
		assertEquals("[busyComponent.h, ownedPort.h, portOwner.h, sys.h]", files.keySet().toString());
		assertInOrder(files.get("sys.h"), "#include \"busyComponent.h\"", "#include \"ownedPort.h\"", "#include \"portOwner.h\"");
		assertInOrder(files.get("busyComponent.h"), "#include \"m/Component.h\"", "struct busyComponent_Match {\n\tm::Component* c;\n\tint prio;",
				"struct busyComponent_Frame0 {\n\tm::Component* _0; // c\n\tint _1; // prio",
				"static int priority(const m::Component* source) {\n\t\treturn source->priority;", "return _prio(frame) > 3;");
		assertInOrder(files.get("ownedPort.h"), "static const std::vector< m::Port*>& ports(const m::Component* source) {");
	}

	@Test
	public void runtimeHandlerWritesSearchPlans() throws Exception {
		Map<String, String> files = generate(RuntimeGenerationHandler.class);
		assertHeaders(files);
		String busy = files.get("busyComponent.h");
		// split yields one piece more than there are separators, so subtracting one counts the
		// plan steps: three here, instance iteration, priority navigation and the check.
		assertEquals(3, busy.split("plan.addOperation\\(").length - 1);
		assertInOrder(busy, "new IterateOverInstances< m::Component*, busyComponent_Frame0>(busyComponent_Frame0::set_0, \"Component\")",
				"new NavigateSingleAssociation< m::Component*, int, busyComponent_Frame0>(", "busyComponent_ComponentNavigation::priority)",
				"new CheckExpression< busyComponent_Check0< busyComponent_Frame0>, ", "(busyComponent_Frame0::get_1))",
				"result.push_back(busyComponent_Match(busyComponent_Frame0::get_0(frame), busyComponent_Frame0::get_1(frame)));");
		assertInOrder(files.get("ownedPort.h"), "new IterateOverInstances<", "new InstanceOfCheck<",
				"new NavigateMultiAssociation< m::Component*, m::Port*, std::vector,", "new InstanceOfCheck<",
				"new SingleAssociationCheck< m::Port*, m::Component*, ownedPort_Frame0>", "new NavigateSingleAssociation<", "// body 1");
		assertInOrder(files.get("portOwner.h"), "new NavigateSingleAssociation< m::Port*, m::Component*, portOwner_Frame0>", "new InstanceOfCheck<",
				"new MultiAssociationCheck< m::Component*, m::Port*, std::vector, portOwner_Frame0>(portOwner_Frame0::get_1, portOwner_Frame0::get_0, ");
		// A second run over the same project must give equal contents, so generation depends only
		// on the models and not on earlier output.
		assertEquals(files, generate(RuntimeGenerationHandler.class));
	}

	@Test
	public void iteratorHandlerWritesLoops() throws Exception {
		Map<String, String> files = generate(IteratorGenerationHandler.class);
		assertHeaders(files);
		assertInOrder(files.get("busyComponent.h"), "#include <algorithm>", "\n\t\t\tfor (m::Component* e0 : instances< m::Component*>(\"Component\")) {",
				"\n\t\t\t\tbusyComponent_Frame0::set_0(frame, e0);",
				"\n\t\t\t\tbusyComponent_Frame0::set_1(frame, busyComponent_ComponentNavigation::priority(busyComponent_Frame0::get_0(frame)));",
				"\n\t\t\t\tif (busyComponent_Check0< busyComponent_Frame0>(busyComponent_Frame0::get_1)(frame)) {",
				"\n\t\t\t\t\tresult.push_back(busyComponent_Match(", "\n\t\t\t\t}\n\t\t\t}\n\t\t}");
		assertInOrder(files.get("ownedPort.h"), "if (isInstanceOf< m::Component*>(ownedPort_Frame0::get_0(frame), \"Component\")) {",
				"for (m::Port* e2 : ownedPort_ComponentNavigation::ports(ownedPort_Frame0::get_0(frame))) {", "if (ownedPort_PortNavigation::owner(");
		assertInOrder(files.get("portOwner.h"), "if (portOwner_Frame0::get_1(frame) != nullptr) {", "if (std::count(portOwner_ComponentNavigation::ports(");
		assertEquals(files, generate(IteratorGenerationHandler.class));
	}

	@Test
	public void selectionThatIsNotStructuredWritesNothing() throws Exception {
		// A TextSelection is not structured, so nothing is generated; src-gen was excluded from
		// the copy and must still be absent.
		assertNull(example.execute(RuntimeGenerationHandler.class, new TextSelection(0, 0)));
		assertFalse(new File(example.project, "src-gen").exists());
	}

	private List<String> propose(AbstractElement expected, String at) {
		return example.propose(expected, at).stream().map(ConfigurableCompletionProposal::getReplacementString)
				.collect(Collectors.toList());
	}

	@Test
	public void importProposesXtumlAndUmlrtFilesOnly() throws Exception {
		// Empty files suffice because only the proposed replacement strings are compared: b.umlrt
		// is expected among the proposals and c.xtumlx is not.
		Files.createFile(new File(example.project, "b.umlrt").toPath());
		Files.createFile(new File(example.project, "c.xtumlx").toPath());
		// sys.uml, sys.xiq, model/m.cppmodel and c.xtumlx are not proposed
		assertEquals(List.of("\"platform:/resource/proj/b.umlrt\"", "\"platform:/resource/proj/model/m.xtuml\""),
				propose(grammar.getModelImportAccess().getModelAssignment_1(), "\"platform:"));
	}

	@Test
	public void referencesProposeTheImportedModelsElements() {
		assertEquals(List.of("Component", "Port", "Capsule"),
				propose(grammar.getTypeAccess().getClassnameAssignment_1(), "Capsule(c)"));
		List<String> paramTypes = propose(grammar.getParameterAccess().getParamTypeAssignment_2_1(), "Component, prio");
		// Only the first four proposals are compared, so any proposals after Integer are left
		// unchecked.
		assertEquals(List.of("Component", "Port", "Capsule", "Integer"), paramTypes.subList(0, 4));
		assertEquals(List.of("ports", "priority"),
				propose(grammar.getRefTypeAccess().getRefnameAssignment_1(), "priority(c, prio)"));
		// the hooks of features assigned by a rule call hand on to that rule's hook, which proposes nothing
		for (Assignment byRuleCall : List.of(grammar.getXtUmlRtModelAccess().getPackageNameAssignment_0_1(), grammar.getXtUmlRtModelAccess().getImportSectionAssignment_1(),
				grammar.getXtUmlRtModelAccess().getPatternsAssignment_2(), grammar.getXImportSectionAccess().getModelImportsAssignment(),
				grammar.getXTClassifierConstraintAccess().getTypeAssignment_0(), grammar.getXTClassifierConstraintAccess().getVarAssignment_2())) {
			// Each of these assignments is filled by a rule call; the test expects an empty list
			// for every one of them.
			assertEquals(List.of(), propose(byRuleCall, "Capsule(c)"));
		}
	}

	@Test
	public void partialParserGivesFollowElementsOfTheRule() {
		// The prefix stops right after a parameter name, so what may follow is a type after ':',
		// another parameter after ',' or the closing ')'. With a null rule the result must be
		// empty.
		assertEquals(List.of("':' ...", "',' ...", "')'"), example.follow(grammar.getPatternRule(), "pattern p(c"));
		assertTrue(example.follow(null, "pattern p(c").isEmpty());
	}
}
