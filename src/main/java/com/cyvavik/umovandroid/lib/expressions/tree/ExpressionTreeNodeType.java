/*
 * Node kinds that ExpressionTreeNode.getType computes from a node's position and children.
 */
package com.cyvavik.umovandroid.lib.expressions.tree;

public enum ExpressionTreeNodeType {
	
	OPERAND,
	OPERATOR,
	PARENTHESES,
	ROOT
	
}
