/*
 * Counts feedback responses per question and answer, narrowed by response date range, time of day
 * and question, and yields FeedbackReport rows. The constructor registers the three filters so
 * they apply to getBaseQuery's grouped select. The getters hand out the same filter instances for
 * callers to set before searching.
 */
package melvefen.database.reports.feedback;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;

import java.util.Date;

import melvefen.database.feedback.FeedbackQuestion;
import melvefen.database.feedback.FeedbackResponse;
import melvefen.database.sales.itemfilter.TimeSearchFilter;

public class FeedbackReportSearcher extends PropertySearcher<FeedbackReport> {
	/**
	 * Compares the full response timestamp, not just the date.
	 */
	IRangedQuerySearchFilter<Date> dateFilter = new RangeQuerySearchFilter<Date>(FeedbackResponse.Properties.RESPONSE_DATE, SQLDateType.TIMESTAMP);
	private final TimeSearchFilter timeFilter = new TimeSearchFilter(FeedbackResponse.Properties.RESPONSE_DATE);
	private final SingleValueSearchFilter<FeedbackQuestion> questionFilter = new ObjectSearchFilter<FeedbackQuestion>(FeedbackResponse.Properties.QUESTION);
	
	public FeedbackReportSearcher() {
		super(FeedbackReport.class);
		addSearchFilter(dateFilter);
		addSearchFilter(timeFilter);
		addSearchFilter(questionFilter);
	}
	
	@Override
	protected ObjectQuery getBaseQuery() {
		return Query.select(FeedbackResponse.Properties.QUESTION)
			.select(FeedbackResponse.Properties.ANSWER)
			.count(FeedbackResponse.class, "count")
			.groupBy(FeedbackResponse.Properties.QUESTION)
			.groupBy(FeedbackResponse.Properties.ANSWER);
	}
	
	public IRangedQuerySearchFilter<Date> getDateFilter() {
		return dateFilter;
	}
	public TimeSearchFilter getTimeFilter() {
		return timeFilter;
	}
	public SingleValueSearchFilter<FeedbackQuestion> getQuestionFilter() {
		return questionFilter;
	}
}
