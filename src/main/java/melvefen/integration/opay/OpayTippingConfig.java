/*
 * Persistent record of three default tip amounts, each with a text line, and a link to a
 * VirtualEftpos. The amounts and lines are plain fields with unchecked getters and setters. The
 * device is held in a Reference built from the EFTPOS descriptor in Props. Saving, deleting and
 * change detection go to PersistenceManager, and prepareForSave does nothing.
 */
package melvefen.integration.opay;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import melvefen.database.hardware.physical.VirtualEftpos;

public class OpayTippingConfig extends PersistentDisplayableObject implements Saveable{

	public static final Props Properties = new Props();
	/**
	 * Stored as given: the setters accept any double, including negative, zero or NaN, and nothing
	 * ties the three values to each other.
	 */
	private double tippingDefaultFirst;
	private double tippingDefaultSecond;
	private double tippingDefaultThird;
	/**
	 * Kept apart from the amounts; nothing in this class keeps a line in step with its amount, and
	 * a line is null until set.
	 */
	private String tippingDefaultFirstLine;
	private String tippingDefaultSecondLine;
	private String tippingDefaultThirdLine;
	

	public static class Props extends PersistentDisplayableObject.Props {
		
		public PropertiedObject.Property<VirtualEftpos> EFTPOS;
		/**
		 * Declared without a type argument, unlike EFTPOS, so values read through these
		 * descriptors are not type-checked at compile time.
		 */
		public PropertiedObject.Property TIPPING_DEFAULT_FIRST;
		public PropertiedObject.Property TIPPING_DEFAULT_SECOND;
		public PropertiedObject.Property TIPPING_DEFAULT_THIRD;
		
		public PropertiedObject.Property TIPPING_DEFAULT_FIRST_LINE;
		public PropertiedObject.Property TIPPING_DEFAULT_SECOND_LINE;
		public PropertiedObject.Property TIPPING_DEFAULT_THIRD_LINE;

	}
	/**
	 * Bound at construction to the static EFTPOS descriptor, which is already set up because
	 * static initialisation precedes any instance.
	 */
	private Reference<VirtualEftpos> eftpos = createReference(OpayTippingConfig.Properties.EFTPOS);
	
	public VirtualEftpos getEftpos(){
		return eftpos.get();
	}

	/**
	 * @return the tippingDefaultFirst
	 */
	public double getTippingDefaultFirst() {
		return tippingDefaultFirst;
	}

	/**
	 * @return the tippingDefaultSecond
	 */
	public double getTippingDefaultSecond() {
		return tippingDefaultSecond;
	}

	/**
	 * @return the tippingDefaultThird
	 */
	public double getTippingDefaultThird() {
		return tippingDefaultThird;
	}

	/**
	 * @param eft the eftpos to set
	 */
	public void setEftpos(VirtualEftpos eft) {
		// Writes through the Reference rather than a field, the same way getEftpos reads it.
		this.eftpos.set(eft);
	}

	/**
	 * @param tippingDefaultFirst the tippingDefaultFirst to set
	 */
	public void setTippingDefaultFirst(double tippingDefaultFirst) {
		this.tippingDefaultFirst = tippingDefaultFirst;
	}

	/**
	 * @param tippingDefaultSecond the tippingDefaultSecond to set
	 */
	public void setTippingDefaultSecond(double tippingDefaultSecond) {
		this.tippingDefaultSecond = tippingDefaultSecond;
	}

	/**
	 * @param tippingDefaultThird the tippingDefaultThird to set
	 */
	public void setTippingDefaultThird(double tippingDefaultThird) {
		this.tippingDefaultThird = tippingDefaultThird;
	}

	/**
	 * Empty: nothing is derived or validated before a save.
	 */
	@Override
	public void prepareForSave(SaveContext context) {
		
	}

	@Override
	public void save() {
		// Persisting is left entirely to PersistenceManager; call this after changing values.
		PersistenceManager.save(this);
		
	}

	@Override
	public void delete() {
		PersistenceManager.delete(this);
		
	}

	@Override
	public boolean hasChanged() {
		// Delegated to PersistenceManager; the setters keep no dirty flag of their own.
		return PersistenceManager.hasChanged(this);
	}

	/**
	 * @return the tippingDefaultFirstLine
	 */
	public String getTippingDefaultFirstLine() {
		return tippingDefaultFirstLine;
	}

	/**
	 * @return the tippingDefaultSecondLine
	 */
	public String getTippingDefaultSecondLine() {
		return tippingDefaultSecondLine;
	}

	/**
	 * @return the tippingDefaultThirdLine
	 */
	public String getTippingDefaultThirdLine() {
		return tippingDefaultThirdLine;
	}

	/**
	 * @param tippingDefaultFirstLine the tippingDefaultFirstLine to set
	 */
	public void setTippingDefaultFirstLine(String tippingDefaultFirstLine) {
		this.tippingDefaultFirstLine = tippingDefaultFirstLine;
	}

	/**
	 * @param tippingDefaultSecondLine the tippingDefaultSecondLine to set
	 */
	public void setTippingDefaultSecondLine(String tippingDefaultSecondLine) {
		this.tippingDefaultSecondLine = tippingDefaultSecondLine;
	}

	/**
	 * @param tippingDefaultThirdLine the tippingDefaultThirdLine to set
	 */
	public void setTippingDefaultThirdLine(String tippingDefaultThirdLine) {
		this.tippingDefaultThirdLine = tippingDefaultThirdLine;
	}
	
	


}
