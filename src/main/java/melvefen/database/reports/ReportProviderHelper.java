/*
 * Builds readable subtitles for reports from search filters. The append methods each add one
 * "name: value" entry to a StringBuilder the caller passes in, separated by a newline string and a
 * suffix that callers can set. The static describe methods name the class a filter is about,
 * preferring Account or SalesItemQuantity when found on a join path, and turn camel-case class
 * names into spaced words.
 */
package melvefen.database.reports;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.IRangedSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.StringUtils;

import java.text.DateFormat;
import java.text.Format;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.Table;

import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItemQuantity;

public class ReportProviderHelper
{
	/**
	 * The default is the two characters backslash and n, not a real line break; setNewline
	 * replaces it.
	 */
	private String newline = "\\n";
	private String subTitleSuffix = ": ";
	private static String ACCOUNT_READABLE_NAME = "Account";
	private static String SALESITEMQUANTITY_READABLE_NAME = "Item";

	public ReportProviderHelper()
	{
	}

	public DateFormat getDateFormat()
	{
		return DateTimeUtils.getDateMonthYearFormat();
	}

	public DateFormat getTimeFormat()
	{
		return DateFormat.getTimeInstance();
	}

	public void setNewline(String value)
	{
		this.newline = value;
	}

	public void setSubTitleSuffix(String value)
	{
		this.subTitleSuffix = value;
	}

	/**
	 * Writes "start to end" for the date range, then " between t1 and t2" when there is a time
	 * filter. It adds no separator or subtitle of its own, so where it lands depends on what the
	 * caller has already appended.
	 */
	public void appendDatedSubtitle(StringBuilder SB, IRangedSearchFilter<Date> dateRangeFilter, IRangedSearchFilter<?> timeFilter)
	{
		if (dateRangeFilter.hasSearchValue())
		{
			DateFormat dateFormat = getDateFormat();
			SB.append(dateFormat.format(dateRangeFilter.getStart()));
			SB.append(" to ").append(dateFormat.format(dateRangeFilter.getEnd()));
		}

		//Conditionally add qualifying time range...
		if (timeFilter != null && timeFilter.hasSearchValue())
		{
			DateFormat timeFormat = getTimeFormat();

			Object timeStart = timeFilter.getStart();
			Object timeEnd = timeFilter.getEnd();

			// DateFormat.format cannot take a Calendar, so both ends are turned into Dates; only
			// the start's type is checked, and the end is taken to be of the same type.
			if (timeStart instanceof Calendar)
			{
				timeStart = ((Calendar) timeStart).getTime();
				timeEnd = ((Calendar) timeEnd).getTime();
			}

			SB.append(" between ").append(timeFormat.format(timeStart)).append(" and ").append(timeFormat.format(timeEnd));
		}
	}

	/**
	 * A newline goes in only when something was already appended, so the first entry has no
	 * leading break; with a null suffix the value follows the name directly.
	 */
	private void appendSubTitle(StringBuilder SB, String name)
	{
		if (SB.length() != 0)
		{
			SB.append(newline);
		}

		SB.append(name);

		if (subTitleSuffix != null)
		{
			SB.append(subTitleSuffix);
		}
	}

	public void appendSubTitleAndValue(StringBuilder SB, String name, String value)
	{
		// Empty values add nothing at all, not even the name.
		if (StringUtils.isEmpty(value))
			return;
		appendSubTitle(SB, name);
		SB.append(value);
	}

	@SuppressWarnings("unchecked")
	public void appendSearchFilter(StringBuilder SB, String name, ISingleValueSearchFilter<?> filter)
	{
		if (filter.hasSearchValue())
		{
			Object searchValue = filter.getSearchValue();

			// Collection values are listed item by item, and dates use the day-month-year format.
			if (searchValue instanceof Collection)
			{
				appendCollection(SB, name, (Collection) searchValue);
			}
			else
			{
				appendSubTitle(SB, name);

				if (searchValue instanceof Date)
				{
					SB.append(getDateFormat().format(searchValue));
				}
				else
				{
					SB.append(String.valueOf(searchValue));
				}
			}
		}
	}

	public void appendRangeSearchFilter(StringBuilder SB, String name, IRangedSearchFilter filter, Format format)
	{
		if (filter.hasSearchValue())
		{
			Object searchStart = filter.getStart();
			Object searchEnd = filter.getEnd();

			appendSubTitle(SB, name);

			// Without a format, both ends are written with String.valueOf, so a null end shows as
			// "null".
			if (format != null)
			{
				SB.append(format.format(searchStart)).append(" to ").append(format.format(searchEnd));
			}
			else
			{
				SB.append(String.valueOf(searchStart)).append(" to ").append(String.valueOf(searchEnd));
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void appendCollection(StringBuilder SB, String name, Collection<Object> things)
	{
		if (things != null && things.size() > 0)
		{
			appendSubTitle(SB, name);

			// Each item is followed by ", ", and persistent enumerations show their label instead
			// of their toString.
			for (Object option : things)
			{
				if (option instanceof PersistentEnumeration)
				{
					SB.append(String.valueOf(((PersistentEnumeration) option).getLabel()));
				}
				else
				{
					SB.append(String.valueOf(option));
				}

				SB.append(", ");
			}
			// Runs only after at least one item was written, so the trailing ", " is always there
			// to remove; [A, B] gives "A, B".
			SB.replace(SB.length() - 2, SB.length(), "");
		}
	}
	
	/**
	 * @return A description of the filter, based on the class owning the filtered property
	 */
	@SuppressWarnings("unchecked")
	public static String describeRangeFilter(IRangedQuerySearchFilter<?> filter)
	{
		// Account gives "Account creation time" and SalesItemQuantity gives "Item creation time".
		// Any other owner is spaced out, so SalesLocation gives "Sales Location creation time".
		Class subjectClass = filter.getProperty().getOwner();

		//For a join, look for a class of interest along the join path, matched by simple class name.

		if (filter instanceof RangeJoinSearchFilter)
		{
			RangeJoinSearchFilter<?> joinFilter = (RangeJoinSearchFilter) filter;
			List<PropertiedObject.Property> joinProperties = joinFilter.getListOfPropertyJoinPath();

			Class searchResult = findPropertyInJoinList (joinProperties, new Class[] { Account.class, SalesItemQuantity.class });
			if (searchResult != null)
			{
				subjectClass = searchResult;
			}
		}

		String className = subjectClass.getSimpleName();
		if (SalesItemQuantity.class.getSimpleName().equals(className))
		{
			className = SALESITEMQUANTITY_READABLE_NAME;
		}

		return ReportProviderHelper.spacifyClassName(className) + " creation time";
	}

	/**
	 * Describes the filter based on the target object of the filter.
	 */
	public static String describeSingleValueFilter(ISingleValueSearchFilter<?> filter)
	{
		// Works the same way as describeRangeFilter but checks for ObjectJoinSearchFilter; the
		// result also ends in "creation time".
		Class subjectClass = filter.getProperty().getOwner();

		//For a join, look for a class of interest along the join path, matched by simple class name.

		if (filter instanceof ObjectJoinSearchFilter)
		{
			ObjectJoinSearchFilter<?> joinFilter = (ObjectJoinSearchFilter) filter;
			List<PropertiedObject.Property> joinProperties = joinFilter.getListOfPropertyJoinPath();

			Class searchResult = findPropertyInJoinList (joinProperties, new Class[] { Account.class, SalesItemQuantity.class });
			if (searchResult != null)
			{
				subjectClass = searchResult;
			}
		}

		String className = subjectClass.getSimpleName();
		if (SalesItemQuantity.class.getSimpleName().equals(className))
		{
			className = SALESITEMQUANTITY_READABLE_NAME;
		}

		return ReportProviderHelper.spacifyClassName(className) + " creation time";
	}

	/**
	 * Tests for the desired target objects within the given list, and returns the first
	 * match to the list if found.  Always returns the owner of the first item if there's only one.
	 */
	protected static Class findPropertyInJoinList(List<PropertiedObject.Property> properties, Class[] owners)
	{

		// A one-step path returns its owner even when that owner is not in the list. Longer paths
		// are scanned in path order, so the earliest matching property wins whatever the order of
		// owners, and the result is null when nothing matches.
		if (properties.size() == 1)
		{
			return properties.get(0).getOwner();
		}

		for (PropertiedObject.Property property : properties)
		{
			// Classes are matched by simple name, so a class with the same name in another package
			// also counts as a match.
			String name = property.getOwner().getSimpleName();
			for (Class ownerClass : owners)
			{
				if (ownerClass.getSimpleName().equals(name))
				{
					return property.getOwner();
				}
			}
		}
		return null;
	}

	/**
	 * If the queryString includes references to certain objects, they may be referenced in the front end with
	 * friendlier name, such as 'Item' for the 'SalesItemQuantity' class.
	 */
	public static String describeQueryLink(String queryString)
	{
		String className = "";
		Table accountTable = Account.class.getAnnotation(Table.class);
		Table salesItemQuantityTable = SalesItemQuantity.class.getAnnotation(Table.class);

		// Account's table is checked first, so when both table names appear the result is
		// "Account". The substring test also matches a table name inside a longer word, and the
		// result is an empty string when nothing matches or neither class has @Table.
		if (accountTable != null && queryString.indexOf(accountTable.name()) != -1)
		{
			className = ACCOUNT_READABLE_NAME;
		}
		else if (salesItemQuantityTable != null && queryString.indexOf(salesItemQuantityTable.name()) != -1)
		{
			className = SALESITEMQUANTITY_READABLE_NAME;
		}

		return className;
	}
	
	/**
	 * Translates the camel case into space case (in a crude way).
	 */
	public static String spacifyClassName(String className)
	{
		String workingString = className;
		// One replaceAll pass cannot handle capitals next to each other, because matches do not
		// overlap: "ABC" becomes "A BC" on the first pass and "A B C" on the second, and then the
		// loop stops.
		while (workingString.matches(".*(\\S)([A-Z]).*"))
		{				
			workingString = workingString.replaceAll("(\\S)([A-Z])", "$1 $2");
		}
		return workingString;
	}

}
