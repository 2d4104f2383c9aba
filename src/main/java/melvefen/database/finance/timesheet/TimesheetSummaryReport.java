/*
 * A persistent summary row holding one user's worked seconds and total pay for a department, pay
 * rate and report date. Both totals start at zero, and addReport merges another row into this one
 * by summing seconds and pay and clearing the cached hours. Hours, average hourly pay and payroll
 * ID are not stored. They are computed from the stored fields and exposed as derived properties
 * next to the persisted ones.
 */
package melvefen.database.finance.timesheet;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.departments.Department;
import melvefen.database.departments.Payrate;
import melvefen.database.users.User;

@Entity
public class TimesheetSummaryReport extends PersistentSummaryObject {

	/**
	 * Both totals start at zero so that addReport can add to a freshly built instance.
	 */
	private BigDecimal totalSeconds = BigDecimal.valueOf(0);
	private BigDecimal totalPay = BigDecimal.valueOf(0);
	private Date reportDate;
	private Reference<Department> department = createReference(Properties.DEPARTMENT);
	private Reference<User> user = createReference(Properties.USER);
	private Reference<Payrate> payrate = createReference(Properties.PAYRATE);
	/**
	 * Cache for getTotalHours. It is not persisted, and addReport sets it back to null so the next
	 * read recomputes it.
	 */
	private transient BigDecimal totalHours;

//-----------------------------------------------------------------------
//Properties
//-----------------------------------------------------------------------

	public static final Props Properties = new Props();

	public static class Props extends PersistentSummaryObject.Props {
		public PropertiedObject.Property<BigDecimal> TOTAL_SECONDS;
		public PropertiedObject.Property<Double> TOTAL_PAY;
		public PropertiedObject.Property<Department> DEPARTMENT;
		public PropertiedObject.Property<Date> REPORT_DATE;
		public PropertiedObject.Property<User> USER;
		public PropertiedObject.Property<Payrate> PAYRATE;

		/**
		 * These derived properties point at the computed getters averagePay, totalHours and
		 * payrollId rather than at columns.
		 */
		public PersistentObject.DerivedProperty<Price> AVERAGE_PAY = new PersistentObject.DerivedProperty<Price>(TimesheetSummaryReport.class, "averagePay");
		public PersistentObject.DerivedProperty<Double> TOTAL_HOURS = new PersistentObject.DerivedProperty<Double>(TimesheetSummaryReport.class, "totalHours");
		public PersistentObject.DerivedProperty<String> PAYROLLID = new PersistentObject.DerivedProperty<String>(TimesheetSummaryReport.class, "payrollId");
	}

//-----------------------------------------------------------------------
//Getters
//-----------------------------------------------------------------------

	@Column(name = "total_seconds")
	public BigDecimal getTotalSeconds() {
		return totalSeconds;
	}

	@Transient
	public BigDecimal getTotalHours() {
	    if(totalHours == null) {
	        // Seconds are cut to a whole number with longValue before dividing by 3600, so 5400.7
	        // seconds gives 1.5 hours.
	        totalHours = BigDecimal.valueOf((totalSeconds.longValue()/3600.0));
	    }

		return totalHours;
	}

	@Column(name = "total_pay")
	public BigDecimal getTotalPay() {
		return totalPay;
	}

	@ManyToOne
	@JoinColumn(name = "fk_config_department")
	public Department getDepartment() {
		return department.get();
	}

	/**
	 * Stored as a calendar date with no time of day.
	 */
	@Column(name = "report_date")
    @Temporal(TemporalType.DATE)
	public Date getReportDate() {
		return reportDate;
	}

//-----------------------------------------------------------------------
//Setters
//-----------------------------------------------------------------------

	public void setTotalSeconds(BigDecimal value) {
		totalSeconds=value;
	}

	public void setTotalPay(BigDecimal totalPay) {
		this.totalPay = totalPay;
	}

	public void setDepartment(Department value) {
		department.set(value);
	}

	public void setReportDate(Date reportDate) {
		this.reportDate = reportDate;
	}

	@ManyToOne
	@JoinColumn(name = "fk_config_user")
	public User getUser() {
		return user.get();
	}

	public void setUser(User value) {
		this.user.set(value);
	}

    @ManyToOne
    @JoinColumn(name = "fk_config_payrate")
    public Payrate getPayrate() {
        return this.payrate.get();
    }

    public void setPayrate(Payrate value) {
        this.payrate.set(value);
    }

    /**
     * Adds another report's seconds and pay to this one and leaves department, user, pay rate and
     * date unchanged. For example, 3600 s plus 1800 s gives 5400 s, and the next getTotalHours
     * call returns 1.5.
     */
    public void addReport(TimesheetSummaryReport report) {
        this.totalSeconds = this.totalSeconds.add(report.totalSeconds);
        this.totalPay = this.totalPay.add(report.totalPay);
        totalHours = null;
    }

//-----------------------------------------------------------------------
//Derived Properties Getters
//-----------------------------------------------------------------------
    @Transient
    public Price getAveragePay() {
        // Near-zero hours return zero dollars, which avoids dividing by zero.
        if(MathsUtils.approxEquals(getTotalHours().doubleValue(), 0.0)) {
            return Price.ZERO_DOLLAR;
        }
        // The average is pay divided by hours; for example, 45.00 over 1.5 hours gives 30.00.
        return new Price(getTotalPay().doubleValue()/getTotalHours().doubleValue(), 0.01);
    }

//-----------------------------------------------------------------------
//Misc Getters
//-----------------------------------------------------------------------

    @Transient
    public String getPayrollId()
    {
        // With no user linked, the payroll ID is an empty string.
        if (getUser() != null)
        {
            return getUser().getPayrollID();
        }
        return "";
    }

}
