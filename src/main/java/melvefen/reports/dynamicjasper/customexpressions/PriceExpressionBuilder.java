/*
 * Turns Price fields into strings for display and into BigDecimal values for calculations. The
 * formatter accepts either a Double or a BigDecimal and turns it back into a Price string.
 */
package melvefen.reports.dynamicjasper.customexpressions;

import ar.com.fdvs.dj.domain.CustomExpression;
import ar.com.fdvs.dj.domain.DJValueFormatter;

import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.Map;

/**
 * A CustomExpressionBuilder that will return an expression for the Price property type.
 */
public final class PriceExpressionBuilder extends CustomExpressionBuilder {

    @Override
    public CustomExpression buildExpressionForDisplay(final String fieldName) {
        return new CustomExpression() {
            public Object evaluate(Map fields, Map variables, Map parameters) {
                return ((Price)fields.get(fieldName)).toString();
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
                // Converts through doubleValue(), so the BigDecimal holds the double's value
                // rather than an exact decimal.
                return BigDecimal.valueOf(((Price)fields.get(fieldName)).doubleValue());
            }

            public String getClassName() {
                return BigDecimal.class.getName();
            }
        };
    }

    @Override
    public DJValueFormatter getValueFormater() {
        // A new formatter is created on every call; it holds no state.
        return new DJPriceFormatter();
    }

    public static class DJPriceFormatter implements DJValueFormatter {

        @Override
        public Object evaluate(Object value, Map fields, Map variables, Map parameters) {
            // A NaN Double is not converted into a Price and yields Price.ZERO_DOLLAR.
            if (value instanceof Double) {
                if (! ((Double)value).isNaN()) {
                    return new Price(((Double)value).doubleValue(), 0.0001).toString();
                } else {
                    return Price.ZERO_DOLLAR;
                }
            }

            // Every non-Double value is cast to BigDecimal, matching what the calculation
            // expression produces.
            return new Price((BigDecimal)value, 0.0001).toString();
        }

        public String getClassName() {
            return String.class.getName();
        }
    }
}
