package melvefen.database.integration.labour;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import melvefen.database.departments.Department;
import melvefen.integration.jaxb.webservice.labour.LabourVerification;

/**
 * Represents a summary report for each department for each day.
 * 
 * 
 */
@Entity
@Table(name = "report_labour")
public class LabourSummaryReport extends PersistentObject implements Saveable {
	
	public static final Props Properties = new Props();
	
	public static class Props extends PersistentObject.Props {
		public Property<Date> REPORT_DATE;
		public Property TOTAL_HOURS;
		public Property TOTAL_COST;
		public Property<Department> DEPARTMENT;
		public Property<LabourVerification> VERIFIED;
	}
	
	private Date reportDate;
	/**
	 * Primitive doubles, so an unset total reads as 0 rather than null.
	 */
	private double totalHours;
	private double totalCost;
	private Reference<Department> department = createReference(Properties.DEPARTMENT);
	private LabourVerification verified;
	
	/**
	 * Don't instantiate directly, must be used by Hibernate only.
	 */
	@Deprecated
	public LabourSummaryReport() {
	}
	
	/**
	 * Creates an object with all it's core fields.
	 * 
	 * @param date
	 *            The date for report.
	 * @param dept
	 *            The department it relates to.
	 * @param hours
	 *            The hours for the report.
	 * @param cost
	 *            The cost of labour.
	 * @param verification
	 *            the verification status.
	 */
	public LabourSummaryReport(Date date, Department dept, double hours, double cost, LabourVerification verification) {
		this.reportDate = date;
		this.totalHours = hours;
		this.totalCost = cost;
		// Department is held in a Reference, so it goes through the setter rather than a field
		// assignment.
		setDepartment(dept);
		this.verified = verification;
	}
	
	/**
	 * @return the reportDate
	 */
	@Column(name = "report_date")
	@Temporal(value = TemporalType.DATE)
	public Date getReportDate() {
		// Mapped as TemporalType.DATE, so only the date part is stored and any time of day is
		// dropped.
		return reportDate;
	}
	
	
	/**
	 * @param value
	 *            the reportDate to set
	 */
	protected void setReportDate(Date value) {
		// Protected: date and department are set at construction and changed only by the
		// persistence layer or subclasses.
		reportDate = value;
	}
	
	/**
	 * @return the department
	 */
	@ManyToOne(targetEntity = Department.class)
	@JoinColumn(name = "fk_config_department")
	public Department getDepartment() {
		return department.get();
	}
	
	
	/**
	 * @param value
	 *            the department to set
	 */
	protected void setDepartment(Department value) {
		department.set(value);
	}
	
	
	/**
	 * @return the totalHours
	 */
	@Column(name = "total_hours")
	public double getTotalHours() {
		return totalHours;
	}
	
	
	/**
	 * @param value
	 *            the totalHours to set
	 */
	public void setTotalHours(double value) {
		this.totalHours = value;
	}
	
	
	/**
	 * @return the totalCost
	 */
	@Column(name = "total_cost")
	public double getTotalCost() {
		return totalCost;
	}
	
	
	/**
	 * @param value
	 *            the totalCost to set
	 */
	public void setTotalCost(double value) {
		this.totalCost = value;
	}
	
	
	/**
	 * @return the verified
	 */
	@Column(name = "verified")
	@Enumerated(EnumType.STRING)
	public LabourVerification getVerified() {
		// Stored by constant name, so renaming a LabourVerification constant breaks rows already
		// saved.
		return verified;
	}
	
	
	/**
	 * @param value
	 *            the verified to set
	 */
	public void setVerified(LabourVerification value) {
		this.verified = value;
	}
	
	@Override
	public void prepareForSave(SaveContext context) {
		
	}
	
	@Override
	public void save() {
		PersistenceManager.save(this);
	}
	
	
	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}
	
	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}
	
}
