package melvefen.reports.dynamicjasper.customexpressions;

import ar.com.fdvs.dj.domain.CustomExpression;

import java.util.Map;

/**
 * A CustomExpression used to resolve a property value in a array-typed property (as opposed to a
 * List as {@link ListResolvingExpression} does).
 */
public class ArrayResolverExpression implements CustomExpression
{
    int arrayIndex;
    String arrayName;

    /**
     * Creates a new ArrayResolverExpression for the given field at the given index.
     *
     * @param arrayName The array field name
     * @param indexValue Which index the field is at
     */
    public ArrayResolverExpression(String arrayName, int indexValue)
    {
        arrayIndex = indexValue;
        this.arrayName = arrayName;
    }

    public Object evaluate(Map otherCurrentFields, Map metaData, Map allParameters)
    {
        // The field must hold an Object[]. A primitive array fails this cast.
        Object [] array = (Object [])otherCurrentFields.get(arrayName);
        // Only an upper bound is checked, so an index at or past the end gives null.
        if(arrayIndex < array.length)
        {
            Object value= array[arrayIndex];
            return value;
        }
        return null;
    }

    public String getClassName()
    {
        return Number.class.getCanonicalName();
    }

    public String getResolvedFieldName()
    {
        // For example, arrayName "totals" with index 2 gives "totals[2]".
        return arrayName + "[" + arrayIndex + "]"; 
    }
}
