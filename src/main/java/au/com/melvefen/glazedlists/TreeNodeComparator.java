package au.com.melvefen.glazedlists;

import java.util.Comparator;

import javax.swing.tree.TreeNode;

/***********************************************************************************************
 * The tree node comparator compares two objects on the basis of whether the node extracted from them is the preferred node
 * or a descendant of it.
 * 
 * While promoting objects correctly this doesn't result in a sort order as such. To obtain one in combination with other comparators,
 * use a SequentialComparator and add this comparator first.
 * 
 * 
 */
public abstract class TreeNodeComparator<T> implements Comparator<T> {
     
    /**
     * Subclasses can read this. A null value makes compare return 0 for every pair.
     */
    protected TreeNode node;

    /***********************************************************************************************
     * Public constructor to create a comparator that matches nothing
     */
    public TreeNodeComparator()
    {
        this(null);   
    }
    
    /***********************************************************************************************
     * Constructor which creates a tree node comparator to profer descendants of a certain node
     * @param node - if non null the node this comparator promotes. If null, this comparator matches nothing
     */
    public TreeNodeComparator(TreeNode node){
        
        setTreeNode(node);
    }

    /*******************************************************************************************
     * Used to set the option of the item to which this comparator attempts to promote
     * @param preferredGroup - the node or null to ignore all nodes
     */
    public void setTreeNode(TreeNode preferredGroup) {
        this.node = preferredGroup;
    }
    
    /*******************************************************************************************
     * Extracts the node to check from items within this comparator
     */
    protected abstract TreeNode extractNode (Object item);
    
    /*******************************************************************************************
     * Compare two items on the basis of whether extractNode returns the preferred node or one of its descendants
     */
    public int compare(T firstItem, T secondItem) {
        if (this.node != null) {
            // extractNode is called only when a preferred node is set.
            return compareOnGroup (extractNode  (firstItem), extractNode  (secondItem));
        }
        return 0;
    
    }
    
    /*******************************************************************************************
     * Compares two nodes on the basis of whether they are the preferred node or descend from it. See class comment for details of how it compares
     */
    private int compareOnGroup (TreeNode firstNode, TreeNode secondNode) {

        int comparison = 0;
        // Ranking: the exact preferred node first, then its descendants, then everything else. For
        // example, with node A, child B and an unrelated node C, compare(A,B) and compare(B,C) are
        // -1, and compare(C,B) is 1.
        if (node.equals(firstNode)) {
            if (!node.equals(secondNode)) {
                // 1st is considered to be lower than 2nd if matching at all        
                comparison = -1;
            }
        }
        else if (node.equals(secondNode)) {
            comparison = 1;
        }
        else if (isAncestorOf(node , firstNode)){
            if (!isAncestorOf(node , secondNode)){
                comparison = -1;    
            }
        }
        else if (isAncestorOf(node , secondNode)){
            comparison = 1;
        }

        return comparison;
    }
    
    /*******************************************************************************************
     * Simple method that returns true if the node submitted is an ancestor of the child node.
     * @param susParent -
     * @param susChild
     */
    public static boolean isAncestorOf(TreeNode susParent, TreeNode susChild){
        // A node is not its own ancestor when the same instance is passed twice.
        if (susParent == susChild){
            
            return false;
        }
        TreeNode parent = susChild;
        // The walk starts at the child itself and climbs through getParent until an equal node or
        // the root's null parent is reached.
        while (parent != null && !parent.equals(susParent)){
            parent = parent.getParent();
        }
        
        return parent != null;
    }
}
