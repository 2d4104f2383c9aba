/*
 * Passes line items whose course may print. Items outside a table account always pass; on a table
 * account, the item's course status must be PRINT.
 */
package melvefen.database.sales.itemfilter;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.course.CoursePrintStatus;
import melvefen.database.course.SalesAccountCourse;
import melvefen.database.misc.Course;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.TableAccount;

public class CourseHoldFilter extends ItemFilter
{

	@Override
	protected boolean itemBelongs(SalesLineItem toCheck)
	{
		Account account = toCheck.getAccount();
		
		if(!(account instanceof TableAccount))
		{
			return true;
		}
		
		// getCourse matches the number to the first Course with that index and gives null when
		// none matches.
		Course course = getCourse(toCheck.getCourse());
		
		TableAccount tableAccount = (TableAccount)account;
		
		SalesAccountCourse salesAccountCourse = tableAccount.getSalesAccountCourse(course);
		  
		// A missing course record is logged as a warning and treated as printable, so the item is
		// not held back.
		if(salesAccountCourse == null)
		{
			MelveFen.LOG.warn("SalesAccountCourse is null for Table Account " + tableAccount.getLabel() + " for Course : " + course);
			return true;
		}
		
		return salesAccountCourse.getCoursePrintStatus() == CoursePrintStatus.PRINT;
	}

	private Course getCourse(int index)
	{
		Course result = null;
		List<Course> courseList = Course.getCourses();
		for(Course course : courseList)
		{
			if(course.getCourseIndex() == index)
			{
				result = course;
				break;
			}
		}
		
		return result;
	}
}
