/*
 * Provides TreeNode behaviour for a PersistentObject by reading two of its properties: one holds
 * the parent node and the other holds the List of children. The instance methods take the owner on
 * each call, so one instance can serve many objects that share these properties. The static
 * helpers walk any TreeNode hierarchy.
 */
package au.com.melvefen.guicore;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

public class TreeNodeSupport {

	private final PropertiedObject.Property parentProp;
	private final PropertiedObject.Property childrenProp;

	public TreeNodeSupport(PropertiedObject.Property parent, PropertiedObject.Property children) {
		parentProp = parent;
		childrenProp = children;
	}

	public Enumeration children(PersistentObject owner) {
		return Collections.enumeration(getChildren(owner));
	}

	private List getChildren(PersistentObject owner) {
		return (List) owner.getPropertyValue(childrenProp);
	}

	public boolean getAllowsChildren() {
		return true;
	}

	public TreeNode getChildAt(PersistentObject owner, int childIndex) {
		List children = getChildren(owner);
		// Out-of-range indexes, including negative ones, give null rather than an exception.
		if (children.size() > childIndex && childIndex >= 0) {
			return (TreeNode) children.get(childIndex);
		}
		return null;
	}

	public int getChildCount(PersistentObject owner) {
		return getChildren(owner).size();
	}

	public int getIndex(PersistentObject owner, TreeNode node) {
		return getChildren(owner).indexOf(node);
	}

	public TreeNode getParent(PersistentObject owner) {
		return (TreeNode) owner.getPropertyValue(parentProp);
	}

	public boolean isLeaf(PersistentObject owner) {
		return getChildCount(owner) == 0;
	}

	/**
	 * Depth-first pre-order, and the node itself is not included. Each child is followed by all of
	 * its descendants: for a root with children A (which has child A1) and B, the result is A, A1,
	 * B.
	 */
	public static List<? extends TreeNode> getAllChildren(TreeNode node) {
		if (node.isLeaf()) {
			return Collections.emptyList();
		} else {
			List<TreeNode> returnList = new ArrayList<TreeNode>();
			for (Enumeration children = node.children(); children.hasMoreElements();) {
				TreeNode childNode = (TreeNode) children.nextElement();
				returnList.add(childNode);
				returnList.addAll(getAllChildren(childNode));
			}
			return returnList;
		}
	}

	/**
	 * Checks only the ancestors, so a node is never a child of itself. Returns true when
	 * potentialParent appears anywhere up the parent chain.
	 */
	public static boolean isChildOf(TreeNode thisNode, TreeNode potentialParent) {
		TreeNode group = thisNode;
		while (group.getParent() != null) {
			group = group.getParent();
			if (group.equals(potentialParent)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the root of this tree - recursively up
	 */
	public static TreeNode getRoot(TreeNode node) {
		if (node.getParent() == null) {
			return node;
		}
		return getRoot(node.getParent());
	}
}
