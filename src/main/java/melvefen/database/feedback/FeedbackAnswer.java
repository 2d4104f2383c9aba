/*
 * Represents one selectable answer to a feedback question as a child entity, with a display label,
 * an icon, answer text, a display sequence and a system state. Each answer references its parent
 * question, an optional acknowledgement and an optional next question, all held through references
 * that the mappings load lazily. The public constructor links the answer and its parent in both
 * directions. Saving and deleting go through PersistenceManager's child operations; delete is
 * soft, marking the state deleted and saving rather than removing the row.
 */
package melvefen.database.feedback;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.dbconstants.SystemState;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "feedback_answer")
public class FeedbackAnswer extends PersistentObject implements SaveableChild {

	public static final class Props extends PersistentObject.Props {
		public Property<String> LABEL;
		public Property<String> ICON;
		public Property<String> ANSWER_TEXT;
		public Property SEQUENCE;

		public Property<FeedbackAck> FEEDBACK_ACK;
		public Property<FeedbackQuestion> PARENT_QUESTION;
		public Property<FeedbackQuestion> NEXT_QUESTION;

		public Property<SystemState> SYSTEM_STATE;
	}

	public static final FeedbackAnswer.Props Properties = new FeedbackAnswer.Props();

	private String label = "";
	private String icon = "";
	private String answerText = "";
	private Reference<FeedbackAck> feedbackAck = createReference(Properties.FEEDBACK_ACK);
	private Reference<FeedbackQuestion> parentQuestion = createReference(Properties.PARENT_QUESTION);
	private Reference<FeedbackQuestion> nextQuestion = createReference(Properties.NEXT_QUESTION);
	private int sequence;
	private SystemState systemState = SystemState.ACTIVE_STATE;

	/**
	 * Sets no parent question, so an answer built this way is linked to no question; JPA requires
	 * a no-argument constructor for entities.
	 */
	@Deprecated
	public FeedbackAnswer() {
	}

	public FeedbackAnswer(FeedbackQuestion question) {
		// The parent must be set first, because addAnswer throws IllegalStateException unless the
		// answer's parent is already that same question object. A null question fails with
		// NullPointerException at the addAnswer call.
		setParentQuestion(question);
		question.addAnswer(this);
		// Defaults for a freshly added answer; this constructor gives each new answer sequence 1,
		// so several new answers share it until renumbered.
		label = "New Answer";
		answerText = "Answer Text";
		sequence = 1;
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
	 * @return the text of the answer
	 */
	@Column(name = "answer_text")
	@Basic(optional = false)
	public String getAnswerText() {
		return answerText;
	}

	/**
	 * @param value
	 *            the text for the answer
	 */
	public void setAnswerText(String value) {
		this.answerText = value;
	}

	/**
	 * @return a FeedbackAck obj if there is an Acknowledgement
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "fk_feedback_ack", referencedColumnName = "id")
	public FeedbackAck getFeedbackAck() {
		return feedbackAck.get();
	}

	public void setFeedbackAck(FeedbackAck ack) {
		this.feedbackAck.set(ack);
	}

	/**
	 * @return a FeedbackQuestion object if there is a Question
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "fk_feedback_question", referencedColumnName = "id")
	public FeedbackQuestion getParentQuestion() {
		return parentQuestion.get();
	}

	@SuppressWarnings("unused")
	protected void setParentQuestion(FeedbackQuestion question) {
		this.parentQuestion.set(question);
	}

	/**
	 * These two annotations sit above the javadoc but still apply to getNextQuestion, mapping the
	 * optional next question to fk_feedback_question_next.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "fk_feedback_question_next", referencedColumnName = "id")
	/**
	 * @return a FeedbackQuestion object if there is a next Question. OPTIONAL!
	 */
	public FeedbackQuestion getNextQuestion() {
		return nextQuestion.get();
	}

	public void setNextQuestion(FeedbackQuestion question) {
		this.nextQuestion.set(question);
	}

	/**
	 * @return the sequence in which these answers are displayed
	 */
	@Column(name = "sequence")
	@Basic(optional = false)
	public int getSequence() {
		return sequence;
	}

	/**
	 * @param value
	 *            the sequence these are displayed in
	 */
	public void setSequence(int value) {
		// Sets display order among the answers; nothing here checks for duplicate values or gaps.
		this.sequence = value;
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
	public void saveChild() {
		PersistenceManager.saveChild(this);
	}

	@Override
	public void deleteChild() {
		// Soft delete: the row stays stored and only its state changes to deleted before the child
		// save.
		systemState = SystemState.DELETED_STATE;
		PersistenceManager.saveChild(this);
	}

	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public String toString() {
		return getLabel();
	}
}
