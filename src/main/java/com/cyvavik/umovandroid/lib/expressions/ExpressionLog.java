/*
 * Writes begin and end log lines for one expression's evaluation, with the elapsed time in
 * milliseconds. All instances share a single static Writer, and with none set nothing is written.
 * beginExecution must run before endExecution on the same instance, because it records the start
 * time.
 */
package com.cyvavik.umovandroid.lib.expressions;

import com.cyvavik.umovandroid.lib.vo.ExpressionVO;

public class ExpressionLog {

	static private Writer writer = null;
	private ExpressionVO expression;
	private long startTime;

	public ExpressionLog(ExpressionVO expression) {
		this.expression = expression;
	}

	private String expressionToString(ExpressionVO expression) {
		return expression.getExpression() + " objtype="
				+ expression.getObjectType() + " objid="
				+ expression.getObjectId();
	}

	public static void setWriter(Writer newWriter) {
		writer = newWriter;
	}

	private void write(String message) {
		if (writer != null) {
			writer.writeLog(message);
		}
	}

	public void beginExecution() {
		startTime = System.currentTimeMillis();
		write("> Begin execution of formula " + expressionToString(expression));
	}

	public void endExecution() {
		// If beginExecution was never called, startTime is still 0 and elapsed becomes the whole
		// current epoch time.
		long elapsed = System.currentTimeMillis() - startTime;
		write("< End execution of formula " + expressionToString(expression)
				+ " time=" + elapsed);
	}

	public interface Writer {
		public void writeLog(String message);
	}

}
