/*
 * Runtime-retained field annotation carrying an int position; the operands here tag their fields
 * with positions 0 to 3.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface FormulaOperandArg {

	int value();
}
