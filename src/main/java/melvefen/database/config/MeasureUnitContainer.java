/*
 * Persists the pairing of a measure unit with an optional container and a quantity per container,
 * for example a container holding 6 of a unit. The unit and container are held in Reference
 * wrappers bound to the property descriptors, and the getters map them as many-to-one foreign
 * keys. getDisplayName builds a label from container, quantity and unit suffix and keeps it, and
 * getMultiplier scales the unit's value by the quantity.
 */
package melvefen.database.config;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.MathsUtils;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="config_measure_unit_container")
@AccessType("property")
public class MeasureUnitContainer extends PersistentObject implements Saveable {

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<String> SYSTEM_STATE;
		public PropertiedObject.Property<MeasureContainer> MEASURE_CONTAINER;
		public PropertiedObject.Property<MeasureUnit> MEASURE_UNIT;
		public PropertiedObject.Property<Double> QUANTITY_PER_CONTAINER;
		/**
		 * Computed from the displayName accessor rather than stored in a column.
		 */
		public PersistentObject.DerivedProperty<String> DISPLAY_NAME = new PersistentObject.DerivedProperty<String>(MeasureUnitContainer.class, "displayName");
	}

	public static final Props Properties = new Props();

	private String systemState = "ACTIVE";

	private Reference<MeasureContainer> measureContainer = createReference(MeasureUnitContainer.Properties.MEASURE_CONTAINER);
	private Reference<MeasureUnit> measureUnit = createReference(MeasureUnitContainer.Properties.MEASURE_UNIT);
	/**
	 * A container holds one unit unless told otherwise.
	 */
	private double quantityPerContainer = 1.0;

	/**
	 * Built on the first getDisplayName call and then reused; setters called later do not rebuild
	 * it. Transient, so it is not serialized.
	 */
	private transient String displayName;


	/**
	 * For persistence framework *exclusive* use only
	 */
	public MeasureUnitContainer() {}

	public MeasureUnitContainer(MeasureUnit unit) {
		// With no container the display name is just the quantity and the unit suffix.
		this(unit, null, 1.0);
	}

	public MeasureUnitContainer(MeasureUnit unit, MeasureContainer container, double quantityPerContainer) {
		setMeasureUnit(unit);
		setMeasureContainer(container);
		setQuantityPerContainer(quantityPerContainer);
	}

	public void prepareForSave(SaveContext context) {

	}

	@Override
    public void save() {
		PersistenceManager.save(this);
	}

	public void delete() {
		systemState = "DELETED";
		PersistenceManager.save(this);
	}

	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Column(name="system_state")
	public String getSystemState() {
		return systemState;
	}

	public void setSystemState(String systemState) {
		this.systemState = systemState;
	}

	@Column(name="qty_per_container")
	public double getQuantityPerContainer() {
		return quantityPerContainer;
	}

	public void setQuantityPerContainer(double value) {
		// A zero or negative quantity is stored as 1.0, e.g. setQuantityPerContainer(-2) stores
		// 1.0, so such a quantity never reaches getMultiplier.
		if (value <= 0.0) {
			value = 1.0;
		}
		quantityPerContainer = value;
	}

	@ManyToOne
	@JoinColumn(name = "FK_config_measure_container")
	public MeasureContainer getMeasureContainer() {
		return measureContainer.get();
	}

	public void setMeasureContainer(MeasureContainer measureContainer) {
		this.measureContainer.set(measureContainer);
	}

	@ManyToOne
	@JoinColumn(name = "FK_config_measure_unit")
	public MeasureUnit getMeasureUnit() {
		return measureUnit.get();
	}

	public void setMeasureUnit(MeasureUnit measureUnit) {
		this.measureUnit.set(measureUnit);
	}

	@Transient
    public String getDisplayName() {
		if (displayName == null) {
			// Without a unit there is no suffix to build from, so the base toString is returned
			// and nothing is cached.
			if (measureUnit.isNull()) {
				return super.toString();
			}
			StringBuilder SB = new StringBuilder();
			// The placeholder container's label is skipped; with no container or the placeholder,
			// the text starts with the space added below.
			if (!measureContainer.isNull() && !MeasureContainer.DEFAULT_CONT_NAME.equals(measureContainer.get().getLabel())) {
				SB.append(measureContainer.get().getLabel());
			}
			// The quantity goes through neatenDouble with 3 before the suffix is joined on, giving
			// text like "Box 6 kg" when that renders 6 as "6".
			SB.append(" ").append(MathsUtils.neatenDouble(quantityPerContainer, 3));
			SB.append(measureUnit.get().getSuffix());
			displayName = SB.toString();
		}
		return displayName;
	}

	@Transient
	public double getMultiplier() {
		// E.g. kilograms with value 1000 and a quantity of 6 gives 6000, a count in the scale's
		// base unit of grams.
		return measureUnit.get().getValue() * getQuantityPerContainer();
	}

	@Override
    public String toString() {
		return getDisplayName();
	}
}
