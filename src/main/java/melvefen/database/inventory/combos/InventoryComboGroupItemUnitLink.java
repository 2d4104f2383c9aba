/*
 * Persists one item unit as a member of a combo group, together with its position, course, extra
 * price and default quantity. It saves or deletes itself as a child through PersistenceManager
 * when its owner does. Hibernate reads and writes each column through the getters and setters
 * rather than the fields, so getter behaviour such as the sequence default also shapes what is
 * stored. The two-argument constructor sets both ends of the link, and toString labels whichever
 * ends are set.
 */
package melvefen.database.inventory.combos;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.misc.Course;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name="inventory_combo_group_item_unit_link")
@AccessType("property")
public class InventoryComboGroupItemUnitLink extends PersistentObject implements SaveableChild, ExportableObject {
	
	/**
	 * Shared descriptor set whose property handles are passed to createReference below, so each
	 * reference field is bound to its named property.
	 */
	public static final Props Properties = new Props();
	
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<InventoryItemUnit> ITEM_UNIT;
		public PropertiedObject.Property<InventoryComboGroup> COMBO_GROUP;
		public PropertiedObject.Property SEQUENCE;
		public PropertiedObject.Property<Course> COURSE;
		public PropertiedObject.Property MASTER_ID;
		public PropertiedObject.Property PRICE_ADD;
		public PropertiedObject.Property<SalesQuantity> DEFAULT_QTY;
	}	
	
	private Reference<InventoryItemUnit> itemUnit = createReference(Properties.ITEM_UNIT);
	private Reference<InventoryComboGroup> comboGroup = createReference(Properties.COMBO_GROUP);
	private Reference<Course> course = createReference(Properties.COURSE);
	private Integer sequence;
	private Long masterId;
	/**
	 * Starts at zero with the default rounding, so a link with no surcharge still holds a Price
	 * rather than null.
	 */
	private Price priceAdd = new Price(0.0, Price.DEFAULT_ROUND_AMOUNT) ; 
	private SalesQuantity defaultQty;
	
	
	public InventoryComboGroupItemUnitLink() {
	}
	public InventoryComboGroupItemUnitLink(final InventoryComboGroup group, final InventoryItemUnit unit) {
		setComboGroup(group);
		setItemUnit(unit);
	}

	
	public void setItemUnit(final InventoryItemUnit unit) {
		itemUnit.set(unit);
	}
	@ManyToOne
	@JoinColumn(name="FK_inventory_item_unit")
	public InventoryItemUnit getItemUnit() {
		return itemUnit.get();
	}

	public void setComboGroup(final InventoryComboGroup theComboGroup) {
		this.comboGroup.set(theComboGroup);
	}
	@ManyToOne
	@JoinColumn(name="FK_inventory_combo_group")
	public InventoryComboGroup getComboGroup() {
		return this.comboGroup.get();
	}
	
	public void setCourse(final Course theCourse) {
		this.course.set(theCourse);
	}
	
	@ManyToOne
	@JoinColumn(name="FK_config_course")
	public Course getCourse() {
		return this.course.get();
	}
		
	public void setSequence(final Integer theSequence) {
		this.sequence = theSequence;
	}
	@Column(name="sequence")
	public Integer getSequence() {
		// An unset sequence reads as 0, and because Hibernate uses property access it takes this
		// value on save, so a null sequence is written as 0.
		if(this.sequence==null){
			return new Integer(0);
		} 
		return sequence;
	}
	
	
	
	public void deleteChild() {
		PersistenceManager.deleteChild(this);
	}
	
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}
	
	/**
	 * Does nothing, so saving a link adds no preparation step before saveChild hands it to
	 * PersistenceManager.
	 */
	public void prepareForSave(SaveContext context) {
		
	}
	
	public void saveChild() {
		PersistenceManager.saveChild(this);
	}
	
	
	
	@Column(name="masterId")
	public Long getMasterId() {
		return masterId ;
	}
	
	public void setMasterId(Long id) {
		this.masterId = id;
	}
	

	/**
	 * A rounding step of 0.01 is passed to the price mapping that reads and writes the price_add
	 * column.
	 */
	@Column(name="price_add")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping",
		      parameters = {
		          @Parameter(name = "rounding", value = "0.01"),
		         
		      })
	public Price getPriceAdd() {
		return priceAdd;
	}
	public void setPriceAdd(Price priceAdd) {
		this.priceAdd = priceAdd;
	}
	

	
	@Embedded
	@AttributeOverride(name = "number", column = @Column(name = "default_qty", precision = 20, scale = 8))
	public SalesQuantity getDefaultQty() {
		return defaultQty;
	}
	public void setDefaultQty(SalesQuantity value) {
		defaultQty = value;
	}

	public String toString(){
		// With no combo group the text is "Link", or ":" plus the unit label when only the unit is
		// set; with a group it is group label, colon, unit label, e.g. "Meal:Large".
		if(comboGroup.isNull())
			if(itemUnit.isNull())
				return "Link";
			else 
				return ":" + getItemUnit().getLabel();
		return getComboGroup().getLabel() + ":" + getItemUnit().getLabel();
	}
	
}
