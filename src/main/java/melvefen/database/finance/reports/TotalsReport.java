/*
 * Persists a reporting total through Hibernate property access: a money total, tax, a sale count,
 * a timestamp, and references to a day part and a sales location. Total ex tax, average value and
 * the raw double total are transient and computed on each read. A static helper folds a list of
 * reports into one unsaved report by summing totals, tax and counts.
 */
package melvefen.database.finance.reports;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.misc.DayPart;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@MappedSuperclass
@AccessType(value = "property")
public class TotalsReport extends PersistentSummaryObject {

    /**
     * Property descriptors used to name fields; the three derived ones point at the transient
     * getters by their bean names totalEx, averageValue and totalRawValue.
     */
    public static class Props extends PersistentSummaryObject.Props {

        public PropertiedObject.Property COUNT;
        public PropertiedObject.Property<Price> TOTAL;
        public PropertiedObject.Property<Price> TOTAL_TAX;
        public PropertiedObject.Property<Date> TOTAL_DATE;
        public PropertiedObject.Property<DayPart> DAY_PART;
        public PropertiedObject.Property<SalesLocation> LOCATION;
        public PersistentObject.DerivedProperty<Price> TOTAL_EX = new PersistentObject.DerivedProperty<>(TotalsReport.class, "totalEx");
        public PersistentObject.DerivedProperty<Price> AVERAGE_VALUE = new PersistentObject.DerivedProperty<>(TotalsReport.class, "averageValue");
        public PersistentObject.DerivedProperty<Double> TOTAL_RAW_VALUE = new PersistentObject.DerivedProperty<>(TotalsReport.class, "totalRawValue");
    }
    public static final Props Properties = new Props();
    private Price total = new Price(0.0, 0.00001);
    private long count;
    private Price totalTax = new Price(0.0, 0.00);
    private Date totalDate;
    /**
     * Day part and location live in Reference wrappers built from their descriptors, and the
     * mapped getters and setters go through get and set on them.
     */
    private Reference<DayPart> dayPart = createReference(Properties.DAY_PART);
    private Reference<SalesLocation> location = createReference(Properties.LOCATION);

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {
        @Parameter(name = "rounding", value = "0")
    })
    @Column(name = "total")
    public Price getTotal() {
        // A null total, as after setTotal(null), reads as zero dollars, so the derived getters and
        // getAggregatedTotal can add or subtract without a null check.
        return (total == null ? Price.ZERO_DOLLAR : total);
    }

    public void setTotal(Price total) {
        this.total = total;
    }

    @ManyToOne(targetEntity = SalesLocation.class)
    @JoinColumn(name = "fk_config_sales_location")
    public SalesLocation getLocation() {
        return location.get();
    }

    protected void setLocation(SalesLocation loc) {
        this.location.set(loc);
    }

    @Column(name = "total_date")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getTotalDate() {
        return totalDate;
    }

    protected void setTotalDate(Date totalDate) {
        this.totalDate = totalDate;
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {
        @Parameter(name = "rounding", value = "0")
    })
    @Column(name = "total_tax")
    public Price getTotalTax() {
        return (totalTax == null ? Price.ZERO_DOLLAR : totalTax);
    }

    public void setTotalTax(Price totalTax) {
        this.totalTax = totalTax;
    }

    @Transient
    public Double getTotalRawValue() {
        return getTotal().doubleValue();
    }

    /**
     * The backing field is a primitive long, so this never returns null and setCount must not be
     * given null.
     */
    @Column(name = "count")
    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    @ManyToOne
    @JoinColumn(name = "fk_config_day_part")
    public DayPart getDayPart() {
        return dayPart.get();
    }

    public void setDayPart(DayPart dayPart) {
        this.dayPart.set(dayPart);
    }

    @Transient
    public Price getTotalEx() {
        // Since getTotal never returns null this is total minus tax; for example a total of 11.00
        // with tax of 1.00 gives 10.00.
        return getTotal() != null ? getTotal().subtract(getTotalTax()) : null;
    }

    @Transient
    public Price getAverageValue() {
        // A zero count returns zero dollars instead of dividing; otherwise a total of 30.00 over a
        // count of 4 gives 7.50 per sale.
        if ((getCount()).longValue() == 0) {
            return Price.ZERO_DOLLAR;
        }

        return getTotal() != null ? getTotal().divide(getCount()) : null;
    }

    /**
     * Adds each entry's total, tax and count onto a new report; an empty list returns zero tax and
     * count with the initial total, and location, day part and date are never copied.
     */
    public static TotalsReport getAggregatedTotal(List<? extends TotalsReport> resultList) {
        TotalsReport total = new TotalsReport();
        for (TotalsReport report : resultList) {

            total.setTotal(total.getTotal().add(report.getTotal()));
            total.setTotalTax(total.getTotalTax().add(report.getTotalTax()));
            total.setCount(total.getCount() + report.getCount());
        }
        return total;
    }
}
