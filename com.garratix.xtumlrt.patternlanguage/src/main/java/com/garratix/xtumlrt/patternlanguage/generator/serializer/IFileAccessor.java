package com.garratix.xtumlrt.patternlanguage.generator.serializer;

/**
 * Where DefaultSerializer writes the files.
 */
public interface IFileAccessor {
  /**
   * Writes the contents into the file at the path, relative to the output; existing files are replaced.
   */
  void createFile(final String path, final CharSequence contents);
}
