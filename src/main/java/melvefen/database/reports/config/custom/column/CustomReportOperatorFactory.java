/*
 * Extends the numeric operator factory so that labels starting with # resolve to values of this
 * report's columns. Other labels fall back to the numeric factory or become literals.
 */
package melvefen.database.reports.config.custom.column;

import au.com.melvefen.operator.Operator;
import au.com.melvefen.operator.numeric.NumericOperatorFactory;

import melvefen.database.reports.config.custom.CustomReport;
import melvefen.database.reports.config.custom.CustomReportData;
import melvefen.database.reports.config.custom.column.derived.NumericColumnValueOperator;
import melvefen.database.utils.LiteralOperator;

public class CustomReportOperatorFactory extends NumericOperatorFactory
{
    public static final char KEY_MARKER = '#';
    private CustomReport        report;
    private CustomReportData    rowCounter;

    public CustomReportOperatorFactory(CustomReport report)
    {
        this.report = report;
    }

    /**
     * Created on the first call and then reused, so every column operator from this factory shares
     * one CustomReportData.
     */
    public CustomReportData getRowCounter()
    {
    	if (this.rowCounter == null)
    		this.rowCounter = new CustomReportData(this.report);
    	
    	return this.rowCounter;
    }
    
    @Override
    protected Operator makeOperatorFor(String label)
    {
        // Example: #ab looks up column ab and wraps it with the shared row counter; an unknown key
        // throws. An empty label skips this branch, and any label the superclass does not
        // recognise becomes a LiteralOperator.
        if ((label.length() > 0) && (label.charAt(0) == KEY_MARKER))
        {
            String               key    = label.substring(1);
            CustomReportColumn   column = this.report.getColumn(key);

            if (column != null)
            {
                NumericColumnValueOperator op = new NumericColumnValueOperator(column, getRowCounter());

                return op;
            }
            else
            {
                throw new IllegalArgumentException("The column with key " + key + " is not present.");
            }
        }
        else
        {
            Operator op = super.makeOperatorFor(label);

            return (op != null)
                  ? op
                  : new LiteralOperator(label);
        }
    }
}
