package melvefen.reports.dynamicjasper.customexpressions;

import ar.com.fdvs.dj.domain.CustomExpression;

import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;
import au.com.melvefen.util.Price;

import java.util.List;
import java.util.Map;

/**
 * An custom expression when used as part of the DynamicJasper reportbuilder will resolve a
 * field of a bean that is in a factory created list.
 */
public class ListResolvingExpression implements CustomExpression {

    private int index;
    private PropertyAccessor listProp;
    private PropertyAccessor valueProp;

    /**
     * Creates a new ListResolvingExpression for the given field at the given index.
     *
     * @param index Which index the field is at
     * @param listProp The accessor of the list to use
     * @param valueProp The accessor of value to use
     */
    public ListResolvingExpression(int index, PropertyAccessor listProp,
        PropertyAccessor valueProp) {
        this.index = index;
        this.listProp = listProp;
        this.valueProp = valueProp;
    }

    public Object evaluate(Map otherCurrentFields, Map metaData, Map allParameters) {
        // The list is always read from the field named "report", whichever column this expression
        // serves.
        List list = (List)listProp.resolveValue(otherCurrentFields.get("report"));
        Object toReturn = null;
        if (list != null) {
            // The index must lie within the list, and valueProp is resolved against that element.
            toReturn = valueProp.resolveValue(list.get(index));
            // Price becomes a double to match the Double class name. Other values pass through
            // unchanged.
            if (toReturn instanceof Price) {
                return ((Price)toReturn).doubleValue();
            }
        }
        // Null when the list itself is null.
        return toReturn;
    }

    public String getClassName() {
        return Double.class.getCanonicalName();
    }

}
