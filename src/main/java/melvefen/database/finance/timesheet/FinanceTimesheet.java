/*
 * Stores one employee clock-in/clock-out record with optional modified times that override the
 * originals, links to a trading day, user and department, and a pay rate. Total seconds and total
 * pay are stored columns derived by recalculateSeconds from the effective times and the rate.
 * Setting the pay rate or a reporting time triggers that recalculation, and so does save, so the
 * persisted totals match the times and rate at save time. Setting the raw or modified times
 * directly does not recalculate. Transient getters expose derived values for reporting: hours,
 * milliseconds, 24-hour time strings and the payroll ID. setNewTimesheetVars fills in missing
 * original times from the modified ones and chooses a trading day.
 */
package melvefen.database.finance.timesheet;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.departments.Department;
import melvefen.database.misc.TradingDay;
import melvefen.database.users.User;

import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * A basic timesheet POJO.
 */
@Entity
@Table(name = "finance_timesheet")
public class FinanceTimesheet extends PersistentObject implements Saveable {

    public static final Props Properties = new Props();
    private Date timeIn;
    private Date timeOut;
    private Date timeInMod;
    private Date timeOutMod;
    private Reference<TradingDay> tradingDay;
    private Reference<User> user;
    private Reference<Department> department;
    private Price payRate;
    /**
     * totalSeconds and totalPay are overwritten by every recalculateSeconds. Values written
     * through their setters only last until the next recalculation or save.
     */
    private long totalSeconds;
    private Price totalPay;

    public static class Props extends PersistentObject.Props {

        public PropertiedObject.Property TIME_IN;
        public PropertiedObject.Property TIME_OUT;
        public PropertiedObject.Property TIME_IN_MOD;
        public PropertiedObject.Property TIME_OUT_MOD;
        public PropertiedObject.Property<TradingDay> TRADING_DAY;
        public PropertiedObject.Property<User> USER;
        public PropertiedObject.Property TOTAL_SECONDS;
        public PropertiedObject.Property<Price> TOTAL_PAY;
        public PropertiedObject.Property<Department> DEPARTMENT;
        public PropertiedObject.Property PAY_RATE;
        public PersistentObject.DerivedProperty<Date> REPORTING_TIME_IN = new PersistentObject.DerivedProperty<Date>(
                FinanceTimesheet.class, "reportingTimeIn");
        public PersistentObject.DerivedProperty<Date> REPORTING_TIME_OUT = new PersistentObject.DerivedProperty<Date>(
                FinanceTimesheet.class, "reportingTimeOut");
        public PersistentObject.DerivedProperty<String> TIME_IN_HOUR_MIN = new PersistentObject.DerivedProperty<String>(
                FinanceTimesheet.class, "timeInHourMin");
        public PersistentObject.DerivedProperty<String> TIME_OUT_HOUR_MIN = new PersistentObject.DerivedProperty<String>(
                FinanceTimesheet.class, "timeOutHourMin");
        public PersistentObject.DerivedProperty<Boolean> MODIFIED = new PersistentObject.DerivedProperty<Boolean>(
                FinanceTimesheet.class, "modified");
        public PersistentObject.DerivedProperty<Boolean> ALTERED = new PersistentObject.DerivedProperty<Boolean>(
                FinanceTimesheet.class, "altered");
        public PersistentObject.DerivedProperty<String> PAYROLLID = new PersistentObject.DerivedProperty<String>(
                FinanceTimesheet.class, "payrollId");
        public PersistentObject.DerivedProperty<Integer> TOTAL_MILLIS = new PersistentObject.DerivedProperty<Integer>(
                FinanceTimesheet.class, "totalMillis");
        public PersistentObject.DerivedProperty<Double> HOURS = new PersistentObject.DerivedProperty<Double>(FinanceTimesheet.class,
                "hours");
    }

    public FinanceTimesheet() {
        // The references are built from the property descriptors here, before any setter can use
        // them.
        tradingDay = createReference(Properties.TRADING_DAY);
        user = createReference(Properties.USER);
        department = createReference(Properties.DEPARTMENT);
        // The pay rate starts at zero with the same 0.01 rounding that the pay_rate column mapping
        // uses.
        payRate = new Price(Price.ZERO_DOLLAR, 0.01);
        totalPay = Price.ZERO_DOLLAR;
    }

    public FinanceTimesheet(User value, Department dept) {
        // Must run first, so the references exist before user and department are set.
        this();
        user.set(value);
        department.set(dept);
    }

    @Column(name = "Time_IN")
    @Temporal(value = TemporalType.TIMESTAMP)
    public Date getTimeIn() {
        return timeIn;
    }

    /**
     * Plain assignment: the totals are not refreshed until recalculateSeconds or save runs.
     */
    public void setTimeIn(Date newTimeIn) {
        timeIn = newTimeIn;
    }

    @Column(name = "Time_OUT")
    @Temporal(value = TemporalType.TIMESTAMP)
    public Date getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(Date newTimeOut) {
        timeOut = newTimeOut;
    }

    @Column(name = "mod_time_out")
    @Temporal(value = TemporalType.TIMESTAMP)
    public Date getTimeOutMod() {
        return timeOutMod;
    }

    public void setTimeOutMod(Date newTimeOut) {
        timeOutMod = newTimeOut;
    }

    @Column(name = "mod_time_in")
    @Temporal(value = TemporalType.TIMESTAMP)
    public Date getTimeInMod() {
        return timeInMod;
    }

    public void setTimeInMod(Date newTimeIn) {
        timeInMod = newTimeIn;
    }

    @ManyToOne
    @JoinColumn(name = "FK_finance_trading_day")
    public TradingDay getTradingDay() {
        return tradingDay.get();
    }

    protected void setTradingDay(TradingDay newTradingDay) {
        tradingDay.set(newTradingDay);
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_config_user")
    public User getUser() {
        return user.get();
    }

    public void setUser(User newUser) {
        user.set(newUser);
    }

    @ManyToOne
    @JoinColumn(name = "fk_config_department")
    public Department getDepartment() {
        return department.get();
    }

    public void setDepartment(Department dept) {
        department.set(dept);
    }

    @Column(name = "pay_rate")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
    public Price getPayRate() {
        return payRate;
    }

    public void setPayRate(Price payRate) {
        this.payRate = payRate;
        // Recalculates both totals at the new rate. With a null rate, totalPay keeps its previous
        // value.
        recalculateSeconds();
    }

    @Transient
    public Date getReportingTimeIn() {
        // The modified time, when present, takes precedence over the original clock time.
        if (timeInMod != null) {
            return timeInMod;
        } else {
            return timeIn;
        }
    }

    @Transient
    public Date getReportingTimeOut() {
        if (timeOutMod != null) {
            return timeOutMod;
        } else {
            return timeOut;
        }
    }

    public void setReportingTimeIn(Date value) {
        // Writes only the override, leaving the original clock time untouched, and then refreshes
        // the totals.
        timeInMod = value;
        recalculateSeconds();
    }

    public void setReportingTimeOut(Date value) {
        timeOutMod = value;
        recalculateSeconds();
    }

    @Transient
    public boolean isModified() {
        // True when either override is set, even if it equals the original time.
        return (timeOutMod != null) ||
                (timeInMod != null);
    }

    @Transient
    public Boolean getAltered(){
        // Boxed form of isModified, exposed through the ALTERED derived property.
        if(isModified()){
            return Boolean.TRUE;
        }else{
            return Boolean.FALSE;
        }
    }

    @Transient
    public String getPayrollId(){
        // Gives an empty string when no user is linked.
        if (getUser() != null) {
            return getUser().getPayrollID();
        }else{
            return "";
        }
    }

    @Transient
    public String getTimeInHourMin() {
        // Formats the effective time with DateTimeUtils' 24-hour format, or gives "" when there is
        // no time.
        if(getReportingTimeIn() == null)
        {
            return "";
        }
        return DateTimeUtils.get24HFormat().format(getReportingTimeIn());
    }

    @Transient
    public String getTimeOutHourMin() {
        if (getReportingTimeOut() == null) {
            return "";
        }
        return DateTimeUtils.get24HFormat().format(getReportingTimeOut());
    }

    @Transient
    public Double getHours(){
        // Reads the stored seconds rather than the live times. For example, 27000 seconds gives
        // 7.5 hours.
        return (getTotalSeconds() / 3600.0);
    }

    @Transient
    public Long getTotalMillis(){
        // Whole seconds × 1000, so any sub-second part dropped by recalculateSeconds is not
        // recovered here.
        return getTotalSeconds() * 1000;
    }

    /**
     * Re-calculates the number of seconds between the in and out time.
     */
    public void recalculateSeconds() {

        // Uses the same override rule as the reporting getters. Milliseconds are truncated to
        // whole seconds: 09:00:00.000 to 17:30:00.999 is 30600999 ms, which becomes 30600 s, or
        // 8.5 h. An out time earlier than the in time gives a negative count. If either time is
        // missing, seconds become 0 and pay becomes 0.
        Date timeInCalc = timeIn;
        if (timeInMod != null) {
            timeInCalc = timeInMod;
        }

        Date timeOutCalc = timeOut;
        if (timeOutMod != null) {
            timeOutCalc = timeOutMod;
        }

        if (timeInCalc != null && timeOutCalc != null) {
            long totalMilis = timeOutCalc.getTime() - timeInCalc.getTime();
            totalSeconds = totalMilis / 1000;
        } else {
            totalSeconds = 0;
        }

        // Pay must come after the seconds, because getHours reads the stored totalSeconds just set
        // above. For example, a rate of 20.00 × 8.5 h gives 170.00.
        if (payRate != null) {
            totalPay = payRate.multiply(getHours());
        }
    }

    public void setTotalSeconds(long value) {
        totalSeconds = value;
    }

    /**
     * Gets the amount of time in seconds that this timesheet represents
     */
    @Column(name = "total_seconds")
    public long getTotalSeconds() {
        return totalSeconds;
    }

    @Column(name = "total_pay")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
    public Price getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(Price value) {
        this.totalPay = value;
    }

    @Transient
    public Price getPayValue() {
        // Computed on the fly from the stored seconds instead of reading totalPay. A null rate
        // gives zero dollars.
        if (getPayRate() == null) {
            return Price.ZERO_DOLLAR;
        }

        return getPayRate().multiply(getHours());
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void save() {
       // Recalculates first, so the persisted totals reflect the current times and rate even when
       // those were set directly.
       recalculateSeconds();
       PersistenceManager.save(this);
    }

    @Override
    public void delete() {
        // Hard delete: the row is removed through the persistence manager.
        PersistenceManager.delete(this);
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    /**
     * Sets the new trading day to be a trading date in the range of when the
     * employee clocked and then finalizes the times for the clock.
     */
    public void setNewTimesheetVars() {

        // Copies the override into an empty original clock-in; an existing clock-in is kept as it
        // is.
        if (getTimeIn() == null) {
            setTimeIn(getTimeInMod());
        }

        // The trading day is looked up from the modified clock-in time, not the reporting time, so
        // timeInMod should be set beforehand. When no trading day matches, the last trading day is
        // used.
        TradingDay toSet = TradingDay.ReportDates.getFirstTradingDayForDate(getTimeInMod());
        if (toSet == null) {
            toSet = TradingDay.ReportDates.getLastTradingDay();
        }

        setTradingDay(toSet);

        // The clock-out is filled the same way. Totals are not recalculated here; save does that.
        if (getTimeOut() == null) {
            setTimeOut(getTimeOutMod());
        }
    }
}
