/*
 * Lets a ServerMate operator log off the user of a chosen local WaiterMate terminal. start lists
 * active terminals that have a username, asks the operator to pick one, and runs the logoff on a
 * new thread, whose LogoffCallback reports the outcome in a dialog.
 */
package melvefen;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.WindowsUtils;

import java.util.List;

import melvefen.database.hardware.Terminal;

public class LogoutLocalWM {
	private GuiHandler gui;

	public LogoutLocalWM(GuiHandler gui) {
		this.gui = gui;
	}

	public void start() {
		// Only active terminals with a username are offered, because the logoff is done by that
		// username.
		List<Terminal> wmTerminals = PersistenceManager.getObjectList(
				Terminal.class,
				Query.select(Terminal.class).active(Terminal.class).not()
						.isNull(Terminal.Properties.USERNAME).toString());

		if (wmTerminals.isEmpty()) {
			gui.displayOkDialog("No Terminals",
					"There are no local Waitermate Terminals configured to log off.");
			return;
		}

		final Terminal choice = (Terminal) gui
				.displayChoiceDialog("Choose the Terminal",
						"This will log the selected user off the ServerMate terminal.",
						wmTerminals, null);

		// A null choice means no terminal was picked, and nothing further happens.
		if (choice != null) {
			MelveFen.LOG.info("Got signal to logout " + choice
					+ " from Servermate of username " + choice.getUsername());
			// The logoff runs on its own thread so start returns without waiting for it.
			Thread logoffThread = new Thread(new Runnable() {
				@Override
				public void run() {
					LogoffCallback callback = new LogoffCallback() {
						@Override
						public void onLogoffResult(boolean success) {
							if (success) {
								gui.displayOkDialog("Logoff Success", choice
										+ " was logged off successfully.");
							} else {
								gui.displayOkDialog("Logoff Unsuccessful",
										choice + " may not have been logged off");
							}
						}
					};
					WindowsUtils.safeLogoffUser(choice.getUsername(), callback);
				}
			});
			logoffThread.start();
		}
	}
}
