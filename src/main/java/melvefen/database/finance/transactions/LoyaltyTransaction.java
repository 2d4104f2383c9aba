/*
 * A deprecated loyalty-points payment, stored as a FinanceTransaction subtype under discriminator
 * LOYALTY, that records the points used. It never opens the cash drawer or uses EFTPOS, and it can
 * always be deleted.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.persistence.PropertiedObject;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("LOYALTY")
@AccessType("property")
@Deprecated
/**
 * @deprecated DO NOT USE.
 */
public class LoyaltyTransaction extends FinanceTransaction
{
    public static class Props extends FinanceTransaction.Props
    {
        public PropertiedObject.Property POINTS_USED;
    }

    public static final Props Properties = new Props();

    public static final String TYPE = "LOYALTY";

    private int pointsUsed;

    /**
     * Not a column: the value is the constant, which matches the discriminator.
     */
    @Override
    @Transient
    public String getType()
    {
        return TYPE;
    }

    @Column(name = "loyalty_points")
    public int getPointsUsed()
    {
        return pointsUsed;
    }

    @Override
    public boolean needsOpenCashdrawer()
    {
        return false;
    }

    @Override
    public boolean usesEftpos()
    {
        return false;
    }

    @Override
    public boolean canDelete()
    {
        return true;
    }

    protected void setPointsUsed(final int pointsUsed)
    {
        this.pointsUsed = pointsUsed;
    }

    @Override
    protected FinanceTransaction makeNew()
    {
        return new LoyaltyTransaction();
    }

    @Override
    public FinanceTransaction transfer()
    {
        // The cast assumes super.transfer() returned a LoyaltyTransaction; pointsUsed belongs to
        // this subclass, so it is copied here.
        final LoyaltyTransaction txn = (LoyaltyTransaction) super.transfer();
        txn.setPointsUsed(pointsUsed);
        return txn;
    }
}
