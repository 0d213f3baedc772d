package com.cyvavik.umovandroid.lib.expressions.operand.item;

/**
 * Thrown when an item attribute is requested while no current item is
 * selected; handled by {@link ItemOperand}.
 */
public class NoCurrentItemException extends Exception {
}
