/*
 * Parses the formula by recursive descent: expression handles + and -, term * and /, unary a
 * leading minus, and primary the operands, each level reading from the shared cursor pos.
 * Parenthesised text is parsed by a fresh engine in the same mode, while function arguments go
 * unparsed to the handler or FunctionEngine. In explain mode every level builds text instead of
 * numbers.
 */
package com.ec.report.core.engine;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.fun.FunctionEngine;

/**
 * Evaluates a cell formula: + - * / with the usual precedence, parentheses, unary minus, number
 * literals, 'quoted text', {field} and bare names read through the handler, and name(args)
 * function calls. explain walks the same way but gives the formula's text with every field, name
 * and function call replaced by its value.
 */
public class ComputeEngine {

	private final String formula;

	private final FormulaItemHandler handler;

	private final boolean explain;

	/**
	 * Index of the next unread character; skip, at and close move it, and each engine instance
	 * keeps its own.
	 */
	private int pos;

	private ComputeEngine(String formula, FormulaItemHandler handler, boolean explain) {
		this.formula = formula;
		this.handler = handler;
		this.explain = explain;
	}

	public static ReportValue calc(String formula, FormulaItemHandler handler) {
		return new ComputeEngine(formula, handler, false).parse();
	}

	public static ReportValue explain(String formula, FormulaItemHandler handler) {
		return new ComputeEngine(formula, handler, true).parse();
	}

	private ReportValue parse() {
		if (StringUtil.isBlank(formula)) {
			return new ReportValue((byte) 0, "");
		}
		ReportValue value = expression();
		// Anything but whitespace left after a full expression, such as the ")" of "1)", is an
		// error.
		if (skip() < formula.length()) {
			throw new EngineException("公式错误:" + formula);
		}
		return explain ? text(value.toString()) : value;
	}

	private ReportValue expression() {
		ReportValue value = term();
		// Left-associative: "10-2-3" applies 10-2 first and then subtracts 3, giving 5.
		while (at('+') || at('-')) {
			char op = formula.charAt(pos++);
			value = apply(op, value, term());
		}
		return value;
	}

	private ReportValue term() {
		ReportValue value = unary();
		while (at('*') || at('/')) {
			char op = formula.charAt(pos++);
			value = apply(op, value, unary());
		}
		return value;
	}

	private ReportValue unary() {
		if (at('-')) {
			pos++;
			// Recursion lets minus repeat, so "--2" gives 2. A text operand is parsed by
			// getDoubleValue, with blank text counting as 0.
			ReportValue value = unary();
			return explain ? text("-" + value) : new ReportValue((byte) 1, -value.getDoubleValue());
		}
		return primary();
	}

	// + joins text unless both sides are numbers.
	private ReportValue apply(char op, ReportValue left, ReportValue right) {
		// In calc mode "'a'+1" gives "a1". In explain mode the operator stays, so "{x}+2" with x
		// at 5 reads "5+2". Division by zero follows double rules and gives Infinity.
		if (explain || (op == '+' && (left.getType() != 1 || right.getType() != 1))) {
			return text(left + (explain ? String.valueOf(op) : "") + right);
		}
		double a = left.getDoubleValue();
		double b = right.getDoubleValue();
		return new ReportValue((byte) 1, op == '+' ? a + b : op == '-' ? a - b : op == '*' ? a * b : a / b);
	}

	private ReportValue primary() {
		if (skip() >= formula.length()) {
			throw new EngineException("公式不完整:" + formula);
		}
		char c = formula.charAt(pos);
		int start = pos;
		if (c == '(') {
			pos = close();
			ReportValue value = new ComputeEngine(formula.substring(start + 1, pos - 1), handler, explain).parse();
			return explain ? text("(" + value + ")") : value;
		}
		if (c == '\'' || c == '{') {
			// The first closing brace or quote ends the item, with no escaping. indexOf returning
			// -1 makes pos 0, which marks the item as unclosed.
			pos = formula.indexOf(c == '{' ? '}' : '\'', start + 1) + 1;
			if (pos == 0) {
				throw new EngineException("公式错误:" + formula);
			}
			String item = formula.substring(start, pos);
			return c == '{' ? read(item) : text(explain ? item : item.substring(1, item.length() - 1));
		}
		if (Character.isDigit(c) || c == '.') {
			// Digits and dots are taken as one run, so "1.2.3" reaches Double.valueOf, which
			// rejects it.
			while (pos < formula.length() && (Character.isDigit(formula.charAt(pos)) || formula.charAt(pos) == '.')) {
				pos++;
			}
			String number = formula.substring(start, pos);
			return explain ? text(number) : new ReportValue((byte) 1, Double.valueOf(number));
		}
		// Names may hold dots, so "S13100.C11" is read as one name.
		while (pos < formula.length() && (Character.isLetterOrDigit(formula.charAt(pos)) || formula.charAt(pos) == '_'
				|| formula.charAt(pos) == '.')) {
			pos++;
		}
		// Nothing consumed means the character starts no operand, as with a stray "*" or ")".
		if (pos == start) {
			throw new EngineException("公式错误:" + formula);
		}
		String name = formula.substring(start, pos);
		// A name followed by "(" is a call; its argument text keeps any nested parentheses.
		if (!at('(')) {
			return read(name);
		}
		if (!handler.checkFunction(name)) {
			throw new EngineException("函数不存在:" + name);
		}
		int open = pos;
		pos = close();
		String args = formula.substring(open + 1, pos - 1);
		return explain ? FunctionEngine.explainFunction(name, args, handler) : handler.execFunction(name, args);
	}

	private ReportValue read(String item) {
		ReportValue value = handler.getValue(item);
		return explain ? text(value.toString()) : value;
	}

	private static ReportValue text(String text) {
		return new ReportValue((byte) 0, text);
	}

	// The position after the parenthesis that closes the one at pos.
	private int close() {
		// Counts every parenthesis, including ones inside quotes: from the "(" of "(a(b))c" the
		// depth runs 1,1,2,2,1,0 and 6 is returned.
		int depth = 0;
		for (int i = pos; i < formula.length(); i++) {
			char c = formula.charAt(i);
			depth += c == '(' ? 1 : c == ')' ? -1 : 0;
			if (depth == 0) {
				return i + 1;
			}
		}
		throw new EngineException("括号不匹配:" + formula);
	}

	private boolean at(char c) {
		// skip runs first, so testing for an operator also moves pos past whitespace.
		return skip() < formula.length() && formula.charAt(pos) == c;
	}

	private int skip() {
		while (pos < formula.length() && Character.isWhitespace(formula.charAt(pos))) {
			pos++;
		}
		return pos;
	}
}
