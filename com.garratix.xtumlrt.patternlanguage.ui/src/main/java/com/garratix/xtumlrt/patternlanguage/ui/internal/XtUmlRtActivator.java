/*
 * Keeps the Guice injector of the language's IDE support for as long as the bundle is active.
 * start builds it and publishes the instance, and stop drops both.
 * XtUmlRtExecutableExtensionFactory reaches the injector through getInstance, so before start and
 * after stop that lookup yields null.
 */
package com.garratix.xtumlrt.patternlanguage.ui.internal;

import com.garratix.xtumlrt.patternlanguage.XtUmlRtRuntimeModule;
import com.garratix.xtumlrt.patternlanguage.ui.XtUmlRtUiModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.xtext.ui.shared.SharedStateModule;
import org.eclipse.xtext.util.Modules2;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator: holds the injector of the .xiq language in the IDE.
 */
public class XtUmlRtActivator extends AbstractUIPlugin {

	private static XtUmlRtActivator instance;

	private Injector injector;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
		// Modules2.mixin lets each later module override bindings of the earlier ones, so the UI
		// module's bindings take precedence over the runtime and shared-state modules.
		injector = Guice.createInjector(Modules2.mixin(new XtUmlRtRuntimeModule(), new SharedStateModule(), new XtUmlRtUiModule(this)));
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		injector = null;
		instance = null;
		super.stop(context);
	}

	public static XtUmlRtActivator getInstance() {
		return instance;
	}

	public Injector getInjector() {
		return injector;
	}
}
