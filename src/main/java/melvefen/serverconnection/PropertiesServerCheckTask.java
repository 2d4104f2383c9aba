/*
 * Startup task with two steps, a version check and then a disk space check, emitting progress
 * after each. Each problem is raised as a MelveFenSetupException. Its final flag is true for a
 * version mismatch and false when the versions cannot be compared; for disk space it depends on
 * how low the space is.
 */
package melvefen.serverconnection;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.util.MathsUtils;

import java.rmi.RemoteException;

import melvefen.MelveFen;
import melvefen.startup.MelveFenSetupException;

public class PropertiesServerCheckTask extends AbstractTask {

	private static final long ONE_GB = 1024 * 1024 * 1024;
	private static final long FIVE_GB = 5 * ONE_GB;

	public String getName() {
		return "Start Server Properties check.";
	}

	protected int getTotalSubTasks() {
		return 2;
	}

	protected void performTask() throws Exception {
		checkVersion();
		emitProgress();
		checkHardDriveSpace();
		emitProgress();
	}

	private void checkVersion() {
		VersionCheck check = new VersionCheck();
		try {
			if (!check.isValid()) {
				throw new MelveFenSetupException(this, "The server is running a different version.",
						"The server version (" + check.getServerVersion() + ") is not " + MelveFen.VERSION +
						".<BR>This may result in erratic behaviour.",
							new String[] { "Update the client to have the " + check.getServerVersion() +
							" version.", "Get the latest stable version of server and client." }, true);
			}
		} catch (RemoteException ex) {
			throw new MelveFenSetupException(this, "Could not compare server version.",
				new String[] { "Manually check that the server version is " + MelveFen.VERSION, "Restart waitermate" }, false);
		}
	}

	private void checkHardDriveSpace() throws Exception {
		PropertiesServerClient.connect();
		// The property value is cast to Long and unboxed in the comparisons below.
		Long hdSize = (Long) PropertiesServerClient.getProperty(PropertiesServer.SERVER_HARD_DRIVE_SPACE);

		// The threshold is 5 GB, or 2 GB in debug mode; free space below it raises an exception.
		long minHardBytes = FIVE_GB;
		if (Config.isDebuging()) {
			minHardBytes = 2 * ONE_GB;
		}

		if (hdSize < minHardBytes) {
			// True when free space is under a fifth of the threshold. With 5 GB the cut is 1 GB,
			// so 0.8 GB gives true and 3 GB gives false; in debug mode the cut is about 0.4 GB.
			boolean fatal = hdSize < (minHardBytes / 5);
			// Shows the free space in GB, so 1610612736 bytes is 1.5 before rounding.
			String hdSizeString = MathsUtils.roundDoubleToDecPlaces(hdSize / (double) ONE_GB, 1) + "";
			String msg;
			if (fatal) {
				msg = "The server is out of disk space: ";
			} else {
				msg = "The server is running out of disk space: ";
			}

			throw new MelveFenSetupException(this, msg + hdSizeString + " GB", new String[] {
				"Clear out old backups in C:\\backup on the server",
				"Empty the recycle bin on the server",
				"Call MelveFen Technical Support" }, fatal);
		}
	}

}
