/*
 * Maps Course to config_course, including a course hold strategy stored through an enum register,
 * and supplies a query that lists course names.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.course.CourseHoldStrategy;
import melvefen.database.misc.Course;

public class CourseMap extends AbstractQueryableColumnClassMap {
	
	public CourseMap() {
		super("config_course", Course.class);
	}
	
	/**
	 * Reads only names, ordered by the same sequence column that SEQUENCE is mapped to. For
	 * example, rows with sequence 2 for Mains and 1 for Entree return Entree, then Mains.
	 */
	public static final String GET_ALL_COURSES = "SELECT config_course.name FROM config_course ORDER BY config_course.sequence";
			
	private final ColumnPropertyMapping[] maps = {
			new IDMapping(),
			new InstanceVarMapping(Course.Properties.SEQUENCE, "sequence"),
			new InstanceVarMapping(Course.Properties.NAME, "name"),
			new InstanceVarMapping(Course.Properties.DEFAULT_COURSE, "default_course"),
			new EnumMapping(Course.Properties.COURSE_HOLD_STRATEGY, "course_hold_strategy", false, CourseHoldStrategy.register)
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

}
