/*
 * Persists a named contest as a set of inventory objects (categories, sections, items, item units,
 * combos, option groups, options, plus groups and pluses) without holding those objects directly.
 * Each member is a ContestEntity child row that stores the object's type and ID. The typed getters
 * resolve those rows back to live objects through ContestHelper, and the typed setters reconcile
 * the rows against a new collection. Saving writes the contest and then its entity list. Deletion
 * is soft: the child rows are deleted and the contest is kept with DELETED_STATE.
 */
package melvefen.database.contest;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.combos.InventoryCombo;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "contest")
public class Contest extends PersistentObject implements Saveable {
	public static final Props Properties = new Props();

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<String> NAME;
		public PropertiedObject.Property<String> DESCRIPTION;
		public PropertiedObject.Property<Boolean> SHOW_IN_WAITERMATE;
		public PropertiedObject.Property<SystemState> SYSTEM_STATE;
		public PropertiedObject.Property<ContestEntity> ENTITIES;
		
		/**
		 * Each derived property pairs a list type with the name of the typed getter it stands for,
		 * such as items for getItems.
		 */
		public DerivedProperty<InventoryCategory> CATEGORIES = new DerivedProperty<InventoryCategory>(Contest.class, "categories");
		public DerivedProperty<InventoryGroup> SECTIONS = new DerivedProperty<InventoryGroup>(Contest.class, "sections");
		public DerivedProperty<InventoryItem> ITEMS = new DerivedProperty<InventoryItem>(Contest.class, "items");
		public DerivedProperty<InventoryItemUnit> ITEM_UNITS = new DerivedProperty<InventoryItemUnit>(Contest.class, "itemUnits");
		public DerivedProperty<InventoryCombo> COMBOS = new DerivedProperty<InventoryCombo>(Contest.class, "combos");
		public DerivedProperty<InventoryAddGroup> PLUS_GROUPS = new DerivedProperty<InventoryAddGroup>(Contest.class, "plusGroups");
		public DerivedProperty<InventoryAdd> PLUSES = new DerivedProperty<InventoryAdd>(Contest.class, "pluses");
		public DerivedProperty<InventoryOptionGroup> OPTION_GROUPS = new DerivedProperty<InventoryOptionGroup>(Contest.class, "optionGroups");
		public DerivedProperty<InventoryOption> OPTIONS = new DerivedProperty<InventoryOption>(Contest.class, "options");
	}

	private SystemState systemState = SystemState.ACTIVE_STATE;

	private String name;
	private String description;
	private boolean showInWaitermate = false;
    /**
     * Rows of every type share this one list; the typed accessors filter it by ContestEntityType.
     */
    private PersistentWriteableList<ContestEntity> entities = (PersistentWriteableList<ContestEntity>) createList(Properties.ENTITIES);

    
	@Deprecated
	public Contest() { }
	
	public Contest(String name) {
	    super();
	    this.name = name;
	}

	@Column(name = "name")
	public String getName() { return name; }
	
	public void setName(String name) { this.name = name; }

	@Column(name = "description")
	public String getDescription() { return description; }
	
	public void setDescription(String description) { this.description = description; }

	@Column(name = "show_in_waitermate")
	public boolean isShowInWaitermate() {
		return this.showInWaitermate;
	}

	public void setShowInWaitermate(boolean value) {
		this.showInWaitermate = value;
	}
	

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
    @Column(name = "system_state")
    public SystemState getSystemState() {
        return systemState;
    }
    
    public void setSystemState(SystemState state) {
        this.systemState =state;
    }
	
	/**
	 * Read-only view; changes go through the setEntities methods so the persistent list tracks
	 * them.
	 */
	@Transient
	public List<ContestEntity> getEntities() {
        return entities.getUnmodifiable();
	}

	protected void setEntities(List<ContestEntity> newEntities) {
        this.entities.set(newEntities);
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void save() {
		// The contest is written before its entity rows, which refer to it through their CONTEST
		// property.
		PersistenceManager.save(this);
		entities.saveChild();
	}

	@Override
	public void delete() {
	    // Child rows are deleted first, then the contest is marked deleted and saved. The contest
	    // row stays while its memberships go, and save runs entities.saveChild again.
	    entities.deleteChild();
	    
	    setSystemState(SystemState.DELETED_STATE);
	    save();
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}
	
	@Transient
	public <T> List<T> getBusinessObjects(ContestEntityType entityType) {
	    return ContestHelper.INSTANCE.getBusinessObjects(this, entityType);
	}
	
    /**
     * Returns a fresh list of this contest's rows of the given type, so callers can change it
     * without touching entities; a null type throws NullPointerException.
     */
    @Transient
    public List<ContestEntity> getEntities(ContestEntityType entityType) {
        List<ContestEntity> sectionEntities = new ArrayList<ContestEntity>();
        for (ContestEntity entity : entities) {
            if (entityType.equals(entity.getEntityType())) {
                sectionEntities.add(entity);
            }
        }
        return sectionEntities;
    }

    /**
     * Reconciles the rows of one type with newBusinessObjects by ID. Example: with rows for items
     * 1 and 2, a call with items 2 and 3 finds 2 and keeps it off the removal list, adds a new row
     * for 3, and removes 1, leaving 2 and 3. An empty collection removes every row of that type.
     * Changes stay in memory until save.
     */
    public <T> void setEntities(ContestEntityType entityType, Collection<T> newBusinessObjects) {
        List<ContestEntity> entitiesToRemove = getEntities(entityType);

        for (T newBusinessObj : newBusinessObjects) {
            // Each element must be a PersistentObject, or the cast throws ClassCastException.
            Long newBusinessObjID = ((PersistentObject) newBusinessObj).getID(); 
            // The existing row is found by a persistence query, not by scanning entities.
            ContestEntity contestEntity = ContestHelper.INSTANCE.getContestEntity(this, newBusinessObjID, entityType);
            if (contestEntity == null) {
                ContestEntity newEntity = new ContestEntity(this, entityType, newBusinessObjID);
                entities.add(newEntity);
            } else {
                entitiesToRemove.remove(contestEntity);
            }
        }
        
        // Removal waits until every element has been matched, so any row matched by some element
        // is spared.
        for (ContestEntity entityToRemove : entitiesToRemove) {            
            entities.remove(entityToRemove);
        }
    }
	
	/**
	 * Each getter and setter pair below binds one ContestEntityType to getBusinessObjects and
	 * setEntities; the list's element type must be that constant's class.
	 */
	@Transient
	public List<InventoryGroup> getSections() {
	    return getBusinessObjects(ContestEntityType.Section);
	}
	
	public void setSections(List<InventoryGroup> sections) {
	    setEntities(ContestEntityType.Section, sections);
	}

	@Transient	
	public List<InventoryCategory> getCategories() {
	    return getBusinessObjects(ContestEntityType.Category);	    
	}
    
	public void setCategories(List<InventoryCategory> categories) {
	    setEntities(ContestEntityType.Category, categories);
	}
	
	@Transient
	public List<InventoryItem> getItems() {
	    return getBusinessObjects(ContestEntityType.Item);
	}
	
    public void setItems(List<InventoryItem> items) {
        setEntities(ContestEntityType.Item, items);
    }
	
    @Transient
    public List<InventoryItemUnit> getItemUnits() {
        return getBusinessObjects(ContestEntityType.ItemUnit);
    }
    
    public void setItemUnits(List<InventoryItemUnit> itemUnits) {
        setEntities(ContestEntityType.ItemUnit, itemUnits);
    }
    
    @Transient
	public List<InventoryCombo> getCombos() {
	    return getBusinessObjects(ContestEntityType.Combo);
	}
	
    public void setCombos(List<InventoryCombo> combos) {
        setEntities(ContestEntityType.Combo, combos);
    }
    
	@Transient
	public List<InventoryAddGroup> getPlusGroups() {
	    return getBusinessObjects(ContestEntityType.PlusGroup);
	}
	
    public void setPlusGroups(List<InventoryAddGroup> plusGroups) {
        setEntities(ContestEntityType.PlusGroup, plusGroups);
    }
    
	@Transient
	public List<InventoryAdd> getPluses() {
	    return getBusinessObjects(ContestEntityType.Plus);
	}
	
    public void setPluses(List<InventoryAdd> pluses) {
        setEntities(ContestEntityType.Plus, pluses);
    }
    
    @Transient
    public List<InventoryOptionGroup> getOptionGroups() {
        return getBusinessObjects(ContestEntityType.OptionGroup);
    }
    
    public void setOptionGroups(List<InventoryOptionGroup> optionGroups) {
        setEntities(ContestEntityType.OptionGroup, optionGroups);
    }
    
    @Transient 
    public List<InventoryOption> getOptions() {
        return getBusinessObjects(ContestEntityType.Option);
    }
    
    public void setOptions(List<InventoryOption> options) {
        setEntities(ContestEntityType.Option, options);
    }
    
    @Override
    public String toString() {
    	// A null name shows as an empty string.
    	return name != null ?  name : "";
    }
	
	
}
