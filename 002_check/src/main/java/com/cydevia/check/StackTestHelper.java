/*
 * Measures how deep a test sits in a coverage call stack. A stack's level is the number of items
 * before its first test item, and a method's minimal level is the smallest level over all its
 * stacks.
 */
package com.cydevia.check;

import com.cydevia.processaudit.cobertura.stackmodel.ClassMethod;
import com.cydevia.processaudit.cobertura.stackmodel.Item;
import com.cydevia.processaudit.cobertura.stackmodel.Stack;

import java.util.Iterator;

public class StackTestHelper {
	
	public static class TestLevelData {
		
		public TestLevelData(int testingLevel, Item minTestItem) {
			this.testingLevel = testingLevel;
			this.minTestItem = minTestItem;
		}
		
		public boolean hasTest() {
			return minTestItem != null;
		}

		public Item getTestItem() {
			return minTestItem;
		}

		public int getTestingLevel() {
			return testingLevel;
		}

		protected int testingLevel;
		protected Item minTestItem;
	}

	public TestLevelData calculateMinimalTestingStack(ClassMethod method) throws Exception {
		// Starts at Integer.MAX_VALUE with no item, so any stack that has a test replaces it. Only
		// a strictly smaller level replaces the current result, so ties keep the earlier stack,
		// and a method with no test stack returns null.
		TestLevelData res = new TestLevelData(Integer.MAX_VALUE, null);
		
		Iterator stackIter = method.getStacks().iterator();
		while (stackIter.hasNext()) {
			Stack stack = (Stack) stackIter.next();
			TestLevelData stackTestData = calculateTestingLevel(stack);
			
			if (stackTestData != null) {
				if (res.getTestingLevel() > stackTestData.getTestingLevel()) {
					res = stackTestData;
				}
			}
		}
		
		if (!res.hasTest()) {
			res = null;
		}
		
		return res;
		
	}
	
	/**
	 * Takes stack minimal testing level
	 */
	public TestLevelData calculateTestingLevel(Stack stack) throws Exception {
		TestLevelData res = null;
		
		int stackTestingLevel = 0;
		
		Item stackTestItem = null;
		
		Iterator itemIter = stack.getItems().iterator();
		while (itemIter.hasNext()) {
			Item item = (Item) itemIter.next();
			stackTestingLevel++;
			
			if (TestHelper.isTestItem(item)) {
				stackTestItem = item;
				break;
			}
		}
		
		if (stackTestItem != null) {
			// The counter includes the test item itself, so it is decremented first: for items [a,
			// b, test] it reaches 3 and the level is 2. A stack with no test item returns null.
			res = new TestLevelData(--stackTestingLevel, stackTestItem);
		}
		
		return res;
	}
}
