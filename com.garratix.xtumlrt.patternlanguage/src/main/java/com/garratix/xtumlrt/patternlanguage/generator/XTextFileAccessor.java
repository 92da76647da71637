package com.garratix.xtumlrt.patternlanguage.generator;

import com.garratix.xtumlrt.patternlanguage.generator.serializer.IFileAccessor;

import org.eclipse.xtext.generator.IFileSystemAccess;

/**
 * Writes files through Xtext's file system access (in the IDE an EclipseResourceFileSystemAccess2 over
 * the workspace), into its default output configuration (the project's ./src-gen unless configured
 * otherwise).
 */
public class XTextFileAccessor implements IFileAccessor {
  private final IFileSystemAccess fsa;
  
  public XTextFileAccessor(final IFileSystemAccess fsa) {
    this.fsa = fsa;
  }
  
  @Override
  public void createFile(final String path, final CharSequence contents) {
    this.fsa.generateFile(path, contents);
  }
}
