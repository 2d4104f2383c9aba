/*
 * Holds the sales figures for one time slot: sales amount, trade volume and patron count between a
 * start and an end time, kept as a persistent summary object. Props exposes the stored fields as
 * typed properties and adds three derived ones, a time period label, raw sales and raw trade
 * volume, which report columns and charts refer to. Sales and trade volume start at zero, so the
 * raw getters and periodHasFigures work on a slot that has just been created. Instances are
 * ordered by start time.
 */
package melvefen.database.reports.dailysales;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.util.Date;

public class DailySalesReport extends PersistentSummaryObject implements Comparable<DailySalesReport> {

    public static final Props Properties = new Props();

    public static class Props extends PersistentSummaryObject.Props {
        public PropertiedObject.Property<Date> CREATION_TIME;
        public PropertiedObject.Property<Price> SALES;
        public PropertiedObject.Property<Long> ACCOUNT_ID;
        public PropertiedObject.Property PATRONS;
        public PropertiedObject.Property<SalesQuantity> TRADE_VOLUME;
        public PropertiedObject.Property<Date> START_TIME;
        public PropertiedObject.Property<Date> END_TIME;

        /**
         * These derived property names match getTimePeriod, getSalesRaw and getTradeVolumeRaw
         * below, so keep the strings and the getters in step when renaming either.
         */
        public PersistentObject.DerivedProperty<String> TIME_PERIOD = new PersistentObject.DerivedProperty<>(DailySalesReport.class, "timePeriod");
        public PersistentObject.DerivedProperty<Double> SALES_RAW = new PersistentObject.DerivedProperty<>(DailySalesReport.class, "salesRaw");
        public PersistentObject.DerivedProperty<Double> TRADE_VOLUME_RAW = new PersistentObject.DerivedProperty<>(DailySalesReport.class, "tradeVolumeRaw");
    }

    private Date creationTime;
    private Long accountId;
    /**
     * Defaults to zero rather than null, so getSalesRaw and periodHasFigures can be called before
     * any sales are set.
     */
    private Price sales = Price.ZERO_DOLLAR;
    private int patrons;
    /**
     * Defaults to zero for the same reason: getTradeVolumeRaw and periodHasFigures read it without
     * a null check.
     */
    private SalesQuantity tradeVolume = SalesQuantity.ZERO;
    private Date startTime;
    private Date endTime;

    public DailySalesReport() {
    }

    /**
     * Creates an empty slot for the given window; its figures stay at their zero defaults until
     * they are set.
     */
    public DailySalesReport(Date startTime, Date endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    public Price getSales() {
        return sales;
    }

    public void setSales(Price sales) {
        this.sales = sales;
    }

    public SalesQuantity getTradeVolume() {
        return tradeVolume;
    }

    public void setTradeVolume(SalesQuantity tradeVolume) {
        this.tradeVolume = tradeVolume;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * Formats each end with the 24-hour format and joins them with " - ". If either time is null
     * it returns an empty string, so a slot without times gets a blank label and no exception is
     * thrown.
     */
    public static String getTimePeriod(Date startTime, Date endTime) {
        if (startTime != null && endTime != null) {
            return DateTimeUtils.get24HFormat().format(startTime) + " - " + DateTimeUtils.get24HFormat().format(endTime);
        } else {
            return "";
        }
    }

    public String getTimePeriod() {
        return getTimePeriod(startTime, endTime);
    }

    @Override
    public int compareTo(DailySalesReport o) {
        // Ordering is by start time. A report with no start time returns -1, which places it
        // first. When this report has a start time, the other report's start time must be
        // non-null, because it is passed to Date.compareTo.
        if (startTime != null) {
            return startTime.compareTo(o.startTime);
        }
        return -1;
    }

    /**
     * The amount as a plain double, which the chart uses as the Sales series value.
     */
    public Double getSalesRaw() {
        return sales.doubleValue();
    }

    public Double getTradeVolumeRaw() {
        return tradeVolume.getValue().doubleValue();
    }

    /**
     * True when either sales or trade volume is non-zero. Patrons are not considered, so a slot
     * with only patrons counts as having no figures.
     */
    public boolean periodHasFigures() {
        return !getSales().isZero() || !getTradeVolume().equals(SalesQuantity.ZERO);
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long newAccountId) {
        accountId = newAccountId;
    }

	public int getPatrons() {
		return patrons;
	}

	public void setPatrons(int patrons) {
		this.patrons = patrons;
	}
}
