/*
 * Represents a feedback question as a persisted entity, with a label, question text, an icon, an
 * optional default acknowledgement, a pay-at-table flag, a system state, and the list of its
 * answers. Answers attach through addAnswer, which accepts only answers whose parent is this
 * question and ignores repeats. save writes the question and then runs the answer list's child
 * save. delete is soft, setting the deleted state and saving.
 */
package melvefen.database.feedback;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import melvefen.database.dbconstants.SystemState;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "feedback_question")
public class FeedbackQuestion extends PersistentObject implements Saveable {

	public static final class Props extends PersistentObject.Props {
		public Property<String> LABEL;
		public Property<String> QUESTION_TEXT;
		public Property<FeedbackAck> DEFAULT_ACK;
		public Property<String> ICON;
		public Property<FeedbackAnswer> ANSWERS;
		public Property PAY_AT_TABLE;

		public Property<SystemState> SYSTEM_STATE;
	}

	public static final int MAX_PAY_AT_TABLE_ANSWERS = 5;

	public static final FeedbackQuestion.Props Properties = new Props();

	private String label = "";
	private String questionText = "";
	private String icon = "";
	private Reference<FeedbackAck> defaultAck = createReference(Properties.DEFAULT_ACK);
	private SystemState systemState = SystemState.ACTIVE_STATE;
	/**
	 * New questions are shown in pay at table unless this flag is cleared.
	 */
	private boolean payAtTable = true;

	/**
	 * A writable list bound to the ANSWERS property; setAnswers replaces its contents through
	 * set(), and getAnswers returns this same list object, so changes made through the getter
	 * reach it directly.
	 */
	private PersistentWriteableList<FeedbackAnswer> answers = createWriteableList(Properties.ANSWERS);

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
	 * @return the text of the question
	 */
	@Column(name = "question_text")
	@Basic(optional = false)
	public String getQuestionText() {
		return questionText;
	}

	/**
	 * @param value
	 *            the text of the question
	 */
	public void setQuestionText(String value) {
		this.questionText = value;
	}

	/**
	 * @return the default acknowledgement for every answer, if nothing is
	 *         setup. OPTIONAL
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "fk_feedback_ack", referencedColumnName = "id")
	public FeedbackAck getDefaultAck() {
		return defaultAck.get();
	}

	/**
	 * @param value
	 *            the default acknowledgement
	 */
	public void setDefaultAck(FeedbackAck value) {
		this.defaultAck.set(value);
	}

	/**
	 * @return The icon or graphic for the button
	 */
	@Column(name = "icon")
	@Basic(optional = true)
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

	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
	@Column(name = "system_state")
	public SystemState getSystemState() {
		return systemState;
	}

	protected void setSystemState(SystemState value) {
		this.systemState = value;
	}

	/**
	 * The mapping is owned by FeedbackAnswer's parentQuestion, so the link is stored in the answer
	 * table's fk_feedback_question column rather than in this table.
	 */
	@OneToMany(mappedBy = "parentQuestion", targetEntity = FeedbackAnswer.class)
	public List<FeedbackAnswer> getAnswers() {
		return answers;
	}
	
	public void addAnswer(FeedbackAnswer answer) {
		
		// Compares by reference, not equals: the answer must already point at this exact instance,
		// as the FeedbackAnswer constructor arranges before calling here; any other answer raises
		// IllegalStateException.
		if (answer.getParentQuestion() != this) {
			throw new IllegalStateException("Cannot add an answer from a foreign question");
		}
	
		// Makes repeated adds harmless, so adding the same answer twice leaves one entry.
		if (!answers.contains(answer)) {
			answers.add(answer);
		}
	}
	
	@SuppressWarnings("unused")
	protected void setAnswers(List<FeedbackAnswer> values) {
		answers.set(values);
	}

	/**
	 * @return whether the question should be shown in pay at table
	 */
	@Column(name = "pay_at_table")
	public boolean isPayAtTable() {
		return payAtTable;
	}

	/**
	 * @param value
	 *            whether the question should be shown in pay at table
	 */
	public void setPayAtTable(boolean value) {
		this.payAtTable = value;
	}

	@Override
	public void prepareForSave(SaveContext context) {

	}
	
	@Override
	public void save() {
		// The question is written first, then answers.saveChild() saves the answer list as
		// children.
		PersistenceManager.save(this);
		answers.saveChild();
	}

	@Override
	public void delete() {
		// Soft delete: the answers are not touched and PersistenceManager.delete is not called;
		// the row remains, saved with the deleted state.
		systemState = SystemState.DELETED_STATE;
		PersistenceManager.save(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}
	
	@Override
	public String toString() {
		return getLabel();
	}	
}
