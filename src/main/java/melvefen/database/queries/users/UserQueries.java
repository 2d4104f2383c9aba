/*
 * Loads User records for the rest of the program, either through ObjectQuery builders or through
 * raw SQL handed to PersistenceManager. Every method is static and stateless, so they can be
 * called in any order.
 */
package melvefen.database.queries.users;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.queries.DomainQueries;
import melvefen.database.users.User;

public class UserQueries implements DomainQueries {

	/**
	 * Selects users flagged as drivers who have a timesheet row with no clock-out time, that is, a
	 * shift still open.
	 */
	public static final String CLOCKED_ON_DRIVERS = 
		"SELECT config_user.* FROM finance_timesheet, config_user" +
		" WHERE finance_timesheet.Time_OUT IS NULL AND config_user.is_driver = '1'" +
		"AND finance_timesheet.FK_config_user = config_user.ID";
	
	@SuppressWarnings("unchecked")
	public static List<User> getAllUsersIncDeleted() {
		ObjectQuery oQuery = new ObjectQuery();
		// Keeps only rows whose HIDDEN value is 0. It sorts by system state, then first name, then
		// last name.
		oQuery.select(User.class)
		.equals(User.Properties.HIDDEN,0.)
		.orderBy(User.Properties.SYSTEM_STATE)
		.orderBy(User.Properties.FIRST_NAME)
		.orderBy(User.Properties.LAST_NAME);

		List<User> results = PersistenceManager.getObjectList(User.class, oQuery.toString());
		List<User> toReturn = new ArrayList<User>(results);
		
		// The loop walks the original list and removes from the copy. Removing from the list being
		// iterated would throw ConcurrentModificationException.
		for(User user : results)
			//Drop entries whose string form is blank
			if(user.toString() == null || user.toString().trim().isEmpty())
				toReturn.remove(user);
		
		return toReturn;
	}
	
	public static User getUserByID(int id){
		ObjectQuery oQuery = new ObjectQuery();
		oQuery.select(User.class)
		.equals(User.Properties.ID, id);
		return PersistenceManager.getObject(User.class, oQuery.toString(), null);
	}
	
	public static List<User> getUsersForTimesheetReport(){
		// The grouped subquery gives one row per user id, so the outer join cannot duplicate
		// users. A non-hidden user is returned if it is ACTIVE or has at least one timesheet row.
		String usersTimesheetQuery = "SELECT * FROM config_user LEFT OUTER JOIN (SELECT finance_timesheet.FK_config_user FROM finance_timesheet GROUP BY finance_timesheet.FK_config_user) AS finance_timesheet" +
		" ON config_user.ID =  finance_timesheet.FK_config_user WHERE (system_state = 'ACTIVE' OR  finance_timesheet.FK_config_user is not null) AND Hidden = 0;";
		return PersistenceManager.getObjectList(User.class, usersTimesheetQuery,null);
	}	
}
