package com.garratix.xtumlrt.patternlanguage.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garratix.xtumlrt.patternlanguage.SampleModels;
import com.garratix.xtumlrt.patternlanguage.generator.api.ILocalsearchGeneratorOutputProvider;
import com.garratix.xtumlrt.patternlanguage.generator.internal.IteratorGeneratorContext;
import com.garratix.xtumlrt.patternlanguage.generator.internal.RuntimeGeneratorContext;
import com.garratix.xtumlrt.patternlanguage.generator.serializer.DefaultSerializer;

import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J1 (runtime-based) and J2 (iterator-based) generation for sys.xiq.
 */
public class GenerationJobsTest {
  private static SampleModels sample;

  @BeforeClass
  public static void load() {
    sample = new SampleModels();
  }

  private static Map<String, String> generate(Class<? extends ILocalsearchGeneratorOutputProvider> context) {
    Map<String, String> files = new TreeMap<>();
    new DefaultSerializer().serialize("", new LocalSearchCppGenerator(context).generate("sys", sample.resourceSet, sample.queries()),
        (path, contents) -> files.put(path, contents.toString()));
    return files;
  }

  /** Each text occurs in the file after the one before it. */
  private static void assertInOrder(String file, String... texts) {
    int from = 0;
    for (String text : texts) {
      from = file.indexOf(text, from);
      assertTrue("missing in order: " + text + "\n" + file, from >= 0);
    }
  }

  /** The files, and the parts both flavours share: frame, navigation helper, check. */
  private static void assertHeaders(Map<String, String> files) {
    assertEquals("[busyComponent.h, ownedPort.h, portOwner.h, sys.h]", files.keySet().toString());
    assertInOrder(files.get("sys.h"), "#include \"busyComponent.h\"", "#include \"ownedPort.h\"", "#include \"portOwner.h\"");
    assertInOrder(files.get("busyComponent.h"), "#include \"m/Component.h\"", "struct busyComponent_Match {\n\tm::Component* c;\n\tint prio;",
        "struct busyComponent_Frame0 {\n\tm::Component* _0; // c\n\tint _1; // prio",
        "static int priority(const m::Component* source) {\n\t\treturn source->priority;", "return _prio(frame) > 3;");
    assertInOrder(files.get("ownedPort.h"), "static const std::vector< m::Port*>& ports(const m::Component* source) {");
  }

  @Test
  public void runtimeBasedGeneration() {
    Map<String, String> files = generate(RuntimeGeneratorContext.class);
    assertHeaders(files);
    String busy = files.get("busyComponent.h");
    assertEquals(3, busy.split("plan.addOperation\\(").length - 1);
    assertInOrder(busy, "new IterateOverInstances< m::Component*, busyComponent_Frame0>(busyComponent_Frame0::set_0, \"Component\")",
        "new NavigateSingleAssociation< m::Component*, int, busyComponent_Frame0>(", "busyComponent_ComponentNavigation::priority)",
        "new CheckExpression< busyComponent_Check0< busyComponent_Frame0>, ", "(busyComponent_Frame0::get_1))",
        "result.push_back(busyComponent_Match(busyComponent_Frame0::get_0(frame), busyComponent_Frame0::get_1(frame)));");
    assertInOrder(files.get("ownedPort.h"), "new IterateOverInstances<", "new InstanceOfCheck<", "new NavigateMultiAssociation< m::Component*, m::Port*, std::vector,",
        "new InstanceOfCheck<", "new SingleAssociationCheck< m::Port*, m::Component*, ownedPort_Frame0>", "new NavigateSingleAssociation<", "// body 1");
    assertInOrder(generate(RuntimeGeneratorContext.class).get("portOwner.h"),
        "new NavigateSingleAssociation< m::Port*, m::Component*, portOwner_Frame0>", "new InstanceOfCheck<",
        "new MultiAssociationCheck< m::Component*, m::Port*, std::vector, portOwner_Frame0>(portOwner_Frame0::get_1, portOwner_Frame0::get_0, ");
    assertEquals(files, generate(RuntimeGeneratorContext.class));
  }

  @Test
  public void iteratorBasedGeneration() {
    Map<String, String> files = generate(IteratorGeneratorContext.class);
    assertHeaders(files);
    assertInOrder(files.get("busyComponent.h"), "#include <algorithm>", "\n\t\t\tfor (m::Component* e0 : instances< m::Component*>(\"Component\")) {",
        "\n\t\t\t\tbusyComponent_Frame0::set_0(frame, e0);",
        "\n\t\t\t\tbusyComponent_Frame0::set_1(frame, busyComponent_ComponentNavigation::priority(busyComponent_Frame0::get_0(frame)));",
        "\n\t\t\t\tif (busyComponent_Check0< busyComponent_Frame0>(busyComponent_Frame0::get_1)(frame)) {",
        "\n\t\t\t\t\tresult.push_back(busyComponent_Match(", "\n\t\t\t\t}\n\t\t\t}\n\t\t}");
    assertInOrder(files.get("ownedPort.h"), "if (isInstanceOf< m::Component*>(ownedPort_Frame0::get_0(frame), \"Component\")) {",
        "for (m::Port* e2 : ownedPort_ComponentNavigation::ports(ownedPort_Frame0::get_0(frame))) {", "if (ownedPort_PortNavigation::owner(");
    assertInOrder(generate(IteratorGeneratorContext.class).get("portOwner.h"),
        "if (portOwner_Frame0::get_1(frame) != nullptr) {", "if (std::count(portOwner_ComponentNavigation::ports(");
    assertEquals(files, generate(IteratorGeneratorContext.class));
  }
}
