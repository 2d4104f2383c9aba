/*
 * Setup error for a device that could not be found, which logs itself when constructed and carries
 * the device, its type and a restart task. getRetryTask builds that task on its first call and
 * returns the same instance afterwards; the task starts the device against the local terminal.
 * incrementAttempts and getAttemptedRestarts keep a count that callers must raise themselves.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.guicore.task.Task;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.Device;

public class DeviceNotFoundException extends MelveFenSetupException {
	private DeviceNotFoundExceptionType deviceType;
	private Device device;
	private Task restartTask;
	private int attempedRestarts = 0;
	
	public DeviceNotFoundException(Task task, String head, String theIssue, Throwable cause, DeviceNotFoundExceptionType deviceType, Device device) {
		super(task, head, theIssue, cause, false);
		this.deviceType = deviceType;
		this.device = device;
		// Logged as soon as the exception is built, whether or not it is ever thrown.
		MelveFen.LOG.error(theIssue, cause);
	}
	
	public DeviceNotFoundExceptionType getDeviceType() {
		return deviceType;
	}
	
	public Device getDevice() {
		return device;
	}
	
	public Task getRetryTask() {
		if(restartTask == null) {
			restartTask = new DeviceRestartTask(device);
		}
		return restartTask;
	}

	private static final class DeviceRestartTask extends AbstractTask {
		private Device device;
		
		public DeviceRestartTask(Device device) {
			this.device = device;
			setRunOnce(false);
		}
		
		@Override
		public String getName() {
			return "Device Restart Task";
		}

		@Override
		protected void performTask() throws Exception {
			MelveFen.LOG.info("Starting " + device.getPortType() + " \"" + device.getLabel()+ "\" at "
                    + device.getPort());
			device.startup(Terminal.getLocalHost());
		}
		
		@Override
		protected int getTotalSubTasks() {
			return 1;
		}
		
	}

	public void incrementAttempts() {
		attempedRestarts++;
	}
	
	public int getAttemptedRestarts() {
		return attempedRestarts;
	}	
}
