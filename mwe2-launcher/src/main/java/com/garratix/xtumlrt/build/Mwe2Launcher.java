package com.garratix.xtumlrt.build;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.mwe2.language.Mwe2RuntimeModule;
import org.eclipse.emf.mwe2.language.Mwe2StandaloneSetup;
import org.eclipse.emf.mwe2.launch.runtime.Mwe2Runner;
import org.eclipse.xtext.common.types.access.IJvmTypeProvider;
import org.eclipse.xtext.common.types.access.reflect.ReflectionTypeProviderFactory;
import org.eclipse.xtext.common.types.xtext.AbstractTypeScopeProvider;
import org.eclipse.xtext.common.types.access.reflect.ReflectionTypeScopeProvider;

import com.google.inject.Guice;
import com.google.inject.Injector;

/**
 * Runs an MWE2 workflow file on Java 17: the stock launcher reads JDK class files with an ASM that
 * cannot, so Java types are looked up by reflection here. Arguments: the workflow file, then
 * "-p name=value" pairs.
 */
public class Mwe2Launcher {

	public static class ReflectionMwe2Module extends Mwe2RuntimeModule {
		@Override
		public Class<? extends IJvmTypeProvider.Factory> bindIJvmTypeProvider$Factory() {
			return ReflectionTypeProviderFactory.class;
		}

		@Override
		public Class<? extends AbstractTypeScopeProvider> bindAbstractTypeScopeProvider() {
			return ReflectionTypeScopeProvider.class;
		}
	}

	public static void main(String[] args) {
		Map<String, String> params = new HashMap<>();
		for (int i = 1; i + 1 < args.length; i += 2) {
			String[] pair = args[i + 1].split("=", 2);
			params.put(pair[0], pair[1]);
		}
		Injector injector = new Mwe2StandaloneSetup() {
			@Override
			public Injector createInjector() {
				return Guice.createInjector(new ReflectionMwe2Module());
			}
		}.createInjectorAndDoEMFRegistration();
		injector.getInstance(Mwe2Runner.class).run(URI.createFileURI(args[0]), params);
	}
}
