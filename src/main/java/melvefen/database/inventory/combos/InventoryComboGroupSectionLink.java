/*
 * Persists one inventory group as a section of a combo group, with its position and course, and
 * takes part in its owner's save and delete as a child through PersistenceManager. Columns are
 * read and written through the getters and setters because of property access, so the sequence
 * getter's default also governs what is stored. The two-argument constructor sets both ends of the
 * link, and toString labels the pair.
 */
package melvefen.database.inventory.combos;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.misc.Course;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="inventory_combo_group_section_link")
@AccessType("property")
public class InventoryComboGroupSectionLink extends PersistentObject implements SaveableChild, ExportableObject {
	
	public static final Props Properties = new Props();
	
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<InventoryGroup> INVENTORY_GROUP;
		public PropertiedObject.Property<InventoryComboGroup> COMBO_GROUP;
		public PropertiedObject.Property SEQUENCE;
		public PropertiedObject.Property<Course> COURSE;
		public PropertiedObject.Property MASTER_ID;
	}	
	
	/**
	 * Each reference is created against its descriptor in Properties, and the getters and setters
	 * below read and write the references instead of plain fields.
	 */
	private Reference<InventoryGroup> inventoryGroup = createReference(Properties.INVENTORY_GROUP);
	private Reference<InventoryComboGroup> comboGroup = createReference(Properties.COMBO_GROUP);
	private Integer sequence;
	private Reference<Course> course = createReference(Properties.COURSE);
	private Long masterId;
	
	
	public InventoryComboGroupSectionLink() {
	}
	
	public InventoryComboGroupSectionLink(final InventoryComboGroup group, final InventoryGroup invGroup) {
		setComboGroup(group);
		setInventoryGroup(invGroup);
	}

	
	public void setInventoryGroup(final InventoryGroup unit) {
		this.inventoryGroup.set(unit);
	}
	@ManyToOne
	@JoinColumn(name="FK_inventory_group")
	public InventoryGroup getInventoryGroup() {
		return this.inventoryGroup.get();
	}

	public void setComboGroup(final InventoryComboGroup theComboGroup) {
		this.comboGroup.set(theComboGroup);
	}
	@ManyToOne
	@JoinColumn(name="FK_inventory_combo_group")
	public InventoryComboGroup getComboGroup() {
		return this.comboGroup.get();
	}
	
	
	public void setSequence(final Integer theSequence) {
		this.sequence = theSequence;
	}
	@Column(name="sequence")
	public Integer getSequence() {
		// Returns 0 when no sequence was set, and since Hibernate reads this getter on save, the
		// stored column gets 0 as well.
		if(this.sequence==null){
			return new Integer(0);
		} 
		return sequence;
	}
	
	public void setCourse(final Course theCourse) {
		this.course.set(theCourse);
	}
	
	@ManyToOne
	@JoinColumn(name="FK_config_course")
	public Course getCourse() {
		return this.course.get();
	}
	
	
	
	/**
	 * Does nothing, so a section link needs no preparation before saveChild hands it to
	 * PersistenceManager.
	 */
	public void prepareForSave(SaveContext context) {
		
	}
	
	public void saveChild() {
		PersistenceManager.saveChild(this);
	}
	
	public void deleteChild() {
		PersistenceManager.deleteChild(this);
	}
	
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}
	
	
	/**
	 * masterId is a plain column with no reference or lookup behind it; it is only stored and
	 * returned.
	 */
	@Column(name="masterId")
	public Long getMasterId() {
		return masterId ;
	}
	
	public void setMasterId(Long id) {
		this.masterId = id;
	}

	

	public String toString(){
		// Without a combo group the text is fixed as "Section link"; otherwise it joins the combo
		// group and inventory group labels with a colon, e.g. "Lunch:Drinks".
		if(comboGroup.isNull())
				return "Section link";
		return getComboGroup().getLabel() + ":" + getInventoryGroup().getLabel();
	}
	
	
	
}
