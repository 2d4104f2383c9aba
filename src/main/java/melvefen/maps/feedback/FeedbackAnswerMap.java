/*
 * Maps feedback_answer rows to FeedbackAnswer objects. Besides text columns and a sequence number,
 * each answer holds three cached foreign keys: an ack, the question it belongs to and a next
 * question. FeedbackQuestionMap builds its ANSWERS list from the PARENT_QUESTION property mapped
 * here and sorts it by SEQUENCE, so those two properties must stay mapped for the question's list
 * to fill.
 */
package melvefen.maps.feedback;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.feedback.FeedbackAck;
import melvefen.database.feedback.FeedbackAnswer;
import melvefen.database.feedback.FeedbackQuestion;

public class FeedbackAnswerMap extends AbstractQueryableColumnClassMap
{
	@SuppressWarnings("rawtypes")
	private ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new InstanceVarMapping(FeedbackAnswer.Properties.LABEL, "label"),
			new InstanceVarMapping(FeedbackAnswer.Properties.ANSWER_TEXT, "answer_text"),
			new InstanceVarMapping(FeedbackAnswer.Properties.ICON, "icon"),
			new IntegerMapping(FeedbackAnswer.Properties.SEQUENCE, "sequence"),
			new ReferenceMapping<>(FeedbackAnswer.Properties.FEEDBACK_ACK, "fk_feedback_ack", new CachedFKReference<>(FeedbackAck.class)),
			new ReferenceMapping<>(FeedbackAnswer.Properties.PARENT_QUESTION, "fk_feedback_question", new CachedFKReference<>(FeedbackQuestion.class)),
			new ReferenceMapping<>(FeedbackAnswer.Properties.NEXT_QUESTION, "fk_feedback_question_next", new CachedFKReference<>(FeedbackQuestion.class)),
			new EnumMapping<>(FeedbackAnswer.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultRegister)
	};
	@Override
	public ColumnPropertyMapping<?>[] getRawMappings() { return cols; }

	public FeedbackAnswerMap()
	{
		super("feedback_answer", FeedbackAnswer.class);
	}
}
