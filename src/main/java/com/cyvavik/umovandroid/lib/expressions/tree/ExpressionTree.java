/*
 * Builds a tree from a separator-delimited expression string. "(" and ")" tokens open and close
 * nested groups, and every other token becomes a leaf, including an empty one between adjacent
 * separators. Parsing drives an ExpressionTreeIterator whose current node is the group receiving
 * new children. When requested, priority operators are then wrapped, each with its two
 * neighbouring operands, into a new inner node. Queries walk the whole tree in depth-first
 * pre-order and filter nodes by their position-derived type.
 */
package com.cyvavik.umovandroid.lib.expressions.tree;

import com.cyvavik.umovandroid.lib.expressions.operator.OperatorTypes;
import com.cyvavik.umovandroid.lib.vo.ExpressionVO;

import java.util.ArrayList;
import java.util.List;

public class ExpressionTree {

	private ExpressionTreeNode root;
	
	public ExpressionTree(ExpressionVO expressionTreeVO) {
		this(expressionTreeVO.getExpression(), expressionTreeVO.getExpressionSeparatorToken());
	}
	
	public ExpressionTree(String expression, String separator) {
		this(expression, separator, false);
	}
	
	public ExpressionTree(String expression, String separator, boolean replacePriorityOperations) {
		parseString(expression, separator, replacePriorityOperations);
	}
	
	/**
	 * Turns an expression string with the specified separator
	 * into a tree. A "(" token opens a new subtree and a ")" token
	 * closes it; every other token becomes a leaf.
	 */
	private void parseString(String expression, String separator, boolean replacePriorityOperations) {
		root = new ExpressionTreeNode();
		ExpressionTreeIterator iterator = createIterator();
		// Only the first character of separator splits tokens; an empty separator makes charAt
		// throw StringIndexOutOfBoundsException.
		char separatorChar = separator.charAt(0);
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < expression.length(); i++) {
			char currentChar = expression.charAt(i);
			if (currentChar == separatorChar) {
				processCurrentBuffer(buffer, iterator);
				buffer = new StringBuilder();
			} else {
				buffer.append(currentChar);
			}
		}
		// Flushes the token after the last separator, so an empty expression yields one leaf with
		// an empty token.
		processCurrentBuffer(buffer, iterator);
		if (replacePriorityOperations) {
			replacePriorityOperationsWithNewBranches();
		}
	}

	private void processCurrentBuffer(StringBuilder buffer, ExpressionTreeIterator iterator) {
		String token = buffer.toString();
		if (token.equals("(")) {
			ExpressionTreeNode newNode = iterator.get().addChild();
			// goDown on the fresh, childless node returns false, so the iterator stays on it and
			// later tokens become its children until ")" moves back to the parent.
			iterator.goTo(newNode);
			iterator.goDown();
		} else if (token.equals(")")) {
			iterator.goUp();
		} else {
			iterator.get().addChild().setToken(token);
		}
	}
	
	/**
	 * Example: root children [a, *, b, +, c]. "*" sits at index 1 and the parent has 5 children,
	 * so opIndex becomes 0 and a, *, b move into a new node, giving [{a * b}, +, c].
	 */
	private void replaceOperationWithNewBranch(TokenPredicate predicate) {
		ExpressionTreeIterator iterator = createIterator();
		boolean isDown = iterator.goDown();
		while (isDown && iterator.get() != null) {
			ExpressionTreeNode node = iterator.get();
			if (node.getType() == ExpressionTreeNodeType.OPERATOR && predicate.test(node.getToken())
					&& node.getParent().getChildren().size() > 3) {
				int opIndex = node.getParent().getChildren().indexOf(node);
				if (opIndex > 0 && opIndex < node.getParent().getChildren().size()) {
					int operationsToInclude = 3;
					opIndex--;
					ExpressionTreeNode newIterator = node.getParent().replaceChildrenWithNewBranch(opIndex, operationsToInclude);
					// Resuming from the new branch visits its contents next, and the siblings that
					// shifted left are still reached afterwards.
					iterator.goTo(newIterator);
				}
			} 
			isDown = iterator.goToNext();
		}
	}
	
	/**
	 * The walk starts at the root, so the predicate also sees the ROOT node.
	 */
	private List<ExpressionTreeNode> searchNodes(NodePredicate predicate) {
		List<ExpressionTreeNode> nodes = new ArrayList<ExpressionTreeNode>();
		ExpressionTreeIterator iterator = createIterator();
		ExpressionTreeNode node = iterator.get();
		while (node != null) {
			if (predicate.test(node)) {
				nodes.add(node);
			}
			node = iterator.next();
		}
		return nodes;
	}
	
	public ExpressionTreeIterator createIterator() {
		return new ExpressionTreeIterator(root);
	}

	public List<ExpressionTreeNode> getAllOperandNodes() {
		return searchNodes(new NodePredicate() {
			@Override
			public boolean test(ExpressionTreeNode node) {
				return node.getType() == ExpressionTreeNodeType.OPERAND;
			}
		});
	}

	public List<ExpressionTreeNode> getAllOperatorNodes() {
		return searchNodes(new NodePredicate() {
			@Override
			public boolean test(ExpressionTreeNode node) {
				return node.getType() == ExpressionTreeNodeType.OPERATOR;
			}
		});
	}
	
	public boolean hasParentheses() {
		return searchNodes(new NodePredicate() {
			@Override
			public boolean test(ExpressionTreeNode node) {
				return node.getType() == ExpressionTreeNodeType.PARENTHESES; 
			}
		}).size() > 0;
	}
	
	public void replacePriorityOperationsWithNewBranches() {
		replaceOperationWithNewBranch(new TokenPredicate() {
			@Override
			public boolean test(String token) {
				return OperatorTypes.isPriorityOperator(token);
			}
		});
	}
}
