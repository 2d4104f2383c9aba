/*
 * Abstract persistent base for a priced modification whose effective price is the stored price
 * scaled by the multiplier of the size a subclass supplies. The price and both colours map to
 * columns of each subclass's table, and ordering is delegated to the shared sequence comparator.
 */
package melvefen.database.inventory;

import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Price;

import java.awt.Color;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import melvefen.database.Sequenced;
import melvefen.database.misc.SystemProperty;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@MappedSuperclass
@AccessType("property")
public abstract class Modification extends PersistentDisplayableObject implements Sequenced
{
    public static final Props Properties = new Props();

    public static class Props extends PersistentDisplayableObject.Props
    {
        public PropertiedObject.Property<Price> PRICE;
        public PropertiedObject.Property SEQUENCE;
    }

    /**
     * Starts at zero dollars, so a modification with no price set has a modification price of zero
     * whatever its multiplier.
     */
    private Price price = Price.ZERO_DOLLAR;
    private Integer sequence;

    public Modification()
    {

    }

    /**
     * Copies the price plus whatever the superclass copies; sequence is not copied.
     */
    public Modification(Modification copy)
    {
        super(copy);
        this.price = copy.price;
    }

    /**
     * Multiplies the stored price by the size multiplier, e.g. a price of 2.40 with multiplier 0.5
     * gives 1.20. The result is built with 0.01, the rounding value the price column mapping also
     * uses. getModificationSize must return a non-null size.
     */
    @Transient
    public Price getModificationPrice()
    {
        double thePrice = getPrice().doubleValue();
        double mod = getModificationSize().getMultiplier();
        return new Price(thePrice * mod, 0.01);
    }

    /**
     * Tax is taken on the multiplied price, not the stored price, at the system's base tax rate.
     */
    @Transient
    public Price getTaxAmount()
    {
        return new Price(FinanceUtils.getTaxValue(getModificationPrice(),
                        SystemProperty.getInstance().getBaseTaxRate()), 0.0);
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping",
        parameters = {@Parameter(name = "rounding",value = "0.01")})
    @Column(name = "Price")
    public Price getPrice()
    {
        return price;
    }

    public void setPrice(Price thePrice)
    {
        price = thePrice;
    }

    //subclasses implement
    @Transient
    public abstract ModificationSize getModificationSize();
    
    public abstract void setModificationSize(ModificationSize modSize);
    
    /**
     * This method returns 'true' if the given modification
     * equals this modification.
     * @param mod The modification to compare this one to
     * @return Returns 'true' if the given 'mod' equals this one
     */
    public boolean isEquivalentTo(Modification mod)
    {
        return this.equals(mod);
    }

    /**
     * Returns the background color for this <code>Modification</code>.
     *
     * @return The background color.
     */
    @Override
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
    @Column(name = "RGB_background")
    public Color getBackgroundColor()
    {
        return super.getBackgroundColor();
    }

        @Override
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
    @Column(name = "RGB_foreground")
    public Color getForegroundColor()
    {
        return super.getForegroundColor();
    }

    /**
     * Ordering is decided by the shared SequenceComparator instance, not by any field compared
     * here.
     */
    @Override
    public int compareTo(Object o)
    {
        return SequenceComparator.getInst().compare(this, o);
    }
}
