/*
 * Cursor over ExpressionTreeNode trees that holds a single current node. Each movement method
 * returns whether it moved and leaves current unchanged when it cannot. goToNext produces a
 * pre-order depth-first walk, and next and nextSibling wrap those moves to return the new current
 * node or null. Callers mix goTo with these moves to reposition mid-walk, as ExpressionTree does
 * after regrouping nodes.
 */
package com.cyvavik.umovandroid.lib.expressions.tree;

public class ExpressionTreeIterator {

    private ExpressionTreeNode current;

    public ExpressionTreeIterator(ExpressionTreeNode node) {
        this.current = node;
    }

    public ExpressionTreeNode get() {
        return current;
    }

    public boolean goDown() {
        if (current != null && current.getChildren().size() > 0) {
            current = current.getChildren().get(0);
            return true;
        } else {
            return false;
        }
    }

    public void goTo(ExpressionTreeNode node) {
        current = node;
    }

    public boolean goToNext() {
        /*
         * 1. Vai pra baixo: altura maior
         * 2. Vai pro lado: elementos na mesma altura
         * 3. Sobe: reduz a altura
         */
        if (goDown() || goToNextSibling()) {
            return true;
        } else {
            // Climbs ancestors until one has a later sibling. From the last leaf of a nested
            // group, this lands on the element after that group. If no ancestor has one, current
            // stays on the last node and false is returned.
            if (current != null) {
                boolean found = false;
                ExpressionTreeNode node = current;
                while (node.getParent() != null) {
                    // indexOf relies on ExpressionTreeNode's default equals, so it matches the
                    // same instance.
                    int i = node.getParent().getChildren().indexOf(node);
                    int nextIndex = i + 1;
                    if (nextIndex < node.getParent().getChildren().size()) {
                        node = node.getParent().getChildren().get(nextIndex);
                        found = true;
                        break;
                    } else {
                        node = node.getParent();
                    }
                }
                if (found) {
                    current = node;
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    public boolean goToNextSibling() {
        boolean sibling = false;
        if (current != null) {
            if (current.getParent() != null) {
                int index = current.getParent().getChildren().indexOf(current);
                int nextNode = index + 1;
                if (nextNode < current.getParent().getChildren()
                        .size()) {
                    current = current.getParent().getChildren().get(nextNode);
                    sibling = true;
                }
            }
        }
        return sibling;
    }

    public boolean goUp() {
        if (current != null) {
            if (current.getParent() != null) {
                current = current.getParent();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns null once the walk is exhausted; searchNodes uses this null to end its loop.
     */
    public ExpressionTreeNode next() {
        if (goToNext()) {
            return current;
        } else {
            return null;
        }
    }

    public ExpressionTreeNode nextSibling() {
        if (goToNextSibling()) {
            return current;
        } else {
            return null;
        }
    }

}
