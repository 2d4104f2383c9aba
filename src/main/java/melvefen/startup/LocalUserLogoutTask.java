/*
 * Scheduler task that goes through every terminal except the server and tries to log off, through
 * WindowsUtils, each terminal username that shouldLogOut accepts. A failure for one user is logged
 * as a warning, and the loop moves on to the next terminal.
 */
package melvefen.startup;

import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.WindowsUtils;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.scheduler.Task;

public class LocalUserLogoutTask implements Task{

	private static final String NAME = "Local User Logout";
	private static final String ADMINISTRATOR = "administrator";
	private static final String OMUSER = "omuser";
	
	@Override
	public void run() {
		String localUser = System.getProperty("user.name");
		for (Terminal terminal : Terminal.getAllTerminalsExceptServer()) {
			MelveFen.LOG.info("LocalUserLogoutTask :: Terminal : " + terminal.getName() + " UserName : " + terminal.getUsername() + " Local User : " + localUser);
			if (shouldLogOut(terminal.getUsername(), localUser)) {
				try {
					MelveFen.LOG.info("Before Calling WindowsUtils.logOffUser " + terminal.getUsername());
					boolean result = WindowsUtils.logOffUser(terminal.getUsername());
					MelveFen.LOG.info("LocalUserLogoutTask :: result " + result);
				} catch (Exception ex) {
					MelveFen.LOG.warn("Couldn't auto-logoff user:" + terminal.getUsername(), ex);
				}
			}
		}
	}	
	
	/**
	 * Returns true only when the terminal username is not empty, differs from the local OS user
	 * (an empty local user counts as different), and is neither "administrator" nor "omuser" in
	 * any letter case. For example, terminal "till2" with local user "till1" gives true, while
	 * "Administrator" gives false. Because each step uses &&, the remaining checks are skipped
	 * once one fails.
	 */
	static boolean shouldLogOut(String terminalUsername, String localUser) {
		boolean shouldLogOut = !StringUtils.isEmpty(terminalUsername);
		shouldLogOut = shouldLogOut && (StringUtils.isEmpty(localUser) || !localUser.equals(terminalUsername));
		shouldLogOut = shouldLogOut && !terminalUsername.equalsIgnoreCase(ADMINISTRATOR);
		shouldLogOut = shouldLogOut && !terminalUsername.equalsIgnoreCase(OMUSER);
		MelveFen.LOG.info("Should log out " + terminalUsername + "? " + shouldLogOut);
		return shouldLogOut;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void setData(Object data) {
		// Intentionally left blank
	}
}
