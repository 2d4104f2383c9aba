/*
 * Loads permissions through AllPermissions as a single progress step. A failure is logged and
 * rethrown as a fatal MelveFenSetupException whose issue is the cause's message, so progress is
 * emitted only after a successful load.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;

import melvefen.MelveFen;
import melvefen.database.users.AllPermissions;

public class PermissionsStartupTask extends AbstractTask {

	@Override
	public int getTotalSubTasks() {
		return 1;
	}

	@Override
	public String getName() {
		return "Loading Permissions";
	}

	@Override
	protected void performTask() throws Exception {
		try {
			AllPermissions.getPermissions();
			MelveFen.LOG.info("Permission Loading complete");
		} catch (Exception e) {
			MelveFen.LOG.info("Permission Loading failed. ", e);
			throw new MelveFenSetupException(this, e.getMessage(), e, true);
		}
		emitProgress();
	}

}
