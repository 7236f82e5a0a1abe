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
    public ImmutableTreeNode(long j, V v, ImmutableTreeNode<V> immutableTreeNode, ImmutableTreeNode<V> immutableTreeNode2) {
        this.key = j;
        this.value = v;
        this.left = immutableTreeNode;
        this.right = immutableTreeNode2;
        this.size = immutableTreeNode.size + 1 + immutableTreeNode2.size;
    }

    /**
     * Rebases a subtree to a new parent. The same instance is returned for an empty node or an
     * unchanged key.
     */
    public final ImmutableTreeNode<V> withKey(long j) {
        if (this.size != 0 && j != this.key) {
            return new ImmutableTreeNode<>(j, this.value, this.left, this.right);
        }
        return this;
    }


    /**
     * The identity check avoids rebuilding and rebalancing when put handed back the same children.
     */
    public final ImmutableTreeNode<V> withChildren(ImmutableTreeNode<V> immutableTreeNode, ImmutableTreeNode<V> immutableTreeNode2) {
        if (immutableTreeNode == this.left && immutableTreeNode2 == this.right) {
            return this;
        }
        return balance(this.key, this.value, immutableTreeNode, immutableTreeNode2);
    }


    /**
     * Weight-balanced rebuild. A rotation happens only when one side is at least 5 times the
     * other's size. The inner and outer grandchild sizes (ratio 2) choose between a single and a
     * double rotation. A node moving up adds its old parent's offset to its key; a node moving
     * down gets the negated offset. Example: root j=10 with left key -4 rotates to root key 6, and
     * the old root becomes its right child with key 4, still absolute 10.
     */
    public static <V> ImmutableTreeNode<V> balance(long j, V v, ImmutableTreeNode<V> immutableTreeNode, ImmutableTreeNode<V> immutableTreeNode2) {
        ImmutableTreeNode<V> immutableTreeNode3 = immutableTreeNode;
        ImmutableTreeNode<V> immutableTreeNode4 = immutableTreeNode2;
        int i = immutableTreeNode3.size + immutableTreeNode4.size;
        if (i <= 1) {
            return new ImmutableTreeNode<>(j, v, immutableTreeNode3, immutableTreeNode4);
        }
        if (immutableTreeNode3.size >= immutableTreeNode4.size * 5) {
            ImmutableTreeNode<V> immutableTreeNode5 = immutableTreeNode3.left;
            ImmutableTreeNode<V> immutableTreeNode6 = immutableTreeNode3.right;
            if (immutableTreeNode6.size < immutableTreeNode5.size * 2) {
                // Single right rotation. The left child's right subtree moves under the old root,
                // so its offset gains the left child's key.
                return new ImmutableTreeNode<>(j + immutableTreeNode3.key, immutableTreeNode3.value, immutableTreeNode5, new ImmutableTreeNode<>(-immutableTreeNode3.key, v, immutableTreeNode6.withKey(immutableTreeNode6.key + immutableTreeNode3.key), immutableTreeNode4));
            }
            // Double rotation. The left child's right child becomes the root, and its two subtrees
            // are rebased onto the nodes they now hang under.
            return new ImmutableTreeNode<>(j + immutableTreeNode3.key + immutableTreeNode6.key, immutableTreeNode6.value, new ImmutableTreeNode<>(-immutableTreeNode6.key, immutableTreeNode3.value, immutableTreeNode5, immutableTreeNode6.left.withKey(immutableTreeNode6.left.key + immutableTreeNode6.key)), new ImmutableTreeNode<>((-immutableTreeNode3.key) - immutableTreeNode6.key, v, immutableTreeNode6.right.withKey(immutableTreeNode6.right.key + immutableTreeNode6.key + immutableTreeNode3.key), immutableTreeNode4));
        } else if (immutableTreeNode4.size < immutableTreeNode3.size * 5) {
            return new ImmutableTreeNode<>(j, v, immutableTreeNode3, immutableTreeNode4);
        } else {
            ImmutableTreeNode<V> immutableTreeNode7 = immutableTreeNode4.left;
            ImmutableTreeNode<V> immutableTreeNode8 = immutableTreeNode4.right;
            if (immutableTreeNode7.size < immutableTreeNode8.size * 2) {
                // Mirror of the single rotation, for a heavy right side.
                return new ImmutableTreeNode<>(j + immutableTreeNode4.key, immutableTreeNode4.value, new ImmutableTreeNode<>(-immutableTreeNode4.key, v, immutableTreeNode3, immutableTreeNode7.withKey(immutableTreeNode7.key + immutableTreeNode4.key)), immutableTreeNode8);
            }
            // Mirror of the double rotation.
            return new ImmutableTreeNode<>(j + immutableTreeNode7.key + immutableTreeNode4.key, immutableTreeNode7.value, new ImmutableTreeNode<>((-immutableTreeNode4.key) - immutableTreeNode7.key, v, immutableTreeNode3, immutableTreeNode7.left.withKey(immutableTreeNode7.left.key + immutableTreeNode7.key + immutableTreeNode4.key)), new ImmutableTreeNode<>(-immutableTreeNode7.key, immutableTreeNode4.value, immutableTreeNode7.right.withKey(immutableTreeNode7.right.key + immutableTreeNode7.key), immutableTreeNode8));
        }
    }


    /**
     * j is relative to the parent frame, and each level subtracts its own key. Null means absent
     * or a stored null.
     */
    public V get(long j) {
        if (this.size == 0) {
            return null;
        }
        long j2 = this.key;
        if (j < j2) {
            return this.left.get(j - j2);
        }
        if (j > j2) {
            return this.right.get(j - j2);
        }
        return this.value;
    }


    /**
     * Returns the new root and leaves this tree untouched. Putting the same value reference at an
     * existing key returns this.
     */
    public ImmutableTreeNode<V> put(long j, V v) {
        if (this.size == 0) {
            return new ImmutableTreeNode<>(j, v, this, this);
        }
        long j2 = this.key;
        if (j < j2) {
            return withChildren(this.left.put(j - j2, v), this.right);
        }
        if (j > j2) {
            return withChildren(this.left, this.right.put(j - j2, v));
        }
        return v == this.value ? this : new ImmutableTreeNode<>(j, v, this.left, this.right);
    }
}
