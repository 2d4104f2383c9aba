/*
 * Maps feedback_response, which ties one timestamp to cached foreign keys for a FeedbackQuestion,
 * a FeedbackAnswer and a sales Account. It has no system_state column and no list mapping, so only
 * getRawMappings is overridden.
 */
package melvefen.maps.feedback;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.feedback.FeedbackAnswer;
import melvefen.database.feedback.FeedbackQuestion;
import melvefen.database.feedback.FeedbackResponse;
import melvefen.database.sales.Account;

public class FeedbackResponseMap extends AbstractQueryableColumnClassMap
{
	@SuppressWarnings("rawtypes")
	private ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new TimestampMapping(FeedbackResponse.Properties.RESPONSE_DATE, "response_date"),
			
			new ReferenceMapping<>(FeedbackResponse.Properties.QUESTION, "fk_feedback_question", new CachedFKReference<>(FeedbackQuestion.class)),
			new ReferenceMapping<>(FeedbackResponse.Properties.ANSWER, "fk_feedback_answer", new CachedFKReference<>(FeedbackAnswer.class)),
            new ReferenceMapping<>(FeedbackResponse.Properties.ACCOUNT, "fk_sales_account", new CachedFKReference<>(Account.class))
	};
	@Override
	public ColumnPropertyMapping<?>[] getRawMappings() { return cols; }

	public FeedbackResponseMap()
	{
		super("feedback_response", FeedbackResponse.class);
	}
}
