/*
 * Splits argument text on a separator only at parenthesis depth zero, so nested calls stay in one
 * piece.
 */
package com.ec.report.core.function;

import java.util.ArrayList;
import java.util.List;

public class FunctionUtil {
	public static List<String> split(String formulastr, char tag) {
		int find = 0;
		int begin = 0;
		List<String> fs = new ArrayList<String>();
		for (int i = 0; i < formulastr.length(); i++) {
			char c = formulastr.charAt(i);
			if (c == '(') {
				find++;
			}
			if (c == ')') {
				find--;
			}
			// "a,round(b,2),c" gives "a", "round(b,2)" and "c". A trailing separator adds no empty
			// last item, and empty input gives an empty list.
			if (find == 0 && c == tag) {
				fs.add(formulastr.substring(begin, i));
				begin = i + 1;
			}
		}
		if (begin < formulastr.length()) {
			fs.add(formulastr.substring(begin, formulastr.length()));
		}
		return fs;
	}
}
