/*
 * Records, as a persisted entity, a database table name paired with a row id and the moment the
 * pair was captured. A new instance takes the table and id from its constructor and stamps the
 * current time. The protected setters and the no-argument constructor let the persistence layer
 * rebuild stored rows. save, delete and hasChanged each hand the object straight to
 * PersistenceManager, and prepareForSave does no work.
 */
package melvefen.database.failover;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "config_failover_rows")
public class FailoverDatabaseRow extends PersistentObject implements Saveable {

	public static class Props extends PersistentObject.Props {
		public Property<String> DB_TABLE;
		public Property<Long> ROW_ID;
		public Property<Date> DATE_RECORDED;
	}

	public static final FailoverDatabaseRow.Props Properties = new FailoverDatabaseRow.Props();
	
	private String dbTable;
	/**
	 * Mapped to the starting_id column, not to a column named after the field, so queries against
	 * the table must use that name.
	 */
	private Long rowId;
	private Date dateRecorded;

	public FailoverDatabaseRow() {
	}

	public FailoverDatabaseRow(String table, Long theRowId) {
		this.dbTable = table;
		this.rowId = theRowId;
		// Taken from the clock at construction, so it reflects when the object was built, not when
		// save() runs.
		this.dateRecorded = new Date();
	}

	/**
	 * @return the dbTable
	 */
	@Column(name = "db_table")
	public String getDbTable() {
		return dbTable;
	}

	/**
	 * @param value
	 *            the dbTable to set
	 */
	@SuppressWarnings("unused")
	protected void setDbTable(String value) {
		this.dbTable = value;
	}

	/**
	 * @return the dateRecorded
	 */
	@Column(name = "date_recorded")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDateRecorded() {
		return dateRecorded;
	}

	/**
	 * @param value
	 *            the dateRecorded to set
	 */
	@SuppressWarnings("unused")
	protected void setDateRecorded(Date value) {
		this.dateRecorded = value;
	}

	/**
	 * @return the rowId
	 */
	@Column(name = "starting_id")
	public Long getRowId() {
		return rowId;
	}

	/**
	 * @param value
	 *            the rowId to set
	 */
	@SuppressWarnings("unused")
	protected void setRowId(Long value) {
		this.rowId = value;
	}

	@Override
	public void prepareForSave(SaveContext context) {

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
}
