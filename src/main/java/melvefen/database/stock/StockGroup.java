/*
 * Keeps a persistent tree of stock groups, each holding stock items, and also serves it to Swing
 * as a TreeNode through one shared TreeNodeSupport built from the parent and sub-group properties.
 * setParentGroup keeps the parent link and the parent's sub-group list in step and refuses cycles.
 * The GL account and the full label are found by walking up the parent links. Deletion is soft and
 * cascades to children, but only when no item in the group or any descendant has stock on hand.
 * save persists the GL reference, then the group, then sub-groups and items, and clears the static
 * cached list of groups when the group save succeeds.
 */
package melvefen.database.stock;

import au.com.melvefen.guicore.TreeNodeSupport;
import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;

import melvefen.MelveFen;
import melvefen.database.integration.accounting.GLAccountCode;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.integration.finance.AccountingExportManager;

import stockmate.database.interfaces.stock.StockGroupI;

/**
 *  Class representing a stock group
 */
public class StockGroup extends PersistentDisplayableObject implements GLAccountCode, Saveable, StockGroupI, TreeNode, ExportableObject, Displayable
{
	public static final Props Properties = new Props();

	/**
	 * This field is declared after Properties because static fields initialize in textual order;
	 * placed above it, Properties would still be null here.
	 */
	private static final TreeNodeSupport treeNodeSupport = new TreeNodeSupport(Properties.PARENT_GROUP, Properties.SUB_GROUPS);

	public static class Props extends PersistentDisplayableObject.Props
	{
		public Property SYSTEM_STATE;
		public Property<GLAccount> GL_CODE;
		public Property<StockGroup> PARENT_GROUP;
		public Property<StockGroup> SUB_GROUPS;
		public Property<StockItem> STOCK_ITEMS;
		public Property<Long> MASTER_ID;
	}


	/**
	 * New groups start ACTIVE; delete sets DELETED instead of removing the group.
	 */
	private String systemState = "ACTIVE";
	private Reference<GLAccount> glCode = createReference(Properties.GL_CODE);
	private Reference<StockGroup> parentGroup = createReference(Properties.PARENT_GROUP);
	private PersistentWriteableList<StockGroup> subGroups = createWriteableList(Properties.SUB_GROUPS);
	private PersistentWriteableList<StockItem> stockItems = createWriteableList(Properties.STOCK_ITEMS);
	private Long masterId;

	/**
	 * Shared cache of active groups ordered by label, read by getAllStockGroups and cleared by
	 * save, so the next read reloads it.
	 */
	private static LocalCacheListManager<StockGroup> stockGroups = new LocalCacheListManager<StockGroup>(
		Query.createQueryList(StockGroup.class, Query.select(StockGroup.class).active(StockGroup.class).orderBy(Properties.LABEL)));

	public StockGroup()
	{
	}


	/**
	 * When any item has stock, the method only logs and returns, leaving the state, children and
	 * store untouched. Otherwise the state is changed before the children are marked, and save
	 * persists all of it.
	 */
	public void delete()
	{
		//do not delete a group that holds items with stock on hand
		Collection items = getItemsWithStockOnHand();
		if (items.size() > 0)
		{
			MelveFen.LOG.info("Stock group " + this + " won't be deleted because it contains these items with stock on hand: " + items);
			return;
		}

		systemState = "DELETED";
		stockItems.deleteChild();
		subGroups.deleteChild();
		save();
	}

	/**
	 * Checks this group and then every descendant, so a holding anywhere in the subtree blocks
	 * delete. Example: A has x (stock 5), its child B has y (0), and B's child C has z (-2), which
	 * gives [x, z]. The helper returns a fresh list each time, so addAll does not touch any
	 * group's own list.
	 */
	public Collection<StockItem> getItemsWithStockOnHand()
	{
		Collection<StockItem> retValue = getItemsWithStockOnHand(this);

        List<StockGroup> recursiveSubGroups = getRecursiveSubGroups();
        for (Iterator it = recursiveSubGroups.iterator(); it.hasNext();)
		{
			StockGroup subGroup = (StockGroup) it.next();
			retValue.addAll(getItemsWithStockOnHand(subGroup));
		}
		return retValue;
	}

	public static Collection<StockItem> getItemsWithStockOnHand(StockGroup group)
	{
		Collection<StockItem> retValue = new ArrayList<StockItem>();

		for (StockItem item : group.getStockItems())
		{
			// Any non-zero total counts, negative totals included.
			if (item.getTotalStockOnHand().doubleValue() != 0)
			{
				retValue.add(item);
			}
		}
		return retValue;
	}

	public List<StockItem> getStockItems()
	{
		return stockItems.getUnmodifiable();
	}

	/**
	 * Matches the exact label among active groups only; the name goes into the query text, so
	 * params stays empty.
	 */
	public static StockGroup getStockGroupForName(String name)
	{
		StockGroup retval = null;

		Object params[] = {};
		String select = Query.select(StockGroup.class).equals(Properties.LABEL, name).active(StockGroup.class).toString();

		retval = PersistenceManager.getObject(StockGroup.class, select, params);

		return retval;
	}

	/**
	 * Direct children come first, then each child's descendants in turn: with A having B and C,
	 * and B having D, the result is [B, C, D]. The recursion relies on the tree having no cycles.
	 */
	public List<StockGroup> getRecursiveSubGroups()
	{
	    List<StockGroup> allSubGroups = new ArrayList<StockGroup>(getSubGroups());
		for (StockGroup group : subGroups)
		{
            allSubGroups.addAll(group.getRecursiveSubGroups());
        }
        return allSubGroups;
    }

	public List<StockGroup> getSubGroups()
	{
		// Returns the live list rather than an unmodifiable view, unlike getStockItems.
		return subGroups;
	}

	/**
	 * Walks from this group up to the root, so a group counts as a sub-group of itself and of
	 * every ancestor.
	 */
	public boolean isSubGroupOf(StockGroup group)
	{
		for (StockGroup g = this; g != null; g = g.getParentGroup())
		{
			if (g.equals(group))
			{
				return true;
			}
		}
		return false;
	}

	public void setParentGroup(StockGroup group)
	{
		// Refuses this group itself or any of its descendants as a parent. Example: with A above B
		// above C, A.setParentGroup(C) throws, because C.isSubGroupOf(A) is true.
		if (group != null && (this.equals(group) || group.isSubGroupOf(this)))
		{
			throw new IllegalArgumentException("The group " + group + " cannot be parent of " + this + " because it is a child subgroup (" + group.getSubGroups() + ").");
		}

		// Detaches the group from the old parent's list first, so it is not left listed under two
		// parents.
		if (parentGroup.get() != null)
		{
			parentGroup.get().subGroups.remove(this);
		}

		// A null group clears the parent, making this a top-level group.
		parentGroup.set(group);

		if (group != null)
		{
			group.subGroups.add(this);
		}
	}

	public StockGroup getParentGroup()
	{
		return parentGroup.get();
	}

	/**
	 * Returns a list of all active stock groups that have no parent, ordered by label
	 *
	 * @return List of StockGroup
	 */
	public static List<StockGroup> getTopLevelStockGroups()
	{
		List<StockGroup> retval = null;

		Object params[] = {};
		String select = Query.select(StockGroup.class).isNull(Properties.PARENT_GROUP).active(StockGroup.class).orderBy(Properties.LABEL).toString();

		retval = PersistenceManager.getObjectList(StockGroup.class, select, params);

		return retval;
	}

	public static List<StockGroup> getAllStockGroups()
	{
		List<StockGroup> retval = stockGroups.getList();
		return retval;
	}

	/**
	 * Returns the first top-level group by label, or null when there is none.
	 */
	public static StockGroup getDefaultStockGroup()
	{
		StockGroup retval = null;

		List topLevelGroups = getTopLevelStockGroups();
		if (topLevelGroups.size() > 0)
		{
			retval = (StockGroup)topLevelGroups.get(0);
		}
		return retval;
	}


	/**
	 * Returns the special "Unassigned Items" group, creating it if it does not exist
	 * and reactivating it otherwise.
	 */
	public static StockGroup getUnassignedStockGroup()
	{
		ObjectQuery oQuery = new ObjectQuery();
		// The lookup has no active filter, so a deleted group with this label is found and made
		// ACTIVE again. It is saved on every call, even when already active.
		oQuery.select(StockGroup.class).equals(Properties.LABEL, "Unassigned Items");

		StockGroup unassignedGroup =  PersistenceManager.getObject(StockGroup.class, oQuery.toString(), null);
		if (unassignedGroup == null)
		{
			unassignedGroup = new StockGroup();
			unassignedGroup.setLabel("Unassigned Items");
			unassignedGroup.save();
		}
		else
		{
			unassignedGroup.setSystemState("ACTIVE");
			unassignedGroup.save();
		}

		return unassignedGroup;
	}


	public String toString()
	{
		// Falls back to the ID when the group has no label.
		return getName() != null ? getName() : "No Stock Group Name, ID :" + getID();
	}

	public void setGlCode(GLAccount newGLCode)
	{
		glCode.set(newGLCode);
	}

	public GLAccount getGlCode()
	{
		return glCode.get();
	}

	/**
	 * Resolution order is this group's own account, then the nearest ancestor's, then the default
	 * COGs account from the accounting settings. Example: C has no account and sits under B, whose
	 * account has code X, so the result is X.
	 */
	public String getGlAccountCode()
	{
		if (glCode.get() == null)
		{
			if (getParentGroup() != null)
			{
				return getParentGroup().getGlAccountCode();
			}

			return AccountingExportManager.getInstance().getAccountingSettings().getDefaultCOGsGLCode().getGlCode();
		}
		else
		{
			return glCode.get().getGlCode();
		}
	}

	/**
	 * Uses the same chain as getGlAccountCode but returns the account object instead of its code.
	 */
	public GLAccount getGlAccountOrDefault()
	{
		if (glCode.get() == null)
		{
			if (getParentGroup() != null)
			{
				return getParentGroup().getGlAccountOrDefault();
			}

			return AccountingExportManager.getInstance().getAccountingSettings().getDefaultCOGsGLCode();
		}
		else
		{
			return glCode.get();
		}
	}

	public void save()
	{
		if (glCode != null)
		{
			// The GL reference is saved before the group, and the child lists are saved after it.
			glCode.saveChild();
		}

		if (PersistenceManager.save(this))
		{
			// The cache is cleared only when the store reports a save.
			stockGroups.clearCache();
		}

		subGroups.saveChild();
		stockItems.saveChild();
	}

	public void prepareForSave(SaveContext context)
	{
	}

	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}

	/**
	 * Joins the labels from the root down with "/", for example Drinks/Beer/Lager.
	 */
	public String getLabelFull()
	{
		if (getParentGroup() == null)
		{
			return getName();
		}
		else
		{
			return getParentGroup().getLabelFull() + "/" + getName();
		}
	}

	protected String getSystemState()
	{
		return systemState;
	}

	protected void setSystemState(String newState)
	{
		this.systemState = newState;
	}


// ***************************************************
// Methods used for the implementation of TreeNode
// ***************************************************

	public int getChildCount()
	{
		return treeNodeSupport.getChildCount(this);
	}

	public int getIndex(TreeNode node)
	{
		return treeNodeSupport.getIndex(this, node);
	}

	public TreeNode getParent()
	{
		return treeNodeSupport.getParent(this);
	}

	public boolean isLeaf()
	{
		return treeNodeSupport.isLeaf(this);
	}

	public Enumeration children()
	{
		return treeNodeSupport.children(this);
	}

	public boolean getAllowsChildren()
	{
		return treeNodeSupport.getAllowsChildren();
	}

	public TreeNode getChildAt(int childIndex)
	{
		return treeNodeSupport.getChildAt(this, childIndex);
	}


//************************************************
// Methods used for the implementation of Exportable

	public Long getMasterId()
	{
		return masterId;
	}

	public void setMasterId(Long id)
	{
		this.masterId = id;
	}

	public void addStockItem(StockItem item)
	{
		// Only adds to the list; the item's own fields are not changed here.
		stockItems.add(item);
	}

	public void addSubgroup(StockGroup subgroup)
	{
		// Unlike setParentGroup, this only adds to the list: the subgroup's parent reference is
		// left as it was, and there is no cycle check.
		subGroups.add(subgroup);
	}

	// returns a sensible label for a tree node
	public String getName()
	{
		// The label doubles as the tree-node name.
		return getLabel();
	}
}
