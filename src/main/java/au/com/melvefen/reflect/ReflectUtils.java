package au.com.melvefen.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Various reflection utilities.
 */
public final class ReflectUtils
{
    
    /**
     * Returns a method name for a given property name. Converts the
     * first character to upper case and prepends the given prefix.
     * 
     * @param propertyName the property name
     * @param prefix the prefix to prepend
     * @return a method name
     */
    public static String convertPropertyName (String propertyName, String prefix)
    {
        // Upper-cases only the first character and keeps the rest as given, e.g. ("active", "is")
        // gives "isActive". An empty property name throws StringIndexOutOfBoundsException.
        String capped = String.valueOf(propertyName.charAt(0));
        capped = capped.toUpperCase();
        String methodName = prefix + capped + propertyName.substring(1, propertyName.length());
        return methodName;
    }

    
    /**
     * Calls the public setter "set" + propName(key, val). The types come from
     * ConversionUtils.getAsPrimitiveClass, and getMethod needs an exact match. A null key or val
     * throws NullPointerException.
     */
    public static void setKVProperty (Object target, String propName, Object key, Object val) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        Class keyClass = ConversionUtils.getAsPrimitiveClass(key.getClass());
        Class valClass = ConversionUtils.getAsPrimitiveClass(val.getClass());

        String methodName = convertPropertyName (propName, "set");
        Method m = target.getClass().getMethod(methodName, new Class[]{keyClass, valClass});
        m.invoke(target, new Object[]{key, val});
    }
    
    /**
     * Looks for get, then is, then has, each taking one key argument. The is/has forms are
     * accepted only if they return primitive boolean; otherwise the original "get" exception is
     * thrown.
     */
    public static Object getKVProperty (Object target, String propName, Object key) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
        Class keyClass = ConversionUtils.getAsPrimitiveClass(key.getClass());
        String getMethodName = convertPropertyName (propName, "get");
        String isMethodName  = convertPropertyName (propName, "is");
        String hasMethodName = convertPropertyName (propName, "has");

        Method methodToCall = null;
        try
        {
            methodToCall = target.getClass().getMethod(getMethodName, new Class[]{keyClass});
        }
        catch (NoSuchMethodException e1)
        {
            // Try the other possible method names before giving up
            try
            {
                methodToCall = target.getClass().getMethod(isMethodName, new Class[]{keyClass});
            }
            catch (NoSuchMethodException e2)
            {
                // If no "has" method exists either, this NoSuchMethodException escapes rather than
                // the one for "get".
                methodToCall = target.getClass().getMethod(hasMethodName, new Class[]{keyClass});
            }
            if (!methodToCall.getReturnType().equals(Boolean.TYPE))
            {
                // We have a candidate that doesn't return a bool. Throw the original exception.
                throw e1;
            }
        }

        return methodToCall.invoke(target, new Object[]{key});
    }

    
    /**
     * Returns an overloaded on the given <code>cls</code> method called
     * <code>methodName</code> which has paramtypes suitable to be called with
     * the actual params <code>actualParams</code>.
     * @param cls to search for the method
     * @param methodName the method name to look for
     * @param paramTypes the actual param types of the parameters
     * @return the suitable overloaded method if any is found, <code>null</code> otherwise
     */
    public static Method getMethodSuitableForParams (Class cls, String methodName, Class [] paramTypes)
    {
        // getMethods returns public methods, inherited ones included, in no fixed order. When
        // several overloads match, which one is returned is not defined.
        Method [] methods = cls.getMethods();
        List methodList = new ArrayList(methods.length);

        for (int i = 0; i < methods.length; i++)
        {
            Method m = methods [i];

            if (m.getName().equals(methodName) && isMethodSuitableForParamTypes(m, paramTypes))
            {
                methodList.add(m);
            }
        }
        
        // This uses the first match if there is an overloaded match with same number of
        // parameters of the same type (type hierarchy). Probably best to throw an exception if ambiguous names for
        // overloaded method.

        if (methodList.isEmpty())
        {
            return null;
        }
        return (Method)methodList.get(0);
    }

    /**
     * A null argument is treated as Object, so it only matches parameters that accept Object.
     */
    public static Method getMethodSuitableForParams (Class cls, String methodName, Object [] actualParams)
    {
        Class [] paramTypes = new Class [actualParams.length];

        for (int i = 0; i < paramTypes.length; i++)
        {
            if (actualParams[i] == null)
            {
                paramTypes[i] = Object.class;
            }
            else
            {
                paramTypes[i] = actualParams[i].getClass();
            }
        }

        return getMethodSuitableForParams (cls, methodName, paramTypes);
    }
    
    /**
     * Parameter counts must be equal. Each declared type is then checked against the given type at
     * the same position.
     */
    public static boolean isMethodSuitableForParamTypes (Method method, Class [] aParamTypes)
    {
        Class [] actualParamTypes = method.getParameterTypes();
        boolean suitable = false;

        if (actualParamTypes.length == aParamTypes.length)
        {
            suitable = true;
            for (int i = 0; i < actualParamTypes.length; i++)
            {
                Class c = actualParamTypes [i];

                if (!isClassSuitableForExpectedType(aParamTypes [i], c))
                {
                    return false;
                }
            }
        }

        return suitable;
    }

    
    /**
     * A match is an equal type, an assignable type, or both types being number classes per
     * ConversionUtils. The number case lets an int argument match a long or double parameter.
     */
    public static boolean isClassSuitableForExpectedType (Class aType, Class theExpectedType)
    {
        Class expectedType = ConversionUtils.getAsPrimitiveClass(theExpectedType);
        Class type = ConversionUtils.getAsPrimitiveClass(aType);
        boolean suitable = false;

        if (type.equals(expectedType))
        {
            suitable = true;
        }
        else if (expectedType.isAssignableFrom(type))
        {
            suitable = true;
        }
        else if (ConversionUtils.isNumberClass(expectedType) && ConversionUtils.isNumberClass(type))
        {
            suitable = true;
        }

        return suitable;
    }
    
    
    /**
     * Taken once when the class loads. Packages first seen after that are never searched.
     */
    private static Package [] packages = Package.getPackages();

    /**
     * Returns the first package whose name plus shortName loads, or null. If two packages hold the
     * same short name, array order decides.
     */
    public static Class getClassForShortName (String shortName)
    {
        for (int i = 0; i < packages.length; i++)
        {
            String packageName = packages [i].getName();
            Class found = null;

            try
            {
                found = Class.forName(packageName + "." + shortName);
                return found; // Does it really matter if there are two with the same short name ?
            }
            catch (ClassNotFoundException e)
            {
                // Its ok. This is common.
            }
            catch (java.lang.NoClassDefFoundError ncde)
            {
                // Its ok. This is common.
            }
        }

        return null;
    }
    
    
    /**
     * Returns the short name for a given <code>cls</code>
     * @param cls to get the short name for
     * @return the short name
     */
    public static String getShortClassName (Class cls)
    {
        // A null class gives the text "null" instead of throwing.
        String retval = cls != null ? getShortClassName(cls.getName()) : "null";

        return retval;
    }

    public static String getShortClassName (String fullClassName)
    {
        // "java.lang.String" gives "String". A name with no dot is returned whole, because
        // lastIndexOf returns -1.
        int lastIndex = fullClassName.lastIndexOf('.');
        String retval = fullClassName.substring(lastIndex + 1, fullClassName.length());

        return retval;
    }
    
    public static String getMethodDescription (Method method)
    {
        // Example: "java.lang.String.substring(int, int)".
        StringBuilder retval = new StringBuilder(method.getDeclaringClass().getName()).append(".").append(method.getName()).append("(");
        Class [] paramTypes = method.getParameterTypes();

        for (int i = 0; i < paramTypes.length; i++)
        {
            if (i != 0)
            {
                retval.append(", ");
            }
            retval.append(paramTypes [i].getName());
        }
        retval.append(")");

        return retval.toString();
    }
    
    public static Object invokeMethod (Method method, Object userObject, List paramList) throws IllegalAccessException, InvocationTargetException
    {
        // Each element is converted by ConversionUtils.convertObject to the declared type at its
        // position. More elements than parameters throws ArrayIndexOutOfBoundsException; fewer
        // fails in invoke.
        Class [] expectedParamTypes = method.getParameterTypes();
        Object [] params = new Object[paramList.size()];

        for (int i = 0, numParams = paramList.size(); i < numParams; i++)
        {
            Object param = paramList.get(i);
            Class expectedType = expectedParamTypes [i];
            Object convertedParam = ConversionUtils.convertObject(param, expectedType);

            params [i] = convertedParam;
        }

        return method.invoke(userObject, params);
    }

    public static String getShortMethodDescription (Method method)
    {
        // Example: "String.substring(int, int)". Primitive names such as "int" have no dot and
        // pass through unchanged.
        StringBuilder retval = new StringBuilder(getShortClassName(method.getDeclaringClass()));
        
        retval.append(".").append(method.getName()).append("(");
        
        Class [] paramTypes = method.getParameterTypes();

        for (int i = 0; i < paramTypes.length; i++)
        {
            if (i != 0)
            {
                retval.append(", ");
            }
            retval.append(getShortClassName(paramTypes [i]));
        }
        retval.append(")");

        return retval.toString();
    }

    
    /**
     * Only static helpers; no instances.
     */
    private ReflectUtils()
    {
    }
}
