/*
 * Builds the runtime flavour of the C++ output. initialize creates one QueryHeaderGenerator per
 * query in map order, then a FileHeaderGenerator over them, and initializes all of them before
 * anything is compiled. Each QueryHeaderGenerator's constructor turns its bodies into frame
 * generators and per-step operation generators, sharing one navigation helper per source class and
 * numbering checks across bodies. Its initialize then resolves parameter types and includes, and
 * compile writes the header. It calls getLibraryIncludes and compileBody through the outer
 * instance, so a subclass such as IteratorGeneratorContext changes every query header by
 * overriding them.
 */
package com.garratix.xtumlrt.patternlanguage.generator.internal;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPClass;
import com.ericsson.xtumlrt.oopl.cppmodel.CPPQualifiedNamedElement;
import com.garratix.xtumlrt.patternlanguage.generator.api.ILocalsearchGeneratorOutputProvider;
import com.garratix.xtumlrt.patternlanguage.generator.internal.common.Include;
import com.garratix.xtumlrt.patternlanguage.generator.internal.runtime.CheckExpressionGenerator;
import com.garratix.xtumlrt.patternlanguage.generator.internal.runtime.MatchingFrameGenerator;
import com.garratix.xtumlrt.patternlanguage.generator.internal.runtime.NavigationHelperGenerator;
import com.garratix.xtumlrt.patternlanguage.generator.internal.runtime.SearchOperationGenerator;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckExpressionStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckMultiNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckSingleNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.ExtendMultiNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.ExtendSingleNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.MatchingFrameStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.PatternBodyStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.SearchOperationStub;
import com.garratix.xtumlrt.patternlanguage.generator.util.TypeConverter;
import com.garratix.xtumlrt.patternlanguage.psystem.BoundExportedParameter;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTInputKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.incquery.runtime.matchers.psystem.basicdeferred.ExportedParameter;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.papyrusrt.xtumlrt.common.Type;
import org.eclipse.xtend2.lib.StringConcatenation;

/**
 * Runtime-based output: per query a header "&lt;query&gt;.h" (match struct, matching frames, navigation
 * helpers, check templates and a matcher whose bodies are search plans of runtime operations), and a
 * header "&lt;fileName&gt;.h" that includes them all. Everything is emitted in query, body and plan order.
 */
public class RuntimeGeneratorContext implements ILocalsearchGeneratorOutputProvider {
  /**
   * Set by initialize and only handed back by getEngine; null before initialize.
   */
  private IncQueryEngine engine;
  
  /**
   * Query headers first, then the file header last; getOutput returns this list itself.
   */
  private final List<IGenerator> output = new ArrayList<IGenerator>();
  
  protected final TypeConverter converter = new TypeConverter();
  
  @Override
  public void initialize(final IncQueryEngine engine, final String fileName, final Map<PQuery, List<PatternBodyStub>> patternBodies) {
    // Must run once, as the interface requires; a second call would append another full set of
    // generators to output.
    this.engine = engine;
    final List<IGenerator> queryHeaders = new ArrayList<IGenerator>();
    for (final Map.Entry<PQuery, List<PatternBodyStub>> entry : patternBodies.entrySet()) {
      PQuery _key = entry.getKey();
      List<PatternBodyStub> _value = entry.getValue();
      // The file name goes into each query header because its include guard combines the file name
      // with the query name.
      QueryHeaderGenerator _queryHeaderGenerator = new QueryHeaderGenerator(fileName, _key, _value);
      queryHeaders.add(_queryHeaderGenerator);
    }
    this.output.addAll(queryHeaders);
    // The file header gets the same query header instances, so the file names it includes are
    // exactly the ones those headers report.
    FileHeaderGenerator _fileHeaderGenerator = new FileHeaderGenerator(fileName, queryHeaders);
    this.output.add(_fileHeaderGenerator);
    // All generators are initialized before any compile; QueryHeaderGenerator.compile reads
    // parameterTypes and includes, which only its initialize fills.
    for (final IGenerator generator : this.output) {
      generator.initialize(engine);
    }
  }
  
  @Override
  public List<IGenerator> getOutput() {
    return this.output;
  }
  
  @Override
  public IncQueryEngine getEngine() {
    return this.engine;
  }
  
  /**
   * The headers of the libraries that the matcher code uses.
   */
  protected List<Include> getLibraryIncludes() {
    Include _include = new Include("vector", true);
    Include _include_1 = new Include("localsearch/SearchPlan.h");
    return Arrays.<Include>asList(_include, _include_1);
  }
  
  /**
   * The statements that append the matches of one body to "result": its search plan, one operation per
   * plan step, then a loop over the frames the plan finds.
   * @param addMatch the statement that appends the match of the frame "frame"
   */
  protected CharSequence compileBody(final int bodyIndex, final MatchingFrameGenerator frame, final List<SearchOperationGenerator> operations, final CharSequence addMatch, final IncQueryEngine engine) {
    // The plan is built statement by statement: with busyComponent_Frame0 this gives "SearchPlan<
    // busyComponent_Frame0> plan;", three plan.addOperation lines, one per step, then a loop over
    // plan.execute() binding each frame by const reference.
    final String frameName = frame.getFrameName();
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("// body ");
    _builder.append(bodyIndex);
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\tSearchPlan< ");
    _builder.append(frameName);
    _builder.append("> plan;");
    _builder.newLineIfNotEmpty();
    for (final SearchOperationGenerator operation : operations) {
      _builder.append("\tplan.addOperation(");
      // Each operation generator writes its own constructor expression against the engine, e.g.
      // "new IterateOverInstances< m::Component*, busyComponent_Frame0>(...)".
      _builder.append(operation.compile(engine));
      _builder.append(");");
      _builder.newLineIfNotEmpty();
    }
    _builder.append("\tfor (const ");
    _builder.append(frameName);
    _builder.append("& frame : plan.execute()) {");
    _builder.newLineIfNotEmpty();
    _builder.append("\t\t");
    _builder.append(addMatch);
    _builder.newLineIfNotEmpty();
    _builder.append("\t}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Opens a header with its include guard, named after the given name.
   */
  protected static StringConcatenation headerStart(final String guardName) {
    // The guard is the identifier form upper-cased plus "_H", e.g.
    // headerStart("sys_busyComponent") gives "SYS_BUSYCOMPONENT_H", and "my-file" gives
    // "MY_FILE_H".
    final String guard = (RuntimeGeneratorContext.toIdentifier(guardName).toUpperCase() + "_H");
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#ifndef ");
    _builder.append(guard);
    _builder.newLineIfNotEmpty();
    _builder.append("#define ");
    _builder.append(guard);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Replaces each character that may not appear in a C++ identifier by '_'.
   */
  protected static String toIdentifier(final String name) {
    // Only ASCII letters, digits and '_' are kept, e.g. "a.b c" becomes "a_b_c"; a leading digit
    // is left as it is.
    return name.replaceAll("[^A-Za-z0-9_]", "_");
  }
  
  /**
   * The header of one query. Its name is the last segment of the query's fully qualified name; the
   * names of all C++ types in it start with that name, so that query headers can be included together.
   */
  public class QueryHeaderGenerator implements IGenerator {
    private final String fileName;
    
    private final String queryName;
    
    private final PQuery query;
    
    private final List<PatternBodyStub> bodies;
    
    /**
     * Indexed by body number, in step with bodies and operations.
     */
    private final List<MatchingFrameGenerator> frames = new ArrayList<MatchingFrameGenerator>();
    
    /**
     * The operation generators of each body, in plan order.
     */
    private final List<List<SearchOperationGenerator>> operations = new ArrayList<List<SearchOperationGenerator>>();
    
    /**
     * KEY->GENERATOR
     */
    private final Map<CPPClass, NavigationHelperGenerator> navigationHelpers = new LinkedHashMap<CPPClass, NavigationHelperGenerator>();
    
    /**
     * Checks of all bodies of the query in one list, so their numbers are unique within the
     * header.
     */
    private final List<CheckExpressionGenerator> checks = new ArrayList<CheckExpressionGenerator>();
    
    /**
     * Filled by initialize from the first body's parameters; empty until then.
     */
    private final List<String> parameterTypes = new ArrayList<String>();
    
    /**
     * Insertion order is kept, so library includes precede model headers.
     */
    private final Set<Include> includes = new LinkedHashSet<Include>();
    
    public QueryHeaderGenerator(final String fileName, final PQuery query, final List<PatternBodyStub> bodies) {
      this.fileName = fileName;
      this.query = query;
      this.bodies = bodies;
      String _fullyQualifiedName = query.getFullyQualifiedName();
      int _lastIndexOf = _fullyQualifiedName.lastIndexOf(".");
      // lastIndexOf gives -1 when there is no dot, so +1 keeps the whole name; "sys.busyComponent"
      // gives "busyComponent".
      this.queryName = _fullyQualifiedName.substring((_lastIndexOf + 1));
      for (int i = 0; i < bodies.size(); i++) {
        final PatternBodyStub body = bodies.get(i);
        // Frames are named by body index, e.g. busyComponent_Frame0 for body 0.
        final MatchingFrameGenerator frame = new MatchingFrameGenerator(((this.queryName + "_Frame") + Integer.valueOf(i)), body.getMatchingFrame());
        final List<SearchOperationGenerator> bodyOperations = new ArrayList<SearchOperationGenerator>();
        for (final SearchOperationStub operation : body.getSearchOperations()) {
          if ((operation instanceof CheckExpressionStub)) {
            int _size = this.checks.size();
            // The number is the count of checks made so far, across bodies: if body 0 made one
            // check, the first check of body 1 is named _Check1.
            final CheckExpressionGenerator check = new CheckExpressionGenerator(((this.queryName + "_Check") + Integer.valueOf(_size)), ((CheckExpressionStub)operation));
            this.checks.add(check);
            // Every operation generator gets the same navigationHelpers map, shared by all
            // operations of the query.
            SearchOperationGenerator _searchOperationGenerator = new SearchOperationGenerator(operation, frame, this.navigationHelpers, check);
            bodyOperations.add(_searchOperationGenerator);
          } else {
            // Navigations are registered here, while bodies are still being read, so the helper
            // map is complete before initialize and compile.
            this.addNavigation(operation);
            SearchOperationGenerator _searchOperationGenerator = new SearchOperationGenerator(operation, frame, this.navigationHelpers);
            bodyOperations.add(_searchOperationGenerator);
          }
        }
        this.frames.add(frame);
        this.operations.add(bodyOperations);
      }
    }
    
    /**
     * Registers the key of a navigation with the helper of its source's C++ class.
     */
    private void addNavigation(final SearchOperationStub operation) {
      PVariable source = null;
      IInputKey key = null;
      if ((operation instanceof CheckSingleNavigationStub)) {
        source = ((CheckSingleNavigationStub)operation).getSource();
        key = ((CheckSingleNavigationStub)operation).getKey();
      } else if ((operation instanceof ExtendSingleNavigationStub)) {
        source = ((ExtendSingleNavigationStub)operation).getSource();
        key = ((ExtendSingleNavigationStub)operation).getKey();
      } else {
        // Only single-navigation stubs get past this point; every other operation registers
        // nothing.
        return;
      }
      final CPPClass sourceType = ((CPPClass) operation.getMatchingFrame().getVariableType(source));
      // One helper per source class, named after the query and the class, e.g.
      // busyComponent_ComponentNavigation; later navigations from the same class add to it.
      NavigationHelperGenerator helper = this.navigationHelpers.get(sourceType);
      if ((helper == null)) {
        String _cppName = sourceType.getCppName();
        helper = new NavigationHelperGenerator(((((this.queryName + "_") + _cppName) + "Navigation")), sourceType);
        this.navigationHelpers.put(sourceType, helper);
      }
      if ((operation instanceof CheckMultiNavigationStub)) {
        helper.addNavigation(key, ((CheckMultiNavigationStub)operation).getContainer());
      } else if ((operation instanceof ExtendMultiNavigationStub)) {
        helper.addNavigation(key, ((ExtendMultiNavigationStub)operation).getContainer());
      } else {
        helper.addNavigation(key, null);
      }
    }
    
    /**
     * Looks up the navigation members and the C++ types of the parameters, and collects the includes:
     * the libraries, then the header of every C++ class used, in order of first use.
     */
    @Override
    public void initialize(final IncQueryEngine engine) {
      for (final NavigationHelperGenerator helper : this.navigationHelpers.values()) {
        helper.initialize(engine);
      }
      final List<CPPQualifiedNamedElement> usedTypes = new ArrayList<CPPQualifiedNamedElement>();
      // Parameter types come from the first body only; with no bodies the list stays empty and the
      // match struct has no fields.
      if (!this.bodies.isEmpty()) {
        final PatternBodyStub firstBody = this.bodies.get(0);
        final List<ExportedParameter> parameters = firstBody.getBody().getSymbolicParameters();
        for (int i = 0; i < parameters.size(); i++) {
          final CPPQualifiedNamedElement type = this.toParameterType(engine, parameters.get(i), firstBody.getMatchingFrame());
          usedTypes.add(type);
          this.parameterTypes.add(RuntimeGeneratorContext.this.converter.convertType(type));
        }
      }
      // Each frame variable's type is collected from every body, so a class used only by a later
      // body still gets its include.
      for (final PatternBodyStub body : this.bodies) {
        final MatchingFrameStub frame = body.getMatchingFrame();
        for (final PVariable variable : frame.getAllVariables()) {
          usedTypes.add(frame.getVariableType(variable));
        }
      }
      this.includes.addAll(RuntimeGeneratorContext.this.getLibraryIncludes());
      for (final CPPQualifiedNamedElement type : usedTypes) {
        // Only class types yield an include; basic types such as int add none.
        if ((type instanceof CPPClass)) {
          Include _fromCppClass = Include.fromCppClass(((CPPClass)type));
          this.includes.add(_fromCppClass);
        }
      }
    }
    
    /**
     * The C++ type that the parameter declares (its input key), or else its type in the frame.
     */
    private CPPQualifiedNamedElement toParameterType(final IncQueryEngine engine, final ExportedParameter parameter, final MatchingFrameStub frame) {
      // Falls back to the frame type when the parameter is not bound, has no XTInputKey, its key
      // is not an xtUML Type, or the converter finds no C++ type for it.
      if ((parameter instanceof BoundExportedParameter)) {
        final Optional<IInputKey> inputKey = ((BoundExportedParameter)parameter).getInputKey();
        if ((inputKey.isPresent() && (inputKey.get() instanceof XTInputKey<?>))) {
          final Object type = ((XTInputKey<?>) inputKey.get()).getKey();
          if ((type instanceof Type)) {
            final CPPQualifiedNamedElement cppType = RuntimeGeneratorContext.this.converter.toCppType(engine, ((Type)type));
            if ((cppType != null)) {
              return cppType;
            }
          }
        }
      }
      return frame.getVariableType(parameter.getParameterVariable());
    }
    
    @Override
    public String getFileName() {
      return (this.queryName + ".h");
    }
    
    public String getMatchName() {
      return (this.queryName + "_Match");
    }
    
    @Override
    public CharSequence compile(final IncQueryEngine engine) {
      final List<String> parameterNames = this.query.getParameterNames();
      StringConcatenation _builder = RuntimeGeneratorContext.headerStart((this.fileName + "_") + this.queryName);
      for (final Include include : this.includes) {
        _builder.append(include.compile(engine));
      }
      _builder.newLine();
      _builder.append("struct ");
      _builder.append(this.getMatchName());
      _builder.append(" {");
      _builder.newLineIfNotEmpty();
      // Parameter types and the query's parameter names are read by the same index. For
      // busyComponent this writes "m::Component* c; int prio;", then the constructor
      // "busyComponent_Match(m::Component* c, int prio) : c(c), prio(prio) {".
      for (int i = 0; i < this.parameterTypes.size(); i++) {
        _builder.append("\t");
        _builder.append(this.parameterTypes.get(i));
        _builder.append(" ");
        _builder.append(parameterNames.get(i));
        _builder.append(";");
        _builder.newLineIfNotEmpty();
      }
      _builder.append("\t");
      _builder.append(this.getMatchName());
      _builder.append("(");
      for (int i = 0; i < this.parameterTypes.size(); i++) {
        // No separator before the first item; ", " before each later one.
        _builder.append((i == 0) ? "" : ", ");
        _builder.append(this.parameterTypes.get(i));
        _builder.append(" ");
        _builder.append(parameterNames.get(i));
      }
      _builder.append(")");
      for (int i = 0; i < this.parameterTypes.size(); i++) {
        // " : " opens the initializer list before the first member; ", " separates the later ones.
        _builder.append((i == 0) ? " : " : ", ");
        _builder.append(parameterNames.get(i));
        _builder.append("(");
        _builder.append(parameterNames.get(i));
        _builder.append(")");
      }
      _builder.append(" {");
      _builder.newLineIfNotEmpty();
      _builder.append("\t}");
      _builder.newLine();
      _builder.append("};");
      _builder.newLine();
      // Frames come first, then navigation helpers, then checks, each after a blank line; the
      // helper and check generators are compiled here, inside this header.
      final List<IGenerator> parts = new ArrayList<IGenerator>();
      parts.addAll(this.frames);
      parts.addAll(this.navigationHelpers.values());
      parts.addAll(this.checks);
      for (final IGenerator part : parts) {
        _builder.newLine();
        _builder.append(part.compile(engine));
      }
      _builder.newLine();
      _builder.append("class ");
      _builder.append(this.queryName);
      _builder.append("_Matcher {");
      _builder.newLineIfNotEmpty();
      _builder.append("public:");
      _builder.newLine();
      _builder.append("\tstd::vector< ");
      _builder.append(this.getMatchName());
      _builder.append("> matches() const {");
      _builder.newLineIfNotEmpty();
      _builder.append("\t\tstd::vector< ");
      _builder.append(this.getMatchName());
      _builder.append("> result;");
      _builder.newLineIfNotEmpty();
      for (int bodyIndex = 0; bodyIndex < this.bodies.size(); bodyIndex++) {
        final MatchingFrameGenerator frame = this.frames.get(bodyIndex);
        // Each body is appended with a "\t\t" indentation, which StringConcatenation applies to
        // every line of the body, not only the first.
        final CharSequence body = RuntimeGeneratorContext.this.compileBody(bodyIndex, frame, this.operations.get(bodyIndex), this.toAddMatch(frame), engine);
        _builder.append("\t\t");
        _builder.append(body, "\t\t");
        _builder.newLineIfNotEmpty();
      }
      _builder.append("\t\treturn result;");
      _builder.newLine();
      _builder.append("\t}");
      _builder.newLine();
      _builder.append("};");
      _builder.newLine();
      _builder.newLine();
      _builder.append("#endif");
      _builder.newLine();
      return _builder;
    }
    
    /**
     * "result.push_back(M(F::get_0(frame), ...));" over the parameters of the frame.
     */
    private CharSequence toAddMatch(final MatchingFrameGenerator frame) {
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("result.push_back(");
      _builder.append(this.getMatchName());
      _builder.append("(");
      // The frame's parameters are read in order, and each getter is called on "frame", e.g.
      // "result.push_back(busyComponent_Match(busyComponent_Frame0::get_0(frame),
      // busyComponent_Frame0::get_1(frame)));".
      final List<PVariable> parameters = frame.getMatchingFrame().getParameters();
      for (int i = 0; i < parameters.size(); i++) {
        _builder.append((i == 0) ? "" : ", ");
        _builder.append(frame.toGetter(parameters.get(i)));
        _builder.append("(frame)");
      }
      _builder.append("));");
      return _builder;
    }
  }
  
  /**
   * The header named after the .xiq file, which includes every query header.
   */
  public static class FileHeaderGenerator implements IGenerator {
    private final String fileName;
    
    private final List<IGenerator> queryHeaders;
    
    public FileHeaderGenerator(final String fileName, final List<IGenerator> queryHeaders) {
      this.fileName = fileName;
      this.queryHeaders = queryHeaders;
    }
    
    /**
     * Nothing to look up: this header only names the query headers.
     */
    @Override
    public void initialize(final IncQueryEngine engine) {
    }
    
    @Override
    public String getFileName() {
      return (this.fileName + ".h");
    }
    
    @Override
    public CharSequence compile(final IncQueryEngine engine) {
      StringConcatenation _builder = RuntimeGeneratorContext.headerStart(this.fileName);
      for (final IGenerator queryHeader : this.queryHeaders) {
        // One include per query header in query order, e.g. sys.h includes "busyComponent.h", then
        // "ownedPort.h", then "portOwner.h".
        Include _include = new Include(queryHeader.getFileName());
        _builder.append(_include.compile(engine));
      }
      _builder.newLine();
      _builder.append("#endif");
      _builder.newLine();
      return _builder;
    }
  }
}
