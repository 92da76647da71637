package com.garratix.xtumlrt.patternlanguage.ui;

import com.garratix.xtumlrt.patternlanguage.ui.internal.XtUmlRtActivator;
import com.google.inject.Injector;

import org.eclipse.xtext.ui.guice.AbstractGuiceAwareExecutableExtensionFactory;
import org.osgi.framework.Bundle;

/**
 * Creates the classes that plugin.xml names (after the colon) through the plug-in's injector.
 */
public class XtUmlRtExecutableExtensionFactory extends AbstractGuiceAwareExecutableExtensionFactory {

	@Override
	protected Bundle getBundle() {
		return XtUmlRtActivator.getInstance().getBundle();
	}

	@Override
	protected Injector getInjector() {
		return XtUmlRtActivator.getInstance().getInjector();
	}
}
