package com.garratix.xtumlrt.patternlanguage.generator.internal;

/**
 * A generator whose output is a part of another file: it has no file name of its own.
 */
public abstract class BaseGenerator implements IGenerator {
  @Override
  public String getFileName() {
    return "";
  }
}
