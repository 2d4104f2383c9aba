/*
 * Checks conditions and, on failure, builds an AssertionFailedException whose message may add the
 * expected and actual values, then either throws it or logs it as an error. One static switch
 * decides between the two. That switch is shared by every caller in the process, so
 * setThrowsExceptions(false) turns all later failures into log entries.
 */
package au.com.melvefen.util;

import au.com.melvefen.MelveFenLog;

/**
 * Used for internal consistancy & contract checking.
 */
public final class Assert {
	
	private static boolean throwsExceptions = true;
	/** 
	 * @param bool - Will print out an error log instead of throwing an
	 * 					assertion fail exception if set to false.
	 */
	public static void setThrowsExceptions(boolean bool) {
		throwsExceptions = bool;
	}
	
	public static boolean throwsExceptions() {
		return throwsExceptions;
	}
		
	public static void isInstanceOf(Object object, Class cls, String message) {
		// A null object fails, and isAssignableFrom lets subclasses and implementing classes pass.
		Class objClass = object != null ? object.getClass() : null;
		if (object == null || !cls.isAssignableFrom(objClass)) {
			handleFailEqualsAssert(cls, objClass, message);
		}
	}
	
	public static void isTrue(boolean cond, String message) {
		if (!cond) {
			handleFailSimpleAssert(message);
		}
	}

	public static void isFalse(boolean cond, String message) {
		isTrue(!cond, message);
	}
	
	public static void isEqual(Object expected, Object actual, String message) {
		// Two nulls pass and a null actual against a non-null expected fails; otherwise
		// actual.equals(expected) decides, so the actual value's class defines the comparison.
		if ((expected != null || actual != null) && (actual == null || !actual.equals(expected))) {
			handleFailEqualsAssert(expected, actual, message);
		}
	}
	
	public static void isEqual(int expected, int actual, String message) {
		isEqual(Integer.valueOf(expected), Integer.valueOf(actual), message);
	}

	public static void isEqual(double expected, double actual, String message) {
		// Boxing to Double makes equality follow Double.equals, so NaN matches NaN while 0.0 and
		// -0.0 do not match.
		isEqual(new Double(expected), new Double(actual), message);
	}

	public static void isEqual(char expected, char actual, String message) {
		isEqual(Character.valueOf(expected), Character.valueOf(actual), message);
	}

	public static void isEqual(long expected, long actual, String message) {
		isEqual(Long.valueOf(expected), Long.valueOf(actual), message);
	}

	public static void isNull(Object obj, String message) {
		// Passes obj as the expected value, so a failure message shows the object under Expected
		// and null under Actual.
		isEqual(obj, null, message);
	}


	public static void isNotNull(Object obj, String message) {
		isTrue(obj != null, message);
	}

	private static void handleFailSimpleAssert(String message) {
		AssertionFailedException e = new AssertionFailedException(message);
		handleFailure(e);
	}
	
	private static void handleFailEqualsAssert(Object expected, Object actual, String message) {
		AssertionFailedException e = new AssertionFailedException(message + "\nExpected: <" + expected + "> \nActual: <" + actual + ">");
		handleFailure(e);
	}
	
	private static void handleFailure(AssertionFailedException e) {
		if (throwsExceptions) {
			throw e;
		} else {
			MelveFenLog.LOG.error(e.getMessage(),e);
		}
	}
	
	private Assert() {}
}
