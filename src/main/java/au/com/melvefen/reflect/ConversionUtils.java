package au.com.melvefen.reflect;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public final class ConversionUtils {
	/**
	 * Given any Object, try to find a way to determine a boolean value for it.
	 * 
	 * @param value
	 * @return the boolean value. If no conversion is possible, just return the
	 *         truth of "value != null".
	 */
	public static boolean getAsBoolean(Object value) {
		if(value != null) {
			if(value instanceof Boolean) {
				return ((Boolean) value).booleanValue();
			} else if(value instanceof Number) {
				double val = ((Number) value).doubleValue();
				return val != 0.0;
			} else if(value instanceof Character) {
				char val = ((Character) value).charValue();
				return val != 0;
			} else if(value instanceof String) {
				int val = ((String) value).length();
				return val != 0;
			} else if(value instanceof Collection) {
				int val = ((Collection) value).size();
				return val != 0;
			} else if(value.getClass().isArray()) {
				int val = Array.getLength(value);
				return val != 0;
			} else {
				return true;
			}
		}
		return false;
	}

	public static Object convertObject(Object o, Class type) {
		if(o == null) {
			return null;
		}
		Class actualType = o.getClass();
		if(type.isAssignableFrom(actualType)) {
			return o;
		} else if(isIntegerClass(type)) {
			return getAsInteger(o);
		} else if(isDoubleClass(type)) {
			return getAsDouble(o);
		} else if(isBooleanClass(type)) {
			return getAsBoolean(o);
		} else if(type.isAssignableFrom(Collection.class)) {
			return getAsCollection(o);
		} else if(type.isArray()) {
			return getAsObjectArray(o);
		} else if(type.equals(String.class)) {
			return String.valueOf(o);
		}
		return null;
	}

	public static boolean isBooleanClass(Class type) {
		return type.equals(boolean.class) || type.equals(Boolean.class);
	}

	public static boolean isIntegerClass(Class type) {
		return type.equals(int.class) || type.equals(Integer.class);
	}

	public static boolean isDoubleClass(Class type) {
		return type.equals(double.class) || type.equals(Double.class);
	}

	public static boolean isNumberClass(Class type) {
		return type.isAssignableFrom(Number.class) || type.equals(int.class) || type.equals(double.class) || type.equals(float.class) || type.equals(long.class) || type.equals(short.class);
	}

	public static boolean convertedEquals(Object obj1, Object obj2) {
		if(obj1 != null) {
			if(obj1 instanceof String) {
				return obj1.equals(String.valueOf(obj2));
			} else if(obj1 instanceof Number) {
				return ((Number) obj1).doubleValue() == getAsDouble(obj2);
			} else if(obj1 instanceof Boolean) {
				return ((Boolean) obj1).booleanValue() == getAsBoolean(obj2);
			} else if(obj1 instanceof Collection) {
				return obj1.equals(getAsCollection(obj2));
			} else if(obj1.getClass().isArray()) {
				return Arrays.equals(ConversionUtils.getAsObjectArray(obj1), ConversionUtils.getAsObjectArray(obj2));
			} else {
				return obj1.equals(obj2);
			}
		} else {
			return obj2 == null;
		}
	}

	public static int getAsInteger(Object value) {
		if(value != null) {
			if(value instanceof Number) {
				return ((Number) value).intValue();
			} else if(value instanceof String) {
				try {
					return Integer.parseInt((String) value);
				} catch(NumberFormatException e) {
					return 0;
				}
			} else if(value instanceof Character) {
				return ((Character) value).charValue();
			} else if(value instanceof Boolean) {
				return ((Boolean) value).booleanValue() ? 1 : 0;
			} else {
				return 0;
			}
		}
		return 0;
	}

	public static double getAsDouble(Object value) {
		if(value != null) {
			if(value instanceof Number) {
				return ((Number) value).doubleValue();
			} else if(value instanceof String) {
				try {
					return Double.parseDouble((String) value);
				} catch(NumberFormatException e) {
					return 0.0;
				}
			} else if(value instanceof Boolean) {
				return ((Boolean) value).booleanValue() ? 1.0 : 0.0;
			} else {
				return 0.0;
			}
		}
		return 0.0;
	}

	public static Object[] getAsObjectArray(Object array) {
		Object[] retval = null;
		Class arrayClass = array.getClass();
		if(array instanceof Collection) {
			return ((Collection) array).toArray();
		} else if(!arrayClass.isArray()) {
			Object[] retarray = new Object[1];
			retarray[0] = array;
			return retarray;
		}
		String name = arrayClass.getName();
		if(name.startsWith("[L")) {
			retval = (Object[]) (Object[]) array;
		} else if(name.equals("[I")) {
			int[] values = (int[]) (int[]) array;
			retval = new Object[values.length];
			for(int i = 0; i < values.length; i++) {
				retval[i] = values[i];
			}
		} else if(name.equals("[J")) {
			long[] values = (long[]) (long[]) array;
			retval = new Object[values.length];
			for(int i = 0; i < values.length; i++) {
				retval[i] = values[i];
			}
		} else if(name.equals("[Z")) {
			boolean[] values = (boolean[]) (boolean[]) array;
			retval = new Object[values.length];
			for(int i = 0; i < values.length; i++) {
				retval[i] = values[i];
			}
		} else if(name.equals("[C")) {
			char[] values = (char[]) (char[]) array;
			retval = new Object[values.length];
			for(int i = 0; i < values.length; i++) {
				retval[i] = values[i];
			}
		} else if(name.equals("[D")) {
			double[] values = (double[]) (double[]) array;
			retval = new Object[values.length];
			for(int i = 0; i < values.length; i++) {
				retval[i] = new Double(values[i]);
			}
		} else if(name.equals("[F")) {
			float[] values = (float[]) (float[]) array;
			retval = new Object[values.length];
			for(int i = 0; i < values.length; i++) {
				retval[i] = new Float(values[i]);
			}
		} else if(name.equals("[S")) {
			short[] values = (short[]) (short[]) array;
			retval = new Object[values.length];
			for(int i = 0; i < values.length; i++) {
				retval[i] = values[i];
			}
		} else if(name.equals("[B")) {
			byte[] values = (byte[]) (byte[]) array;
			retval = new Object[values.length];
			for(int i = 0; i < values.length; i++) {
				retval[i] = values[i];
			}
		}
		return retval;
	}

	public static Class getAsPrimitiveClass(Class c) {
		if(c.equals(Boolean.class)) {
			return boolean.class;
		} else if(c.equals(Integer.class)) {
			return int.class;
		} else if(c.equals(Long.class)) {
			return long.class;
		} else if(c.equals(Short.class)) {
			return short.class;
		} else if(c.equals(Character.class)) {
			return char.class;
		} else if(c.equals(Float.class)) {
			return float.class;
		} else if(c.equals(Double.class)) {
			return double.class;
		} else {
			return c;
		}
	}

	public static Collection getAsCollection(Object value) {
		if(value != null) {
			if(value instanceof Collection) {
				return (Collection) value;
			} else if(value.getClass().isArray()) {
				Object[] array = (Object[]) getAsObjectArray(value);
				return Arrays.asList(array);
			} else {
				Collection ret = new ArrayList();
				ret.add(value);
				return ret;
			}
		}
		return new ArrayList();
	}

	private ConversionUtils() {
	}
}
