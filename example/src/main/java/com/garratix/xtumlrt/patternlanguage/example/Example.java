/*
 * Runs the pattern language's UI handlers, content assist and partial parser outside the Eclipse
 * IDE, against a workspace folder on disk. The constructor maps each top-level folder to a
 * platform:/resource project and maps the basic types model to the classpath. It also registers
 * UML and builds the shared injector once, from the runtime module mixed with bindings for the IDE
 * services the UI code reaches. execute, propose, follow and grammar all draw their objects from
 * that injector, so an Example must be constructed first. main picks one job by name and prints
 * its result.
 */
package com.garratix.xtumlrt.patternlanguage.example;

import com.garratix.xtumlrt.patternlanguage.XtUmlRtRuntimeModule;
import com.garratix.xtumlrt.patternlanguage.XtUmlRtStandaloneSetup;
import com.garratix.xtumlrt.patternlanguage.services.XtUmlRtGrammarAccess;
import com.garratix.xtumlrt.patternlanguage.ui.contentassist.XtUmlRtProposalProvider;
import com.garratix.xtumlrt.patternlanguage.ui.contentassist.antlr.PartialXtUmlRtContentAssistParser;
import com.garratix.xtumlrt.patternlanguage.ui.contentassist.antlr.internal.InternalXtUmlRtLexer;
import com.garratix.xtumlrt.patternlanguage.ui.handlers.IteratorGenerationHandler;
import com.garratix.xtumlrt.patternlanguage.ui.handlers.RuntimeGenerationHandler;
import com.google.inject.Binder;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.name.Names;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.resource.UMLResource;
import org.eclipse.xtext.AbstractElement;
import org.eclipse.xtext.Alternatives;
import org.eclipse.xtext.AbstractRule;
import org.eclipse.xtext.Assignment;
import org.eclipse.xtext.CrossReference;
import org.eclipse.xtext.Group;
import org.eclipse.xtext.Keyword;
import org.eclipse.xtext.RuleCall;
import org.eclipse.xtext.nodemodel.ICompositeNode;
import org.eclipse.xtext.nodemodel.ILeafNode;
import org.eclipse.xtext.nodemodel.util.NodeModelUtils;
import org.eclipse.xtext.resource.XtextResource;
import org.eclipse.xtext.resource.XtextResourceSet;
import org.eclipse.xtext.ui.LexerUIBindings;
import org.eclipse.xtext.ui.editor.contentassist.ConfigurableCompletionProposal;
import org.eclipse.xtext.ui.editor.contentassist.ContentAssistContext;
import org.eclipse.xtext.ui.editor.contentassist.ContentProposalLabelProvider;
import org.eclipse.xtext.ui.editor.contentassist.ICompletionProposalAcceptor;
import org.eclipse.xtext.ui.editor.contentassist.PrefixMatcher;
import org.eclipse.xtext.ui.editor.contentassist.antlr.FollowElement;
import org.eclipse.xtext.ui.editor.contentassist.antlr.internal.Lexer;
import org.eclipse.xtext.ui.editor.hover.IEObjectHover;
import org.eclipse.xtext.ui.resource.IStorage2UriMapper;
import org.eclipse.xtext.ui.shared.contribution.ISharedStateContributionRegistry;
import org.eclipse.xtext.ui.util.IJdtHelper;
import org.eclipse.xtext.util.Modules2;

/**
 * Plays the Eclipse IDE's part for the ui plug-in over a workspace directory whose projects hold the
 * UML model, the .xiq file and the imported models (default: example/workspace, project proj):
 * {@code Example runtime|iterator|imports|references|follow [workspaceDir]}.
 */
public class Example {

	/** The injector that the plug-in's activator would hold, made of what runs outside OSGi. */
	private static Injector injector;

	/**
	 * The proj folder of the workspace; srcGen reads the generated files below it.
	 */
	public final File project;

	/** Maps platform:/resource to the workspace's projects and platform:/plugin to the jars, as the IDE does. */
	public Example(File workspace) {
		ResourcesPlugin.setWorkspaceLocation(workspace);
		// Each direct subfolder becomes a project, platform:/resource/<name>/ mapping to that
		// folder; the workspace must be an existing directory.
		for (File dir : workspace.getAbsoluteFile().listFiles(File::isDirectory)) {
			EcorePlugin.getPlatformResourceMap().put(dir.getName(), URI.createFileURI(dir.getPath() + "/"));
		}
		project = new File(workspace.getAbsoluteFile(), "proj");
		String basicTypes = "com.garratix.emdw.cpp.transformation/model/cppBasicTypes.cppmodel";
		// The global URI map, so every resource set created later, including those the handlers
		// create, finds the basic types on the classpath.
		URIConverter.URI_MAP.put(URI.createPlatformPluginURI(basicTypes, true),
				URI.createURI(Example.class.getResource("/model/cppBasicTypes.cppmodel").toString()));
		// GenerateHandler loads sys.uml again into a resource set of its own
		EPackage.Registry.INSTANCE.put(UMLPackage.eNS_URI, UMLPackage.eINSTANCE);
		// Lets a plain resource set load .uml files by their extension.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(UMLResource.FILE_EXTENSION, UMLResource.Factory.INSTANCE);
		// The injector is static and built once; later Example instances reuse it and only redo
		// the map and registry entries.
		if (injector == null) {
			injector = new XtUmlRtStandaloneSetup() {
				@Override
				public Injector createInjector() {
					// The bindings from bindIdeParts take precedence over the runtime module's
					// where both bind the same key.
					return Guice.createInjector(Modules2.mixin(new XtUmlRtRuntimeModule(), Example::bindIdeParts));
				}
			}.createInjectorAndDoEMFRegistration();
		}
	}

	/** What DefaultUiModule, SharedStateModule and the workspace would give, as far as the handlers, content assist and the partial parser reach. */
	private static void bindIdeParts(Binder binder) {
		// A provider, so each injection returns the workspace as it is at that moment.
		binder.bind(IWorkspace.class).toProvider(ResourcesPlugin::getWorkspace);
		binder.bind(ILabelProvider.class).annotatedWith(ContentProposalLabelProvider.class).to(LabelProvider.class);
		// Content assist requests its lexer under this name; the language's internal lexer fills
		// it.
		binder.bind(Lexer.class).annotatedWith(Names.named(LexerUIBindings.CONTENT_ASSIST)).to(InternalXtUmlRtLexer.class);
		// reached only for hovers and traces, neither of which the example uses
		for (Class<?> unsupported : List.of(IEObjectHover.class, ISharedStateContributionRegistry.class, IStorage2UriMapper.class,
				IJdtHelper.class)) {
			// Each of these gets an instance whose every method throws, so any use fails at once
			// and names the method called.
			bindUnsupported(binder, unsupported);
		}
	}

	private static <T> void bindUnsupported(Binder binder, Class<T> type) {
		// A dynamic proxy implementing just the given interface, cast to it so the binding has the
		// right type.
		binder.bind(type).toInstance(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					throw new UnsupportedOperationException(method.getName());
				})));
	}

	/** The command's handler, created by the injector as the extension factory would, run on a selection. */
	public Object execute(Class<? extends AbstractHandler> handler, ISelection selection) throws Exception {
		// Only the selection variable is set in the context.
		EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable("selection", selection);
		// The injector creates the handler, so its dependencies come from the same bindings.
		return injector.getInstance(handler).execute(new ExecutionEvent(null, Collections.emptyMap(), null, context));
	}

	/** The UML Model of proj/sys.uml, as the model explorer would select it. */
	public Model umlModel() {
		// Loaded into a new ResourceSetImpl on each call.
		return (Model) new ResourceSetImpl().getResource(URI.createPlatformResourceURI("proj/sys.uml", true), true).getContents().get(0);
	}

	/** The files under proj/src-gen, relative to it. */
	public List<String> srcGen() throws Exception {
		Path srcGen = new File(project, "src-gen").toPath();
		// Try-with-resources closes the walk; the result holds only regular files, sorted and
		// relative to src-gen, which must exist.
		try (Stream<Path> files = Files.walk(srcGen)) {
			return files.filter(Files::isRegularFile).map(f -> srcGen.relativize(f).toString()).sorted().collect(Collectors.toList());
		}
	}

	/**
	 * Content assist with the cursor at the start of the first {@code at} in proj/sys.xiq, the model being
	 * the parsed object there and the given grammar element expected next, as the editor asks the provider; the
	 * provider calls its hook for that element (e.g. completeType_Classname for the classname assignment).
	 */
	public List<ConfigurableCompletionProposal> propose(AbstractElement expected, String at) {
		// Loaded through the injector's resource set, so the language's resource factory and
		// linking apply.
		XtextResource xiq = (XtextResource) injector.getInstance(XtextResourceSet.class)
				.getResource(URI.createPlatformResourceURI("proj/sys.xiq", true), true);
		ICompositeNode root = xiq.getParseResult().getRootNode();
		// The offset of the first occurrence of at, which must occur in the file.
		int offset = root.getText().indexOf(at);
		ILeafNode leaf = NodeModelUtils.findLeafNodeAtOffset(root, offset);
		// Mimics an empty prefix at the offset, with nothing typed and nothing replaced; matching
		// ignores case, and the semantic object around the leaf is the current model.
		ContentAssistContext.Builder builder = injector.getInstance(ContentAssistContext.Builder.class).setPrefix("").setOffset(offset)
				.setMatcher(injector.getInstance(PrefixMatcher.IgnoreCase.class)).setReplaceRegion(new Region(offset, 0))
				.setSelectedText("").setCurrentNode(leaf).setRootNode(root).setCurrentModel(NodeModelUtils.findActualSemanticObjectFor(leaf))
				.setRootModel(root.getSemanticElement()).setResource(xiq);
		// Names the one grammar element to complete; the provider dispatches to its hook for that
		// element.
		builder.accept(expected);
		List<ConfigurableCompletionProposal> proposals = new ArrayList<>();
		// Collects every proposal; canAcceptMoreProposals answers true, so none are cut off.
		injector.getInstance(XtUmlRtProposalProvider.class).createProposals(builder.toContext(), new ICompletionProposalAcceptor() {
			@Override
			public void accept(org.eclipse.jface.text.contentassist.ICompletionProposal proposal) {
				proposals.add((ConfigurableCompletionProposal) proposal);
			}

			@Override
			public boolean canAcceptMoreProposals() {
				return true;
			}
		});
		return proposals;
	}

	/** The follow elements of a fragment parsed from the given rule, as partial editing (code templates) asks. */
	public List<String> follow(AbstractRule rule, String fragment) {
		PartialXtUmlRtContentAssistParser parser = injector.getInstance(PartialXtUmlRtContentAssistParser.class);
		// Must come before getFollowElements, since it sets the rule the fragment is parsed from.
		parser.initializeFor(rule);
		List<String> follow = new ArrayList<>();
		for (FollowElement element : parser.getFollowElements(fragment, false)) {
			follow.add(describe(element.getGrammarElement()));
		}
		return follow;
	}

	/** A grammar element by what may start it: 'keyword', feature=Rule, Rule, a | b, first ... */
	private static String describe(AbstractElement element) {
		// Maps each grammar element kind to text: a keyword in quotes, an assignment as feature,
		// operator and its terminal, a rule call by rule name, a cross reference by its type in
		// brackets, alternatives joined by |.
		if (element instanceof Keyword keyword) {
			return "'" + keyword.getValue() + "'";
		} else if (element instanceof Assignment assignment) {
			return assignment.getFeature() + assignment.getOperator() + describe(assignment.getTerminal());
		} else if (element instanceof RuleCall ruleCall) {
			return ruleCall.getRule().getName();
		} else if (element instanceof CrossReference reference) {
			return "[" + reference.getType().getClassifier().getName() + "]";
		} else if (element instanceof Alternatives alternatives) {
			return alternatives.getElements().stream().map(Example::describe).collect(Collectors.joining(" | "));
		}
		// Any other element is taken as a Group and shown by its first element plus ...; a kind
		// that is not a Group fails the cast.
		return describe(((Group) element).getElements().get(0)) + " ...";
	}

	/**
	 * Reads the static injector, which stays null until an Example has been constructed.
	 */
	public static XtUmlRtGrammarAccess grammar() {
		return injector.getInstance(XtUmlRtGrammarAccess.class);
	}

	public static void main(String[] args) throws Exception {
		// Defaults to job runtime and workspace example/workspace, relative to the working
		// directory.
		String job = args.length > 0 ? args[0] : "runtime";
		Example example = new Example(new File(args.length > 1 ? args[1] : "example/workspace"));
		XtUmlRtGrammarAccess grammar = grammar();
		switch (job) {
		// Both generation jobs run their handler on the UML model as a one-element structured
		// selection, then list the files under proj/src-gen.
		case "runtime", "iterator" -> {
			example.execute(job.equals("runtime") ? RuntimeGenerationHandler.class : IteratorGenerationHandler.class,
					new StructuredSelection(example.umlModel()));
			System.out.println("written under " + new File(example.project, "src-gen") + ":");
			example.srcGen().forEach(f -> System.out.println("  " + f));
		}
		// The cursor sits at the opening quote of the first import.
		case "imports" -> print("completeModelImport_Model", example.propose(grammar.getModelImportAccess().getModelAssignment_1(), "\"platform:"));
		case "references" -> {
			// Each call puts the cursor at the start of a known reference in sys.xiq and names the
			// assignment that holds that reference.
			print("completeType_Classname at 'Capsule(c)'", example.propose(grammar.getTypeAccess().getClassnameAssignment_1(), "Capsule(c)"));
			print("completeParameter_ParamType at 'Component, prio'", example.propose(grammar.getParameterAccess().getParamTypeAssignment_2_1(), "Component, prio"));
			print("completeRefType_Refname at 'priority(c, prio)'", example.propose(grammar.getRefTypeAccess().getRefnameAssignment_1(), "priority(c, prio)"));
		}
		case "follow" -> {
			// First after a pattern header and its opening brace, then from the start of an empty
			// constraint.
			printFollow(example, grammar.getPatternRule(), "pattern p(c : Component) = {");
			printFollow(example, grammar.getConstraintRule(), "");
		}
		default -> System.out.println("usage: Example runtime|iterator|imports|references|follow [workspaceDir]");
		}
	}

	private static void printFollow(Example example, AbstractRule rule, String fragment) {
		System.out.println("follow elements of rule " + rule.getName() + " after '" + fragment + "':");
		example.follow(rule, fragment).forEach(f -> System.out.println("  " + f));
	}

	private static void print(String title, List<ConfigurableCompletionProposal> proposals) {
		System.out.println(title + ":");
		// Each line shows the text the proposal inserts and, in parentheses, its label.
		proposals.forEach(p -> System.out.println("  " + p.getReplacementString() + "    (" + p.getDisplayString() + ")"));
	}
}
