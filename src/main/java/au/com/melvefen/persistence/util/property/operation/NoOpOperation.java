/*
 * Returns its input unchanged, so values are compared as given.
 */
package au.com.melvefen.persistence.util.property.operation;

public class NoOpOperation implements ValueOperation<Object>
{

    @Override
    public Object operate(Object value)
    {
        return value;
    }
}
