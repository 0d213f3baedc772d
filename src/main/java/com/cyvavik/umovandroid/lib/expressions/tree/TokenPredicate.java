/*
 * Check on an operator's token that decides which operators get wrapped into new branches.
 */
package com.cyvavik.umovandroid.lib.expressions.tree;

interface TokenPredicate {
	
	public boolean test(String token);
	
}
