/*
 * Floating-point helpers: comparisons within a fixed tolerance, rounding to a multiple or to
 * decimal places through BigDecimal, zero padding, clamping and small integer calculations.
 * roundDoubleToDecPlaces and neatenDouble both go through roundDouble.
 */
package au.com.melvefen.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * All static methods.
 */
public final class MathsUtils {

	/**
	 * Tolerance shared by every approx comparison, e.g. approxEquals(1.0, 1.0000000005) is true
	 * and approxGreaterThan(1.0000000005, 1.0) is false.
	 */
	private static final double APPROX_ZERO = 0.000000001;

	public static boolean approxEquals(double d1, double d2) {
		return Math.abs(d1 - d2) <= APPROX_ZERO;
	}

	public static boolean approxGreaterThan(double d1, double d2) {
		return d1 - d2 > APPROX_ZERO;
	}

	public static double roundDownAsCents(double value) {
		// floor rounds toward negative infinity, so 1.239 becomes 1.23 but -1.231 becomes -1.24.
		return Math.floor(value * 100) / 100;
	}

	public static boolean approxLessThan(double d1, double d2) {
		return d1 - d2 <= -APPROX_ZERO;
	}

	public static boolean approxGreaterThanEquals(double d1, double d2) {
		return d1 - d2 >= -APPROX_ZERO;
	}

	public static boolean approxLessThanEquals(double d1, double d2) {
		return d1 - d2 <= APPROX_ZERO;
	}

	/**
	 * Rounds the number half-even to the nearest multiple of the given
	 * rounding amount. NaN, infinite and zero values, or a zero rounding
	 * amount, leave the number unchanged.
	 */
	public static double roundDouble(double num, double significantPrecision) {

		if (Double.isNaN(num) || Double.isInfinite(num) || 0 == num || significantPrecision == 0) {
			return num;
		}

		// The sign is set aside here and reapplied to the rounded magnitude. Trace for num 2.347
		// and precision 0.05: log10 gives -1.30, so maxPrecision is 2. bdPrecision is 20, and
		// 2.347*20 = 46.94 rounds to 47. Then 47/20 = 2.35, and multiplying by the sign 1 gives
		// 2.35, while -2.347 gives -2.35.
		BigDecimal bd = BigDecimal.valueOf(Math.signum(num));

		int maxPrecision = BigDecimal.valueOf(Math.log10(significantPrecision)).abs().setScale(0, RoundingMode.CEILING)
				.intValue();

		BigDecimal bdPrecision = BigDecimal.ONE.divide(BigDecimal.valueOf(significantPrecision), 10,
				RoundingMode.HALF_EVEN);
		BigDecimal rounded = BigDecimal.valueOf(num).multiply(bdPrecision).setScale(0, RoundingMode.HALF_EVEN).abs()
				.divide(bdPrecision, maxPrecision, RoundingMode.HALF_EVEN);
		bd = bd.multiply(rounded);
		return bd.doubleValue();
	}

	public static double roundDoubleToDecPlaces(double num, int decimalPlaces) {
		return roundDouble(num, new BigDecimal("0.1").pow(decimalPlaces).doubleValue());
	}

	public static String toStringWithLeadingZeroes(int number, int numDigits) {
		String numberStr = Integer.toString(number);
		if (numberStr.length() < numDigits) {
			char[] leadingChars = new char[numDigits - numberStr.length()];
			for (int i = 0; i < leadingChars.length; i++) {
				leadingChars[i] = '0';
			}
			numberStr = new String(leadingChars) + numberStr;
		}
		return numberStr;
	}

	public static int shortenID(long value, int numPlaces) {
		// Keeps the last numPlaces decimal digits as a non-negative int, e.g. 123456 with 3 places
		// gives 456, and so does -123456.
		int newValue = (int) (value % Math.pow(10.0, numPlaces));
		return Math.abs(newValue);
	}

	public static long cantorPair(int x, int y) {
		// Cantor pairing (x+y)(x+y+1)/2 + y, e.g. x=2, y=3 gives 15 + 3 = 18.
		long value = (long) ((0.5 * (x + y) * ((x + y) + 1)) + y);
		return value;
	}

	/**
	 * Neatly presents a double in a String. If it is an integer, leaves it
	 * without decimal point; otherwise rounds it to at most maxDecimalPlaces
	 * decimal places.
	 */
	public static String neatenDouble(double value, int maxDecimalPlaces) {
		if (Math.floor(value) == value) {
			return Integer.toString((int) value);
		} else {
			return String.valueOf(roundDoubleToDecPlaces(value, maxDecimalPlaces));
		}
	}

	/**
	 * Returns true if the parameter is an integral value.
	 */
	public static boolean checkIsInteger(double toCheck) {
		return toCheck == Math.floor(toCheck);
	}

	public static int clamp(int value, int max, int min) {
		// The bounds may come in either order; clamp(15, 0, 10) swaps them to min 0 and max 10 and
		// returns 10.
		if (min > max) {
			int tempMin = min;
			min = max;
			max = tempMin;
		}

		return Math.max(Math.min(value, max), min);
	}

	public static float clamp(float value, float max, float min) {
		if (min > max) {
			float tempMin = min;
			min = max;
			max = tempMin;
		}

		return Math.max(Math.min(value, max), min);
	}

	public static long clamp(long value, long max, long min) {
		if (min > max) {
			long tempMin = min;
			min = max;
			max = tempMin;
		}

		return Math.max(Math.min(value, max), min);
	}

	private MathsUtils() {
		// Disable constructor
	}

	public static int getPercentageOf(int length, int percentage) {
		// Integer division truncates, e.g. 40 percent of 250 is 100 but 50 percent of 7 is 3.
		return length * percentage / 100;
	}

}
