/*
 * Persists one sent SMS as a row of system_sms_log: its timestamp, text, destination number and
 * the user it belongs to. Because of property access, Hibernate reads and writes through the
 * getters and setters, so the mapping annotations sit on the getters. The user is held through a
 * Reference built from the USER property. Save, delete and change checks are all handed to
 * PersistenceManager.
 */
package melvefen.database.message;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "system_sms_log")
@AccessType("property")
public class SmsLog extends PersistentObject implements Saveable {
	public final static Props Properties = new Props();
    /**
     * Property descriptors for the mapped values; USER is the one passed to createReference below.
     */
    public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<Date> TIMESTAMP;
		public PropertiedObject.Property<String> TEXT;
		public PropertiedObject.Property<String> DESTINATION;
		public PropertiedObject.Property<User> USER;
	}

	private Date timeStamp;
	private String text;
	private String destination;

	/**
	 * The user getter and setter go through this reference rather than through a plain field.
	 */
	private Reference<User> user = createReference(Properties.USER);

	public SmsLog() {
	}

	/**
	 * Stored with both date and time, not the date alone.
	 */
	@Column(name = "timestamp")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getTimeStamp() {
		return timeStamp;
	}

	@Column(name = "text")
	public String getText() {
		return text;
	}

	@Column(name = "destination")
	public String getDestination() {
		return destination;
	}
	
    /**
     * The join column FK_config_user holds the user's key, and many log rows may point at one
     * user.
     */
    @ManyToOne
    @JoinColumn(name = "FK_config_user")
    public User getUser()
    {
		return this.user.get();
    }

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}
	
	protected void setUser(User usr)
	{
		this.user.set(usr);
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
