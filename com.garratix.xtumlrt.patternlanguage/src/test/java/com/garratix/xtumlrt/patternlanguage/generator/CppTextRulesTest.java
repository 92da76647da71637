/*
 * Checks the text rules of the C++ generators without loading any model: each test builds its C++
 * model elements with the factory and uses a hand-made matching frame. In that frame variable p
 * has slot 0 with type m::Port, and variable 0-prio has slot 1 with type int. From these the tests
 * show getters and setters named by slot and frame fields typed through convertType. They also
 * show check expressions rewritten into calls on members derived from the variable names.
 */
package com.garratix.xtumlrt.patternlanguage.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPClass;
import com.ericsson.xtumlrt.oopl.cppmodel.CPPQualifiedNamedElement;
import com.ericsson.xtumlrt.oopl.cppmodel.CppmodelFactory;
import com.garratix.xtumlrt.patternlanguage.generator.internal.common.Include;
import com.garratix.xtumlrt.patternlanguage.generator.internal.runtime.CheckExpressionGenerator;
import com.garratix.xtumlrt.patternlanguage.generator.internal.runtime.MatchingFrameGenerator;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckExpressionStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.MatchingFrameStub;
import com.garratix.xtumlrt.patternlanguage.generator.util.TypeConverter;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;

import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.junit.Test;

/** The rules that choose the C++ text. */
public class CppTextRulesTest {
  private static final CppmodelFactory CPP = CppmodelFactory.eINSTANCE;

  /**
   * A body created with a null query, used only to create the variables.
   */
  private final PBody body = new PBody(null);

  private final PVariable port = body.getOrCreateVariableByName("p");

  /**
   * A name that is not a C++ identifier; the check test shows it turned into _0_prio.
   */
  private final PVariable prio = body.getOrCreateVariableByName("0-prio");

  /**
   * Sets the qualified name and returns the same element, so model elements can be built inline.
   */
  private static <T extends CPPQualifiedNamedElement> T named(T element, String qualifiedName) {
    element.setCppQualifiedName(qualifiedName);
    return element;
  }

  /**
   * p sits in slot 0 typed by class m::Port, and 0-prio sits in slot 1 typed by basic type int.
   */
  private final MatchingFrameStub frame = new MatchingFrameStub(Map.of(port, 0, prio, 1),
      Map.of(port, named(CPP.createCPPClass(), "m::Port"), prio, named(CPP.createCPPBasicType(), "int")), Arrays.asList(port));

  @Test
  public void typesClassesArePointersOthersByQualifiedName() {
    TypeConverter converter = new TypeConverter();
    // A class gains a trailing '*'; a basic type and a sequence keep their qualified name
    // unchanged.
    assertEquals("m::Port*", converter.convertType(named(CPP.createCPPClass(), "m::Port")));
    assertEquals("std::string", converter.convertType(named(CPP.createCPPBasicType(), "std::string")));
    assertEquals("std::vector", converter.convertType(named(CPP.createCPPSequence(), "std::vector")));
  }

  @Test
  public void frameGettersAndSettersByIndex() {
    MatchingFrameGenerator generator = new MatchingFrameGenerator("F", frame);
    // Accessors are named by slot, not by variable: 0-prio has slot 1, so it gives get_1,
    // qualified by the frame name F.
    assertEquals("F::get_1", generator.toGetter(prio).toString());
    assertEquals("F::set_0", generator.toSetter(port).toString());
    String text = generator.compile(null).toString();
    // Each field is named by slot with the variable's name as a trailing comment; the setter takes
    // the converted type, m::Port* for a class.
    assertTrue(text, text.contains("\tint _1; // 0-prio\n") && text.contains("static void set_0(F& frame, m::Port* value) { frame._0 = value; }"));
  }

  @Test
  public void checkVariablesBecomeGetterCalls() {
    // The variables are listed as 0-prio then p, which fixes which one is getter0 and which
    // getter1; q is not among them.
    CheckExpressionStub check = new CheckExpressionStub(frame, new LinkedHashSet<>(Arrays.asList(prio, port)), "$0-prio$ > 3 && $p$ != $q$");
    CheckExpressionGenerator generator = new CheckExpressionGenerator("C", check);
    // Each $name$ of a listed variable becomes a call on a member named '_' plus the name with its
    // dash replaced, so $0-prio$ gives _0_prio(frame); $q$ is not listed and stays as written.
    assertEquals("_0_prio(frame) > 3 && _p(frame) != $q$", generator.toCppExpression());
    // Constructor parameters follow the variable order, each a function pointer returning the
    // variable's converted type.
    assertTrue(generator.compile(null).toString().contains("C(int (*getter0)(const Frame&), m::Port* (*getter1)(const Frame&)) : _0_prio(getter0), _p(getter1) {"));
  }

  @Test
  public void includesLocalQuotedExternalAngled() {
    CPPClass portClass = CPP.createCPPClass();
    portClass.setHeaderFile(CPP.createCPPHeaderFile());
    portClass.getHeaderFile().setIncludePath("m/Port.h");
    // A class's header is included in quotes by its include path; passing true to Include gives
    // the angle-bracket form.
    assertEquals("#include \"m/Port.h\"\n", Include.fromCppClass(portClass).compile(null).toString());
    assertEquals("#include <vector>\n", new Include("vector", true).compile(null).toString());
  }
}
