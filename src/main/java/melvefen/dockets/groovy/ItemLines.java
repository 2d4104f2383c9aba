package melvefen.dockets.groovy;

import java.util.List;

import melvefen.database.misc.Course;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;

/**
 * The item lines the prep and course dockets share: quantity and item in tall print, then its
 * components and notes, with a heading at each change of course and the seat when seats are
 * used.
 */
final class ItemLines {

	private ItemLines() {
	}

	static void write(AbstractXmlDocket docket, List<? extends SalesItem> items, boolean seats) {
		String[] courseNames = Course.getCourseNames();
		int course = -1;
		for (SalesItem item : items) {
			if (item.getCourse() != course) {
				course = item.getCourse();
				docket.line("course", "center", null,
						"-- " + (course >= 0 && course < courseNames.length ? courseNames[course] : "Course " + course) + " --");
			}
			String seat = seats ? item.getSeatName() + " " : "";
			docket.line("item", null, "tall", seat + item.getQuantity() + " x " + item.getLabel());
			for (SalesComponent component : item.getComponentList()) {
				docket.line("component", "    " + component.getLabel());
			}
			if (item.getNotes() != null && !item.getNotes().isEmpty()) {
				docket.line("notes", "    " + item.getNotes());
			}
		}
	}
}
