/*
 * Selects line items by course number: either that course alone, or that course and every
 * lower-numbered one.
 */
package melvefen.database.sales.itemfilter;

import melvefen.database.sales.SalesLineItem;

public class CourseFilter extends ItemFilter
{

	private int checkCourse;
	private boolean includePrior;
	
	public CourseFilter(int newCheckCourse)
	{
		this(newCheckCourse, false);		
	}
	
	public CourseFilter(int newCheckCourse, boolean includePrior)
	{
		checkCourse = newCheckCourse;
		this.includePrior = includePrior;
	}
	
	@Override
	protected boolean itemBelongs(SalesLineItem toCheck)
	{
		if(includePrior)
		{
			// With checkCourse 2, any item with course 2 or lower passes.
			return toCheck.getCourse() <= checkCourse;
		}
		else
		{
			return toCheck.getCourse() == checkCourse;
		}
	}

}
