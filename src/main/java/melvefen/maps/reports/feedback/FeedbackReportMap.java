/*
 * Binds FeedbackReport to a count column and to two reference columns that point at a feedback
 * question and a feedback answer. The superclass receives the report class from the constructor
 * and the column list from getRawMappings, which returns the array built for this instance.
 */
package melvefen.maps.reports.feedback;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.feedback.FeedbackAnswer;
import melvefen.database.feedback.FeedbackQuestion;
import melvefen.database.reports.feedback.FeedbackReport;

public class FeedbackReportMap
    extends AbstractColumnClassMap
{
    /**
     * Package-visible and created anew for each map instance; count is read through the general
     * InstanceVarMapping, not IntegerMapping as DenominationReportMap uses for its count.
     */
    ColumnPropertyMapping[] cols = new ColumnPropertyMapping[]
    {
        new InstanceVarMapping(FeedbackReport.Properties.COUNT, "count", null),
        new ReferenceMapping(FeedbackReport.Properties.QUESTION, "fk_feedback_question", new CachedFKReference<FeedbackQuestion>(FeedbackQuestion.class), null),
        new ReferenceMapping(FeedbackReport.Properties.ANSWER, "fk_feedback_answer", new CachedFKReference<FeedbackAnswer>(FeedbackAnswer.class), null)
    };
    
    public FeedbackReportMap()
    {
        super(FeedbackReport.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() 
    {
        return cols;
    }
    
}
