/*
 * Changes only the formatter the parent date builder uses; the expressions themselves are
 * inherited. The default constructor takes the date-and-time format from DateTimeUtils, and a null
 * format is still rejected by the parent constructor.
 */
package melvefen.reports.dynamicjasper.customexpressions;

import ar.com.fdvs.dj.domain.DJValueFormatter;

import au.com.melvefen.util.DateTimeUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

/**
 * An expression builder that accepts a Java Date and returns formats as a Date and Time.
 */
public class DateTimeExpressionBuilder extends DateExpressionBuilder {

    public DateTimeExpressionBuilder() {
        this(DateTimeUtils.getDateTimeFormat());
    }

    public DateTimeExpressionBuilder(DateFormat yourFormat) {
        super(yourFormat);
    }

    @Override
    protected DJValueFormatter constructFormatter(DateFormat format) {
        return new DJDateTimeFormatter(format);
    }

    private static class DJDateTimeFormatter implements DJValueFormatter {

        private DateFormat format;

        public DJDateTimeFormatter(DateFormat format) {
            this.format = format;
        }

        @Override
        public Object evaluate(Object value, Map field, Map variables, Map parameters) {
            Date toFormat = null;
            if (value instanceof Long) {
                long fieldValue = ((Long)value).longValue();
                toFormat = new Date(fieldValue);
            } else if (value instanceof Date) {
                toFormat = (Date)value;
            } else if (toFormat == null) {
                return "";
            }

            return format.format(toFormat);
        }

        public String getClassName() {
            return String.class.getName();
        }
    }
}
