/*
 * Mutable n-ary node that holds either an ordered child list or a token, plus a back-link to its
 * parent. Adding a child clears the token, and setting a non-null token drops the children. Its
 * type is not stored but derived from its position. A node without a parent is ROOT and a node
 * with children is PARENTHESES. A leaf at an even index is OPERAND and one at an odd index is
 * OPERATOR, which fits alternating operand/operator sequences.
 */
package com.cyvavik.umovandroid.lib.expressions.tree;

import java.util.ArrayList;
import java.util.List;

public class ExpressionTreeNode {

    private List<ExpressionTreeNode> children = new ArrayList<ExpressionTreeNode>();
    private ExpressionTreeNode parent;
    private String token;

    /**
     * Only sets the parent link and appends. A node moved from another parent must first be
     * removed from that parent's list, as replaceChildrenWithNewBranch does.
     */
    private void insertChild(ExpressionTreeNode node, int index) {
        setToken(null);
        node.parent = this;
        children.add(index, node);
    }

    public ExpressionTreeNode addChild() {
        return insertChildAt(children.size());
    }

    public List<ExpressionTreeNode> getChildren() {
        return children;
    }

    public ExpressionTreeNode getParent() {
        return parent;
    }

    public String getToken() {
        return token;
    }

    public ExpressionTreeNodeType getType() {
        if (parent == null) {
            return ExpressionTreeNodeType.ROOT;
        } else if (!isLeaf()) {
            return ExpressionTreeNodeType.PARENTHESES;
        } else {
            // Example: for [a, +, b], "a" at index 0 is OPERAND and "+" at index 1 is OPERATOR.
            int index = parent.children.indexOf(this);
            boolean isOdd = index % 2 == 0;
            return isOdd ? ExpressionTreeNodeType.OPERAND : ExpressionTreeNodeType.OPERATOR;
        }
    }

    public ExpressionTreeNode insertChildAt(int index) {
        ExpressionTreeNode newNode = new ExpressionTreeNode();
        insertChild(newNode, index);
        return newNode;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * Inserts a new node at the specified index and moves the
     * numToReplace children that follow it into the new node.
     *
     * @param index -> the index of the new operation parentheses node
     * @param numToReplace -> The number of child nodes (including the operator) to be moved
     * @return -> The parentheses node created
     */
    public ExpressionTreeNode replaceChildrenWithNewBranch(int index, int numToReplace) {
        ExpressionTreeNode newBranch = insertChildAt(index);
        // index + 1 skips the branch just inserted. The range is copied because subList is a view
        // that the removals below would invalidate.
        List<ExpressionTreeNode> replacedNodes = new ArrayList<ExpressionTreeNode>(children.subList(index + 1, index + numToReplace + 1));
        for (ExpressionTreeNode node : replacedNodes) {
            children.remove(node);
            newBranch.insertChild(node, newBranch.children.size());
        }
        return newBranch;
    }

    public void setToken(String token) {
        this.token = token;
        // A null token keeps the existing children; a non-null one replaces them with an empty
        // list.
        if (this.token != null) {
            this.children = new ArrayList<ExpressionTreeNode>();
        }
    }

    @Override
    public String toString() {
        String value = "";
        if (isLeaf()) {
            value = token == null ? "null token" : "\"" + token + "\"";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("{ (" + children.size() + " children): [ ");
            for (ExpressionTreeNode node : children) {
                builder.append(node.toString() + " ");
            }
            builder.append("] }");
            value = builder.toString();
        }
        return value;
    }

}
