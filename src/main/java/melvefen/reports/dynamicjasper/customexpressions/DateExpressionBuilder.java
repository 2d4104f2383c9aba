/*
 * Builds the display and calculation expressions for Date-typed fields. Both constructors end up
 * holding one formatter, made by constructFormatter from a non-null DateFormat. The display
 * expression passes the raw field through getValueFormater(), so a subclass that overrides either
 * method changes what is shown. The calculation expression instead yields epoch milliseconds as a
 * Long, which the formatter also accepts.
 */
package melvefen.reports.dynamicjasper.customexpressions;

import ar.com.fdvs.dj.domain.CustomExpression;
import ar.com.fdvs.dj.domain.DJValueFormatter;

import au.com.melvefen.util.DateTimeUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

/**
 * An expression builder that accepts a Java Date and returns as either a the number of
 * milliseconds since January 1, 1970, 00:00:00 GMT represented by this Date object (calculations),
 * or a formatted string representing the date.
 */
public class DateExpressionBuilder extends CustomExpressionBuilder {

    /**
     * Assigned once in the constructor and shared by every display expression this builder
     * creates.
     */
    DJValueFormatter formatter;

    public DateExpressionBuilder() {
        this(DateTimeUtils.getMediumDateFormat());
    }

    public DateExpressionBuilder(DateFormat format) {
        if (format == null) {
            throw new IllegalArgumentException("Format cannot be null");
        }

        // This overridable call runs inside the superclass constructor, so an override runs before
        // any subclass constructor body or field initialiser.
        formatter = constructFormatter(format);
    }

    /**
     * Override me to create a different formatter.
     */
    protected DJValueFormatter constructFormatter(DateFormat format) {
        return new DJDateFormatter(format);
    }

    @Override
    public CustomExpression buildExpressionForDisplay(final String fieldName) {
        return new CustomExpression() {
            public Object evaluate(Map fields, Map variables, Map parameters) {
                // The raw field value goes to the formatter unchanged; the formatter decides
                // whether it can be shown.
                return getValueFormater().evaluate(fields.get(fieldName), fields, variables,
                    parameters);
            }

            public String getClassName() {
                return String.class.getName();
            }
        };
    }

    @Override
    public CustomExpression buildExpressionForCalculation(final String fieldName) {
        return new CustomExpression() {
            public Object evaluate(Map fields, Map variables, Map parameters) {
                // getTime() yields a long, which is boxed to the Long that getClassName declares;
                // a null field value throws NullPointerException.
                return ((Date)fields.get(fieldName)).getTime();
            }

            public String getClassName() {
                return Long.class.getName();
            }
        };
    }

    @Override
    public DJValueFormatter getValueFormater() {
        return formatter;
    }

    private static class DJDateFormatter implements DJValueFormatter {

        private DateFormat format;

        public DJDateFormatter(DateFormat format) {
            this.format = format;
        }

        @Override
        public Object evaluate(Object value, Map fields, Map variables, Map parameters) {
            Date toFormat = null;
            // Long is accepted so values produced by the calculation expression can be formatted
            // too; for example, 0L becomes the epoch instant. Any other type, including null,
            // falls through and yields null.
            if (value instanceof Long) {
                long fieldValue = ((Long)value).longValue();
                toFormat = new Date(fieldValue);
            } else if (value instanceof Date) {
                toFormat = (Date)value;
            }

            if (toFormat == null) {
                return null;
            }

            return format.format(toFormat);
        }

        public String getClassName() {
            return String.class.getName();
        }
    }
}
