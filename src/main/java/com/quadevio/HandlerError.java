/*
 * Helpers for recovering from a failed step, where each step is a String array. They find the
 * latest earlier step that has a locator, check whether its element is present, or rerun the
 * previous and current actions through EFA.
 */
package com.quadevio;

import java.util.ArrayList;

public class HandlerError {

	public static boolean evaluateError(String[] actualStep,
			ArrayList<String[]> stepList) {
		boolean handler = false;
		
		if (EFA.cv_onError != "" && checkWebPage()) {
			return handler;
		}
		
		return handler;
	}
	
	private static boolean checkWebPage() {
		return true;
	}
		
	private static boolean tryGoBack(String[] stepBefore, String[] actualStep) throws Exception {
		// A stepBefore entry has one more leading slot than actualStep, so its action fields start
		// at index 1 and its pipe-separated attributes are at 4. For actualStep they start at 0
		// and 3, so "a|b" gives {"a","b"}.
		String[] attributes = stepBefore[4].split("[|]");
		String[] attributesActual = actualStep[3].split("[|]");
		
		System.out.println(stepBefore[4]);
		System.out.println(attributes[0]);
		EFA.cs_executeAction(stepBefore[1], stepBefore[2], stepBefore[3], attributes, false);
		EFA.cs_executeAction(actualStep[0], actualStep[1], actualStep[2], attributesActual, false);
		
		return EFA.cv_onError == "";
	}
	
	private static boolean evaluateActualStep(String[] actualStep) {
		return EFA.isElementPresent(actualStep[1], actualStep[2]);
	}
	
	private static int evaluateStepBefore(ArrayList<String[]> stepList) {
		int step = getStepWithLocator(stepList);
		
		if (step == -1) {
			return step;
		}
		
		if (EFA.isElementPresent(stepList.get(step)[2], stepList.get(step)[3])) {
			return step;
		}
		
		return -1;
	}
	
	private static int getStepWithLocator(ArrayList<String[]> stepList) {
		// Scans backwards so the most recent step with a locator in slot 1 wins, giving -1 when
		// there is none.
		for (int i = stepList.size() - 1; i >= 0; i--) {
			if (stepList.get(i)[1] != "") {
				return i;
			}
		}
		
		return -1;
	}
}
