package au.com.melvefen.persistence.list;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.persistence.InitializeSql;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.persistence.SuperSaveable;
import au.com.melvefen.sql.SQL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class handles the many-to-many relationships in the data. If system state is enabled, links
 * are marked as deleted through the system state column of the link table instead of being deleted,
 * and only active links are loaded.
 */
public class ManyToManyList<E extends PersistentObjectI & SuperSaveable> extends AbstractPersistentWriteableList<E> implements InitializeSql {

    private String orderByCondition = null;
    private Class ownerType;
    private String linkTable;
    private boolean saveChildren = false;
    private boolean useSystemState = false;

    /**
     * A list rather than a set, so an object added twice queues two link inserts. A single remove
     * drops only one occurrence.
     */
    private List<E> newlyAdded = new ArrayList<E>(); //we dont want a set here as we can have many of the same objects loaded

    //our queries
    private transient String deleteSql;
    private transient String saveSql;
    private transient String selectSql;

    //custom names for the foreign key links...
    private String ownerTableLink;
    /**
     * When null, initSQL fills these with "FK_" plus the class table name. For an owner table
     * ORDERS this gives FK_ORDERS.
     */
    private String listTypeTableLink;

    /**
     * Creates a list that is the end point of a bi directional relation, or unidirecional if there
     * is no link back to owner
     * 
     * @param newOwnerType the object type for the owner of the list (the origin of the relation)
     * @param listType the object type for the whole list (the end point of the relation)
     * @param newLinkTable the table the two are linked by
     */
    public ManyToManyList(Class newOwnerType, Class<E> listType, String newLinkTable) {
        super(listType);
        ownerType = newOwnerType;
        linkTable = newLinkTable;
    }

    /**
     * Normally use above constructor. use if you want to configure more stuff (e.g a different
     * column in the join table)
     * 
     * @param newOwnerType the object type for the owner of the list (the origin of the relation)
     * @param ownerField the name of the field in the link table that points to the owner table
     * @param listType the object type for the whole list (the end point of the relation)
     * @param listField the name of the field in the link table that points to the list object
     *        table
     * @param newLinkTable the link table the two are linked by
     */
    public ManyToManyList(Class newOwnerType, String ownerField, Class<E> listType, String listField, String newLinkTable) {
        super(listType);
        ownerType = newOwnerType;
        linkTable = newLinkTable;
        ownerTableLink = ownerField;
        listTypeTableLink = listField;
    }

    /**
     * orderBy and useSystemState must be set before the first delete, save or resolve. The SQL is
     * built once and then reused, so later changes are ignored.
     */
    public ManyToManyList<E> orderBy(String orderByCol) {
        this.orderByCondition = orderByCol;
        return this;
    }

    public ManyToManyList<E> saveChildren(boolean saveKids) {
        this.saveChildren = saveKids;
        return this;
    }

    /**
     * Turning system state on also calls tearDownLinkBack(false). Turning it off does not restore
     * anything.
     */
    public ManyToManyList<E> useSystemState(boolean systemState) {
        useSystemState = systemState;
        if (useSystemState)
            tearDownLinkBack(false);
        return this;
    }

    public ManyToManyList<E> clone() {
        // The clone gets its own empty pending-insert list, so saving it does not insert links
        // queued on the original.
        ManyToManyList<E> clone = (ManyToManyList<E>) super.clone();
        clone.newlyAdded = new ArrayList<E>();
        return clone;
    }

    public boolean hasSaveChildren() {
        return this.saveChildren;
    }

    /**
     * Get the link table
     * 
     * @return the name of the table the lists are joined by
     */
    public String getLinkTable() {
        return this.linkTable;
    }

    /**
     * Builds the three statements from the link table and the two FK columns. The select joins the
     * link table to the list table on the list type's ID column and binds the owner column to a
     * single parameter. The system-state filter and ORDER BY are appended after the generated
     * conditions, in that order.
     */
    public void initSQL() throws Exception {

        //generate the fk column values if they havent been set...
        if (ownerTableLink == null) {
            ownerTableLink = "FK_" + PersistenceManager.getPersistenceMetaData().getClassTable(this.ownerType);
        }
        if (listTypeTableLink == null) {
            listTypeTableLink = "FK_" + PersistenceManager.getPersistenceMetaData().getClassTable(getType());
        }
        String listTypeTable = PersistenceManager.getPersistenceMetaData().getClassTable(getType());

        if (useSystemState) {
            deleteSql = "UPDATE " + this.linkTable + " SET system_state = 'DELETED' WHERE " + this.ownerTableLink + " = ? AND " + this.listTypeTableLink + " = ?";
        } else {
            deleteSql = "DELETE FROM " + this.linkTable + " WHERE " + this.ownerTableLink + " = ? AND " + this.listTypeTableLink + " = ?";
        }
        // Two parameters, owner ID then element ID, matching the order saveObject passes them.
        saveSql = SQL.insert(this.linkTable, new String[] { this.ownerTableLink, this.listTypeTableLink });

        String listTypeID = PersistenceManager.getPersistenceMetaData().getPropertyColumn(new PropertiedObject.Property(getType(), PersistentObject.Properties.ID));
        selectSql = SQL.select(new String[] { listTypeTable + ".*" }, this.linkTable + ", " + listTypeTable, new String[] { this.linkTable + "." + this.ownerTableLink + " = ? ",
                this.linkTable + "." + this.listTypeTableLink + " = " + listTypeTable + "." + listTypeID });
        if (useSystemState) {
            selectSql += " AND " + this.linkTable + ".system_state = 'ACTIVE'";
        }
        if (this.orderByCondition != null) {
            selectSql += " ORDER BY " + this.orderByCondition;
        }
    }

    /**
     * Removes or flags only the link row for this owner and element. Parameters are the owner ID,
     * then the element ID.
     */
    protected void deleteObject(E toDelete) throws Exception {
        if (!(toDelete instanceof PersistentObject)) {
            throw new IllegalStateException("ManyToManyList must contain persistent objects, but found a " + toDelete.getClass());
        }
        if (deleteSql == null)
            initSQL();
        Long deleteID = toDelete.getID();
        PersistenceManager.getPersistenceDelegate().executeUpdate(deleteSql, new Object[] { getOwner().getID(), deleteID });
        // With saveChildren on, the element itself is deleted as well as its link.
        if (hasSaveChildren()) {
            if (!(toDelete instanceof Saveable) || !(toDelete instanceof SaveableChild)) {
                throw new IllegalStateException("ManyToManyList must contain Saveable objects, but found a " + toDelete.getClass());
            }
            if (toDelete instanceof Saveable) {
                ((Saveable) toDelete).delete();
            } else {
                ((SaveableChild) toDelete).deleteChild();
            }
        }
    }

    @Override
    protected void prepareObjectForSave(E save, SaveContext context) throws Exception {
        // Elements must implement both Saveable and SaveableChild. Anything else fails here,
        // before any row is written.
        if ((save instanceof Saveable) && (save instanceof SaveableChild))
            ((SaveableChild) save).prepareForSave(context);
        else {
            throw new IllegalStateException("ManyToManyList must contain Saveable objects, but found a " + save.getClass());
        }
    }

    /**
     * Inserts only the link row. The element itself is saved separately, and only when
     * saveChildren is on.
     */
    protected void saveObject(E save) throws Exception {
        if (!(save instanceof PersistentObject)) {
            throw new IllegalStateException("ManyToManyList must contain persistent objects, but found a " + save.getClass());
        }
        if (saveSql == null)
            initSQL();
        Long saveID = save.getID();
        PersistenceManager.getPersistenceDelegate().executeUpdate(saveSql, new Object[] { getOwner().getID(), saveID });
    }

    private void saveElement(E save) {
        if ((save instanceof Saveable) && (save instanceof SaveableChild)) {
            if (save instanceof Saveable)
                ((Saveable) save).save();
            else
                ((SaveableChild) save).saveChild();
        } else {
            throw new IllegalStateException("ManyToManyList must contain Saveable objects, but found a " + save.getClass());
        }
    }

    protected Collection<E> resolve() throws Exception {
        if (this.selectSql == null)
            initSQL();
        // The single parameter bound to the owner column is this list's getID().
        return (Collection<E>) PersistenceManager.getObjectList(getType(), this.selectSql, new Object[] { getID() });
    }

    /**
     * Removes deleted links, inserts newly added links and, if enabled, saves every element.
     */
    @Override
    public void saveChild() {
        // Deletes run before inserts, so an element removed and then re-added ends with an active
        // link. Each pending collection is cleared only after all its entries are written. On
        // failure it is left intact and the error is rethrown as a RuntimeException.
        try {
            Iterator iterator = deleteSet.iterator();
            while (iterator.hasNext()) {
                deleteObject((E) iterator.next());
            }
            deleteSet.clear();
            iterator = this.newlyAdded.iterator();
            while (iterator.hasNext()) {
                saveObject((E) iterator.next());
            }
            this.newlyAdded.clear();
            //it is possible to call save on the list as a whole, and this will call save on all the children
            if (hasSaveChildren()) {
                // Saves every element currently in the list, not only the newly added ones.
                iterator = getMainList().iterator();
                while (iterator.hasNext()) {
                    saveElement((E) iterator.next());
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Error saving persistent list data", e);
        }
    }

    public boolean equals(Object other) {
        // Logs a warning with a stack trace on every call. The result comes from super.equals.
        MelveFenLog.LOG.warn("Calling equals on manyToManyList, semantics have changed", new Exception());
        return super.equals(other);
    }

    public int hashCode() {
        // Overridden alongside equals to keep the pair consistent.
        return super.hashCode();
    }

    @Override
    public boolean add(E element) {
        // The element is queued for a link insert even if the same object is already linked, so a
        // duplicate link row can be written.
        this.newlyAdded.add(element);
        boolean retVal = getMainList().add(element);
        setupLinkBack(element);
        return retVal;
    }

    @Override
    public boolean addAll(Collection<? extends E> toAdd) {
        this.newlyAdded.addAll(toAdd);
        boolean retVal = getMainList().addAll(toAdd);
        setupLinkBack(toAdd);
        return retVal;
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> toAdd) {
        this.newlyAdded.addAll(toAdd);
        boolean retVal = getMainList().addAll(index, toAdd);
        setupLinkBack(toAdd);
        return retVal;
    }

    @Override
    public void add(int index, E element) {
        this.newlyAdded.add(element);
        getMainList().add(index, element);
        setupLinkBack(element);
    }

    @Override
    public E remove(int index) {
        // Only one occurrence, matched by equals, leaves the pending inserts.
        E removed = super.remove(index);
        this.newlyAdded.remove(removed);
        return removed;
    }

    /**
     * Call this with caution. It removes an element which is .equal() to the passed element
     */
    @Override
    public boolean remove(Object toRemove) {
        boolean success = super.remove(toRemove);
        if (success) {
            // Pending inserts are touched only when the main list actually removed something.
            this.newlyAdded.remove(toRemove);
        }
        return success;
    }

    @Override
    public boolean removeAll(Collection<?> toRemove) {
        boolean retValue = super.removeAll(toRemove);
        // Every equal occurrence leaves the pending inserts, even when super.removeAll reports no
        // change.
        this.newlyAdded.removeAll(toRemove);
        return retValue;
    }

    @Override
    public void clear() {
        super.clear();
        // Drops all pending inserts as well, so nothing added since the last save is written.
        this.newlyAdded.clear();
    }
}
