/*
 * Checks how StackTestHelper, NotCoveredChecker and IndirectChecker rate source methods from
 * recorded call stacks. setUp creates a test folder holding p/ATest.java and initialises the data
 * provider and environment on it, so a stack frame whose file is ATest.java counts as a test
 * frame. The first test reads testing levels straight from stacks. The second runs the checkers
 * over hand-made layout methods with line ranges and merges their facts into the layout.
 */
package com.cydevia.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cydevia.configuration.Environment;
import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.processaudit.cobertura.stackmodel.ClassMethod;
import com.cydevia.processaudit.cobertura.stackmodel.ClassModel;
import com.cydevia.processaudit.cobertura.stackmodel.Item;
import com.cydevia.processaudit.cobertura.stackmodel.Stack;
import com.cydevia.provider.DataProviderFactory;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** How recorded stacks rate a source method: covered or not, and how far from a test. */
public class TestingLevelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// ATest.java must exist under the folder named as the test root for its frames to count as
		// tests.
		tmp.newFolder("test", "p");
		tmp.newFile("test/p/ATest.java");
		String basedir = tmp.getRoot().getPath();
		FactoryProvider.init(new DataProviderFactory(basedir, new ArrayList(), Arrays.asList(new String[] { "test" }), null), basedir);
		Environment.init(basedir, new Date());
	}

	/** A frame of class cls at line; an ATest frame is a test, its file being in the test folder. */
	protected static Item item(String cls, int line) {
		// Every frame uses the same package and method name; only the class and line differ, and
		// the file is "p/<cls>.java".
		return new Item("p", cls, "m", line, "p/" + cls + ".java");
	}

	protected static Stack stack(Item[] items) {
		Stack res = new Stack();
		res.getItems().addAll(Arrays.asList(items));
		return res;
	}

	protected static ClassMethod recorded(int line, Stack stack) {
		ClassMethod res = new ClassMethod("m", line);
		res.getStacks().add(stack);
		return res;
	}

	@Test
	public void levelIsThePositionOfTheFirstTestFrameAndTheLowestStackWins() throws Exception {
		StackTestHelper helper = new StackTestHelper();
		ClassMethod method = recorded(5, stack(new Item[] { item("A", 5), item("A", 9), item("ATest", 3) }));
		method.getStacks().add(stack(new Item[] { item("A", 5), item("ATest", 4), item("ATest", 8) }));
		method.getStacks().add(stack(new Item[] { item("A", 5), item("B", 1) }));

		// The first stack [A5, A9, ATest3] has its first test frame at index 2, so its level is 2.
		// The third stack has no test frame and yields null.
		assertEquals(2, helper.calculateTestingLevel((Stack) method.getStacks().get(0)).getTestingLevel());
		assertNull(helper.calculateTestingLevel((Stack) method.getStacks().get(2)));
		StackTestHelper.TestLevelData minimal = helper.calculateMinimalTestingStack(method);
		assertEquals(1, minimal.getTestingLevel());
		assertEquals(4, minimal.getTestItem().getLine());
		assertNull(helper.calculateMinimalTestingStack(recorded(5, stack(new Item[] { item("A", 5) }))));
	}

	@Test
	public void checkersMatchRecordedLinesInsideMethodLinesAndFlagDeepStacks() throws Exception {
		IFactBase layout = FactBaseFactory.getInstance().createFactBase("def_java-layout", "demo", "t");
		IStructureElement type = FactBaseFactory.getInstance().createStructureElement("p.A", "l", "java-type", "t", layout.getRootElement());
		MethodElement deep = method(type, "deep", 10, 12);
		MethodElement before = method(type, "before", 14, 16);
		MethodElement direct = method(type, "direct", 18, 20);
		ClassModel model = new ClassModel();
		// The recorded model is keyed by method name; the first frame's line is matched against
		// each layout method's start and end lines.
		model.getMethods().put("deep", recorded(12, stack(new Item[] { item("A", 12), item("A", 19), item("ATest", 3) })));
		model.getMethods().put("before", recorded(13, stack(new Item[] { item("A", 13), item("ATest", 3) })));
		// direct reaches a test one frame down, level 1, so it is not flagged as indirectly
		// tested.
		model.getMethods().put("direct", recorded(18, stack(new Item[] { item("A", 18), item("ATest", 4) })));
		NotCoveredChecker notCovered = new NotCoveredChecker("demo", "t");
		IndirectChecker indirect = new IndirectChecker();
		// IndirectChecker is configured through init before processing, while NotCoveredChecker
		// takes the same values in its constructor.
		indirect.init("demo", "t");
		MethodElement[] methods = { deep, before, direct };
		for (int i = 0; i < methods.length; i++) {
			notCovered.processMethod(methods[i], model);
			indirect.processMethod(methods[i], model);
		}
		NotCoveredChecker unrecorded = new NotCoveredChecker("demo", "t");
		// A null model stands for a type with no recorded stacks at all, and the method is rated
		// not covered.
		unrecorded.processMethod(method(type, "unrecorded", 22, 24), null);
		notCovered.mergeWithJavaLayout(layout);
		indirect.mergeWithJavaLayout(layout);
		unrecorded.mergeWithJavaLayout(layout);

		assertEquals("false", value(layout, "p.A.deep:not-covered"));
		assertEquals("true", value(layout, "p.A.before:not-covered"));
		assertEquals("true", value(layout, "p.A.unrecorded:not-covered"));
		assertEquals("true", value(layout, "p.A.deep:indirectly-tested"));
		// deep is flagged because its test sits two frames away, and that level is stored on the
		// fact.
		assertEquals("2", layout.findElement("p.A.deep:indirectly-tested").getPropertyValue("testing-stack-level"));
		assertEquals("false", value(layout, "p.A.direct:indirectly-tested"));
		assertNull(layout.findElement("p.A.before:indirectly-tested"));
	}

	protected static MethodElement method(IStructureElement type, String name, int start, int end) {
		MethodElement res = new MethodElement(FactBaseFactory.getInstance().createStructureElement("p.A." + name, "l", "java-method", "t", type));
		res.setProperty("start-line", String.valueOf(start));
		res.setProperty("end-line", String.valueOf(end));
		res.setProperty("last-declaration-date", "01.12.2026 10:00:00");
		return res;
	}

	protected static String value(IFactBase fb, String id) {
		return (String) ((IFactElement) fb.findElement(id)).getValue();
	}
}
