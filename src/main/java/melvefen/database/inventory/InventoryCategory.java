/*
 * Represents a menu category in a read-write second-level cache, with a label, external ID,
 * display sequence, key-category flag and an optional GL account. Every save writes a
 * create-category entry to the event log as the system user, and delete marks the row DELETED,
 * saves it and then logs a delete entry. Static queries return categories ordered by sequence,
 * label and ID, with or without deleted rows. A default "Not allocated" category is found or
 * created once and then kept in a static field.
 */
package melvefen.database.inventory;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.Sequenced;
import melvefen.database.integration.accounting.GLAccountCode;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.misc.OfficeMateEventLog;
import melvefen.database.users.User;
import melvefen.integration.finance.AccountingExportManager;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "inventory_category")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class InventoryCategory extends PersistentDisplayableObject implements
        Saveable, GLAccountCode, Inventory, ExportableObject, Sequenced {
    public static final InventoryCategory.Props Properties = new InventoryCategory.Props();

    public static class Props extends PersistentDisplayableObject.Props {
        public Property EXTERNAL_ID;
        public Property SYSTEM_STATE;
        public Property<GLAccount> GL_ACCOUNT;

        public Property KEY_CATEGORY;
        public Property SEQUENCE;

        public Property<Long> MASTER_ID;
    }

    private String externalID;
    private String systemState;
    private int sequence;
    private boolean keyCategory;
    private Long masterId;

    private Reference<GLAccount> glAccount = createReference(Properties.GL_ACCOUNT);

    public InventoryCategory() {
        super();
        // Both constructors start a category as ACTIVE.
        systemState = "ACTIVE";
    }

    public InventoryCategory(String name) {
        super();
        systemState = "ACTIVE";
        setLabel(name);
    }

    @Transient
    public String getName() {
        return getLabel();
    }

    public void setName(String name) {
        setLabel(name);
    }
    
    @Column(name="external_id")
    public String getExternalID() {
        return externalID;
    }

    @Override
    public String toString() {
        return getLabel();
    }

    @Column(name = "system_state")
    public String getSystemState() {
        return systemState;
    }

    @Transient
    public boolean isDeleted() {
        // Only the exact value DELETED counts as deleted.
        return systemState.equals("DELETED");
    }

    @Override
    public void delete() {
        // Soft delete through save, so the change goes through the same save path as any update.
        systemState = "DELETED";
        save();

        OfficeMateEventLog.logDeleteMenuCategory(User.getSystemUser(), this);
    }

    @Override
    public void save() {
        PersistenceManager.save(this);

        // The entry is logged on every save, not only the first one.
        OfficeMateEventLog.logCreateMenuCategory(User.getSystemUser(), this);
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }
    
    public static List<InventoryCategory> getAllCategories() {
    	// Ordered by sequence, then label, with ID as the final tie-breaker so categories with the
    	// same sequence and label keep a stable order.
    	return PersistenceManager.getObjectList(InventoryCategory.class,
                 Query.select(InventoryCategory.class).active(InventoryCategory.class).orderBy(Properties.SEQUENCE).orderBy(Properties.LABEL).orderBy(Properties.ID).toString(), null);
    }

    public static List<InventoryCategory> getAllCategoriesIncDeleted() {
        // Same ordering as getAllCategories but without the active filter, so DELETED rows are
        // included.
        return PersistenceManager.getObjectList(InventoryCategory.class,
                 Query.select(InventoryCategory.class).orderBy(Properties.SEQUENCE).orderBy(Properties.LABEL).orderBy(Properties.ID).toString(), null);
    }

    public static List<InventoryCategory> getKeyCategories() {
    	
    	return PersistenceManager.getObjectList(InventoryCategory.class,
                Query.select(InventoryCategory.class).active(InventoryCategory.class).equals(Properties.KEY_CATEGORY, "1").toString());
    }

    public static InventoryCategory getCategoryForName(String name) {
        // Raw SQL with the name bound as a parameter; it only matches ACTIVE rows.
        return PersistenceManager.getObject(InventoryCategory.class,
                 "SELECT * FROM inventory_category WHERE system_state = 'ACTIVE' AND Name = ? ", name);
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @ManyToOne
    @JoinColumn(name = "fk_config_integration_acc_gl_account")
    public GLAccount getGlAccount() {
        return glAccount.get();
    }

    public void setGlAccount(GLAccount glAccount) {
        this.glAccount.set(glAccount);
    }

    @Override
    @Transient
    public String getGlAccountCode() {
        // Falls back to the default sales income GL code from the accounting settings when no
        // account is linked or the linked account's code is empty.
        if (glAccount == null || glAccount.get() == null ||
                glAccount.get().getGlCode().equalsIgnoreCase("" )) {
            return AccountingExportManager.getInstance().getAccountingSettings()
                    .getDefaultSalesIncomeGLCode().getGlCode();
        }
        return glAccount.get().getGlCode();
    }

    protected void setExternalID(String extID) {
        externalID = extID;
    }

    public void setSystemState(String state) {
        systemState = state;
    }

    @Column(name = "key_category")
    public boolean isKeyCategory() {
        return keyCategory;
    }

    public void setKeyCategory(boolean isKeyCategory) {
        this.keyCategory = isKeyCategory;
    }

    @Override
    @Column(name = "masterId")
    public Long getMasterId() {
        return masterId;
    }

    @Override
    public void setMasterId(Long id) {
        masterId = id;
    }

    @Override
    @Column(name = "sequence")
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int value) {
        sequence = value;
    }
	
	/**
	 * Static cache shared by every caller. Once set, it is returned without being looked up again.
	 */
	private static InventoryCategory defaultCategory;
    private static final String NOT_ALLOCATED_CATEGORY = "Not allocated";
	
    @Transient
    public static InventoryCategory getDefaultCategory() {
    	//Return the default category, "Not allocated", or create if needed
    	if (defaultCategory == null) {
    		// Looks for a label LIKE "Not allocated" and keeps the first match. If there is none,
    		// it creates "(Not allocated)" and saves it, which also logs a create entry.
    		defaultCategory = PersistenceManager.getObject(InventoryCategory.class, Query.select(InventoryCategory.class).wherePropertyLike(Properties.LABEL, NOT_ALLOCATED_CATEGORY).limit(1).toString());
    		if (defaultCategory == null) {
    			//Create it
    			defaultCategory = new InventoryCategory("(" + NOT_ALLOCATED_CATEGORY + ")");
    			defaultCategory.save();
    		}
    	}
    	
    	return defaultCategory;
    }

    @Override
    public int compareTo(Object other) {
        // Ordering is handled by SequenceComparator.
        return SequenceComparator.getInst().compare(this, other);
    }
}
