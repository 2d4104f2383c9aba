/*
 * Wraps a BigDecimal as a quantity that Hibernate embeds by field. Arithmetic returns a new
 * instance, comparisons are built on BigDecimal.compareTo, and display uses locale formatting.
 * Small whole numbers come from a shared cache through valueOf(long), and every long-taking
 * comparison goes through that factory before comparing. Equality and ordering ignore scale, so
 * 2.0 and 2.00 are equal, and hashCode follows the three-decimal display string to stay consistent
 * with that.
 */
package au.com.melvefen.units;

import au.com.melvefen.MelveFenLog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

import javax.persistence.Embeddable;

import org.hibernate.annotations.AccessType;

@Embeddable
@AccessType("field")
public class SalesQuantity implements Comparable, Serializable {
	
	public static final SalesQuantity ZERO = new SalesQuantity(BigDecimal.ZERO);
	public static final SalesQuantity ONE = new SalesQuantity(BigDecimal.ONE);
	public static final SalesQuantity TEN = new SalesQuantity(BigDecimal.TEN);
	
	/**
	 * Shared instances for 0 through 10; valueOf(long) indexes this array by the amount itself, so
	 * position i must hold the value i.
	 */
	private static final SalesQuantity[] quantityCache = new SalesQuantity[] {ZERO, ONE, new SalesQuantity(BigDecimal.valueOf(2)),
																			  new SalesQuantity(BigDecimal.valueOf(3)), new SalesQuantity(BigDecimal.valueOf(4)),
																			  new SalesQuantity(BigDecimal.valueOf(5)), new SalesQuantity(BigDecimal.valueOf(6)),
																			  new SalesQuantity(BigDecimal.valueOf(7)), new SalesQuantity(BigDecimal.valueOf(8)),
																			  new SalesQuantity(BigDecimal.valueOf(9)), TEN};
	
	/**
	 * Scale for every division result, used with HALF_EVEN rounding; for example 1 divided by 3
	 * gives 0.33333333333333333333.
	 */
	private static final int DIVISOR_SCALE = 20;
	private static int NUM_DISPLAYED_DECIMAL_PLACES = 3;
	private static final NumberFormat QTY_FORMAT;
	private static final NumberFormat WEIGHT_QTY_FORMAT;

	private BigDecimal number;
	
	static {
		// Plain quantities show at most three decimals and drop trailing zeros, so 2.5 prints as
		// 2.5, while weight quantities always show three decimals and print 2.500; both use the
		// default locale's separators.
		QTY_FORMAT = NumberFormat.getInstance();
		QTY_FORMAT.setMaximumFractionDigits(NUM_DISPLAYED_DECIMAL_PLACES);
		QTY_FORMAT.setMinimumFractionDigits(0);
		WEIGHT_QTY_FORMAT = NumberFormat.getInstance();
		WEIGHT_QTY_FORMAT.setMaximumFractionDigits(NUM_DISPLAYED_DECIMAL_PLACES);
		WEIGHT_QTY_FORMAT.setMinimumFractionDigits(NUM_DISPLAYED_DECIMAL_PLACES);
	}
	
	/**
	 * No-argument constructor so Hibernate can create the embeddable before filling the field
	 * directly.
	 */
	protected SalesQuantity() {}

	public SalesQuantity (BigDecimal amount) {
		// A null amount is logged with a fresh exception to record the caller's stack, but
		// construction still goes ahead with the null value.
		if (amount == null) {
			MelveFenLog.LOG.warn("Initializing SalesQuantity with null amount", new Exception());
		}
		this.number = amount;
	}
	public static SalesQuantity valueOf(long amount) {
		// Only 0 through 9 pass this range test against the 11-entry cache; every other amount,
		// including a negative one, gets a new instance.
		if (amount >= 0 && amount < quantityCache.length - 1) {
			// We have this fella in our cache just return it.
			return quantityCache[(int)amount];
		} else {
			return new SalesQuantity(BigDecimal.valueOf(amount));
		}
	}

	public static SalesQuantity valueOf(String strValue) {
		return new SalesQuantity(strValue);
	}
	
	public BigDecimal getValue() {
		return number;
	}

	public SalesQuantity(String amount) {
		this(new BigDecimal(amount));
	}
	
	public SalesQuantity add(SalesQuantity quantity) {
		return new SalesQuantity(quantity.number.add(this.number));
	}
	
	public SalesQuantity subtract(SalesQuantity quantity) {
		return new SalesQuantity(this.number.subtract(quantity.number));
	}
	
	public SalesQuantity multiply(SalesQuantity quantity) {
		return new SalesQuantity(this.number.multiply(quantity.number));
	}

	public SalesQuantity divide(SalesQuantity quantity) {
		// Dividing by a zero quantity raises ArithmeticException from BigDecimal.
		return new SalesQuantity(this.number.divide(quantity.number, DIVISOR_SCALE, RoundingMode.HALF_EVEN));
	}
	
	public SalesQuantity negate() {
		return new SalesQuantity(this.number.negate());
	}

	@Override
	public String toString() {
		return QTY_FORMAT.format(number);
	}

	public String weightedQtyToString() {
		return WEIGHT_QTY_FORMAT.format(number);
	}
	
	public boolean greaterThan(long compareTo) {
		return greaterThan(valueOf(compareTo));
	}

	public boolean greaterThan(SalesQuantity compareTo) {
		return compareTo(compareTo) > 0;
	}

	public boolean lessThan(long compareTo) {
		return lessThan(valueOf(compareTo));
	}

	public boolean lessThan(SalesQuantity compareTo) {
		return compareTo(compareTo) < 0;
	}
	
	public boolean lessThanOrEquals(long compareTo) {
		return lessThanOrEquals(valueOf(compareTo));
	}

	public boolean lessThanOrEquals(SalesQuantity compareTo) {
		return lessThan(compareTo) || equals(compareTo);
	}

	public boolean greaterThanOrEquals(SalesQuantity compareTo) {
		return greaterThan(compareTo) || equals(compareTo);
	}

	public boolean greaterThanOrEquals(long compareTo) {
		return greaterThanOrEquals(valueOf(compareTo));
	}
	
	public boolean equals(long compareTo) {
		return equals(valueOf(compareTo));
	}

	public boolean equals(SalesQuantity compareTo) {
		return compareTo(compareTo) == 0;
	}
	
	/**
	 * Integer and Long arguments are compared by numeric value, so equals(Long.valueOf(3)) on a
	 * quantity of 3.00 is true; any other type, including null, gives false.
	 */
	public boolean equals(Object object) {
		if (object instanceof SalesQuantity) {
			return equals((SalesQuantity)object);
		} else if ((object instanceof Integer) || (object instanceof Long)) {
			return equals(((Number)object).longValue());
		} else {
			return false;
		}
	}
	
	/**
	 * Hashes the display string rather than the BigDecimal, so values that are equal under
	 * compareTo, such as 2.0 and 2.00, both hash "2" and share a hash code.
	 */
	public int hashCode() {
		return toString().hashCode();
	}
	
	public boolean notEquals(int compareTo) {
		return !equals(compareTo);
	}

	public boolean notEquals(SalesQuantity compareTo) {
		return !equals(compareTo);
	}

	@Override
	public int compareTo(Object compareTo) {
		SalesQuantity quantityToCompare;
		if (compareTo instanceof SalesQuantity) {
			quantityToCompare = (SalesQuantity)compareTo;
		} else if ((compareTo instanceof Integer) || (compareTo instanceof Long)){
			quantityToCompare = SalesQuantity.valueOf(((Number)compareTo).longValue());
		} else {
			if (compareTo != null) {
				throw new IllegalArgumentException(compareTo + " is not instance of SalesQuantity is " + (compareTo != null ? compareTo.getClass().getSimpleName(): " null"));
			} else {
				throw new IllegalArgumentException("Attempting to compare null to " + this);
			}
		}
		return compareTo(quantityToCompare);
	}
	
	public int compareTo(SalesQuantity compareTo) {
		// BigDecimal.compareTo ignores scale, so 1.50 and 1.5 compare as 0.
		return number.compareTo(compareTo.number);
	}

	public SalesQuantity min(SalesQuantity other) {
		// Both min and max wrap the chosen BigDecimal in a new instance rather than returning this
		// or other.
		return new SalesQuantity(number.min(other.number));
	}

	public SalesQuantity max(SalesQuantity other) {
		return new SalesQuantity(number.max(other.number));
	}
}
