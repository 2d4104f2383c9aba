package melvefen.dockets.groovy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.misc.Course;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.printSummary.PrepDocketHelper;
import melvefen.database.users.User;

/**
 * Calls a course away: the account and course, then the course's printed items this printer
 * prints. Params, in order: the account, the course, whether seats are used, the printer, the
 * terminal and the user.
 */
public class CourseDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		Account account = (Account) getParam(0);
		Course course = (Course) getParam(1);
		boolean seats = Boolean.TRUE.equals(getParam(2));
		VirtualPrinter printer = (VirtualPrinter) getParam(3);
		Terminal terminal = (Terminal) getParam(4);
		User user = (User) getParam(5);

		line("account", "center", "big", account.getLabel());
		line("course", "center", "big", "Away: " + course.getName());
		columns("calledBy", user == null ? "" : user.getLabel(), terminal == null ? "" : terminal.getLabel());
		line("time", shortDateTime(new Date()));
		rule();
		List<SalesItem> onCourse = new ArrayList<SalesItem>(PrepDocketHelper.create(account).getItemsOnCourse(course, true));
		ItemLines.write(this, printer.getItemsPrintableThrough(terminal, onCourse), seats);
		rule();
		cut();
	}
}
