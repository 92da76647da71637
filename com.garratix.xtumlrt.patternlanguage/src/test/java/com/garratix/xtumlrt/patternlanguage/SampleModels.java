/*
 * Builds one resource set that holds the sample .xiq and every model it imports, so tests can
 * parse, link and query it. The constructor maps the platform names and registers the language. It
 * then loads the .xiq and, for each import, loads the matching .xtuml and .cppmodel. Only after
 * that does it resolve the .xiq's proxies, and it loads the C++ basic types last. queries()
 * converts the loaded patterns with a new XtUmlRtPModel on each call.
 */
package com.garratix.xtumlrt.patternlanguage;

import com.garratix.xtumlrt.patternlanguage.xtUmlRt.ModelImport;
import com.garratix.xtumlrt.patternlanguage.xtUmlRt.XtUmlRtModel;

import com.garratix.xtumlrt.patternlanguage.generator.psystem.XtUmlRtPModel;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.xtext.resource.XtextResourceSet;

/**
 * Loads the example's sample project (proj/sys.xiq over proj/model/m.xtuml and m.cppmodel) the
 * way GenerateHandler does, for the tests.
 */
public final class SampleModels {

	/**
	 * Resolved from the working directory, so tests must run in a directory whose parent holds
	 * example/workspace/proj.
	 */
	public static final File PROJECT = new File("../example/workspace/proj").getAbsoluteFile();

	public final XtextResourceSet resourceSet;

	public final Resource xiq;

	public final XtUmlRtModel model;

	public SampleModels() {
		// Maps the project name proj under platform:/resource to the sample folder, so the .xiq
		// and its platform:/resource/proj imports resolve to files on disk.
		EcorePlugin.getPlatformResourceMap().put("proj", URI.createFileURI(PROJECT.getPath() + "/"));
		resourceSet = new XtUmlRtStandaloneSetup().createInjectorAndDoEMFRegistration().getInstance(XtextResourceSet.class);
		// Redirects the transformation plug-in's model folder to the /model/ directory on the test
		// classpath, which is where cppBasicTypes.cppmodel is loaded from.
		resourceSet.getURIConverter().getURIMap().put(URI.createPlatformPluginURI("com.garratix.emdw.cpp.transformation/model/", true),
				URI.createURI(SampleModels.class.getResource("/model/").toString()));
		xiq = resourceSet.getResource(URI.createPlatformResourceURI("proj/sys.xiq", true), true);
		model = (XtUmlRtModel) xiq.getContents().get(0);
		for (ModelImport modelImport : model.getImportSection().getModelImports()) {
			// Strips the leading quote and the extension:
			// "\"platform:/resource/proj/model/m.xtuml\"" gives platform:/resource/proj/model/m,
			// so both m.xtuml and its m.cppmodel companion get loaded.
			String base = modelImport.getModel().substring(1, modelImport.getModel().lastIndexOf("."));
			resourceSet.getResource(URI.createURI(base + ".xtuml"), true);
			resourceSet.getResource(URI.createURI(base + ".cppmodel"), true);
		}
		// Cross references are resolved only once both models of every import are in the set,
		// because scoping collects elements from all loaded non-Xtext resources.
		EcoreUtil.resolveAll(xiq);
		resourceSet.getResource(URI.createPlatformPluginURI("com.garratix.emdw.cpp.transformation/model/cppBasicTypes.cppmodel", true), true);
	}

	/** The query of each pattern, in pattern order. */
	public List<PQuery> queries() {
		// Each call builds a fresh XtUmlRtPModel; on one instance findQueryOf returns an equal
		// query for the same pattern, as the language test checks.
		XtUmlRtPModel pModel = new XtUmlRtPModel(model);
		return model.getPatterns().stream().map(pModel::findQueryOf).collect(Collectors.toList());
	}
}
