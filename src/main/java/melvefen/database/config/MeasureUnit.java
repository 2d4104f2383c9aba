/*
 * Persists a unit of measure in config_measure_unit: a scale, a numeric size within that scale, a
 * label used as its name and a suffix printed after quantities. It also serves as a MeasureUnitI,
 * giving the label from getName and the scale's enum constant name from getScale. Delete marks the
 * row DELETED and saves it rather than removing it.
 */
package melvefen.database.config;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.units.UnitScales;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

import stockmate.database.interfaces.stock.MeasureUnitI;

@Entity
@Table(name = "config_measure_unit")
@AccessType("property")
public class MeasureUnit extends PersistentDisplayableObject implements Saveable,Serializable,MeasureUnitI {

	public static class Props extends PersistentDisplayableObject.Props {
		public PropertiedObject.Property<String> SYSTEM_STATE;
		public PropertiedObject.Property<UnitScales> UNIT_SCALE;
		public PropertiedObject.Property<Double> VALUE;
		public PropertiedObject.Property<String> SUFFIX;
	}

	public static final Props Properties = new Props();

	private String systemState = "ACTIVE";

	private UnitScales unitScale;
	/**
	 * Size relative to the other units of the same scale, e.g. kilograms is 1000 against grams at
	 * 1 in the basic set, and MeasureUnitContainer multiplies it by a quantity.
	 */
	private double value;
	private String suffix;

	/**
	 * For persistence framework *exclusive* use only
	 */
	public MeasureUnit() {}

	/**
	 * State stays at its ACTIVE default, and nothing is stored until save is called.
	 */
	public MeasureUnit(UnitScales scale, double value, String name, String suffix) {
		this.unitScale = scale;
		this.value = value;
		setLabel(name);
		this.suffix = suffix;
	}

	public void prepareForSave(SaveContext context) {
		// nothing
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {
		systemState = "DELETED";
		PersistenceManager.save(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}
    
	@Column(name = "system_state")
	public String getSystemState() {
		return systemState;
	}


	public void setSystemState(String systemState) {
		this.systemState = systemState;
	}

	@Enumerated(EnumType.STRING)
	@Column(name = "scale")
	public UnitScales getUnitScale() {
		return unitScale;
	}

	public void setUnitScale(UnitScales scale) {
		this.unitScale = scale;
	}


	@Override
	@Column(name = "value")
	public double getValue() {
		return value;
	}


	public void setValue(double value) {
		this.value = value;
	}

	@Override
	@Column(name = "suffix")
	public String getSuffix() {
		return suffix;
	}


	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	@Override
	@Transient
	public String getName() {
		// Transient, so the label is not mapped a second time as a separate column.
		return getLabel();
	}
	
	@Override
	@Transient
	public String getScale() {
		return getUnitScale().name();
	}
	
	
	@Override
	public boolean equals(Object o) {
		// Equality compares labels only, case-sensitively, so two units of different scales with
		// the same label count as equal.
		if(o == null || !(o instanceof MeasureUnit)) {
			return false;
		}
		MeasureUnit m = (MeasureUnit)o;
		return getLabel().equals(m.getName());
		
	}

    

}
