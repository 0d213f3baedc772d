/*
 * Filter that ExpressionTree.searchNodes applies to each visited node to decide whether to collect
 * it.
 */
package com.cyvavik.umovandroid.lib.expressions.tree;

interface NodePredicate {

	boolean test(ExpressionTreeNode node);
	
}
