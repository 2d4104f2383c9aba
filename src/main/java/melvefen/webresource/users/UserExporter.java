/*
 * Builds the JAXB user list for the users web resource: one UserEntry for each user returned by
 * User.getUsers(), under the business name. Each entry copies the user's identity, contact and
 * staff fields. It converts the date of birth through the inherited helper and maps the permission
 * group label to a UserPermissionGroup constant. It also attaches one PayrateEntry for each of the
 * user's pay rates, built by createPayrate.
 */
package melvefen.webresource.users;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.departments.Payrate;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.users.User;
import melvefen.integration.jaxb.webservice.user.ObjectFactory;
import melvefen.integration.jaxb.webservice.user.PayrateEntry;
import melvefen.integration.jaxb.webservice.user.UserEntry;
import melvefen.integration.jaxb.webservice.user.UserList;
import melvefen.integration.jaxb.webservice.user.UserPermissionGroup;
import melvefen.webresource.WebResourceExporter;

/**
 * Turns the list of all Melvefen Users into an XML representation.
 */
class UserExporter extends WebResourceExporter<UserList> {

	UserList createUserList() {
		ObjectFactory myFactory = new ObjectFactory();
		// Without the helper no entry is built, so the method returns an empty list with no
		// business name and no users.
		if (helper == null) {
			MelveFen.LOG.error("Couldn't create a datatype factory. Date of Birth will not be exported.");
			return myFactory.createUserList();
		}
		// Create the list
		UserList exportList = myFactory.createUserList();
		exportList.setBusinessName(BusinessInfo.getInstance().getName());
		List<UserEntry> users = exportList.getUsers();
		// Add every user to list
		List<User> allUsers = User.getUsers();
		for (User nextUser : allUsers) {
			// Create an element and attach it to the list
			UserEntry userEntry = myFactory.createUserEntry();
			userEntry.setActive(nextUser.isActive());
			userEntry.setFirstname(nextUser.getFirstName());
			userEntry.setSurname(nextUser.getLastName());
			userEntry.setUserId(nextUser.getID());
			userEntry.setCardId(nextUser.getCardID());
			userEntry.setMobile(nextUser.getMobile());
			userEntry.setEmail(nextUser.getEmail());

			userEntry.setDateOfBirth(helper.makeDate(nextUser.getDateOfBirth()));
			
			userEntry.setStaffId(nextUser.getPayrollID());
			if (nextUser.getPermissionGroup() != null) {
				// fromValue must find a constant whose value equals the label exactly; a label
				// with no match makes it throw, and nothing here catches that.
				userEntry.setPermissionGroup(UserPermissionGroup.fromValue(nextUser.getPermissionGroup().getLabel()));
			} else {
				// A missing group does not stop the export: the user still goes out as TRAINEE,
				// with a warning giving the ID and names so the record can be found.
				final StringBuilder SB = new StringBuilder("User is with a null permission group, default to 'Trainee'. User_ID:");
				SB.append(userEntry.getUserId()).append(" Surname:").append(userEntry.getSurname()).append(" Name:").append(userEntry.getFirstname());
				MelveFen.LOG.warn(SB.toString());
				
				userEntry.setPermissionGroup(UserPermissionGroup.TRAINEE);
			}
			// Add information about payrates
			for (Payrate payrate : nextUser.getPayrates()) {
				PayrateEntry entry = createPayrate(myFactory,payrate);
				if (entry != null){
					userEntry.getPayrates().add(entry);
				}
			}
			users.add(userEntry);
		}
		return exportList;
	}

	@Override
	public String getName() {
		return "Users";
	}

	@Override
	protected Class[] getBoundClasses() {
		return new Class[]{UserList.class,UserEntry.class,UserPermissionGroup.class};
	}

	/**
	 * Copies the department ID and the rate as a double; a null department or a null rate throws
	 * here and aborts the whole list.
	 */
	private PayrateEntry createPayrate(ObjectFactory factory,Payrate rate) {
		PayrateEntry entry = factory.createPayrateEntry();
		entry.setDepartmentId(rate.getDepartment().getID());
		entry.setPayrate(rate.getPayRate().doubleValue());
		return entry;
	}
}
