/*
 * Command handler that runs the C++ generation with the iterator generator context and always
 * returns null.
 */
package com.garratix.xtumlrt.patternlanguage.ui.handlers;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.garratix.xtumlrt.patternlanguage.generator.internal.IteratorGeneratorContext;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class IteratorGenerationHandler extends AbstractHandler {
  @Inject
  private Injector injector;
  
  public Object execute(final ExecutionEvent event) throws ExecutionException {
    final GenerateHandler gen = new GenerateHandler();
    // GenerateHandler is created with new, so its injected fields are filled here before generate
    // uses them.
    this.injector.injectMembers(gen);
    gen.generate(event, IteratorGeneratorContext.class);
    return null;
  }
}
