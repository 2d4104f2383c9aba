/*
 * Supplies the component list for WaiterMate terminals: twelve fixed components plus, for every
 * current course name, an ordered-items and a split-items component built from the course
 * patterns. The base class turns this list into summaries, so each course name adds two rows to
 * the summary list on the next build. The static count reports only the fixed components, while
 * the instance count rebuilds the full set.
 */
package melvefen.database.gui.configmanager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import melvefen.database.misc.Course;

public class WaiterMateGuiConfigManager extends GuiConfigManager {

	/**
	 * Twelve fixed components in insertion order; no PM_ or course constants are included, and the
	 * set is only read after class initialisation.
	 */
	private static final Set<ComponentKey> waitermateCompStrings = new LinkedHashSet<ComponentKey>() {
		{
			add(new ComponentKey(CompStrings.MENU_SECTIONS.toString(), CompStrings.MENU_SECTIONS.displayable()));
			add(new ComponentKey(CompStrings.MENU_ITEMS.toString(), CompStrings.MENU_ITEMS.displayable()));
			add(new ComponentKey(CompStrings.ITEM_OPTIONS.toString(), CompStrings.ITEM_OPTIONS.displayable()));
			add(new ComponentKey(CompStrings.ITEM_PLUSSES.toString(), CompStrings.ITEM_PLUSSES.displayable()));
			add(new ComponentKey(CompStrings.ITEM_MINUSES.toString(), CompStrings.ITEM_MINUSES.displayable()));
			add(new ComponentKey(CompStrings.ITEM_PORTIONS.toString(), CompStrings.ITEM_PORTIONS.displayable()));
			add(new ComponentKey(CompStrings.ITEM_SIZES.toString(), CompStrings.ITEM_SIZES.displayable()));
			add(new ComponentKey(CompStrings.ORDERED_ITEMS_QUICKSALE.toString(), CompStrings.ORDERED_ITEMS_QUICKSALE.displayable()));
			add(new ComponentKey(CompStrings.DEBTORS.toString(), CompStrings.DEBTORS.displayable()));
			add(new ComponentKey(CompStrings.DEBTOR_TRANSACTIONS.toString(), CompStrings.DEBTOR_TRANSACTIONS.displayable()));
			add(new ComponentKey(CompStrings.SELECT_COMBO_ITEMS.toString(), CompStrings.SELECT_COMBO_ITEMS.displayable()));
			add(new ComponentKey(CompStrings.SELECT_BAR_TAB.toString(), CompStrings.SELECT_BAR_TAB.displayable()));
		}

	};

	@Override
	protected Set<ComponentKey> getComponents()
	{
		// create copy
		Set<ComponentKey> allComps = new HashSet<>(waitermateCompStrings);

		// Rebuilt on every call, so course components follow the course names as read now; with
		// courses "Main" and "Dessert" this adds "Maincourse", "Dessertcourse", "SplitMaincourse"
		// and "SplitDessertcourse".
		List<ComponentKey> orderedComp = new ArrayList<>();
		List<ComponentKey> splitComp = new ArrayList<>();
		Course.clearCache();
		for (String courseName : Course.getCourseNames()) {
			orderedComp.add(new CourseComponentKey(courseName, CompStrings.ORDERED_ITEMS_COURSE.displayable(), CompStrings.ORDERED_ITEMS_COURSE.toString()));
			splitComp.add(new CourseComponentKey(courseName, CompStrings.SPLIT_ITEMS_COURSE.displayable(), CompStrings.SPLIT_ITEMS_COURSE.toString()));
		}
		// Ordered components are added before split ones, but since allComps is a HashSet the
		// returned set's iteration order need not follow either insertion order.
		allComps.addAll(orderedComp);
		allComps.addAll(splitComp);

		return allComps;
	}

	/**
	 * Get component count according to non-course-specific components, hence static.
	 * For exact count, use getFullComponentCount().
	 *
	 * @return Size of waitermateCompStrings
	 */
	public static int getComponentCount()
	{
		return waitermateCompStrings.size();
	}

	/**
	 * Get full component count, including the components of every course.
	 *
	 * @return Size of components
	 */
	public int getFullComponentCount()
	{
		// Calls getComponents, so each count rereads course names; with two courses the count is
		// sixteen when no keys coincide.
		Set<ComponentKey> result = getComponents();

		return result.size();
	}
}
