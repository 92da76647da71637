package com.garratix.xtumlrt.patternlanguage.scoping;

import com.garratix.xtumlrt.patternlanguage.xtUmlRt.ModelImport;
import com.garratix.xtumlrt.patternlanguage.xtUmlRt.XTType;
import com.garratix.xtumlrt.patternlanguage.xtUmlRt.XtUmlRtModel;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.incquery.patternlanguage.patternLanguage.PathExpressionConstraint;
import org.eclipse.papyrusrt.xtumlrt.common.PrimitiveType;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTClass;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.resource.XtextResource;
import org.eclipse.xtext.scoping.IScope;
import org.eclipse.xtext.scoping.Scopes;
import org.eclipse.xtext.scoping.impl.AbstractDeclarativeScopeProvider;

/**
 * Resolves class, parameter type and relation/attribute references of a .xiq file into the xtUML
 * models that it imports (and the models that those refer to), by simple name.
 */
public class XtUmlRtScopeProvider extends AbstractDeclarativeScopeProvider {

	public IScope scope_XTType_classname(EObject context, EReference reference) {
		return Scopes.scopeFor(modelElements(context, XTClass.class));
	}

	public IScope scope_XTParameter_paramType(EObject context, EReference reference) {
		return Scopes.scopeFor(Iterables.concat(modelElements(context, XTClass.class), modelElements(context, PrimitiveType.class)));
	}

	/**
	 * The relations and attributes of the path expression's source class.
	 */
	public IScope scope_XTRefType_refname(PathExpressionConstraint context, EReference reference) {
		XTClass source = ((XTType) context.getSourceType()).getClassname();
		if (source == null || source.eIsProxy()) {
			return IScope.NULLSCOPE;
		}
		return Scopes.scopeFor(Iterables.concat(source.getRelations(), source.getAttributes()));
	}

	/**
	 * Loads the imported models, then collects the elements of the given type from every model
	 * resource of the set that is not a .xiq file.
	 */
	private <T extends EObject> List<T> modelElements(EObject context, Class<T> type) {
		ResourceSet resourceSet = context.eResource().getResourceSet();
		XtUmlRtModel model = EcoreUtil2.getContainerOfType(context, XtUmlRtModel.class);
		if (model != null && model.getImportSection() != null) {
			for (ModelImport modelImport : model.getImportSection().getModelImports()) {
				String uri = modelImport.getModel();
				Resource imported = resourceSet.getResource(URI.createURI(uri.substring(1, uri.length() - 1)), true);
				EcoreUtil.resolveAll(imported);
			}
		}
		List<T> elements = new ArrayList<>();
		for (Resource resource : new ArrayList<>(resourceSet.getResources())) {
			if (!(resource instanceof XtextResource)) {
				Iterators.addAll(elements, Iterators.filter(resource.getAllContents(), type));
			}
		}
		return elements;
	}
}
