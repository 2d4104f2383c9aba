/*
 * Reads the department list from Helper.getAllActive and answers whether there is a single
 * department and which one comes first. It also finds the department a user last clocked on to,
 * taken from their newest timesheet.
 */
package melvefen.database.queries.department;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.departments.Department;
import melvefen.database.finance.timesheet.FinanceTimesheet;
import melvefen.database.queries.DomainQueries;
import melvefen.database.users.User;

public class DepartmentQueries implements DomainQueries {
	public static List<Department> getAllDepartments() {
		return Helper.getAllActive(Department.class);
	}

	/**
	 * True only when the list holds exactly one entry, so an empty list or several departments
	 * both give false.
	 */
	public static boolean isSingleDepartment() {
		return getAllDepartments().size() == 1;
	}

	public static Department getFirstDepartment() {
		List<Department> list = getAllDepartments();

		// An empty list yields null rather than failing on get(0).
		return list.isEmpty() ? null : list.get(0);
	}

	public static Department findDepartmentByName(String label) {
		ObjectQuery oQuery = new ObjectQuery();
		return PersistenceManager.getObject(Department.class,
				oQuery.select(Department.class)
				.active(Department.class).equals(Department.Properties.NAME, label).toString(), null);
	}

    public static Department getUserLastClockedOnDepartment(User userToCheck) {
        ObjectQuery oQuery = new ObjectQuery();
        // orderBy with the true flag plus limit(1) is the same pairing the shift queries use for
        // their "last" lookups, and it keeps a single timesheet here. A user with no timesheet
        // yields null, not an exception.
        oQuery.select(FinanceTimesheet.class)
                .equals(FinanceTimesheet.Properties.USER, userToCheck)
                .orderBy(FinanceTimesheet.Properties.TIME_IN, true)
                .limit(1);

        FinanceTimesheet userTimesheet = PersistenceManager.getObject(FinanceTimesheet.class, oQuery.toString(), null);
        return userTimesheet == null ? null : userTimesheet.getDepartment();
    }
}
