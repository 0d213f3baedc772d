/*
 * Runtime-retained class-level annotation holding one string, which reflection can read from an
 * annotated class at run time.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value=ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormulaOperandFirstArgFilter {
	String value();

}
