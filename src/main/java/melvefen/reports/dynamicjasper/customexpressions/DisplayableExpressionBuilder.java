/*
 * Shows a Displayable field as its label and inherits the default calculation, which reuses this
 * display expression. The register looks builders up by exact class key.
 */
package melvefen.reports.dynamicjasper.customexpressions;

import ar.com.fdvs.dj.domain.CustomExpression;

import au.com.melvefen.persistence.Displayable;

import java.util.Map;

/**
 * A CustomExpressionBuilder for a Displayable that will return its label as a String.
 */
final class DisplayableExpressionBuilder extends CustomExpressionBuilder {

    @Override
    public CustomExpression buildExpressionForDisplay(final String fieldName) {
        return new CustomExpression() {
            public Object evaluate(Map fields, Map variables, Map parameters) {
                // A null field value makes getLabel() throw NullPointerException.
                Displayable disp = (Displayable)fields.get(fieldName);
                return disp.getLabel();
            }

            public String getClassName() {
                return String.class.getName();
            }
        };
    }

}
