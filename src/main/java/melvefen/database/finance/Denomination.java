/*
 * Persistent cash denominations, each row holding one money value and labelled by that value
 * formatted as a Price. Each static getter looks up its denomination by value in the database on
 * first use and keeps the result in a static field. getDenominations builds one array of all
 * eleven, from one hundred dollars down to five cents, on its first call and hands out a fresh
 * copy on each call.
 */
package melvefen.database.finance;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "finance_denomination")
@AccessType("property")
public class Denomination extends PersistentDisplayableObject
{
    /**
     * Cached ordered array, built on the first call to getDenominations and never rebuilt
     * afterwards.
     */
    private static Denomination[] denominations;

    public static final Denomination[] getDenominations()
    {
        if (denominations == null)
        {
            // Each getter may query the database on its first call. Whatever it returns at that
            // moment stays in this cached array, even if a later call of the same getter would
            // return something else.
            denominations = new Denomination[]{
                getOneHundredDollars(),
                getFiftyDollars(),
                getTwentyDollars(),
                getTenDollars(),
                getFiveDollars(),
                getTwoDollars(),
                getOneDollar(),
                getFiftyCents(),
                getTwentyCents(),
                getTenCents(),
                getFiveCents(),
            };
        }

        // Returns a copy so callers can reorder or overwrite their array without changing the
        // shared cache.
        Denomination[] copy = new Denomination[denominations.length];
        System.arraycopy(denominations, 0, copy, 0, denominations.length);

        return copy;
    }

    public static class Props extends PersistentDisplayableObject.Props
    {
        /**
         * Column property that get() matches against when it looks up a denomination by its value.
         */
        public PropertiedObject.Property VALUE;
    }

    public static final Props Properties = new Props();

    private double value;

    /**
     * Under property access the persistence layer reads and writes the value through this getter
     * and setValue, not through the field.
     */
    @Column(name = "value")
    public double getValue()
    {
        return this.value;
    }

    @Override
    @Transient
    public String getLabel()
    {
        // Formats the raw value through Price with a one-cent increment, so the label follows
        // Price's money formatting.
        return new Price(value, 0.01).toString();
    }

    private static final Denomination get(double value)
    {
        // Builds a select on Denomination with one equality parameter on VALUE, then binds the
        // boxed double value to it. The match is on an exact double, so the value passed must
        // equal the stored one.
        String sql = Query.select(Denomination.class).equalsParam(Properties.VALUE).toString();
        return PersistenceManager.getObject(Denomination.class, sql, new Object[]{new Double(value)});
    }

    /**
     * Each getter below keeps its lookup result in its own static field. While that result is
     * null, the next call queries the database again.
     */
    private static Denomination FIVE_CENTS;
    public static Denomination getFiveCents()
    {
        if (FIVE_CENTS == null)
        {
            FIVE_CENTS = get(0.05);
        }

        return FIVE_CENTS;
    }

    private static Denomination TEN_CENTS;
    public static Denomination getTenCents()
    {
        if (TEN_CENTS == null)
        {
            TEN_CENTS = get(0.1);
        }

        return TEN_CENTS;
    }

    private static Denomination TWENTY_CENTS;
    public static Denomination getTwentyCents()
    {
        if (TWENTY_CENTS == null)
        {
            TWENTY_CENTS = get(0.2);
        }

        return TWENTY_CENTS;
    }

    private static Denomination FIFTY_CENTS;
    public static Denomination getFiftyCents()
    {
        if (FIFTY_CENTS == null)
        {
            FIFTY_CENTS = get(0.5);
        }

        return FIFTY_CENTS;
    }

    private static Denomination ONE_DOLLAR;
    public static Denomination getOneDollar()
    {
        if (ONE_DOLLAR == null)
        {
            ONE_DOLLAR = get(1.0);
        }

        return ONE_DOLLAR;
    }

    private static Denomination TWO_DOLLARS;
    public static Denomination getTwoDollars()
    {
        if (TWO_DOLLARS == null)
        {
            TWO_DOLLARS = get(2.0);
        }

        return TWO_DOLLARS;
    }

    private static Denomination FIVE_DOLLARS;
    public static Denomination getFiveDollars()
    {
        if (FIVE_DOLLARS == null)
        {
            FIVE_DOLLARS = get(5.0);
        }

        return FIVE_DOLLARS;
    }

    private static Denomination TEN_DOLLARS;
    public static Denomination getTenDollars()
    {
        if (TEN_DOLLARS == null)
        {
            TEN_DOLLARS = get(10.0);
        }

        return TEN_DOLLARS;
    }

    private static Denomination TWENTY_DOLLARS;
    public static Denomination getTwentyDollars()
    {
        if (TWENTY_DOLLARS == null)
        {
            TWENTY_DOLLARS = get(20.0);
        }

        return TWENTY_DOLLARS;
    }

    private static Denomination FIFTY_DOLLARS;
    public static Denomination getFiftyDollars()
    {
        if (FIFTY_DOLLARS == null)
        {
            FIFTY_DOLLARS = get(50.0);
        }

        return FIFTY_DOLLARS;
    }

    private static Denomination ONE_HUNDRED_DOLLARS;
    public static Denomination getOneHundredDollars()
    {
        if (ONE_HUNDRED_DOLLARS == null)
        {
            ONE_HUNDRED_DOLLARS = get(100.0);
        }

        return ONE_HUNDRED_DOLLARS;
    }

    /**
     * Protected setter for the persistence layer under property access. Outside the package and
     * subclasses, the value can only be read.
     */
    protected void setValue(double value)
    {
        this.value = value;
    }
}
