/*
 * Builds the per-account course links for a table account and reports whether a course can be
 * held. Each course from Course.getCourses gets one SalesAccountCourse, preset to HOLD when its
 * strategy forces holding.
 */
package melvefen.database.sales;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.course.CourseHoldStrategy;
import melvefen.database.course.CoursePrintStatus;
import melvefen.database.course.SalesAccountCourse;
import melvefen.database.misc.Course;

public class CourseHoldStrategyHelper {

	public static List<SalesAccountCourse> createSalesAccountCourseLinks(TableAccount tableAccount) {

		List<SalesAccountCourse> salesAccountCourses = new ArrayList<SalesAccountCourse>();
		Course.clearCache();
		List<Course> courseList = Course.getCourses();

		for (Course course : courseList) {
			SalesAccountCourse salesAccountCourse = createSalesAccountCourseLink(tableAccount, course);
			salesAccountCourses.add(salesAccountCourse);
		}

		return salesAccountCourses;
	}

	private static SalesAccountCourse createSalesAccountCourseLink(TableAccount account, Course course) {

		SalesAccountCourse salesAccountCourse = new SalesAccountCourse();
		salesAccountCourse.setTableAccount(account);
		salesAccountCourse.setCourse(course);

		CourseHoldStrategy courseHoldStrategy = course.getCourseHoldStrategy();
		// Only FORCE_COURSE_PRINTING_TO_HOLD sets a status here; every other strategy leaves the
		// link's print status as the SalesAccountCourse constructor left it.
		if (CourseHoldStrategy.FORCE_COURSE_PRINTING_TO_HOLD == courseHoldStrategy) {
			salesAccountCourse.setCoursePrintStatus(CoursePrintStatus.HOLD);
		}
		return salesAccountCourse;
	}

	public static boolean isCourseHoldEnabled(TableAccount account, int courseIndex) {

		// courseIndex indexes the name array from Account.getCourses(), and the course is then
		// looked up by that name; index 0, for example, selects the first name. Holding counts as
		// enabled for every strategy except DISABLED, FORCE_COURSE_PRINTING_TO_HOLD included.
		String[] courseNames = Account.getCourses();
		Course course = Course.getCourseByName(courseNames[courseIndex]);

		CourseHoldStrategy courseHoldStrategy = course.getCourseHoldStrategy();
		return CourseHoldStrategy.DISABLED != courseHoldStrategy;
	}
}
