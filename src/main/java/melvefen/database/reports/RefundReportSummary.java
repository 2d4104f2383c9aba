/*
 * Keeps running refund figures for one user name. Each addRefund call adds one refund's total and
 * quantity and raises the refund count, and the getters read these totals through PropertiedObject
 * property lookup.
 */
package melvefen.database.reports;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

public class RefundReportSummary implements PropertiedObject
{
    public static final RefundReportSummary.Props Properties = new RefundReportSummary.Props();

    /**
     * Every counter starts at zero, so addRefund can add to them at once without null checks.
     */
    public RefundReportSummary(String userName)
    {
        this.user = userName;
        this.totalRefunded = new Price(0.0, 0.01);
        this.totalQty = 0;
        this.numOfRefunds = 0;
    }

    private String user;
    private Price totalRefunded;
    private Integer totalQty;
    private int numOfRefunds;

    public void addRefund(int qty, Price total)
    {
    	totalRefunded = totalRefunded.add(total);
    	totalQty += qty;
        numOfRefunds++;
    }

    public final String getUser()
    {
        return user;
    }

    public final Price getTotalRefunded()
    {
        return totalRefunded;
    }

    /**
     * Gives the average per refund, not per unit, as text; 30.00 over 3 refunds gives the text of
     * 10.00. It returns null before any refund is added, which avoids dividing by zero.
     */
    public final String getAvgRefunded()
    {
        if (numOfRefunds == 0) return null;
        Price averageRefunded = totalRefunded.divide(numOfRefunds);
        return averageRefunded.toString();
    }

    public final Integer getTotalQty()
    {
        return totalQty;
    }

    public Props getProperties()
    {
        return Properties;
    }

    /**
     * Property values are looked up by PropsHelper on this object, using the Props declared below.
     */
    public <T> T getPropertyValue(Property<T> prop)
    {
        return PropsHelper.getPropertyValue(this, prop);
    }

    public static class Props extends PropertiedObject.Props
    {
        public Property<String> USER;
        public Property<Price> TOTAL_REFUNDED;
        public Property<Integer> TOTAL_QTY;
        public PersistentObject.DerivedProperty<String> AVG_REFUNDED = new PersistentObject.DerivedProperty(RefundReportSummary.class, "avgRefunded");

    }

}
