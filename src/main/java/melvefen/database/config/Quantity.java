/*
 * Holds an amount of stock together with its measure unit and, optionally, a container and a count
 * per container. The amount is stored once, as a raw value, and each display value is that raw
 * value divided by a multiplier fixed in the constructor: the unit's getValue() times
 * qtyPerContainer. Arithmetic, comparison and equality all work on raw values, so quantities in
 * different units of one scale can be compared directly. The instances never change, which is what
 * lets toString cache its text, and every operation returns a new Quantity.
 */
package melvefen.database.config;

import au.com.melvefen.util.Assert;

import java.math.BigDecimal;

import stockmate.database.interfaces.stock.MeasureUnitI;
import stockmate.database.interfaces.stock.QuantityI;

public class Quantity extends Number implements Comparable, QuantityI
{
    public static final int DECIMAL_PLACES = 3;

    /**
     * Returns a new instance on each call, so callers may hold it without sharing state.
     */
    public static final Quantity ZERO() { return new Quantity(0);}

    /**
     * Amount in base terms. For example, a unit whose getValue() is 1000 with one per container
     * turns a display amount of 2.5 into a raw amount of 2500.
     */
    private final double rawAmount;
    private final MeasureUnitI measure;
    private final double qtyPerContainer;
    private final MeasureContainer container;
    /**
     * Equals measure.getValue() * qtyPerContainer and is the divisor for every display value.
     */
    private final double multiplier;
    /**
     * Cached result of toString; it cannot go stale because every field it is built from is final.
     */
    private transient String toStringValue;

    public Quantity(double amount)
    {
        // The amount is taken as raw, in the unit looked up by the name "units".
        this(MeasureUnitHelper.getMeasureUnitForName("units"), amount, true);
    }

    public Quantity(BigDecimal amount)
    {
        this(MeasureUnitHelper.getMeasureUnitForName("units"), amount);
    }

    public Quantity(MeasureUnitI unit, BigDecimal amount)
    {
        this(unit, amount.doubleValue(), true);
    }

    public Quantity(Quantity qty)
    {
        // Copies the unit and raw amount but not the container, so qtyPerContainer falls back to
        // 1.
        this(qty.measure, qty.rawAmount, true);
    }

    public Quantity(Quantity qty, double rawAmount)
    {
        // Keeps the unit and container details of qty and swaps in the new raw amount.
        this(qty.measure, qty.qtyPerContainer, qty.container, rawAmount, true);
    }

    public Quantity(MeasureUnitI measureUnit, double rawQtyAmount)
    {
        this(measureUnit, rawQtyAmount, true);
    }

    public Quantity(MeasureUnitI measureUnit, double amount, boolean isRawAmt)
    {
        this(measureUnit, 1, null, amount, isRawAmt);
    }

    public Quantity(MeasureUnitContainer unitContainer, double amount, boolean isRawAmt)
    {
        this(unitContainer.getMeasureUnit(), unitContainer.getQuantityPerContainer(),
                unitContainer.getMeasureContainer(), amount, isRawAmt
        );
    }

    public Quantity(MeasureUnitI measureUnit, double qtyPerContainer, MeasureContainer container, double amount, boolean isRawAmt)
    {
        measure = measureUnit;
        this.qtyPerContainer = qtyPerContainer;
        this.container = container;
        // The check runs before measure.getValue() is called, so a null unit raises
        // IllegalArgumentException rather than a NullPointerException.
        if (measure == null)
        {
            throw new IllegalArgumentException("Cannot have a null measure unit.");
        }
        multiplier = measure.getValue() * qtyPerContainer;
        // When isRawAmt is false the amount is in display terms and is scaled up. For example, 3
        // with a multiplier of 12 stores 36.
        rawAmount = isRawAmt ? amount : amount * multiplier;
    }

    public Quantity getAsMeasure(MeasureUnitI otherMeasure)
    {
        if (!isConvertibleTo(otherMeasure))
        {
            throw new IllegalArgumentException("Other measure unit :" + otherMeasure + " is not convertible to this : " + this);
        }
        Assert.isEqual(measure.getScale(), otherMeasure.getScale(), "Cannot convert " + measure + " quantity to " + otherMeasure + ": scales are different");
        // The raw amount carries over unchanged, so only the display value moves. For example, raw
        // 2500 read in a unit whose getValue() is 1000 gives doubleValue 2.5.
        return new Quantity(otherMeasure, rawAmount, true);
    }

    public boolean isConvertibleTo(MeasureUnitI otherUnit)
    {
        return measure.getScale().equals(otherUnit.getScale());
    }

    public double getRawValue()
    {
        return rawAmount;
    }

    public double doubleValue()
    {
        return rawAmount / multiplier;
    }

    public double doubleValue(int decPlaces)
    {
        // truncates (not rounds) to the given number of decimal places
        double amount = rawAmount / multiplier;
        // For example, 2.34567 at 3 places becomes 2345.67, is floored to 2345 and gives 2.345.
        // Because floor moves negatives downward, -1.2345 gives -1.235.
        double exp = Math.pow(10, decPlaces);
        amount *= exp;
        amount = Math.floor(amount);
        amount /= exp;
        return amount;
    }

    public float floatValue()
    {
        return (float) (rawAmount / multiplier);
    }

    public int intValue()
    {
        return (int) (rawAmount / multiplier);
    }

    public long longValue()
    {
        return (long) (rawAmount / multiplier);
    }

    public BigDecimal bigDecimalValue()
    {
        return BigDecimal.valueOf(doubleValue());
    }

    @Override
    public String toString()
    {
        if (toStringValue == null)
        {
            double val;
            String numberStr;

            val = doubleValue();

            // Whole values print with no decimal point, so 4.0 shows as "4", while other values
            // are truncated to DECIMAL_PLACES.
            if (Math.floor(val) == val)
            {
                numberStr = Integer.toString((int) val);
            } else
            {
                numberStr = String.valueOf(doubleValue(DECIMAL_PLACES));
            }

            StringBuilder SB = new StringBuilder(numberStr);
            String suffix = getSuffix();
            // The space goes in only when there is a suffix, so a unit with no suffix prints just
            // the number.
            if (!suffix.isEmpty())
            {
                SB.append(" ").append(getSuffix());
            }
            toStringValue = SB.toString();
        }
        return toStringValue;
    }

    public String getSuffix()
    {
        StringBuilder SB = new StringBuilder();
        if (container != null)
        {
            if (!"<none>".equals(container.getLabel()))
            {
                SB.append(container.getLabel()).append(" ");
            }
            // The per-container count is left out only for a plain "Units" scale with value 1 and
            // one per container. Any other case prints the count truncated to an int, so 12.5
            // prints as 12.
            if (!"Units".equals(measure.getScale()) || measure.getValue() != 1 || qtyPerContainer != 1)
            {
                SB.append((int) qtyPerContainer);
            }
            SB.append(measure.getSuffix().trim());
        } else if (measure.getSuffix() != null && measure.getSuffix().trim().length() != 0)
        {
            SB.append(measure.getSuffix().trim());
        }
        return SB.toString();
    }

    public MeasureUnitI getMeasureUnit()
    {
        return measure;
    }

    public MeasureContainer getMeasureContainer()
    {
        return container;
    }

    public double getQtyPerContainer()
    {
        return qtyPerContainer;
    }

    @Override
    public int hashCode()
    {
        int hash = 7;
        hash = 97 * hash + (int) (Double.doubleToLongBits(this.rawAmount) ^ (Double.doubleToLongBits(this.rawAmount) >>> 32));
        hash = 97 * hash + (this.measure != null ? this.measure.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Quantity)
        {
            Quantity q = (Quantity) o;
            // Two quantities are equal when their scales match and their raw amounts differ by
            // less than 1e-7, so the same amount in two units of one scale counts as equal.
            return q.measure.getScale().equals(measure.getScale()) && Math.abs(q.rawAmount - rawAmount) < 0.0000001;
        }
        return false;
    }

    @Override
    public int compareTo(Object o)
    {
        if (o instanceof Quantity)
        {
            Quantity q = (Quantity) o;
            return rawAmount < q.rawAmount ? -1 : (rawAmount > q.rawAmount ? 1 : 0);
        }
        // Anything that is not a Quantity compares as equal.
        return 0;
    }

    public static Quantity parseQuantity(String quantity)
    {
        if (quantity.trim().length() == 0)
        {
            return new Quantity(0);
        }
        // The text is split at its first space or, if there is none, at its first '.'. A separator
        // at index 0 leaves the whole string as the number.
        int separatorIndex = quantity.indexOf(' ');
        if (separatorIndex == -1)
        {
            separatorIndex = quantity.indexOf('.');
        }

        String quantityValue = quantity;
        String quantityMeasure = null;

        if (separatorIndex > 0)
        {
            quantityValue = quantity.substring(0, separatorIndex);
            if (separatorIndex < quantity.length())
            {
                quantityMeasure = quantity.substring(separatorIndex + 1);
            }
        }
        // Non-numeric text before the separator throws NumberFormatException.
        double value = Double.parseDouble(quantityValue);

        if (quantityMeasure != null && quantityMeasure.trim().length() > 0)
        {
            MeasureUnit measureUnit = MeasureUnitHelper.getMeasureUnit(quantityMeasure);
            // The parsed number is taken as raw, so "3 kg" stores 3 whatever that unit's
            // getValue() is.
            return new Quantity(measureUnit, value);
        }

        return new Quantity(value);
    }

    public static Quantity parseQuantity(MeasureUnitI defaultUnit, String quantity)
    {
        if (quantity.trim().length() == 0)
        {
            return new Quantity(defaultUnit, 0);
        }

        // Only a space separates the number from a unit name here.
        int separatorIndex = quantity.indexOf(' ');

        String quantityValue = quantity;
        String quantityMeasure = null;

        if (separatorIndex > 0)
        {
            quantityValue = quantity.substring(0, separatorIndex);
            if (separatorIndex < quantity.length())
            {
                quantityMeasure = quantity.substring(separatorIndex + 1);
            }
        }
        double value = Double.parseDouble(quantityValue);

        MeasureUnitI measureUnit = null;
        if (quantityMeasure != null && quantityMeasure.trim().length() > 0)
        {
            measureUnit = MeasureUnitHelper.getMeasureUnitForName(quantityMeasure);
        }

        // A missing or unmatched unit name falls back to defaultUnit.
        if (measureUnit == null)
            measureUnit = defaultUnit;
        // Unlike the single-argument parser, the number is in display terms and gets scaled. For
        // example, "2" with a default unit whose getValue() is 1000 stores raw 2000.
        return new Quantity(measureUnit, value, false);
    }

    public Quantity add(QuantityI toAdd)
    {
        // Only a Quantity can be added; any other QuantityI throws ClassCastException.
        Quantity qty = (Quantity) toAdd;
        // The raw amounts are added as they are, and the result keeps this unit but has no
        // container and a per-container count of 1. The same holds for subtract, multiply and abs.
        return new Quantity(measure, this.rawAmount + qty.rawAmount);
    }

    public Quantity subtract(Quantity removedQty)
    {
        return new Quantity(measure, this.rawAmount - removedQty.rawAmount);
    }

    public String getAmountString()
    {
        double val = doubleValue();
        if (Math.floor(val) == val)
            return Integer.toString((int) val);
        else
            return String.valueOf(doubleValue(DECIMAL_PLACES));
    }


    /**
     * Static form of {@link #isZero()}; throws if the quantity is null.
     */
    public static boolean isZero(Quantity quantity)
    {
        if (quantity == null)
            throw new IllegalArgumentException("quantity cannot be null");

        return quantity.isZero();
    }

    public boolean isZero()
    {
        // Checks the raw value against a tolerance of 1e-8, so tiny leftovers from double
        // arithmetic still count as zero.
        return Math.abs(getRawValue()) < 0.00000001;
    }

    public Quantity multiply(double product)
    {
        return new Quantity(measure, this.rawAmount * product);
    }

    public boolean lessThan(Quantity other)
    {
        return rawAmount < other.rawAmount;
    }

    public boolean greaterThan(Quantity other)
    {
        return rawAmount > other.rawAmount;
    }

    public Quantity abs()
    {
        return new Quantity(measure, Math.abs(rawAmount));
    }

    public double divide(Quantity quantityPerUnit)
    {
        // Gives a plain ratio of raw amounts. For example, raw 10 divided by raw 2.5 is 4.
        return getRawValue() / quantityPerUnit.getRawValue();
    }
}
