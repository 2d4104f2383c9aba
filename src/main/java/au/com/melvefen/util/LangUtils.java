/*
 * Reflection and serialization helpers: measuring an object graph by its Java-serialized size,
 * joining two typed arrays, and finding the outer class of a nested class from its binary name.
 */
package au.com.melvefen.util;

import au.com.melvefen.MelveFenLog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;

public class LangUtils
{
    public static int getObjectSize(Object toSerialize)
    {
        int size = 0;
        try
        {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream objectOut = new ObjectOutputStream(byteOut);
            // The object and everything it references must be Serializable; if not, the error is
            // logged and 0 is returned.
            objectOut.writeObject(toSerialize);
            
            // The count includes the stream header bytes written when the stream was built, so it
            // exceeds the object's own data.
            size = byteOut.toByteArray().length;
        }
        catch (Exception e)
        {
            MelveFenLog.LOG.error("Error calculating object tree size", e);
        }
        return size;
    }
    
    public static <T> T[] joinArrays(T[] array1, T[] array2, Class<T> arrayClass)
    {
        int newLength = array1.length + array2.length;
        
        // Array.newInstance creates an array whose runtime component type is arrayClass, which a
        // generic new T[] cannot do.
        T[] combinedArrays = (T[]) Array.newInstance(arrayClass, newLength);
        
        System.arraycopy(array1, 0, combinedArrays, 0, array1.length);
        // The second array starts at array1.length: joining [a,b] and [c] gives [a,b,c].
        System.arraycopy(array2, 0, combinedArrays, array1.length, array2.length);

        return combinedArrays;
        
    }
    
    public static Class getDeclaringClass(Class toFind) {
        String className = toFind.getName();
        // Only binary names containing $ are nested, so a top-level class gives null.
        if (className.indexOf("$") == -1)
            return null;
 
        // The name is cut at the first $, so Outer$Inner$Deep resolves to Outer, the outermost
        // class, not Outer$Inner.
        String declaringClassName = className.substring(0, className.indexOf("$"));
        try {
            Class declaringClass = Class.forName(declaringClassName);
            return declaringClass;
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded is reported as an unchecked exception.
            throw new RuntimeException("Cannot load class " + declaringClassName);
        }
    }
}
