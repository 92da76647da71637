package com.garratix.xtumlrt.patternlanguage;

import com.ericsson.xtumlrt.oopl.OoplPackage;
import com.ericsson.xtumlrt.oopl.cppmodel.CppmodelPackage;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.papyrusrt.xtumlrt.common.CommonPackage;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XtumlPackage;

/**
 * Sets the .xiq language up without the Equinox extension registry, together with the metamodels and
 * the model files (.xtuml, .cppmodel) that its patterns query.
 */
public class XtUmlRtStandaloneSetup extends XtUmlRtStandaloneSetupGenerated {

	public static void doSetup() {
		new XtUmlRtStandaloneSetup().createInjectorAndDoEMFRegistration();
	}

	@Override
	public void register(com.google.inject.Injector injector) {
		for (EPackage ePackage : new EPackage[] { CommonPackage.eINSTANCE, XtumlPackage.eINSTANCE, OoplPackage.eINSTANCE,
				CppmodelPackage.eINSTANCE }) {
			EPackage.Registry.INSTANCE.put(ePackage.getNsURI(), ePackage);
		}
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("xtuml", new XMIResourceFactoryImpl());
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("cppmodel", new XMIResourceFactoryImpl());
		super.register(injector);
	}
}
