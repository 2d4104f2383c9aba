/*
 * Holds the triggered price adjustment stored under discriminator NORMAL, which
 * PriceAdjustmentType.NORMAL builds from an amount, unit and direction.
 */
package melvefen.database.finance.priceadjustment.inventory;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.TriggeredPriceAdjustment;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("NORMAL")
@AccessType("property")
public class SimplePriceAdjustment extends TriggeredPriceAdjustment {

    public static final Props Properties = new Props();

    @SuppressWarnings({"EmptyClass"})
    public static class Props extends TriggeredPriceAdjustment.Props {
    }

    /**
     * No-argument constructor for the JPA/Hibernate entity, used when rows are loaded.
     */
    public SimplePriceAdjustment() {
    }

    /**
     * Package-private, so only code in this package, such as PriceAdjustmentType.NORMAL, builds
     * one from values.
     */
    SimplePriceAdjustment(double amount, PriceAdjustmentUnit unit, PriceAdjustmentDirection direction) {
        super(amount, unit, direction);
    }

    /**
     * Transient: the type is fixed by the class, matching discriminator NORMAL, not stored as a
     * column.
     */
    @Transient
    @Override
    public PriceAdjustmentType getType() {
        return PriceAdjustmentType.NORMAL;
    }
}
