/*
 * Turns values into text through a java.text.Format, but only when the value's runtime class fits
 * the expected class. Other values fall back to String.valueOf, and null yields the configured
 * null text.
 */
package au.com.melvefen.util;

import java.text.Format;

public class FormatStringifier<T>
    implements Stringifier<T>
{
    
    private final Format format;
    private final Class clazz;
    /**
     * Returned for null input; stays null until setNullFormat is called.
     */
    private String nullRep = null;

    public FormatStringifier(Format yourFormat, Class expectedClazz)
    {
        format = yourFormat;
        clazz = expectedClazz;
    }

    @Override
    public String stringify(T object)
    {
        if(object == null)
        {
            return nullRep;
        }
        // With no expected class, every non-null value goes to the format, which throws
        // IllegalArgumentException for a type it cannot handle.
        if (clazz == null)
        {
            return format.format(object);
        }
        if((object == null) ? Boolean.FALSE : (clazz.isAssignableFrom(object.getClass())))
        {
            return format.format(object);
        }
        else
        {
            // Example: with Number.class expected, the String "abc" comes back unchanged as "abc".
            return String.valueOf(object);
        }
    }

    public void setNullFormat(String nullFormat)
    {
        nullRep = nullFormat;
    }

}
