/*
 * Restricts a query to rows whose property, reached through a join path, is the chosen root tree
 * node or any node below it. The superclass adds the join path first. Then the root is refreshed
 * from persistence when it is a PersistentObject, and its subtree is turned into an IN list.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.guicore.TreeNodeSupport;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.abstracts.SimpleMultiplePropertySearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.List;

import javax.swing.tree.TreeNode;

public class TreeNodeChildSearchFilter<T extends TreeNode> extends SimpleMultiplePropertySearchFilter implements ISingleValueSearchFilter<T>
{

    private T rootNode;
    
    public TreeNodeChildSearchFilter(Property<T> property) {
        // A single property becomes a join path of length one.
        this(new Property[]{property});
    }

    public TreeNodeChildSearchFilter(Property[] propertyJoinPath) {
        super(propertyJoinPath);

    }

    @Override
    public ObjectQuery addQueryRestriction(ObjectQuery query) {
        ObjectQuery restrictedQuery = super.addQueryRestriction(query);
        
        if (rootNode != null) {
            if (rootNode instanceof PersistentObject) {
                // The refreshed object replaces the stored root, so later getSearchValue calls
                // return it.
                rootNode = (T) PersistenceManager.reacquire((PersistentObject)rootNode);
            }

            // A leaf has no children, so the IN list holds only the root.
            if (rootNode.isLeaf()) {
                restrictedQuery.wherePropertyIn(getProperty(), new TreeNode[] {rootNode});
            }
            else {
                List<TreeNode> children = (List<TreeNode>) TreeNodeSupport.getAllChildren(rootNode);
                // The root is put first so that it matches along with its descendants. A root
                // whose getAllChildren yields A and B gives the list root, A, B.
                children.add(0, rootNode);
                
                restrictedQuery.wherePropertyIn(getProperty(), children);
            }
        }

        return restrictedQuery;
    }

    
    /* (non-Javadoc)
     * @see au.com.melvefen.search.ISearchFilter#clearSearch()
     */
    @Override
    public void clearSearch() {
        // A null root clears the filter and also makes addQueryRestriction skip the IN
        // restriction.
        setSearchValue(null);
    }

    /* (non-Javadoc)
     * @see au.com.melvefen.search.ISearchFilter#hasSearchValue()
     */
    @Override
    public boolean hasSearchValue() {
        return getSearchValue() != null;
    }

    /* (non-Javadoc)
     * @see au.com.melvefen.search.ISingleValueSearchFilter#getSearchValue()
     */
    @Override
    public T getSearchValue() {
        return rootNode;
    }

    /* (non-Javadoc)
     * @see au.com.melvefen.search.ISingleValueSearchFilter#setSearchValue(java.lang.Object)
     */
    @Override
    public void setSearchValue(T value) {
        rootNode = value;
    }
}
