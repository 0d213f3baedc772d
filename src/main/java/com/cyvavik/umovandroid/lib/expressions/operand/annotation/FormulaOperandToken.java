/*
 * Runtime-retained class-level annotation holding one string token; ConnectorOperand declares "O"
 * and CustomEntityOperand declares "C".
 */
package com.cyvavik.umovandroid.lib.expressions.operand.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value=ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormulaOperandToken {
	
	 String  value();
	 
	 

}
