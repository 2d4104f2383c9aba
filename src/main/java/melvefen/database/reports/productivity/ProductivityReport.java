/*
 * A stored summary row that pairs a trading day and a user with that user's sales total and patron
 * count. The per-patron figure is worked out on each request rather than stored. Props holds the
 * property descriptors, and SALES_PER_PATRON is bound by name to "salesPerPatron", which matches
 * getSalesPerPatron. The user is held through a Reference built from Properties.USER, so getUser
 * and setUser both go through that reference and not a plain field.
 */
package melvefen.database.reports.productivity;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.util.Date;

import melvefen.database.users.User;

public class ProductivityReport extends PersistentSummaryObject {

    public static class Props extends PersistentSummaryObject.Props {

        public PropertiedObject.Property TRADING_DAY;

        public PropertiedObject.Property<User> USER;

        public PropertiedObject.Property SALES_TOTAL;

        public PropertiedObject.Property PATRON_TOTAL;

        public PersistentObject.DerivedProperty SALES_PER_PATRON = new PersistentObject.DerivedProperty<ProductivityReport>(ProductivityReport.class, "salesPerPatron");
    }

    public static final Props Properties = new Props();

    private Date tradingDay;

    private Reference<User> user = createReference(Properties.USER);

    private Price salesTotal;

    private Integer patronTotal;

    public ProductivityReport() {
    }

    /**
     * The last argument is the patron count, stored as patronTotal.
     */
    public ProductivityReport(Date tradingDay, User user, Price salesTotal, Integer cust) {
        this.tradingDay = tradingDay;
        this.user.set(user);
        this.salesTotal = salesTotal;
        this.patronTotal = cust;
    }

    public Date getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(Date tradingDay) {
        this.tradingDay = tradingDay;
    }

    public User getUser() {
        return user.get();
    }

    public void setUser(User user) {
        this.user.set(user);
    }

    public Price getSalesTotal() {
        return salesTotal;
    }

    public void setSalesTotal(Price salesTotal) {
        this.salesTotal = salesTotal;
    }

    public Integer getPatronTotal() {
        return patronTotal;
    }

    public void setPatronTotal(Integer patronTotal) {
        this.patronTotal = patronTotal;
    }

    /**
     * Divides the stored sales total by the stored patron count on every call, so 120.00 over 8
     * patrons gives 15.00. salesTotal must be set, because a null total fails here.
     */
    public Price getSalesPerPatron() {
        return salesTotal.divide(patronTotal);
    }
}
