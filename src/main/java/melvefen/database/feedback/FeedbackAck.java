/*
 * Stores a named acknowledgement as a persisted entity with a system state; it holds a label, the
 * acknowledgement text and an icon file name. Text fields start as empty strings and the state as
 * active, so a new instance already has values for the columns declared non-optional. toString
 * shows the label. delete calls PersistenceManager.delete, unlike the question and answer types,
 * which mark their rows deleted and save them.
 */
package melvefen.database.feedback;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import melvefen.database.dbconstants.SystemState;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "feedback_ack")
public class FeedbackAck extends PersistentObject implements Saveable {

	public static final class Props extends PersistentObject.Props {
		public Property<String> LABEL;
		public Property<String> ACK_TEXT;
		public Property<String> ICON;
		public Property<SystemState> SYSTEM_STATE;
		
	}

	public static final FeedbackAck.Props Properties = new FeedbackAck.Props();

	private String label = "";
	private String icon = "";
	private String ackText = "";
	/**
	 * New acknowledgements start active; setSystemState is protected, so code outside this package
	 * and its subclasses can only read the state.
	 */
	private SystemState systemState = SystemState.ACTIVE_STATE;

	public FeedbackAck() {

	}

	/**
	 * @return the label
	 */
	@Column(name = "label")
	@Basic(optional = false)
	public String getLabel() {
		return label;
	}

	/**
	 * @param value
	 *            the label to set
	 */
	public void setLabel(String value) {
		this.label = value;
	}

	/**
	 * @return the icon file name
	 */
	@Column(name = "icon")
	@Basic(optional = false)
	public String getIcon() {
		return icon;
	}

	/**
	 * @param value
	 *            the icon file name to set
	 */
	public void setIcon(String value) {
		this.icon = value;
	}
	/**
	 * @return the text of the acknowledgment
	 */
	@Column(name = "ack_text")
	@Basic(optional = false)
	public String getAckText() {
		return ackText;
	}

	/**
	 * @param value
	 *            text for the acnowledge
	 */
	public void setAckText(String value) {
		this.ackText = value;
	}

	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
	@Column(name = "system_state")
	public SystemState getSystemState() {
		return systemState;
	}

	protected void setSystemState(SystemState value) {
		this.systemState = value;
	}
	
	@Override
	public String toString() {
		// Returns the label, so any display that relies on toString shows the label; this is null
		// if setLabel(null) was called.
		return getLabel();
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
