/*
 * Schedules a repeating timer job that retries every device StartupErrorManager has recorded as
 * not found. The first run comes after 30 seconds and later runs follow at a configured interval;
 * the job stops once that list is empty.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;

import java.util.Timer;
import java.util.TimerTask;

import melvefen.MelveFen;
import melvefen.database.misc.SystemProperty;

public class DeviceFailureStartupTask extends AbstractTask {
	private final int DEFAULT_RETRY_INTERVAL = 30 * 1000;
	private final int START_DELAY = 30 * 1000;
	
	@Override
	public String getName() {
		return "Device Restart Task";
	}

	@Override
	protected void performTask() throws Exception {
		Timer timer = new Timer();
		// The interval property is in seconds, so 45 gives 45 * 1000 = 45000 ms; zero or a
		// negative value falls back to DEFAULT_RETRY_INTERVAL of 30000 ms.
		timer.schedule(new DeviceRestartTask(), START_DELAY, SystemProperty.getInstance().getDeviceFailureSecsBetweenAttempts() > 0 ? Math.abs(SystemProperty.getInstance()
				.getDeviceFailureSecsBetweenAttempts() * 1000) : DEFAULT_RETRY_INTERVAL);
		emitProgress();
	}
	
	@Override
	protected int getTotalSubTasks() {
		return 1;
	}
	
	private static final class DeviceRestartTask extends TimerTask {
		@Override
		public void run() {
			MelveFen.LOG.info("DeviceRestartTask - Attempting to restart failed devices.");
			for(DeviceNotFoundException deviceEx : StartupErrorManager.getInstance().getDeviceNotFoundErrors()) {
				MelveFen.LOG.info("Attempting to restart device: " + deviceEx.getDevice().getLabel());
				if(StartupErrorManager.getInstance().retryDeviceNotFoundExceptionTask(deviceEx)) {
					MelveFen.LOG.info("Successfully restarted device: " + deviceEx.getDevice().getLabel());
				} else {
					MelveFen.LOG.info("Failed to restart device: " + deviceEx.getDevice().getLabel());
				}				
			}
			// The list is read again after the retries; once it is empty, cancel stops any later
			// run of this timer task.
			if(StartupErrorManager.getInstance().getDeviceNotFoundErrors().isEmpty()) {
				MelveFen.LOG.info("DeviceRestartTask - No devices to restart, cancelling task.");
				cancel();
			}
		}
	}


}
