/*
 * Renders an Integer millisecond count as minutes and seconds for display, and passes the same
 * Integer through unchanged for calculations. The display text is built by integer division, so
 * any leftover milliseconds are dropped.
 */
package melvefen.reports.dynamicjasper.customexpressions;

import ar.com.fdvs.dj.domain.CustomExpression;

import java.util.Map;

/**
 * Custom expression builder for the timer integer values used to
 * track time in various processes.
 *
 */
public class TimerExpressionBuilder extends CustomExpressionBuilder {

    /**
     * {@inheritDoc}
     */
    @Override
    public CustomExpression buildExpressionForDisplay(final String fieldName) {
        return new CustomExpression() {
            public Object evaluate(Map fields, Map variables, Map parameters) {
                StringBuffer toAppendTo = new StringBuffer();
                // For example, 125500 ms becomes 125 s, giving 2 minutes and 5 seconds, shown as
                // "02:05".
                int time = ((Integer)fields.get(fieldName)).intValue() / 1000;
                int minutes = time / 60;
                // Only single digits are padded; minutes are not capped, so 6000000 ms shows as
                // "100:00".
                if (minutes < 10) {
                    toAppendTo.append("0");
                }
                toAppendTo.append(minutes);
                toAppendTo.append(":");
                int seconds = time % 60;
                if (seconds < 10) {
                    toAppendTo.append("0");
                }
                toAppendTo.append(seconds);
                return toAppendTo.toString();
            }

            public String getClassName() {
                return String.class.getName();
            }
        };
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public CustomExpression buildExpressionForCalculation(final String fieldName) {
        return new CustomExpression() {
            public Object evaluate(Map fields, Map variables, Map parameters) {
                return (Integer)fields.get(fieldName);
            }

            public String getClassName() {
                return Integer.class.getName();
            }            
        };
    }

}
