/*
 * Records loyalty points a customer spends through a sales price adjustment usage, stored in the
 * parent's table under the direction value "Redeem". The package constructor passes customer,
 * points, context and permit number to the parent, links the usage and then copies the usage's
 * value into the dollar value. Linking the usage also writes its ID into the inherited salesRef
 * field, which this class maps to fk_sales_price_adjustment_usage; Hibernate uses the no-argument
 * constructor and the salesRef accessors.
 */
package melvefen.database.sales.loyalty;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.HOMimic;
import melvefen.database.sales.Customer;
import melvefen.database.sales.SalesPriceAdjustmentUsage;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("Redeem")
@AccessType("property")
public class RedeemingLoyaltyPointTransaction extends LoyaltyPointTransaction {

    public final static Props Properties = new Props();

    public final static class Props extends LoyaltyPointTransaction.Props {
        public PropertiedObject.Property<SalesPriceAdjustmentUsage> SALES_PRICE_ADJUSTMENT_USAGE;
    }

    @HOMimic(mimic = "salesRef", clazz = LoyaltyPointTransaction.class)
    private Reference<SalesPriceAdjustmentUsage> salesPriceAdjustmentUsage = createReference(RedeemingLoyaltyPointTransaction.Properties.SALES_PRICE_ADJUSTMENT_USAGE);

    /**
     * This constructor is to be called mainly by hibernate when reading from the database.
     */
    public RedeemingLoyaltyPointTransaction() {

    }

    @Override
    public void saveChild() {
        // Only calls the parent, so saving behaves exactly as the inherited method does.
        super.saveChild();
    }

    /**
     * Constructor to be used when creating a new redeeming loyalty point transaction
     * @param customer
     * @param pointsRedeemed
     * @param context
     * @param usage
     */
    RedeemingLoyaltyPointTransaction(Customer customer, int pointsRedeemed, EventContext context, SalesPriceAdjustmentUsage usage, Long permitNumber) {
        super(customer, pointsRedeemed, context, permitNumber);

        // Must come before updateDollarValue, which reads the value from the linked usage; in the
        // other order the dollar value would be null.
        setSalesPriceAdjustmentUsage(usage);

        updateDollarValue();
    }
    
    @Transient
    public SalesPriceAdjustmentUsage getSalesPriceAdjustmentUsage() {
        return salesPriceAdjustmentUsage.get();
    }

    protected void setSalesPriceAdjustmentUsage(SalesPriceAdjustmentUsage newUsage) {
        salesPriceAdjustmentUsage.set(newUsage);

        // A null usage leaves salesRef unchanged, so isManualAdjustment stays true when no ID was
        // recorded before.
        if(newUsage != null) {
            salesRef = newUsage.getID();
        }
    }

    /**
     * The same salesRef field that the earning subclass maps to fk_sales_component is mapped here
     * to the usage column.
     */
    @Column(name = "fk_sales_price_adjustment_usage")
    public Long getSalesRef() {
        return salesRef;
    }

    protected void setSalesRef(Long value) {
        salesRef = value;
    }

    @Override
    void updateDollarValue() {
        // For example, a usage worth 5.00 gives a dollar value of 5.00; without a usage the value
        // becomes null, not zero.
        if(getSalesPriceAdjustmentUsage() != null) {
            setDollarValue(getSalesPriceAdjustmentUsage().getValue());
        } else {
            setDollarValue(null);
        }
    }

    @Override
    @Transient
    public LoyTransDirectionType getDirection() {
        return LoyTransDirectionType.REDEEM;
    }

}
