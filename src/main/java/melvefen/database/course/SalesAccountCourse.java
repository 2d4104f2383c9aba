/*
 * A persistent link between a table account and a course, recording when the course was last
 * printed and whether its printing is held or released. The table account and the course are
 * stored as references keyed by the shared Properties descriptors, while the time and the status
 * are plain fields. Save, delete and change checks all go to PersistenceManager. Only
 * setCoursePrintStatus saves by itself; the other setters leave their change in memory until save
 * is called.
 */
package melvefen.database.course;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

import melvefen.database.misc.Course;
import melvefen.database.sales.TableAccount;

public class SalesAccountCourse extends PersistentObject implements Saveable {
	
	public CoursePrintStatus getCoursePrintStatus() {
		return coursePrintStatus;
	}
	
	public void setCoursePrintStatus(CoursePrintStatus coursePrintStatus) {
		this.coursePrintStatus = coursePrintStatus;
		this.save();
	}
	
	/**
	 * Compares against the stored status, which starts as PRINT, so a newly built object reports
	 * that it is not on hold.
	 */
	public boolean isCoursePrintOnHold() {
		return coursePrintStatus.equals(CoursePrintStatus.HOLD);
	}

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<TableAccount> TABLE_ACCOUNT;
		public PropertiedObject.Property<Course> COURSE;
		public PropertiedObject.Property<Date> LAST_PRINTED_TIME;
		public PropertiedObject.Property<CoursePrintStatus> COURSE_PRINT_STATUS;
	}

	public static final Props Properties = new Props();
	
	private Reference<TableAccount> tableAccount = createReference(Properties.TABLE_ACCOUNT);
	private Reference<Course> course = createReference(Properties.COURSE);
	
	private Date lastPrintedTime = null;
	/**
	 * New objects default to PRINT, so a course prints until something sets HOLD.
	 */
	private CoursePrintStatus coursePrintStatus = CoursePrintStatus.PRINT;

	public Date getLastPrintedTime() {
		return lastPrintedTime;
	}
	
	public void setLastPrintedTime(Date lastPrintedTime) {
		this.lastPrintedTime = lastPrintedTime;
	}

	public TableAccount getTableAccount() {
		return tableAccount.get();
	}
	
	public void setTableAccount(TableAccount account) {
		tableAccount.set(account);
	}
	
	public Course getCourse() {
		return course.get();
	}
	
	public void setCourse(Course course) {
		this.course.set(course);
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

	@Override
	public void prepareForSave(SaveContext context) {

	}
}
