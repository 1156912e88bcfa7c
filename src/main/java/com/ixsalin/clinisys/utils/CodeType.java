package com.ixsalin.clinisys.utils;

import java.util.ArrayList;
import java.util.Arrays;

public class CodeType {

	/**
	 * Code types of the clinical signs under surveillance (SigneClinique.codeType): their entered
	 * values are checked against the task's thresholds.
	 */
	public static ArrayList<String> getCodeTypeSurveillance() {
		return new ArrayList<String>(Arrays.asList("SC", "SV"));
	}
}
