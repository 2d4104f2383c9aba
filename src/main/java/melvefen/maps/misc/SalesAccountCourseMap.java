/*
 * Links a table account to a course in sales_account_course, storing when that course was last
 * printed and its print status, so each account keeps its own status per course.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.course.CoursePrintStatus;
import melvefen.database.course.SalesAccountCourse;
import melvefen.database.misc.Course;
import melvefen.database.sales.TableAccount;

public class SalesAccountCourseMap extends AbstractQueryableColumnClassMap {
	/**
	 * Both foreign keys are cached references, but only the course one is collapseOnSerialize.
	 * last_printed_time uses TimestampMapping, while system_log splits date and time into two
	 * columns.
	 */
	private final ColumnPropertyMapping[] maps = {
			new IDMapping(),
			new ReferenceMapping(SalesAccountCourse.Properties.TABLE_ACCOUNT, "FK_sales_account", new CachedFKReference(TableAccount.class)),
			new ReferenceMapping(SalesAccountCourse.Properties.COURSE, "FK_config_course", new CachedFKReference(Course.class).collapseOnSerialize(true)),
			new TimestampMapping(SalesAccountCourse.Properties.LAST_PRINTED_TIME, "last_printed_time"),
			new EnumMapping(SalesAccountCourse.Properties.COURSE_PRINT_STATUS, "status", false, CoursePrintStatus.register)					// print status of this course for the account
	};

	
	public SalesAccountCourseMap() {
		super("sales_account_course", SalesAccountCourse.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}
}
