/*
 * Defines named shifts with a sequence number, a master id and a system state. New shifts come
 * from createConfigShift, which labels the object, copies the highest existing sequence onto it
 * and saves it at once. Lookups build ObjectQuery strings limited with active(...) and hand them
 * to PersistenceManager. The name and id lists are derived from getAllConfigShifts in the same
 * order. delete() never removes the row: it marks it DELETED, moves it to a very high sequence and
 * saves.
 */
package melvefen.database.misc;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

/**
 * The inherited label property is stored in the table's Name column, so Properties.LABEL queries
 * match on Name.
 */
@Entity
@Table(name = "config_shift")
@AccessType("property")
@AttributeOverride(name = "label", column = @Column(name = "Name"))
@SuppressWarnings("serial")
public class ConfigShift extends PersistentDisplayableObject implements Saveable, ExportableObject {

	public static class Props extends PersistentDisplayableObject.Props {
		public PropertiedObject.Property SEQUENCE;
		public PropertiedObject.Property<String> SYSTEM_STATE;
		public PropertiedObject.Property<Long> MASTER_ID;
	}
	
	public static final Props Properties = new ConfigShift.Props();
	private Integer sequence;
	private Long masterId;
	/**
	 * New shifts start as ACTIVE; delete() switches this to DELETED.
	 */
	private String systemState = "ACTIVE";
	
	public ConfigShift() {
	}

	/**
	 * Private so that shifts are made through createConfigShift; getLastSequence runs a query
	 * here, so construction needs a working database.
	 */
	private ConfigShift(String name) {
		setLabel(name);
		setSequence(getLastSequence());
	}

	@Column(name = "Sequence")
	public Integer getSequence() {
		return sequence;
	}

	/**
	 * Saves immediately, so the returned shift is already persistent.
	 */
	public static ConfigShift createConfigShift(String name) {
		ConfigShift configShift = new ConfigShift(name);
		configShift.save();
		return configShift;
	}

	public void setSequence(Integer newSequence) {
		// Null and negative values throw; zero is accepted. For example, -1 throws and 0 is
		// stored.
		if (newSequence == null || newSequence < 0)
			throw new IllegalArgumentException("Sequence cannot be less than zero");
		this.sequence = newSequence;
	}

	@Transient
	public Integer getLastSequence() {
		// Sorts all shifts by SEQUENCE, highest first, and keeps one row, with no active filter.
		String sql = Query.select(ConfigShift.class).orderByDesc(Properties.SEQUENCE).limit(1).toString();

		ConfigShift shiftConfig = PersistenceManager.getObject(ConfigShift.class, sql, null);

		// Returns that highest value itself; for sequences 1, 2 and 5 this gives 5.
		return shiftConfig.getSequence();
	}

	public static List<ConfigShift> getAllConfigShifts() {
		ObjectQuery query = new ObjectQuery();
		// Restricts the select to shifts passing the active(...) condition for this class.
		query.select(ConfigShift.class).active(ConfigShift.class);

		return PersistenceManager.getObjectList(ConfigShift.class, query.toString(), null);
	}

	public static ConfigShift getConfigShiftWithName(String name) {
		ObjectQuery query = new ObjectQuery();
		// Matches the label exactly and applies the same active(...) condition as
		// getAllConfigShifts.
		query.select(ConfigShift.class).equals(Properties.LABEL, name).active(ConfigShift.class);

		return PersistenceManager.getObject(ConfigShift.class, query.toString(), null);
	}
	
	public static List<String> getAllConfigShiftsNames() {
		List<ConfigShift> allConfigShifts = getAllConfigShifts();
		List<String> allConfigShiftsNames = new ArrayList<String>();
		for(ConfigShift configShift : allConfigShifts){
			// Names keep the order of the list returned by getAllConfigShifts.
			allConfigShiftsNames.add(configShift.getLabel());
		}
		return allConfigShiftsNames;
	}
	
	public static List<Long> getAllConfigShiftIds() {
		List<ConfigShift> allConfigShifts = getAllConfigShifts();
		List<Long> allConfigShiftIds = new ArrayList<Long>();
		for(ConfigShift configShift : allConfigShifts){
			// Ids line up one-to-one with getAllConfigShiftsNames because both walk the same query
			// result.
			allConfigShiftIds.add(configShift.getID());
		}
		return allConfigShiftIds;
	}

	@Override
	public void delete() {
		// Soft delete: the row stays, and the large sequence sorts it after the other shifts in
		// any sequence ordering.
		setSystemState("DELETED");
		setSequence(new Integer(9999999));
		save();
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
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
	
	@Column(name = "system_state")
	public String getSystemState() {
		return systemState;
	}
	
	public void setSystemState(String systemState) {
		this.systemState = systemState;
	}

}
