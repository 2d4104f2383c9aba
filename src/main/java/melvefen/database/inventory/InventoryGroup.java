/*
 * Persistent menu section (inventory group) forming a tree through a parent reference and a list
 * of sub-groups, holding items, combos, per-terminal stock decrement settings, trigger links and a
 * permission group. Settings such as the GL account and permission group fall back up the parent
 * chain when a group has none of its own, and bulk operations walk the tree with an explicit stack
 * or recursion. Changes are made on in-memory lists and references and only reach the database
 * when save() runs, which persists the group first and then each child list. Swing tree views read
 * the same parent/sub-group structure through the TreeNode methods.
 */
package melvefen.database.inventory;

import au.com.melvefen.guicore.TreeNodeSupport;
import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.swing.tree.TreeNode;

import melvefen.MelveFen;
import melvefen.database.Sequenced;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.accounting.GLAccountCode;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.DefaultTrigger;
import melvefen.database.inventory.triggers.TriggerLink;
import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationHelper;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;
import melvefen.database.stock.DecrementStockArea;
import melvefen.database.stock.StockArea;
import melvefen.database.users.PermissionGroup;
import melvefen.integration.finance.AccountingExportManager;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;
import org.hibernate.annotations.Where;

@Entity
@Table(name = "inventory_group")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class InventoryGroup extends PersistentDisplayableObject
        implements Saveable, GLAccountCode, Inventory, TriggerActivated, TreeNode, ExportableObject {

    /**
     * Shared property descriptors used by the list and reference factories, the TreeNodeSupport
     * and the query builder; it must be initialised before treeNodeSupport below, which reads two
     * of its fields during static initialisation.
     */
    public static final InventoryGroup.Props Properties = new InventoryGroup.Props();

    public static class Props extends PersistentDisplayableObject.Props {

        public PropertiedObject.Property<InventoryItem> MENU_ITEMS;
        public PropertiedObject.Property<InventoryGroup> SUB_GROUPS;
        public PropertiedObject.Property<InventoryCategory> DEFAULT_CATEGORY;
        public PropertiedObject.Property<InventoryGroup> PARENT_GROUP;
        public PropertiedObject.Property<InventoryProfile> PROFILE;
        public PropertiedObject.Property EXTERNAL_ID;
        public PropertiedObject.Property<InventoryCombo> COMBOS;
        public PropertiedObject.Property<InventoryItem> ALL_ITEMS;
        public PropertiedObject.Property SYSTEM_STATE;
        public PropertiedObject.Property<GLAccount> GL_ACCOUNT;
        public PropertiedObject.Property<DecrementStockArea> DECREMENT_STOCK;
        public PropertiedObject.Property SEQUENCE;
        public PropertiedObject.Property<InventoryGroupTriggerLink> TRIGGER_LINKS;
        public PropertiedObject.Property<TriggerActivationStrategy> TRIGGER_ACTIVATION_STRATEGY;
        public PropertiedObject.Property<PermissionGroup> PERMISSION_GROUP;
        public PropertiedObject.Property MASTER_ID;
    }

    /**
     * One static helper serves every instance; each TreeNode method passes this group in, and the
     * helper navigates through the parent and sub-group properties.
     */
    private static final TreeNodeSupport treeNodeSupport = new TreeNodeSupport(Properties.PARENT_GROUP, Properties.SUB_GROUPS);

    /**
     * Active items only: the mapping on getMenuItems restricts rows to system_state 'ACTIVE',
     * unlike allItems below which has no such filter.
     */
    private PersistentWriteableList<InventoryItem> menuItems = (PersistentWriteableList<InventoryItem>) createList(Properties.MENU_ITEMS);
    private PersistentList<InventoryItem> allItems = createList(Properties.ALL_ITEMS);
    private PersistentWriteableList<InventoryGroup> subGroups = (PersistentWriteableList<InventoryGroup>) createList(Properties.SUB_GROUPS);
    private PersistentWriteableList<InventoryCombo> combos = (PersistentWriteableList<InventoryCombo>) createList(Properties.COMBOS);
    private Reference<InventoryCategory> defaultCategory = createReference(Properties.DEFAULT_CATEGORY);
    private Reference<InventoryGroup> parentGroup = createReference(Properties.PARENT_GROUP);
    private Reference<InventoryProfile> profile = createReference(Properties.PROFILE);
    private Reference<PermissionGroup> permissionGroup = createReference(Properties.PERMISSION_GROUP);
    private String externalID;
    /**
     * New groups start active; delete() moves this to "DELETED" and setActive(false) to
     * "INACTIVE".
     */
    private String systemState = "ACTIVE";
    private Reference<GLAccount> glAccount = createReference(Properties.GL_ACCOUNT);
    private PersistentWriteableList<DecrementStockArea> decrementStock = (PersistentWriteableList<DecrementStockArea>) createList(Properties.DECREMENT_STOCK);
    private Integer sequence = 0;
    private PersistentWriteableList<InventoryGroupTriggerLink> triggerLinks = (PersistentWriteableList<InventoryGroupTriggerLink>) createList(Properties.TRIGGER_LINKS);
    private TriggerActivationStrategy triggerActivationStrategy = TriggerActivationStrategy.ALL_TRIGGERS;
    /**
     * Cached result of getRootGroup; transient so it is never persisted.
     */
    private transient InventoryGroup root;
    private Long masterId;

    public InventoryGroup() {
    }

    /**
     * Copies this group's own items and combos into another profile, but not its sub-groups,
     * trigger links or stock decrement settings. The GL account and default category Reference
     * holders are taken over from the source object directly, while profile and permission group
     * are set into this object's own references.
     */
    public InventoryGroup(InventoryGroup toCopy, InventoryProfile profileToCopyInto) {
        super(toCopy);
        this.externalID = toCopy.externalID;
        this.sequence = toCopy.sequence;
        this.systemState = toCopy.systemState;
        this.glAccount = toCopy.glAccount;
        this.defaultCategory = toCopy.defaultCategory;
        this.profile.set(profileToCopyInto);
        this.permissionGroup.set(toCopy.permissionGroup.get());

        // Need to copy across all the items too.
        Iterator i = toCopy.menuItems.iterator();
        while (i.hasNext()) {
            InventoryItem item = (InventoryItem) i.next();
            menuItems.add(new InventoryItem(item));
        }

        // copy across all the combos
        i = toCopy.combos.iterator();
        while (i.hasNext()) {
            InventoryCombo combo = (InventoryCombo) i.next();
            // Combos are copied through copy(profile) so the copy belongs to the target profile
            // rather than the source one.
            InventoryCombo copy = combo.copy(profileToCopyInto);
            combos.add(copy);
        }
    }

    @Transient
    public String getUserVisibleLabel() {
        return "Menu Section";
    }

    @Transient
    public List<InventoryItem> getItems() {
        // Returns the read-only view of the active item list; use addItem to change it.
        return menuItems.getUnmodifiable();
    }

    public void addItem(InventoryItem toAdd) {
        if (toAdd != null) {
            menuItems.add(toAdd);
        }
    }

    /**
     * Mapped without a state filter, so this list also holds inactive and deleted items.
     */
    @OneToMany(mappedBy = "menuGroup", targetEntity = InventoryItem.class, fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    public List<InventoryItem> getAllItems() {
        return allItems.getUnmodifiable();
    }

    @ManyToOne
    @JoinColumn(name = "FK_inventory_profile")
    public InventoryProfile getProfile() {
        return profile.get();
    }

    public void setProfile(InventoryProfile profile) {
        this.profile.set(profile);
    }

    @Column(name = "external_id")
    public String getExternalID() {
        return externalID;
    }

    public void setExternalID(String extID) {
        this.externalID = extID;
    }

    @Override
    @Column(name = "sequence")
    public int getSequence() {
        // A null sequence, which a database row could supply, is reported as 0 so comparisons
        // never see null.
        if (sequence != null) {
            return this.sequence;
        } else {
            return 0;
        }
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Column(name = "system_state")
    public String getSystemState() {
        return systemState;
    }

    @Transient
    public boolean isActive() {
        // Only the exact state "ACTIVE" counts, so both "INACTIVE" and "DELETED" groups are
        // inactive.
        return "ACTIVE".equals(systemState);
    }

    public void setActive(boolean active) {
        if (active) {
            systemState = "ACTIVE";
        } else {
            systemState = "INACTIVE";
        }
    }

    @ManyToOne
    @JoinColumn(name = "fk_config_integration_acc_gl_account")
    public GLAccount getGlAccount() {
        return glAccount.get();
    }

    @Override
    @Transient
    public String getGlAccountCode() {
        // Walks up the parent chain to the nearest group that has its own GL account; only when
        // the top-level group has none is the accounting default sales income GL code used. For
        // example, with account 4100 on a grandparent and none on the parent or this group, the
        // result is 4100's code.
        if (glAccount.get() == null) {
            if (getParentGroup() != null) {
                return getParentGroup().getGlAccountCode();
            } else {
                return AccountingExportManager.getInstance().getAccountingSettings().getDefaultSalesIncomeGLCode().getGlCode();
            }
        } else {
            return glAccount.get().getGlCode();
        }
    }

    @Transient
    public GLAccount getGlAccountOrDefault() {
        // Same upward search as getGlAccountCode, but returns the account object rather than its
        // code.
        if (glAccount.get() == null) {
            if (getParentGroup() != null) {
                return getParentGroup().getGlAccountOrDefault();
            } else {
                return AccountingExportManager.getInstance().getAccountingSettings().getDefaultSalesIncomeGLCode();
            }
        } else {
            return glAccount.get();
        }
    }

    /**
     * Like getGlAccountOrDefault, but falls back to the default sales income account.
     */
    @Transient
    public GLAccount getMYOBAccount() {
        // Uses the same parent chain walk as getGlAccountOrDefault; only the final
        // accounting-settings fallback differs.
        if (glAccount.get() == null) {
            if (getParentGroup() != null) {
                return getParentGroup().getMYOBAccount();
            } else {
                return AccountingExportManager.getInstance().getAccountingSettings().getDefaultSalesIncomeAccount();
            }
        } else {
            return glAccount.get();
        }
    }

    public void setGlAccount(GLAccount glAccount) {
        this.glAccount.set(glAccount);
    }

    /**
     * Returns each active item at most once, as soon as any of its units matches both the portion
     * and the size; the unit scan stops at the first match. Items of sub-groups are not included.
     */
    public synchronized List<InventoryItem> getItems(InventoryItemPortion portion, InventoryItemSize size) {
        List<InventoryItem> items = new ArrayList<InventoryItem>();
        Iterator<InventoryItem> iterator = menuItems.iterator();
        while (iterator.hasNext()) {
            InventoryItem item = iterator.next();
            boolean found = false;
            Iterator<InventoryItemUnit> subIterator = item.getUnits().iterator();
            while (subIterator.hasNext() && !found) {
                InventoryItemUnit unit = subIterator.next();
                if (unit.getPortion().equals(portion) && unit.getSize().equals(size)) {
                    items.add(item);
                    found = true;
                }
            }
        }
        return items;
    }

    public boolean hasCombos() {
        return !combos.isEmpty();
    }

    /**
     * Returns a boolean indicating if the menu group has any items.
     *
     * @return TRUE if the menu group has any items. FALSE if not.
     */
    public boolean hasItems() {
        // Checks allItems, which is not filtered by state, so a group holding only inactive or
        // deleted items still reports true here.
        return !allItems.isEmpty();
    }

    /**
     * Returns a boolean indicating if the menu group has any content. In order to have content, it has to have either an item or combo.
     *
     * @return TRUE if the menu group has content. FALSE if not.
     */
    public boolean hasContent() {
        return hasItems() || hasCombos();
    }

    @OneToMany(mappedBy = "menuGroup", targetEntity = InventoryCombo.class, fetch = FetchType.LAZY)
    @Where(clause = "system_state = 'ACTIVE'")
    public List<InventoryCombo> getCombos() {
        return combos.getUnmodifiable();
    }

    public void addCombo(InventoryCombo combo) {
        if (combo != null) {
            combos.add(combo);
        }
    }

    public Collection<InventoryCombo> getActiveCombos(TriggerActivationContext context) {
        // Filters the active combos further by their triggers for the given context.
        return TriggerActivationHelper.getActive(getCombos(), context);
    }

    @Transient
    public InventoryGroup getRootGroup() {
        // The root is found by walking parent links on the first call only; later calls return the
        // stored group.
        if (root == null) {
            root = this;
            while (root.getParentGroup() != null) {
                root = root.getParentGroup();
            }
        }
        return root;
    }

    @Transient
    public List<InventoryGroup> getParentGroups() {
        // Ancestors are listed nearest first and exclude this group; for C under B under A, C
        // yields [B, A] and a top-level group yields an empty list.
        List<InventoryGroup> retValue = new ArrayList<InventoryGroup>();
        InventoryGroup group = this;
        while (group.getParentGroup() != null) {
            group = group.getParentGroup();
            retValue.add(group);
        }
        return retValue;
    }

    public boolean isParent(InventoryGroup aGroup) {
        // Starts from aGroup's parent, so a group is never its own parent here; aGroup itself must
        // not be null.
        InventoryGroup group = aGroup;
        while (group.getParentGroup() != null) {
            group = group.getParentGroup();
            if (group.equals(this)) {
                return true;
            }
        }
        return false;
    }

    @OneToMany(mappedBy = "parentGroup", targetEntity = InventoryGroup.class, fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @Where(clause = "system_state = 'ACTIVE'")
    public List<InventoryGroup> getSubGroups() {
        return subGroups.getUnmodifiable();
    }

    public Collection getActiveSubgroups(TriggerActivationContext context) {
        return TriggerActivationHelper.getActive(getSubGroups(), context);
    }

    public void addSubGroup(InventoryGroup groupToAdd) {
        if (groupToAdd != null) {
            subGroups.add(groupToAdd);
        }
    }

    @Transient
    public List<InventoryGroup> getAvailableSubGroups() {
        // Includes both inactive and active sub-groups, excluding deleted ones, read fresh from
        // the database and ordered by sequence rather than taken from the loaded list.
        List<String> states = new ArrayList<String>();
        states.add("INACTIVE");
        states.add("ACTIVE");

        String sql = Query.select(InventoryGroup.class).wherePropertyIn(Properties.SYSTEM_STATE, states).equals(Properties.PARENT_GROUP,
                getID()).orderBy(Properties.SEQUENCE).toString();
        return PersistenceManager.getObjectList(InventoryGroup.class, sql, null);
    }

    @Transient
    public List<InventoryGroup> getRecursiveSubGroups() {
        // Depth-first pre-order over active sub-groups: for A with children B (containing C) and
        // D, the result is [B, C, D]; this group itself is not included.
        List<InventoryGroup> allSubGroups = new ArrayList<InventoryGroup>();
        for (InventoryGroup group : getSubGroups()) {
            allSubGroups.add(group);
            allSubGroups.addAll(group.getRecursiveSubGroups());
        }
        return allSubGroups;
    }

    @Transient
    public List<InventoryItem> getRecursiveItems() {
        List<InventoryItem> allTheItems = new ArrayList<InventoryItem>();
        // This group's own active items come first, followed by the items of each descendant group
        // in getRecursiveSubGroups order.
        allTheItems.addAll(getItems());
        for (InventoryGroup group : getRecursiveSubGroups()) {
            allTheItems.addAll(group.getItems());
        }
        return allTheItems;
    }

    /**
     * Returns a boolean indicating if the menu group has any subgroups.
     *
     * @return TRUE if the menu group has any subgroups. FALSE if not.
     */
    public boolean hasSubGroups() {
        return subGroups.size() > 0;
    }

    @Transient
    public boolean isTopLevelGroup() {
        return getParentGroup() == null;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_inventory_group")
    public InventoryGroup getParentGroup() {
        return parentGroup.get();
    }

    public void setParentGroup(InventoryGroup parent) {
        parentGroup.set(parent);
    }

    @Transient
    public int getDepth() {
        // Counts parent links up to the top: a top-level group is 0 and a grandchild of a
        // top-level group is 2.
        if (isTopLevelGroup()) {
            return 0;
        } else {
            return getParentGroup().getDepth() + 1;
        }
    }

    public List<StockArea> getDecrementStockAreasForAllItems(Terminal terminal) {
        // The set removes duplicate areas shared by several items, so the returned list has no
        // duplicates and no defined order.
        Set<StockArea> stockAreas = new HashSet<StockArea>();
        // An explicit stack visits this group and every active descendant without recursion; the
        // visiting order does not affect the result.
        Stack<InventoryGroup> groups = new Stack<InventoryGroup>();

        groups.push(this);
        while (!groups.isEmpty()) {
            InventoryGroup group = groups.pop();

            Iterator<InventoryItem> itemIterator = group.getItems().iterator();
            while (itemIterator.hasNext()) {
                InventoryItem item = itemIterator.next();
                stockAreas.add(item.getDecrementStockArea(terminal));
            }

            Iterator<InventoryGroup> iterator = group.getSubGroups().iterator();
            while (iterator.hasNext()) {
                groups.push(iterator.next());
            }
        }
        return new ArrayList<StockArea>(stockAreas);
    }

    @Transient
    public List getCategoriesForAllItems() {
        // Collects the distinct categories of all active items in this group and its active
        // descendants, in no defined order.
        Set<InventoryCategory> categories = new HashSet<InventoryCategory>();
        Stack<InventoryGroup> groups = new Stack<InventoryGroup>();

        groups.push(this);
        while (!groups.isEmpty()) {
            InventoryGroup group = groups.pop();

            Iterator<InventoryItem> iteratorItem = group.getItems().iterator();
            while (iteratorItem.hasNext()) {
                InventoryItem item = iteratorItem.next();
                categories.add(item.getCategory());
            }

            Iterator<InventoryGroup> iterator = group.getSubGroups().iterator();
            while (iterator.hasNext()) {
                groups.push(iterator.next());
            }
        }
        return new ArrayList<InventoryCategory>(categories);
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_inventory_category")
    public InventoryCategory getDefaultCategory() {
        return defaultCategory.get();
    }

    public void setDefaultCategory(InventoryCategory category) {
        defaultCategory.set(category);
    }

    public void setCategoryForAllItems(InventoryCategory category) {
        // Only this group's default category is changed; descendant groups keep theirs while their
        // items are updated.
        setDefaultCategory(category);
        Stack<InventoryGroup> groups = new Stack<InventoryGroup>();

        groups.push(this);
        while (!groups.isEmpty()) {
            InventoryGroup group = groups.pop();

            Iterator<InventoryItem> iteratorItem = group.getItems().iterator();
            while (iteratorItem.hasNext()) {
                InventoryItem item = iteratorItem.next();
                item.setCategory(category);
                // Each item is saved at once, so item changes persist even if this group is never
                // saved.
                item.save();
            }

            Iterator<InventoryGroup> iterator = group.getSubGroups().iterator();
            while (iterator.hasNext()) {
                groups.push(iterator.next());
            }
        }
    }

    public StockArea getDefaultDecrementStockArea(Terminal terminal) {

        // Without a terminal the per-terminal settings cannot be matched, so the first configured
        // decrement entry is used, then the first stock area in the system, and null only when
        // there are no stock areas at all.
        if (terminal == null) {
            MelveFen.LOG.error("Null terminal passed to determine the default decrement stock area.");
            // without a terminal, fall back to the first decrement area or the first stock area
            if (decrementStock.isEmpty()) {
                List<StockArea> areas = StockArea.getStockAreas();
                if (areas.size() > 0) {
                    return areas.get(0);
                } else {
                    MelveFen.LOG.warn("No Stock Areas can be found in the system.");
                    return null;
                }
            } else {
                return decrementStock.get(0).getStockArea();
            }
        }

        StockArea area = null;

        // The first decrement entry for this terminal wins; parent groups are not consulted.
        for (DecrementStockArea dec : decrementStock) {
            if (terminal.equals(dec.getTerminal())) {
                return dec.getStockArea();
            }
        }

        if (area == null) {
            // With no group-level entry for the terminal, the terminal's own stock area is used.
            area = terminal.getStockArea();
        }

        return area;
    }

    /**
     * Sets the stock area that the group will be decremented from for the given terminal, applies it to the sub groups and clears the
     * item level settings for that terminal. A null area removes the setting from the group.
     *
     * @param terminal The terminal to swap the stock area code on.
     * @param area     The area that the groups will be decremented from.
     */
    public void setDefaultDecrementStockArea(Terminal terminal, StockArea area) {
        // Entries for other terminals are left alone. For terminal T with entries T→X and T→Y:
        // area X removes T→Y and keeps T→X; area Z removes both and adds T→Z; a null area removes
        // both and adds nothing. The terminal must not be null.
        List<DecrementStockArea> toRemove = new ArrayList<DecrementStockArea>(decrementStock.size());
        boolean alreadyExisting = false;
        for (DecrementStockArea decrementStockArea : decrementStock) {
            if (terminal.equals(decrementStockArea.getTerminal())) {
                if (area == null || !decrementStockArea.getStockArea().equals(area)) {
                    toRemove.add(decrementStockArea);
                }
                if (decrementStockArea.getStockArea().equals(area)) {
                    alreadyExisting = true;
                }
            }
        }
        // Removal happens after the loop so the list is not changed while it is being iterated.
        decrementStock.removeAll(toRemove);

        if (!alreadyExisting && area != null) {
            DecrementStockArea dec = new DecrementStockArea(this, area, terminal);
            decrementStock.add(dec);
        }

        // Applies the same setting to every active sub-group, which in turn recurses into its own
        // sub-groups through setDecrementStockAreaForAllItems.
        setSubgroupDecrementStockArea(terminal, area);

        // Clears item-level settings for this terminal so the items fall back to the group
        // setting; only this group's items are touched here, descendants are handled by the
        // sub-group calls.
        removeAllItemDecStockAreaLinks(terminal);
    }

    private void setSubgroupDecrementStockArea(Terminal terminal, StockArea area) {
        for (InventoryGroup subGroup : getSubGroups()) {
            subGroup.setDecrementStockAreaForAllItems(terminal, area);
        }
    }

    private void removeAllItemDecStockAreaLinks(Terminal terminal) {
        // Uses allItems, so inactive and deleted items are cleared too, and each item is saved
        // immediately, whereas this group's own decrement list is only persisted by save().
        for (InventoryItem item : getAllItems()) {
            item.setDefaultDecrementStockArea(terminal, null);
            item.save();
        }
    }

    public void setDefaultDecrementStockArea(StockArea area) {
        // Applies the setting terminal by terminal for every terminal except the server, including
        // the sub-group and item updates done by the per-terminal overload.
        Iterator i = Terminal.getAllTerminalsExceptServer().iterator();
        while (i.hasNext()) {
            Terminal terminal = (Terminal) i.next();
            setDefaultDecrementStockArea(terminal, area);
        }
    }

    @Transient
    public List<DecrementStockArea> getDecrementStockAreas() {
        return decrementStock.getUnmodifiable();
    }

    public void setDecrementStockAreaForAllItems(Terminal terminal, StockArea area) {
        // Identical to setDefaultDecrementStockArea(terminal, area), which already cascades to
        // sub-groups and clears item settings.
        setDefaultDecrementStockArea(terminal, area);
    }

    public void setDecrementStockAreaForAllItems(StockArea area) {
        List allTerminals = Terminal.getAllTerminalsExceptServer();
        Iterator i = allTerminals.iterator();
        while (i.hasNext()) {
            Terminal terminal = (Terminal) i.next();
            setDecrementStockAreaForAllItems(terminal, area);
        }
    }

    public String toString() {
        return getLabel();
    }

    @Transient
    public String getLabelFull() {
        // Builds a slash-separated path from the top-level group down, for example
        // "Drinks/Beer/Draught" for Draught under Beer under Drinks.
        if (getParentGroup() == null) {
            return getLabel();
        } else {
            return getParentGroup().getLabelFull() + "/" + getLabel();
        }
    }

    /**
     * Soft delete: the row stays with state "DELETED", and the cascade reaches only the children
     * held in the loaded lists, whose mappings restrict them to ACTIVE rows.
     */
    public void delete() {
        systemState = "DELETED";
        for (InventoryGroup grp : subGroups) {
            grp.delete();
        }
        for (InventoryItem item : menuItems) {
            item.delete();
        }
        for (InventoryCombo combo : combos) {
            combo.delete();
        }
        // Stock decrement entries are deleted outright rather than marked.
        decrementStock.deleteChild();
        this.save();
    }

    public boolean hasChanged() {
        // True if this group or any loaded sub-group or active item child has pending changes;
        // combos, decrement entries and trigger links are not part of this check.
        return PersistenceManager.hasChanged(this) || subGroups.hasChildChanged() || menuItems.hasChildChanged();
    }

    public void prepareForSave(SaveContext context) {
    }

    //Add default trigger, if no other trigger is available.
    public void save() {
        // The group is persisted first so that child rows referring to it can be saved after it.
        PersistenceManager.save(this);

        subGroups.saveChild();
        menuItems.saveChild();
        combos.saveChild();
        decrementStock.saveChild();

        // A default trigger is attached only when the group has no trigger links, and before the
        // links are saved so the new link is persisted in this same call.
        if (triggerLinks.isEmpty()) {
            DefaultTrigger dftTrigger = AbstractTrigger.getDefaultTriggerIfExists();
            if (dftTrigger != null) {
                addTrigger(dftTrigger);
            }
        }
        triggerLinks.saveChild();
    }

    public static InventoryGroup findInventoryGroup(InventoryProfile profile, String name) {
        // Matches an active group by exact name within one profile, regardless of where it sits in
        // the tree; name and profile ID are bound as query parameters.
        return PersistenceManager.getObject(InventoryGroup.class, "SELECT inventory_group.* " + "FROM inventory_group "
                + "WHERE inventory_group.system_state = 'ACTIVE' " + "AND inventory_group.name = ? "
                + "AND inventory_group.FK_inventory_profile = ?", new Object[]{name, profile.getID()});
    }

    /**
     * Resolves a path such as "Food/Mains\Steak" into the tokens Food, Mains and Steak, finding or
     * creating a group for each and chaining each under the previous one, then returns the last
     * group (Steak). An empty path returns null.
     */
    public static InventoryGroup parseInventoryGroup(String name, InventoryProfile profile) {
        // itirate over all sub descriptions...
        InventoryGroup upperGroup = null;
        StringTokenizer st = new StringTokenizer(name, "/\\");
        while (st.hasMoreTokens()) {
            String group = st.nextToken().trim();
            // in here we can assume the group is a label
            InventoryGroup invGroup = findInventoryGroup(profile, group);
            if (invGroup == null) {
                // New groups are created in memory only; nothing here saves them.
                invGroup = new InventoryGroup();
                invGroup.setLabel(group);
                invGroup.setProfile(profile);

                // set default trigger
                invGroup.addTrigger(AbstractTrigger.getDefaultTriggerIfExists());
            }
            // The contains check stops the same sub-group being added twice when the group already
            // exists under that parent.
            if (upperGroup != null && !upperGroup.getSubGroups().contains(invGroup)) {
                upperGroup.addSubGroup(invGroup);
            }
            upperGroup = invGroup;
        }
        return upperGroup;
    }

    // TriggerActivated Stuff
    public TriggerLink addTrigger(AbstractTrigger triggerToAdd) {
        // A trigger already linked is not added again and null is returned, so callers can tell
        // whether a new link was made; the new link is persisted by save().
        if (triggerToAdd == null) {
            throw new IllegalArgumentException("Cannot add a null trigger to the group " + this);
        }
        if (!getTriggers().contains(triggerToAdd)) {
            InventoryGroupTriggerLink link = new InventoryGroupTriggerLink(triggerToAdd, this);
            triggerLinks.add(link);
            return link;
        } else {
            return null;
        }

    }

    public boolean removeTrigger(AbstractTrigger triggerToRemove) {
        boolean removed = false;
        // Every link to the given trigger is removed, not just the first, and each is deleted as a
        // child record as well as dropped from the list.
        Iterator iter = triggerLinks.iterator();

        while (iter.hasNext()) {
            InventoryGroupTriggerLink link = (InventoryGroupTriggerLink) iter.next();
            if (link.getTrigger().equals(triggerToRemove)) {
                link.deleteChild();
                iter.remove();
                removed = true;
            }
        }
        return removed;
    }

    @OneToMany(mappedBy = "inventoryGroup", targetEntity = InventoryGroupTriggerLink.class, fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    public List<InventoryGroupTriggerLink> getTriggerLinks() {
        return triggerLinks.getUnmodifiable();
    }

    public void setTriggerLinks(List<InventoryGroupTriggerLink> linksList) {
        // With property access these setters are how Hibernate loads the collection; the holder is
        // replaced by a clone and then filled from the given list.
        triggerLinks = triggerLinks.clone();
        triggerLinks.set(linksList);
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = {@Parameter(name = "enumClass", value =
            "melvefen.database.inventory.triggers.activation.TriggerActivationStrategy")})
    @Column(name = "trigger_activation_strategy")
    public TriggerActivationStrategy getTriggerActivationStrategy() {
        // The assertion only runs when assertions are enabled; otherwise a null strategy is
        // returned unchecked.
        assert triggerActivationStrategy != null : "Trigger activation strategy should not be null";
        return triggerActivationStrategy;
    }

    public void setTriggerActivationStrategy(TriggerActivationStrategy newStrategy) {
        assert newStrategy != null : "Strategy should not be null";
        triggerActivationStrategy = newStrategy;
    }

    @Transient
    public List<AbstractTrigger> getTriggers() {
        // Builds a new list from the links, so changing the returned list does not change the
        // group's triggers; a trigger linked twice would appear twice.
        ArrayList<AbstractTrigger> triggerSet = new ArrayList<AbstractTrigger>();
        Iterator<InventoryGroupTriggerLink> iter = triggerLinks.iterator();

        while (iter.hasNext()) {
            InventoryGroupTriggerLink link = (InventoryGroupTriggerLink) iter.next();
            triggerSet.add(link.getTrigger());
        }
        return new ArrayList<AbstractTrigger>(triggerSet);
    }

    public void setTriggers(List newTriggers) {

        // The links are copied to an array first because removeTrigger removes entries from
        // triggerLinks, which would break an iterator over that list.
        Object[] allLinks = triggerLinks.toArray();
        for (int i = 0; i < allLinks.length; i++) {
            removeTrigger(((InventoryGroupTriggerLink) allLinks[i]).getTrigger());
        }
        Iterator it = newTriggers.iterator();
        while (it.hasNext()) {
            addTrigger((AbstractTrigger) it.next());
        }
    }

    public boolean isActive(TriggerActivationContext context) {
        // The strategy decides activity by looking at this group's triggers in the given context.
        return getTriggerActivationStrategy().isActive(this, context);
    }

    public int compareTo(Object other) {
        // Ordering is by sequence through the shared comparator; a null sequence counts as 0 via
        // getSequence.
        return Sequenced.SequenceComparator.getInst().compare(this, other);
    }

    public boolean isAncestorOf(InventoryGroup menuGroup) {
        // Unlike isParent this accepts null, returning false, and it checks the target's ancestor
        // list rather than walking upward step by step.
        return menuGroup != null && menuGroup.getParentGroups().contains(this);
    }

    public Enumeration children() {
        return treeNodeSupport.children(this);
    }

    @Transient
    public boolean getAllowsChildren() {
        return treeNodeSupport.getAllowsChildren();
    }

    public TreeNode getChildAt(int childIndex) {
        return treeNodeSupport.getChildAt(this, childIndex);
    }

    @Transient
    public int getChildCount() {
        return treeNodeSupport.getChildCount(this);
    }

    public int getIndex(TreeNode node) {
        return treeNodeSupport.getIndex(this, node);
    }

    @Transient
    public TreeNode getParent() {
        return treeNodeSupport.getParent(this);
    }

    @Transient
    public boolean isLeaf() {
        return treeNodeSupport.isLeaf(this);
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
    @Column(name = "RGB_background")
    public Color getBackgroundColor() {
        return super.getBackgroundColor();
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
    @Column(name = "RGB_foreground")
    public Color getForegroundColor() {
        return super.getForegroundColor();
    }

    @Column(name = "icon")
    public String getIcon() {
        return super.getIcon();
    }

    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.REFRESH)
    @JoinColumn(name = "fk_config_permission_group")
    public PermissionGroup getPermissionGroup() {
        return this.permissionGroup.get();
    }

    public void setPermissionGroup(PermissionGroup group) {
        this.permissionGroup.set(group);
    }

    /**
     * A null permission group can never modify. Otherwise the nearest group up the chain that has
     * a permission group decides: with its level 3, a tester at level 5 passes and one at level 2
     * fails. If no group up to the top has one, modification is allowed.
     */
    public boolean canModify(PermissionGroup toTest) {
        if (toTest == null) {
            return false;
        }

        if (getPermissionGroup() == null) {
            if (getParentGroup() != null) {
                return getParentGroup().canModify(toTest);
            } else {
                return true;
            }
        } else {
            return getPermissionGroup().getLevel() <= toTest.getLevel();
        }
    }

    public void setBackgroundColor(Color newBackgroundColor) {
        super.setBackgroundColor(newBackgroundColor);
    }

    public void setForegroundColor(Color newForegroundColor) {
        super.setForegroundColor(newForegroundColor);
    }

    public void setIcon(String newIcon) {
        super.setIcon(newIcon);
    }

    /**
     * As with setTriggerLinks, the protected collection setters are used by Hibernate property
     * access to load each list.
     */
    protected void setAllItems(List<InventoryItem> newItems) {
        allItems = allItems.clone();
        allItems.set(newItems);
    }

    protected void setCombos(List<InventoryCombo> newCombos) {
        combos = combos.clone();
        combos.set(newCombos);
    }

    public void setSystemState(String newSystemState) {
        systemState = newSystemState;
    }

    protected void setSubGroups(List<InventoryGroup> newSubGroups) {
        subGroups = subGroups.clone();
        subGroups.set(newSubGroups);
    }

    @OneToMany(mappedBy = "menuGroup", targetEntity = InventoryItem.class, fetch = FetchType.LAZY)
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
    @Where(clause = "system_state = 'ACTIVE'")
    protected List<InventoryItem> getMenuItems() {
        // Returns the writable holder itself for the persistence mapping; outside code should use
        // getItems for the read-only view.
        return menuItems;
    }

    protected void setMenuItems(List<InventoryItem> newMenuItems) {
        menuItems = menuItems.clone();
        menuItems.set(newMenuItems);
    }

    @Transient
    protected List<DecrementStockArea> getDecrementStock() {
        return decrementStock;
    }

    protected void setDecrementStock(List<DecrementStockArea> newDecrementStock) {
        decrementStock = decrementStock.clone();
        decrementStock.set(newDecrementStock);
    }

    @Column(name = "masterId")
    public Long getMasterId() {
        return this.masterId;
    }

    public void setMasterId(Long id) {
        this.masterId = id;
    }

    @Transient
    public List<InventoryItemUnit> getItemUnits() {
        // Flattens the units of this group's own active items, in item order; sub-group items are
        // not included.
        List<InventoryItemUnit> units = new ArrayList<InventoryItemUnit>();
        for (InventoryItem invItem : getItems()) {
            units.addAll(invItem.getUnits());
        }
        return units;
    }
}
