package com.garratix.xtumlrt.patternlanguage.generator.queries;

import com.garratix.xtumlrt.patternlanguage.generator.queries.util.CppAttributeToCommonAttributeQuerySpecification;
import com.garratix.xtumlrt.patternlanguage.generator.queries.util.CppClassToXTClassQuerySpecification;
import com.garratix.xtumlrt.patternlanguage.generator.queries.util.CppRelationToXTASsociationQuerySpecification;
import com.garratix.xtumlrt.patternlanguage.generator.queries.util.CppTypeToPrimitiveTypeQuerySpecification;

import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.api.impl.BaseGeneratedPatternGroup;
import org.eclipse.incquery.runtime.exception.IncQueryException;

/**
 * A pattern group formed of the patterns listed below.
 * 
 * <p>Use the static instance as any {@link org.eclipse.incquery.runtime.api.IPatternGroup}, to conveniently prepare
 * an EMF-IncQuery engine for matching all of these patterns at once.
 * 
 * <p> From package com.garratix.xtumlrt.patternlanguage.generator.queries, the group contains the definition of the following patterns: <ul>
 * <li>cppClassToXTClass</li>
 * <li>cppTypeToPrimitiveType</li>
 * <li>cppRelationToXTASsociation</li>
 * <li>cppAttributeToCommonAttribute</li>
 * </ul>
 * 
 * @see IPatternGroup
 * 
 */
@SuppressWarnings("all")
public final class Queries extends BaseGeneratedPatternGroup {
  /**
   * Access the pattern group.
   * @return the singleton instance of the group
   * @throws IncQueryException if there was an error loading the generated code of pattern specifications
   * 
   */
  public static Queries instance() throws IncQueryException {
    // The group is created on the first call. If the constructor throws, INSTANCE stays null and
    // the next call tries again.
    if (INSTANCE == null) {
    	INSTANCE = new Queries();
    }
    return INSTANCE;
  }
  
  private static Queries INSTANCE;
  
  /**
   * Each instance() call can throw IncQueryException, which aborts building the group.
   * Specifications already added are discarded along with the half-built object.
   */
  private Queries() throws IncQueryException {
    // All four pattern specifications go into one group, so an engine can be prepared for all of
    // them at once.
    querySpecifications.add(CppClassToXTClassQuerySpecification.instance());
    querySpecifications.add(CppTypeToPrimitiveTypeQuerySpecification.instance());
    querySpecifications.add(CppRelationToXTASsociationQuerySpecification.instance());
    querySpecifications.add(CppAttributeToCommonAttributeQuerySpecification.instance());
  }
  
  /**
   * Returns the singleton specification, the same one held in this group.
   */
  public CppClassToXTClassQuerySpecification getCppClassToXTClass() throws IncQueryException {
    return CppClassToXTClassQuerySpecification.instance();
  }
  
  /**
   * Delegates to the matcher's on method, so a matcher already present in the engine is reused
   * rather than rebuilt.
   */
  public CppClassToXTClassMatcher getCppClassToXTClass(final IncQueryEngine engine) throws IncQueryException {
    return CppClassToXTClassMatcher.on(engine);
  }
  
  public CppTypeToPrimitiveTypeQuerySpecification getCppTypeToPrimitiveType() throws IncQueryException {
    return CppTypeToPrimitiveTypeQuerySpecification.instance();
  }
  
  public CppTypeToPrimitiveTypeMatcher getCppTypeToPrimitiveType(final IncQueryEngine engine) throws IncQueryException {
    return CppTypeToPrimitiveTypeMatcher.on(engine);
  }
  
  public CppRelationToXTASsociationQuerySpecification getCppRelationToXTASsociation() throws IncQueryException {
    return CppRelationToXTASsociationQuerySpecification.instance();
  }
  
  public CppRelationToXTASsociationMatcher getCppRelationToXTASsociation(final IncQueryEngine engine) throws IncQueryException {
    return CppRelationToXTASsociationMatcher.on(engine);
  }
  
  public CppAttributeToCommonAttributeQuerySpecification getCppAttributeToCommonAttribute() throws IncQueryException {
    return CppAttributeToCommonAttributeQuerySpecification.instance();
  }
  
  public CppAttributeToCommonAttributeMatcher getCppAttributeToCommonAttribute(final IncQueryEngine engine) throws IncQueryException {
    return CppAttributeToCommonAttributeMatcher.on(engine);
  }
}
