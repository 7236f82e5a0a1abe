package com.zaldator.m18mobile;

// Keys are stored relative to the key of the parent node.
public final class ImmutableTreeNode<V> {
    /**
     * Shared empty node with size 0 and null children. Every leaf's children are an empty node,
     * never null.
     */
    public static final ImmutableTreeNode<Object> EMPTY = new ImmutableTreeNode();
    public final ImmutableTreeNode<V> left;
    public final long key;
    public final ImmutableTreeNode<V> right;
    public final int size;
    public final V value;

    public ImmutableTreeNode() {
        this.size = 0;
        this.key = 0;
        this.value = null;
        this.left = null;
        this.right = null;
    }

    /**
     * size is derived from the children, so both children must be non-null nodes.
     */
    public ImmutableTreeNode(long key, V value, ImmutableTreeNode<V> left, ImmutableTreeNode<V> right) {
        this.key = key;
        this.value = value;
        this.left = left;
        this.right = right;
        this.size = left.size + 1 + right.size;
    }

    /**
     * Rebases a subtree to a new parent. The same instance is returned for an empty node or an
     * unchanged key.
     */
    public final ImmutableTreeNode<V> withKey(long newKey) {
        if (this.size != 0 && newKey != this.key) {
            return new ImmutableTreeNode<>(newKey, this.value, this.left, this.right);
        }
        return this;
    }


    /**
     * The identity check avoids rebuilding and rebalancing when put handed back the same children.
     */
    public final ImmutableTreeNode<V> withChildren(ImmutableTreeNode<V> left, ImmutableTreeNode<V> right) {
        if (left == this.left && right == this.right) {
            return this;
        }
        return balance(this.key, this.value, left, right);
    }


    /**
     * Weight-balanced rebuild. A rotation happens only when one side is at least 5 times the
     * other's size. The inner and outer grandchild sizes (ratio 2) choose between a single and a
     * double rotation. A node moving up adds its old parent's offset to its key; a node moving
     * down gets the negated offset. Example: root key 10 with left key -4 rotates to root key 6, and
     * the old root becomes its right child with key 4, still absolute 10.
     */
    public static <V> ImmutableTreeNode<V> balance(long key, V value, ImmutableTreeNode<V> left, ImmutableTreeNode<V> right) {
        int childSizes = left.size + right.size;
        if (childSizes <= 1) {
            return new ImmutableTreeNode<>(key, value, left, right);
        }
        if (left.size >= right.size * 5) {
            ImmutableTreeNode<V> leftLeft = left.left;
            ImmutableTreeNode<V> leftRight = left.right;
            if (leftRight.size < leftLeft.size * 2) {
                // Single right rotation. The left child's right subtree moves under the old root,
                // so its offset gains the left child's key.
                return new ImmutableTreeNode<>(key + left.key, left.value, leftLeft, new ImmutableTreeNode<>(-left.key, value, leftRight.withKey(leftRight.key + left.key), right));
            }
            // Double rotation. The left child's right child becomes the root, and its two subtrees
            // are rebased onto the nodes they now hang under.
            return new ImmutableTreeNode<>(key + left.key + leftRight.key, leftRight.value, new ImmutableTreeNode<>(-leftRight.key, left.value, leftLeft, leftRight.left.withKey(leftRight.left.key + leftRight.key)), new ImmutableTreeNode<>((-left.key) - leftRight.key, value, leftRight.right.withKey(leftRight.right.key + leftRight.key + left.key), right));
        } else if (right.size < left.size * 5) {
            return new ImmutableTreeNode<>(key, value, left, right);
        } else {
            ImmutableTreeNode<V> rightLeft = right.left;
            ImmutableTreeNode<V> rightRight = right.right;
            if (rightLeft.size < rightRight.size * 2) {
                // Mirror of the single rotation, for a heavy right side.
                return new ImmutableTreeNode<>(key + right.key, right.value, new ImmutableTreeNode<>(-right.key, value, left, rightLeft.withKey(rightLeft.key + right.key)), rightRight);
            }
            // Mirror of the double rotation.
            return new ImmutableTreeNode<>(key + rightLeft.key + right.key, rightLeft.value, new ImmutableTreeNode<>((-right.key) - rightLeft.key, value, left, rightLeft.left.withKey(rightLeft.left.key + rightLeft.key + right.key)), new ImmutableTreeNode<>(-rightLeft.key, right.value, rightLeft.right.withKey(rightLeft.right.key + rightLeft.key), rightRight));
        }
    }


    /**
     * key is relative to the parent frame, and each level subtracts its own key. Null means absent
     * or a stored null.
     */
    public V get(long key) {
        if (this.size == 0) {
            return null;
        }
        if (key < this.key) {
            return this.left.get(key - this.key);
        }
        if (key > this.key) {
            return this.right.get(key - this.key);
        }
        return this.value;
    }


    /**
     * Returns the new root and leaves this tree untouched. Putting the same value reference at an
     * existing key returns this.
     */
    public ImmutableTreeNode<V> put(long key, V value) {
        if (this.size == 0) {
            return new ImmutableTreeNode<>(key, value, this, this);
        }
        if (key < this.key) {
            return withChildren(this.left.put(key - this.key, value), this.right);
        }
        if (key > this.key) {
            return withChildren(this.left, this.right.put(key - this.key, value));
        }
        return value == this.value ? this : new ImmutableTreeNode<>(key, value, this.left, this.right);
    }
}
