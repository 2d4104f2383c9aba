/*
 * Shows a Quantity field through its toString() and supplies a BigDecimal built from its raw value
 * for calculations and grouping. Both expressions cast the field to Quantity, so a null value
 * fails with NullPointerException in either.
 */
package melvefen.reports.dynamicjasper.customexpressions;

import ar.com.fdvs.dj.domain.CustomExpression;

import java.math.BigDecimal;
import java.util.Map;

import melvefen.database.config.Quantity;

/**
 * A CustomExpressionBuilder for a Quantity. Uses the {@link Quantity#toString()} to produce a String,
 * and {@link Quantity#getRawValue()} to produce a numeric value for grouping.
 */
public class QuantityExpressionBuilder extends CustomExpressionBuilder {

    /**
     * {@inheritDoc}
     */
    @Override
    public CustomExpression buildExpressionForDisplay(final String fieldName) {
        return new CustomExpression() {
            public Object evaluate(Map fields, Map variables, Map parameters) {
                return ((Quantity)fields.get(fieldName)).toString();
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
                // BigDecimal.valueOf gives the numeric type that getClassName declares, so report
                // variables can do arithmetic on it.
                return BigDecimal.valueOf(((Quantity)fields.get(fieldName)).getRawValue());
            }

            public String getClassName() {
                return BigDecimal.class.getName();
            }
        };
    }
}
