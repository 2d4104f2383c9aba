/*
 * Holds one row of the feedback summary: a question, one of its answers, and how many responses
 * chose that pair, as filled from the grouped query in FeedbackReportSearcher. The derived
 * properties expose the label and ID of the referenced question and answer so report columns can
 * show and sort by them.
 */
package melvefen.database.reports.feedback;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.feedback.FeedbackAnswer;
import melvefen.database.feedback.FeedbackQuestion;

public class FeedbackReport extends PersistentSummaryObject
{
	public static class Props extends PersistentSummaryObject.Props
	{
		public PropertiedObject.Property<Long> COUNT;
		public PropertiedObject.Property<FeedbackQuestion> QUESTION;
		public PropertiedObject.Property<FeedbackAnswer> ANSWER;
		
		/**
		 * Each derived property's name matches a getter below, for example questionLabel to
		 * getQuestionLabel.
		 */
		public PersistentObject.DerivedProperty<String> QUESTION_LABEL = new PersistentObject.DerivedProperty<String>(FeedbackReport.class, "questionLabel");
		public PersistentObject.DerivedProperty<Long> QUESTION_ID = new PersistentObject.DerivedProperty<Long>(FeedbackReport.class, "questionId");
		public PersistentObject.DerivedProperty<String> ANSWER_LABEL = new PersistentObject.DerivedProperty<String>(FeedbackReport.class, "answerLabel");
		public PersistentObject.DerivedProperty<Long> ANSWER_ID = new PersistentObject.DerivedProperty<Long>(FeedbackReport.class, "answerId");
	}
	public static final Props Properties = new Props();
	
	/**
	 * Matches the count alias in FeedbackReportSearcher's base query.
	 */
	private Long count;
	private Reference<FeedbackQuestion> question = createReference(Properties.QUESTION);
	private Reference<FeedbackAnswer> answer = createReference(Properties.ANSWER);
	
	public Long getCount() {
		return count;
	}
	protected void getCount(Long value) {
		count = value;
	}
	
	public FeedbackQuestion getQuestion() {
		return question.get();
	}
	
	protected void setQuestion(FeedbackQuestion value) {
		question.set(value);
	}
	
	public FeedbackAnswer getAnswer() {
		return answer.get();
	}
	protected void setAnswer(FeedbackAnswer value) {
		answer.set(value);
	}
	
	/**
	 * The label and ID getters dereference the references without a check, so question and answer
	 * must both be set before they are called.
	 */
	public String getQuestionLabel() {
		return question.get().getLabel();
	}
	public String getAnswerLabel() {
		return answer.get().getLabel();
	}
	
	public Long getQuestionId() {
		return question.get().getID();
	}
	public Long getAnswerId() {
		return answer.get().getID();
	}
}
