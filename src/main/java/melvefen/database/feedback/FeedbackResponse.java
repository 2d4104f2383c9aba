/*
 * Records one choice of an answer to a feedback question as a persisted entity, linking the
 * question, the chosen answer and an account, and stamping the time of creation. The public
 * constructor sets all four values. The protected setters and the no-argument constructor let the
 * persistence layer rebuild stored rows. save, delete and hasChanged each pass the object directly
 * to PersistenceManager.
 */
package melvefen.database.feedback;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.sales.Account;

@Entity
@Table(name = "feedback_response")
public class FeedbackResponse extends PersistentObject implements Saveable {

	public static final class Props extends PersistentObject.Props {
		public Property<FeedbackQuestion> QUESTION;
		public Property<FeedbackAnswer> ANSWER;
		public Property<Date> RESPONSE_DATE;
		public Property<Account> ACCOUNT;
	}

	public static final FeedbackResponse.Props Properties = new FeedbackResponse.Props();

	private Reference<FeedbackQuestion> question = createReference(Properties.QUESTION);
	private Reference<FeedbackAnswer> answer = createReference(Properties.ANSWER);
	private Reference<Account> account = createReference(Properties.ACCOUNT);
	private Date responseDate;

	public FeedbackResponse() {
	}

	/**
	 * The question and answer are stored independently; nothing here checks that the answer
	 * belongs to the question.
	 */
	public FeedbackResponse(FeedbackQuestion yourQ, FeedbackAnswer yourA, Account yourAccount) {
		// The timestamp comes from the clock at construction, not at save().
		responseDate = new Date();
		setQuestion(yourQ);
		setAnswer(yourA);
		setAccount(yourAccount);
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "fk_feedback_question", referencedColumnName = "id")
	public FeedbackQuestion getQuestion() {
		return question.get();
	}

	@SuppressWarnings("unused")
	protected void setQuestion(FeedbackQuestion value) {
		this.question.set(value);
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "fk_feedback_answer", referencedColumnName = "id")
	public FeedbackAnswer getAnswer() {
		return answer.get();
	}

	@SuppressWarnings("unused")
	protected void setAnswer(FeedbackAnswer value) {
		this.answer.set(value);
	}

	@Column(name = "response_date")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getResponseDate() {
		return responseDate;
	}

	@SuppressWarnings("unused")
	protected void setResponseDate(Date value) {
		this.responseDate = value;
	}

	@Transient
	public Account getAccount() {
		return account.get();
	}

	protected void setAccount(Account value) {
		this.account.set(value);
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
