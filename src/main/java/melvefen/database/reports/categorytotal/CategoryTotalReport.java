/*
 * Stores one row of table report_daily_cat_total, holding the sales total and quantity sold for
 * one trading day and one inventory category. The category and trading day are held through
 * references bound to their property descriptors. The report date is copied from the trading day
 * into its own date column. addReport folds another row's figures into this one, and save, delete
 * and change checks all go through PersistenceManager.
 */
package melvefen.database.reports.categorytotal;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Price;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.misc.TradingDay;

import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "report_daily_cat_total")
public class CategoryTotalReport extends PersistentObject implements Saveable
{
    /**
     * Property descriptors used to build queries. For example, CategoryTotalReportCreator filters
     * on TRADING_DAY and orders by ID.
     */
    public static final Props Properties = new Props();
    private Price total;
    private Double sold;
    private Date reportDate;

    public static final class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<Price> TOTAL;
        public PropertiedObject.Property<Double> SOLD;
        public PropertiedObject.Property<Date> REPORT_DATE;
        public PropertiedObject.Property<InventoryCategory> CATEGORY;
        public PropertiedObject.Property<TradingDay> TRADING_DAY;

    }

    /**
     * These references are created at field initialisation, after the static Properties already
     * exists, so each is tied to its descriptor. The category and trading day getters and setters
     * read and write through them.
     */
    private Reference<InventoryCategory> category = createReference(Properties.CATEGORY);
    private Reference<TradingDay> tradingDay = createReference(Properties.TRADING_DAY);

    public CategoryTotalReport()
    {
    }

    /**
     * A null day leaves reportDate unset rather than failing. All other values are stored as
     * given.
     */
    public CategoryTotalReport(TradingDay day, Price theTotal, Double numSold, InventoryCategory cat)
    {
        this.tradingDay.set(day);
        if (day != null)
            this.reportDate = day.getDate();
        this.total = theTotal;
        this.sold = numSold;
        this.category.set(cat);
    }

    /**
     * Adds only total and sold, and keeps this row's day, date and category. For example, 10.00
     * with 3 sold plus 5.50 with 2 sold gives 15.50 with 5 sold. Both rows need non-null total and
     * sold, since add and unboxing run on them.
     */
    public void addReport(CategoryTotalReport toAdd)
    {
        this.total = total.add(toAdd.total);
        this.sold = sold + toAdd.sold;
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters =
    {
         @Parameter(name = "rounding", value = "0.0001")
    })
    @Column(name = "total")
    public Price getTotal()
    {
        return total;
    }

    public void setTotal(Price total)
    {
        this.total = total;
    }

    /**
     * Stored as a date with no time part.
     */
    @Column(name="report_date")
    @Temporal(TemporalType.DATE)
    public Date getReportDate()
    {
        return reportDate;
    }

    protected void setReportDate(Date value)
    {
        this.reportDate = value;
    }

    @Column(name="sold")
    public Double getSold()
    {
        return sold;
    }

    protected void setSold(Double value)
    {
        this.sold = value;
    }

    @JoinColumn(name="fk_inventory_category")
    @ManyToOne
    public InventoryCategory getCategory()
    {
        return category.get();
    }

    protected void setCategory(InventoryCategory value)
    {
        this.category.set(value);
    }

    @JoinColumn(name="fk_finance_trading_day")
    @ManyToOne
    public TradingDay getTradingDay()
    {
        return tradingDay.get();
    }

    protected void setTradingDay(TradingDay value)
    {
        this.tradingDay.set(value);
    }

    /**
     * Nothing is prepared before saving, because the constructor and setters have already set
     * every field.
     */
    @Override
    public void prepareForSave(SaveContext context)
    {
    }

    @Override
    public void save()
    {
        PersistenceManager.save(this);
    }

    @Override
    public void delete()
    {
        PersistenceManager.delete(this);
    }

    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }
}
