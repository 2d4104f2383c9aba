package melvefen.reports.dynamicjasper.customexpressions;

import ar.com.fdvs.dj.domain.CustomExpression;
import ar.com.fdvs.dj.domain.DJValueFormatter;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.util.Price;

import java.util.Date;
import java.util.HashMap;

import melvefen.database.config.Quantity;

/**
 * Class responsible for registering custom expression builders-for use with the DynamicJasper
 * reportbuilder.
 */
public class CustomExpressionRegister {

    /**
     * Keyed by exact Class. A lookup never walks superclasses or interfaces, so an implementation
     * of Displayable or a subclass of Date finds no builder unless that class is registered
     * itself.
     */
    private HashMap customExpressionBuilders = new HashMap();

    /**
     * Defaults. A later put for the same class replaces one, and remove drops it.
     */
    public CustomExpressionRegister() {
        customExpressionBuilders.put(Displayable.class, new DisplayableExpressionBuilder());
        customExpressionBuilders.put(Price.class, new PriceExpressionBuilder());
        customExpressionBuilders.put(Date.class, new DateExpressionBuilder());
        customExpressionBuilders.put(Quantity.class, new QuantityExpressionBuilder());
    }

    /**
     * Register a new expression builder for a given class type.  When requests for this type are
     * made, this expression builder will be utilized.
     *
     * @param expressionTypeClass The class of the type to use this expression for
     * @param expressionBuilder The expression builder to use when creating this type
     */
    public void put(Class expressionTypeClass, CustomExpressionBuilder expressionBuilder) {
        // Replaces any builder already held for this class.
        customExpressionBuilders.put(expressionTypeClass, expressionBuilder);
    }

    /**
     * Returns an CustomExpression for the parameter type-or null if none was defined.
     *
     * @param type Class type to retrieve the custom expression for
     * @param propertyName The name of the property in the DynamicJasper bean that will be
     * referenced
     * @return The expression for the parameter type
     */
    public CustomExpression getCustomExpressionForType(Class type, String propertyName) {
        // Null when no builder is registered for exactly this class.
        CustomExpressionBuilder builder = getBuilderForClass(type);
        if (builder != null) {
            return builder.buildExpressionForDisplay(propertyName);
        }
        return null;
    }

    /**
     * Returns an expression that will return a value appropriate for calculation, for the parameter
     * type-or null if none was defined.
     *
     * @param type Class type to retrieve the custom expression for
     * @param propertyName The name of the property in the DynamicJasper bean that will be
     * referenced
     * @return The expression for the parameter type
     */
    public CustomExpression getCustomCalcExpressionForType(Class type, String propertyName) {
        // Same lookup as for display. Only the builder method called differs.
        CustomExpressionBuilder builder = getBuilderForClass(type);
        if (builder != null) {
            return builder.buildExpressionForCalculation(propertyName);
        }
        return null;
    }

    /**
     * Returns the DJValueFormatter used to format the provided type.  Note this may return null
     * (which is okay, and generally should return null).
     *
     * @param type The type that should be formatted
     * @return The DJValueFormatter that will do the formatting, or null of not required.
     */
    public DJValueFormatter getValueFormatterForType(Class type) {
        CustomExpressionBuilder builder = getBuilderForClass(type);
        if (builder != null) {
            return builder.getValueFormater();
        }
        return null;
    }
    /**
     * Returns the expression builder registered for the provided class.
     * <p/>
     * The other get methods utilize this method.
     *
     * @param type Which type to return the builder for
     * @return The builder registered for the provided class.  May return null.
     */
    private CustomExpressionBuilder getBuilderForClass(Class type) {
        // Every value comes from put or the constructor, which only store CustomExpressionBuilder
        // instances, so this cast holds.
        return (CustomExpressionBuilder)customExpressionBuilders.get(type);
    }

    /**
     * Removes the specified expression builder from the cache.
     * @param clazz the class to remove the expression builder for.
     */
    public void remove(Class clazz) {
        // Removing a default, such as Date, makes later lookups for that class return null.
        customExpressionBuilders.remove(clazz);
    }
}
