/*
 * Generates C++ code from the query file next to a UML model that is selected in the workbench.
 * generate finds the Model in the selection and copies its resource set's resources, by URI, into
 * a fresh Xtext resource set. It then loads the sibling .xiq file, each imported .xtuml and
 * .cppmodel resource, and a C++ basic-types model into that set. It turns each pattern into a
 * PQuery through XtUmlRtPModel, runs LocalSearchCppGenerator with the given output provider class,
 * and writes the result into the project through a configured file system access. Both injected
 * fields must be set before generate runs, as the handlers do with injectMembers.
 */
package com.garratix.xtumlrt.patternlanguage.ui.handlers;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.garratix.xtumlrt.patternlanguage.generator.LocalSearchCppGenerator;
import com.garratix.xtumlrt.patternlanguage.generator.XTextFileAccessor;
import com.garratix.xtumlrt.patternlanguage.generator.api.IGeneratorOutputProvider;
import com.garratix.xtumlrt.patternlanguage.generator.api.ILocalsearchGeneratorOutputProvider;
import com.garratix.xtumlrt.patternlanguage.generator.psystem.XtUmlRtPModel;
import com.garratix.xtumlrt.patternlanguage.generator.serializer.DefaultSerializer;
import com.garratix.xtumlrt.patternlanguage.xtUmlRt.ModelImport;
import com.garratix.xtumlrt.patternlanguage.xtUmlRt.XImportSection;
import com.garratix.xtumlrt.patternlanguage.xtUmlRt.XtUmlRtModel;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.incquery.patternlanguage.patternLanguage.Pattern;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.uml2.uml.Model;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.builder.EclipseResourceFileSystemAccess2;
import org.eclipse.xtext.generator.IContextualOutputConfigurationProvider;
import org.eclipse.xtext.generator.OutputConfiguration;
import org.eclipse.xtext.resource.XtextResourceSet;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

public class GenerateHandler {
  /**
   * Supplies the output configurations (target folders and their settings) that
   * getFileSystemAccess installs on the file system access.
   */
  @Inject
  private IContextualOutputConfigurationProvider outputConfigurationProvider;
  
  /**
   * Used to inject a new EclipseResourceFileSystemAccess2, which is created with new and not by
   * Guice.
   */
  @Inject
  private Injector injector;
  
  /**
   * Acts only on a structured selection and always returns null. The generator class picks which
   * generator output provider LocalSearchCppGenerator uses.
   */
  public Object generate(final ExecutionEvent event, final Class<? extends ILocalsearchGeneratorOutputProvider> generatorClass) throws ExecutionException {
    final ISelection selection = HandlerUtil.getCurrentSelection(event);
    if ((selection instanceof IStructuredSelection)) {
      final XtextResourceSet xtextResourceSet = new XtextResourceSet();
      // Precondition: the first selected element must be, or adapt to, a UML Model, since the
      // result is dereferenced with no check.
      final Model umlModel = this.getUmlModel(selection);
      final Resource umlResource = umlModel.eResource();
      final ResourceSet umlResourceSet = umlResource.getResourceSet();
      EList<Resource> _resources = umlResourceSet.getResources();
      final Consumer<Resource> _function = new Consumer<Resource>() {
        public void accept(final Resource it) {
          URI _uRI = it.getURI();
          xtextResourceSet.getResource(_uRI, true);
        }
      };
      // Each UML resource is loaded again by URI into the Xtext set, so that the query file, its
      // imports and the UML model resolve against one resource set.
      _resources.forEach(_function);
      URI _uRI = umlResource.getURI();
      // Platform string of the UML resource, e.g. platform:/resource/proj/models/sys.uml gives
      // "/proj/models/sys.uml".
      final String xiqModelName = _uRI.toPlatformString(true);
      final int fileExtIdx = xiqModelName.lastIndexOf(".");
      // Cuts at the last dot, giving "/proj/models/sys" in the example. A name without a dot makes
      // the index -1, and substring then throws.
      final String xiqModelNameNoExt = xiqModelName.substring(0, fileExtIdx);
      final int lastSlashIdx = xiqModelNameNoExt.lastIndexOf("/");
      // Text after the last slash, here "sys", which is passed to the generator as the output file
      // name.
      final String fileName = xiqModelNameNoExt.substring((lastSlashIdx + 1));
      StringConcatenation _builder = new StringConcatenation();
      _builder.append(xiqModelNameNoExt);
      _builder.append(".xiq");
      // The query file must sit beside the UML file with the same base name, e.g.
      // /proj/models/sys.xiq.
      final URI xiqURI = URI.createPlatformResourceURI(_builder.toString(), true);
      final Resource resourceXiq = xtextResourceSet.getResource(xiqURI, true);
      EList<EObject> _contents = resourceXiq.getContents();
      // Assumes the .xiq resource is not empty and that its first root is an XtUmlRtModel;
      // otherwise the get or the cast throws.
      final EObject rootElement = _contents.get(0);
      final XtUmlRtModel model = ((XtUmlRtModel) rootElement);
      final XtUmlRtPModel pModel = new XtUmlRtPModel(model);
      final XImportSection importSection = model.getImportSection();
      EList<ModelImport> _modelImports = importSection.getModelImports();
      final Consumer<ModelImport> _function_1 = new Consumer<ModelImport>() {
        public void accept(final ModelImport it) {
          String _model = it.getModel();
          // The last dot comes before the extension, and the closing quote follows it, so the
          // substring drops both. For example, "\"platform:/resource/p/m.xtuml\"" gives
          // platform:/resource/p/m.
          int _lastIndexOf = _model.lastIndexOf(".");
          // the import string is quoted: drop the leading quote and the file extension
          final String xtUmlRtResourceUri = _model.substring(1, _lastIndexOf);
          StringConcatenation _builder = new StringConcatenation();
          _builder.append(xtUmlRtResourceUri);
          _builder.append(".xtuml");
          URI _createURI = URI.createURI(_builder.toString());
          xtextResourceSet.getResource(_createURI, true);
          StringConcatenation _builder_1 = new StringConcatenation();
          _builder_1.append(xtUmlRtResourceUri);
          _builder_1.append(".cppmodel");
          URI _createURI_1 = URI.createURI(_builder_1.toString());
          // Both m.xtuml and m.cppmodel are loaded on demand, so every import needs both files
          // with the same base.
          xtextResourceSet.getResource(_createURI_1, true);
        }
      };
      _modelImports.forEach(_function_1);
      // Proxies in the query file are resolved only now, after the UML, imported and cppmodel
      // resources are in the set.
      EcoreUtil.resolveAll(resourceXiq);
      URI _createPlatformPluginURI = URI.createPlatformPluginURI("com.garratix.emdw.cpp.transformation/model/cppBasicTypes.cppmodel", true);
      // The plugin's basic C++ types model joins the same set, which the generator receives.
      xtextResourceSet.getResource(_createPlatformPluginURI, true);
      // Output goes to the project of the .xiq file, which is also the UML model's project.
      final EclipseResourceFileSystemAccess2 fsa = this.getFileSystemAccess(resourceXiq);
      final LocalSearchCppGenerator generator = new LocalSearchCppGenerator(generatorClass);
      EList<Pattern> _patterns = model.getPatterns();
      final Functions.Function1<Pattern, PQuery> _function_2 = new Functions.Function1<Pattern, PQuery>() {
        public PQuery apply(final Pattern it) {
          return pModel.findQueryOf(it);
        }
      };
      // The list keeps pattern order. Xtend's ListExtensions.map returns a lazy view, so
      // findQueryOf runs as each element is read.
      final List<PQuery> patternsAst = ListExtensions.<Pattern, PQuery>map(_patterns, _function_2);
      final IGeneratorOutputProvider generatorOutput = generator.generate(fileName, xtextResourceSet, patternsAst);
      final DefaultSerializer serializer = new DefaultSerializer();
      final XTextFileAccessor fileAccessor = new XTextFileAccessor(fsa);
      serializer.serialize("", generatorOutput, fileAccessor);
    }
    return null;
  }
  
  /**
   * Builds a file system access whose project is the one named by the resource URI's second
   * segment. For platform:/resource/proj/models/sys.xiq that is "proj". Members are injected
   * before the setters run. The progress monitor reports nothing. Output configurations are keyed
   * by name, and if two share a name the later one wins.
   */
  public EclipseResourceFileSystemAccess2 getFileSystemAccess(final Resource resource) {
    final EclipseResourceFileSystemAccess2 fsa = new EclipseResourceFileSystemAccess2();
    this.injector.injectMembers(fsa);
    final IWorkspace workspace = ResourcesPlugin.getWorkspace();
    final IWorkspaceRoot workspaceRoot = workspace.getRoot();
    URI _uRI = resource.getURI();
    final String umlProjectName = _uRI.segment(1);
    final IProject umlProject = workspaceRoot.getProject(umlProjectName);
    fsa.setProject(umlProject);
    final NullProgressMonitor monitor = new NullProgressMonitor();
    fsa.setMonitor(monitor);
    final Set<OutputConfiguration> outputs = this.outputConfigurationProvider.getOutputConfigurations(resource);
    final HashMap<String, OutputConfiguration> outputConfigurationsMap = CollectionLiterals.<String, OutputConfiguration>newHashMap();
    final Consumer<OutputConfiguration> _function = new Consumer<OutputConfiguration>() {
      public void accept(final OutputConfiguration it) {
        String _name = it.getName();
        outputConfigurationsMap.put(_name, it);
      }
    };
    outputs.forEach(_function);
    fsa.setOutputConfigurations(outputConfigurationsMap);
    return fsa;
  }
  
  /**
   * Looks only at the first selected element. A Model is returned as is, checked before
   * IAdaptable, so a Model that also adapts is not adapted. Otherwise the adapter for Model, which
   * may be null, is returned. An empty selection or any other element gives null.
   */
  public Model getUmlModel(final ISelection selection) {
    Model _switchResult = null;
    if ((selection instanceof IStructuredSelection)) {
      final List<?> selectionList = ((IStructuredSelection)selection).toList();
      final Object selectedEl = IterableExtensions.head(selectionList);
      boolean _matched = false;
      if (!_matched) {
        if (selectedEl instanceof Model) {
          _matched=true;
          _switchResult = ((Model)selectedEl);
        }
      }
      if (!_matched) {
        if (selectedEl instanceof IAdaptable) {
          _matched=true;
          final IAdaptable adaptable = ((IAdaptable)selectedEl);
          _switchResult = adaptable.getAdapter(Model.class);
        }
      }
    }
    return _switchResult;
  }
}
