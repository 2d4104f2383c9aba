/*
 * Stores one button of a quick-sale navigation config: its label, QuickSaleButtonId action, page
 * and sequence position, active flag, background colour, owning config and an optional price
 * level. Hibernate uses property access, so the column mappings sit on the getters. The config and
 * price level are held as References built from the Props properties. The protected constructor
 * used by QuickSaleNavConfig sets the label, action, page and sequence. save, delete and
 * hasChanged hand the object to PersistenceManager.
 */
package melvefen.database.hardware;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.awt.Color;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.inventory.PriceLevel;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Type;

@Entity
@Table(name="config_terminal_quick_sale_nav_info")
@AccessType("property")
public class QuickSaleNavInfo extends PersistentObject implements Saveable {
	
	private static final String DEFAULT_BUTTON_NAME = "No Name";

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property BUTTON_NAME;
		public PropertiedObject.Property BUTTON_IDENTIFIER;
		public PropertiedObject.Property SEQUENCE;
		public PropertiedObject.Property PAGE_NUMBER;
		public PropertiedObject.Property<QuickSaleNavConfig> CONFIG;
		public PropertiedObject.Property BG_COLOR;
		public PropertiedObject.Property ACTIVE;
		public PropertiedObject.Property<PriceLevel> PRICE_LEVEL;
	}
	
	public static final Props Properties = new Props();
		
	//Methods
	public QuickSaleNavInfo() { }
	
	/**
	 * Page number comes before sequence in the arguments, and a null name becomes "No Name"
	 * through setButtonName.
	 */
	protected QuickSaleNavInfo(String newButtonName,
								QuickSaleButtonId newButtonIdentifier,
								int newPageNumber,
								int newSequence) {
		
		setButtonName(newButtonName);
		this.buttonIdentifier = newButtonIdentifier;
		this.sequence = newSequence;
		this.pageNumber = newPageNumber;
	}	
	
	// Member variables
	private Reference<QuickSaleNavConfig> config = createReference(Properties.CONFIG);
	/**
	 * The initializer and setButtonName both substitute "No Name" for null, so toString, which
	 * returns this field, never returns null.
	 */
	private String buttonName = DEFAULT_BUTTON_NAME ;
	private QuickSaleButtonId buttonIdentifier;
	private int sequence;
	private int pageNumber;
	/**
	 * Defaults to false, so buttons built by the constructor start inactive until setActive(true)
	 * is called.
	 */
	private boolean active;
	private Color bgColor;
	private Reference<PriceLevel> priceLevel = createReference(Properties.PRICE_LEVEL);

	
	@Column(name="button_name")
	public String getButtonName() {
		
		return this.buttonName;
	}

	
	public void setButtonName(String newButtonName){
		
		if(newButtonName != null)
		{
			this.buttonName = newButtonName;
		}
		else
		{
			this.buttonName = DEFAULT_BUTTON_NAME;
		}
	}
	
	
	@Column(name="sequence")
	public int getSequence() {
		
		return this.sequence;
	}

	
	public void setSequence(int newSequence) {
		
		this.sequence = newSequence;
	}

	
	@Column(name="page_number")
	public int getPageNumber() {
		
		return this.pageNumber;
	}

	
	public void setPageNumber(int newPageNumber) {
		
		this.pageNumber = newPageNumber;
	}

	
	/**
	 * Lazily fetched owner. This join is the side that QuickSaleNavConfig's navButtons list maps
	 * by "config".
	 */
	@ManyToOne(targetEntity=QuickSaleNavConfig.class, fetch=FetchType.LAZY)
	@JoinColumn(name="fk_config_gui_quicksale_nav", referencedColumnName="ID")
	public QuickSaleNavConfig getConfig(){
	
		return config.get();
	}
	
	
	public void setConfig(QuickSaleNavConfig parent){
	
		this.config.set(parent);
	}

	
	@Override
	public void save() {
		
		PersistenceManager.save(this);		
	}


	
	@Override
	public void delete() {
		
		PersistenceManager.delete(this);
		
	}


	@Override
	public boolean hasChanged() {
		
		return PersistenceManager.hasChanged(this);
	}
	
	
	@Override
	public void prepareForSave(SaveContext context) { }


	
	@Column(name="button_identifier")
	@Enumerated(EnumType.STRING)
	public QuickSaleButtonId getButtonIdentifier() {
		
		return this.buttonIdentifier;
	}

	
	protected void setButtonIdentifier(QuickSaleButtonId newButtonIdentifier) {
		
		this.buttonIdentifier = newButtonIdentifier;
	}
	
	
	/**
	 * Stored in one column through the ColorMapping Hibernate type named here.
	 */
	@Column(name="bg_color")
	@Type(
		type="au.com.melvefen.persistence.hibernate.mapping.ColorMapping"
		)
	public Color getBgColor(){
		
		return this.bgColor;
	}
	
	
	public void setBgColor(Color color){
		
		this.bgColor = color;
	}
	
	
	@Column(name="active")
	public boolean isActive(){
		
		return this.active;
	}
	
	
	public void setActive(boolean isActive){
		
		this.active = isActive;
	}
	
	@Override
	public String toString(){
		return buttonName;
	}

	/**
	 * checkPriceLevelButtons sets this on specificPriceLevel buttons and deletes any such button
	 * whose level is null or no longer listed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_inventory_price_level")
	public PriceLevel getPriceLevel() {
		return priceLevel.get();
	}

	public void setPriceLevel(PriceLevel priceLevel) {
		this.priceLevel.set(priceLevel);
	}
	
}
