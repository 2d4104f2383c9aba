/*
 * Stores a configurable reason text with a sequence number used for ordering. getAllReasons serves
 * every reason from a static LocalCacheListManager built on a query ordered by SEQUENCE. compareTo
 * defers to the shared Sequenced comparator, and toString returns the bare text so the objects can
 * be shown directly in lists. save and delete pass straight to PersistenceManager.
 */
package melvefen.database.misc;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import melvefen.database.Sequenced;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_reason")
@AccessType("property")
@SuppressWarnings("serial")
public class ConfigReason extends PersistentObject implements Saveable, Sequenced {

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property REASON;
		public PropertiedObject.Property SEQUENCE;
	}

	public static final ConfigReason.Props Properties = new ConfigReason.Props();
	/**
	 * A newly built object starts with this text unless the String constructor replaces it.
	 */
	private String reason = "New Reason";
	private int sequence = 0;
	/**
	 * Built once per class load from a query selecting all ConfigReason rows ordered by SEQUENCE;
	 * getAllReasons reads its list.
	 */
	private static LocalCacheListManager reasons = new LocalCacheListManager(Query.createQueryList(ConfigReason.class, Query
			.select(ConfigReason.class).orderBy(ConfigReason.Properties.SEQUENCE)));

	public ConfigReason() {
	}

	public ConfigReason(String newReason) {
		setReason(newReason);
	}

	/**
	 * Returns a raw List whose items are ConfigReason objects in sequence order.
	 */
	public static List getAllReasons() {
		return reasons.getList();
	}

	public void setReason(String newReason) {
		reason = newReason;
	}

	@Column(name = "reason")
	public String getReason() {
		return reason;
	}

	@Column(name = "sequence")
	@Override
	public int getSequence() {
		return sequence;
	}

	public void setSequence(int value) {
		sequence = value;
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
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public int compareTo(Object arg0) {
		// Ordering is by sequence through the shared comparator, not by the reason text.
		return Sequenced.SequenceComparator.getInst().compare(this, arg0);
	}

	@Override
	public String toString() {
		// Whatever was last passed to setReason, which may be null.
		return reason;
	}

}
