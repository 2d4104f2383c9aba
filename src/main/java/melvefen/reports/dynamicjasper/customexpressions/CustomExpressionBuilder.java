package melvefen.reports.dynamicjasper.customexpressions;

import ar.com.fdvs.dj.domain.CustomExpression;
import ar.com.fdvs.dj.domain.DJValueFormatter;

/**
 * Provides a standard way of building DynamicJasper column property expressions.
 */
public abstract class CustomExpressionBuilder {

    /**
     * Package-private, so only classes in this package can extend it.
     */
    CustomExpressionBuilder() {
    }

    /**
     * Returns a expression that will resolve the requested property of the bean, returning an
     * Object representing the property for display purposes.
     *
     * @param propertyName The name of the property to find in the bean and return
     * @return The DJ defined expression that will do the resolving
     */
    public abstract CustomExpression buildExpressionForDisplay(String propertyName);

    /**
     * Returns a expression that will resolve the requested property of the bean, returning an
     * Object representing the property for calculation purposes.
     * <p>
     * This defaults to calling buildExpressionForDisplay().
     * </p>
     *
     * @param propertyName The name of the property to find in the bean and return
     * @return The DJ defined expression that will do the resolving
     */
    public CustomExpression buildExpressionForCalculation(String propertyName) {
        // Unless overridden, calculations get the same value as display. For
        // DisplayableExpressionBuilder, that is the label String for both.
        return this.buildExpressionForDisplay(propertyName);
    }

    /**
     * Returns the DJValueFormatter used to format the property.  May return null.
     *
     * @return The formatter or null if none is required.
     */
    public DJValueFormatter getValueFormater() {
        // Null means no formatter. The register passes it on unchanged.
        return null;
    }
}
