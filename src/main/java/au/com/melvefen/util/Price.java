package au.com.melvefen.util;

import au.com.melvefen.units.SalesQuantity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import melvefen.MelveFen;

/**
 * Class for representing an amount of money.
 * 
 * Prices are equal if they have the same amount of cents. Internally, we
 * use doubles to store price values.
 * 
 * Each Price object keeps the rounding amount that is applied to it, and
 * calculations on it produce new Prices with the same rounding.
 */
public class Price extends Number implements Comparable<Price>, Serializable, Cloneable {

    /**
     * One formatter per thread, since DecimalFormat is not thread-safe. It is created lazily on
     * first use.
     */
    private static ThreadLocal<NumberFormat> format = new ThreadLocal<NumberFormat>();

    /**
     * Changed through setDollarSign. It affects formatting and parsing for every price.
     */
    private static String DOLLAR_SIGN = "$";
    /**
     * The rounding amounts differ: ZERO_NO_ROUND uses 0, which roundDouble leaves unrounded. Sums
     * started from these keep that rounding.
     */
    public static final Price ZERO = new Price(0.0, 0.000001);
    public static final Price ZERO_NO_ROUND = new Price(0.0, 0.0);
    public static final Price ZERO_DOLLAR = new Price(0.0, 0.01);

    /**
     * Read by Price(double) at construction; existing prices keep their own rounding.
     */
    public static double DEFAULT_ROUND_AMOUNT = 0.05;

    public static final double ONE_CENT_ROUND_AMOUNT = 0.01;

    public static final double FOUR_CENT_ROUND_AMOUNT = 0.0001;
    public static final double FIVE_DECIMAL_ROUND_AMOUNT = 0.00001;

    /**
     * Fixed at class load from the initial 0.05, so it is 0.025 whatever setDefaultRounding sets
     * later.
     */
    public static final double EQUIVALENT_THRESHOLD = DEFAULT_ROUND_AMOUNT / 2;

    /**
     * The rounded value we actually use
     */
    private final double value;

    /**
     * the rounding amount
     */
    private final double roundAmount;

    /**
     * The value before rounding
     */
    private final double origRawValue;

    /**
     * Transient, so it is rebuilt after deserialisation. Once cached, it keeps the dollar sign in
     * use at that time.
     */
    private transient String toStringValue;

    /**
     * Creates a new price with default rounding.
     *
     * @exception IllegalArgumentException on NaN input
     */
    public Price(double newValue) {
        this(newValue, DEFAULT_ROUND_AMOUNT);
    }

    /**
     * Creates a new price with default rounding from the double value of the number.
     */
    public Price(final Number number) {
        this(number.doubleValue());
    }

    /**
     * Creates a new price from the double value of the number with the given rounding amount.
     */
    public Price(final Number number, final double roundAmt) {
        this(number.doubleValue(), roundAmt);
    }

    /**
     * Creates a new price with the given rounding amount.
     *
     * @exception IllegalArgumentException on NaN input
     */
    public Price(double newValue, double roundAmt) {

        if (Double.isNaN(newValue)) {
            throw new IllegalArgumentException("Cannot create price from NaN");
        }

        this.origRawValue = newValue;
        this.roundAmount = roundAmt;

        // e.g. 1.23 with 0.05 rounding becomes 1.25, while origRawValue keeps 1.23.
        this.value = MathsUtils.roundDouble(newValue, this.roundAmount);
    }

    public Price(String money) {
        this(money, 0.01);
    }

    /**
     * Parses a price, optionally prefixed by a dollar sign, with the given rounding amount.
     *
     * @exception NumberFormatException on null, empty or unparseable input
     */
    public Price(String money, double roundAmt) {

        if (money == null) {
            throw new NumberFormatException("null");
        }
        String stringToParse = money.trim();
        if (stringToParse.length() == 0) {
            throw new NumberFormatException(money);
        }

        // A leading "$" is always stripped, whatever sign is configured: "-$5" parses as -5.
        if (stringToParse.charAt(0) == '$') {
            stringToParse = stringToParse.substring(1);
        } else if (stringToParse.startsWith("-$")) {
            stringToParse = "-" + stringToParse.substring(2);
        } else if (stringToParse.startsWith(DOLLAR_SIGN)) {
            stringToParse = stringToParse.substring(DOLLAR_SIGN.length());
        } else if (stringToParse.startsWith("-" + DOLLAR_SIGN)) {
            stringToParse = "-" + stringToParse.substring(DOLLAR_SIGN.length() + 1);
        }

        this.origRawValue = Double.parseDouble(stringToParse);
        this.roundAmount = roundAmt;

        this.value = MathsUtils.roundDouble(origRawValue, this.roundAmount);
    }

    public double getRoundAmount() {
        return this.roundAmount;
    }

    /**
     * Whole cents rounded away from zero. The ±0.5 before truncation absorbs values like 124.99999
     * after scaling by 100.
     */
    public int getNumCents() {

        double value2DecPlaces = MathsUtils.roundDoubleToDecPlaces(value, 2);
        if (this.isZero()) {
            return 0;
        } else if (value < 0) {
            return (int) ((value2DecPlaces * 100) - 0.5);
        } else if (value > 0) {
            return (int) ((value2DecPlaces * 100) + 0.5);
        } else {
            throw new IllegalStateException("Non zero price was neither less than zero nor greater than zero... wtf? " + value);
        }
    }

    public double doubleValue() {
        return value;
    }

    public float floatValue() {
        return (float) value;
    }

    public int intValue() {
        return (int) value;
    }

    public long longValue() {
        return (long) value;
    }

    /**
     * Presents prices in a nice format, with two decimal points of precision. Converts dodgy values to 2dp before presentation.
     *
     * @param addDollarsSign whether to prepend the dollar sign
     * @return
     *        The Price presented as a nice string to two decimal places of precision.
     */
    public String toString(boolean addDollarsSign) {
        final double roundedValue = MathsUtils.roundDoubleToDecPlaces(value, 2);
        double abValue = Math.abs(roundedValue);
        String text;

        // String.valueOf switches to scientific notation at or above 10^7 and below 10^-3, so
        // those values go through DecimalFormat.
        if (abValue >= 10000000 || (abValue < 0.001)) {
            if (format.get() == null) {
                format.set(new DecimalFormat("0.00"));
            }
            text = format.get().format(abValue);
        } else {
            text = String.valueOf(abValue);
        }

        // Forces exactly two decimals, e.g. "5.5" gives "5.50" and "5" gives "5.00".
        int pos = text.indexOf('.');
        if (pos == -1) {
            text = text + ".00";
        } else if (pos == text.length() - 1) {
            text = text + "00";
        } else if (pos == text.length() - 2) {
            text = text + "0";
        } else if (pos < text.length() - 3) {
            text = text.substring(0, pos + 3);
        }

        if (addDollarsSign) {
            text = DOLLAR_SIGN + text;
        }
        // The minus goes left of the dollar sign, e.g. -$1.50. Tiny negatives that show as -$0.00
        // are normalised below.
        if (value < 0) {
            text = "-" + text;
        }
        if (text.equals("-" + DOLLAR_SIGN + "0.00")) {
            text = DOLLAR_SIGN + "0.00";
        }

        return text;

    }

    /**
     * Creates a string in the form "$X.xy", with a negative sign left of the dollar sign. The result is cached.
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        if (toStringValue == null) {
            toStringValue = this.toString(true);
        }
        return toStringValue;
    }

    /**
     * Correctly says that prices are equal if they have the same number of cents
     */
    @Override
    public boolean equals(Object obj) {
        // Compares whole cents only, so rounding amounts and raw values are ignored.
        if (obj instanceof Price) {
            Price comparePrice = (Price) obj;
            return comparePrice.getNumCents() == (this.getNumCents());
        }
        return super.equals(obj);
    }

    /***
     * Checks whether the Prices are approximately equal, i.e. within EQUIVALENT_THRESHOLD of each other.
     * Returns false for a null price.
     */

    public boolean approximatelyEquals(Price anotherPrice) {

        if (anotherPrice != null) {

            double compareValue = anotherPrice.doubleValue();

            // Compares rounded values against 0.025.
            double diff = Math.abs(compareValue - value);

            return diff <= EQUIVALENT_THRESHOLD;
        }

        return false;
    }

    /**
     * A non-Price argument throws ClassCastException.
     */
    public boolean greaterThan(Object obj) {
        return compareTo((Price) obj) > 0;
    }

    public boolean lessThan(Object obj) {
        return compareTo((Price) obj) < 0;
    }

    /*
    / Hashcode has to agree with equals, so we use only the number of cents.
    */
    @Override
    public int hashCode() {
        return Integer.valueOf(this.getNumCents()).hashCode();
    }

    /**
     * Convenience function, on null value passed, returns the original Price
     */
    public Price add(Price other) {

        if (other != null) {
            // The result keeps this price's rounding, so a.add(b) and b.add(a) can differ. E.g.
            // 1.00 at 0.05 plus 0.02 stays 1.00.
            return new Price(this.value + other.value, this.roundAmount);
        }

        return this;

    }

    /**
     * Convenience function, on null value passed, returns the original Price
     */
    public Price subtract(Price other) {

        if (other != null) {
            return new Price(this.value - other.value, this.roundAmount);
        }

        return this;

    }

    /**
     * Convenience function, on null value passed, returns the original Price
     */
    public Price multiply(Price other) {

        if (other != null) {
            return new Price(this.value * other.value, this.roundAmount);
        }

        return this;

    }

    /**
     * Multiplies the Price by the double value of the number.
     */
    public Price multiply(Number other) {
        return multiply(other.doubleValue());
    }

    /**
     * Multiply by a SalesQuantity
     */
    public Price multiply(SalesQuantity qty) {
        return multiply(qty.getValue());
    }

    /**
     * Multiplies the Price by an int and returns a new Price.
     */
    public Price multiply(int multiplyBy) {

        return new Price(this.value * multiplyBy, this.roundAmount);

    }

    /**
     * Multiplies the Price by a double (so as to calculate a percentage of it) and returns a new Price.
     */
    public Price multiply(double multiplyBy) {
        return new Price(this.value * multiplyBy, this.roundAmount);
    }

    /**
     * Convenience function, on null or zero value passed, returns the original Price
     */
    public Price divide(Price other) {

        // A divisor under half a cent counts as zero and returns this unchanged.
        if (other != null && (!other.isZero())) {
            return new Price(this.value / other.value, this.roundAmount);
        }

        return this;

    }

    public Price divide(Number other) {

        if (other != null && (other.doubleValue() != 0)) {
            // Divides to 20 places in BigDecimal, then goes through Price(Number) as a double.
            BigDecimal otherDecimal = BigDecimal.valueOf(other.doubleValue());
            return new Price(BigDecimal.valueOf(this.value).divide(otherDecimal, 20, RoundingMode.HALF_EVEN), this.roundAmount);
        }

        return this;
    }

    public Price divide(int divideBy) {

        if (divideBy != 0) {
            return new Price(this.value / divideBy, this.roundAmount);
        }

        return this;

    }

    /**
     * Orders by rounded value. Unlike equals, sub-cent differences give a nonzero result.
     */
    public int compareTo(Price o) {

        if (this.value > o.value) {
            return 1;
        } else if (this.value < o.value) {
            return -1;
        } else {
            return 0;
        }

    }

    /**
     * Returns true if the value of this Price is less than half a cent from zero.
     */
    public boolean isZero() {
        // e.g. 0.004 counts as zero; 0.005 does not.
        double localValue = Math.abs(this.doubleValue());
        double diff = localValue - 0.005;
        return (diff < 0);
    }

    public static Price parsePrice(String money) {
        return new Price(money, 0.01);
    }

    public static Price parsePrice(String money, double rounding) {
        return new Price(money, rounding);
    }

    public static void setDollarSign(String value) {
        if (value != null) {
            DOLLAR_SIGN = value;
        }
    }

    /**
     * Null and values outside (0, 1) are ignored. Only prices built afterwards with the default
     * rounding see the change.
     */
    public static void setDefaultRounding(Double value) {
        if (value != null && value > 0 && value < 1) {
            DEFAULT_ROUND_AMOUNT = value;
        }
    }


    public Price abs() {
        return new Price(Math.abs(value), this.roundAmount);
    }

    public Price negate() {
        return new Price((value * -1), this.roundAmount);
    }

    public BigDecimal toBigDecimal() {

        try {

            // Built from the two-decimal text, so the result always has scale 2.
            return new BigDecimal(this.toString(false));

        } catch (NumberFormatException ex) {

            MelveFen.LOG.error("Could not format " + this.toString(false) + " as BigDecimal", ex);

            throw ex;
        }

    }

    /**
     * Returns the amount added by rounding (rounded value minus raw value), rounded to one cent.
     */
    public Price getAppliedRoundingAmt() {
        // e.g. raw 1.23 rounded to 1.25 gives 0.02.
        return new Price(this.doubleValue() - this.origRawValue, 0.01);
    }

    public Price getRawValueToOneCent() {
        return new Price(origRawValue, 0.01);
    }

    public double getOriginalRawValue() {
        return origRawValue;
    }

}
