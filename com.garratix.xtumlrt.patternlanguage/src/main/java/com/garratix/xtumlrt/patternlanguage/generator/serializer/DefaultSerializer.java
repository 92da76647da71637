package com.garratix.xtumlrt.patternlanguage.generator.serializer;

import com.garratix.xtumlrt.patternlanguage.generator.api.IGeneratorOutputProvider;
import com.garratix.xtumlrt.patternlanguage.generator.internal.IGenerator;

import org.eclipse.incquery.runtime.api.IncQueryEngine;

/**
 * Writes every generator of an output that has a file name, in the output's order.
 */
public class DefaultSerializer {
  /**
   * @param folder the folder of the files relative to the accessor's output; "" is the output itself
   */
  public void serialize(final String folder, final IGeneratorOutputProvider output, final IFileAccessor fileAccessor) {
    final IncQueryEngine engine = output.getEngine();
    for (final IGenerator generator : output.getOutput()) {
      final String fileName = generator.getFileName();
      if (!fileName.isEmpty()) {
        final String path = folder.isEmpty() ? fileName : (folder + "/" + fileName);
        fileAccessor.createFile(path, generator.compile(engine));
      }
    }
  }
}
