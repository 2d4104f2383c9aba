/*
 * Process-wide registry of device startup failures, keyed by each exception's hash code, which
 * rings an optional signal whenever the set changes. Failures are added as they occur. Each entry
 * holds its own retry task, and a retry removes the entry when it succeeds. On failure the entry
 * is also dropped once its attempt count passes the configured limit, unless that limit is the
 * never-stop value.
 */
package melvefen.startup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.misc.SystemProperty;
import melvefen.signals.Signal;

/**
 *  This is a Singleton Class that manages the lists of errors that occurred during ServerMate Startup.
 */
public class StartupErrorManager {
	
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static StartupErrorManager instance;
	
	 // Will ring this signal if an error is generated.
	private Signal<?,?,?,?,?> ringMeOnError;
	
    /**
     * Keys come from getKeyForException, so an entry can only be found again through the same
     * exception object's hash code.
     */
    private Map<Integer, DeviceNotFoundException> deviceExceptionsList;
    /**
     * Sentinel value for the configured retry limit that disables abandoning a failing device.
     */
    private static final int NEVER_STOP_ATTEMPTING_RESTART = -1;
    
	private StartupErrorManager() {
		this.ringMeOnError= null;
        this.deviceExceptionsList = new HashMap<Integer, DeviceNotFoundException>();
	}
	
	public static StartupErrorManager getInstance(){
		if (instance==null){
			instance = new StartupErrorManager();
		}
		return instance;
	}
	
	public void setErrorSignal(Signal<?,?,?,?,?> newErrorSig){
		this.ringMeOnError = newErrorSig;
	}
	
	public void ringErrorSignal(){
		if (this.ringMeOnError!=null)
			this.ringMeOnError.emit();
	}
	
    private int getKeyForException(  MelveFenSetupException exception ) {
        return exception.hashCode();
    }

	/**
	 *  Callback to notify errors occurred during ServerMate startup.
	 *  The list of devices that failed to start are stored in deviceExceptionsList.
	 *  The received device have to be added.
	 * 
	 * @param exception
	 */
    public void addDeviceNotFoundException(DeviceNotFoundException exception) {
		// A second add of the same exception is ignored and does not ring the signal again.
		int key = getKeyForException(exception);
		if (!deviceExceptionsList.containsKey(key)) {
			deviceExceptionsList.put(key, exception);
			ringErrorSignal();
		}

	}

    public void removeDeviceNotFoundException(DeviceNotFoundException exception) {
        if (deviceExceptionsList.containsKey(getKeyForException(exception))) {
			deviceExceptionsList.remove(getKeyForException(exception));
			ringErrorSignal();
        }

	}
	
	public boolean hadErrorsDuringStartup(){
        // Gives the same result as hasStartupErrors.
        return !deviceExceptionsList.isEmpty();
	}
	
	public List<DeviceNotFoundException> getDeviceNotFoundErrors(){
        // Returns a copy, so changes to the map made later through retries are not seen by the
        // caller.
        return new ArrayList <DeviceNotFoundException>(deviceExceptionsList.values());
	}
	
	public void clearErrorLists(){
		deviceExceptionsList.clear();
		ringErrorSignal();
	}
	
    public boolean hasStartupErrors() {
        return !deviceExceptionsList.isEmpty();
    }

	/**
	 *  Retries the task incharge of starting the device which raised the exception.
	 * 
	 * @param key
	 * @return True: The retry was successful.
	 */
    public boolean retryDeviceNotFoundExceptionTask(int key) {
        // An unknown key returns false without running any retry.
        if (deviceExceptionsList.containsKey(key)) {
            DeviceNotFoundException exception = deviceExceptionsList.get(key);
            return retryDeviceNotFoundExceptionTask (exception);
        }
        else {
            return false;
        }
    }

    public boolean retryDeviceNotFoundExceptionTask(DeviceNotFoundException exception) {
		boolean result = true;
		try {
			// The attempt count is raised before the task runs, so the first retry is attempt 1.
			exception.incrementAttempts();
			exception.getRetryTask().run();
        } catch (DeviceNotFoundException ex1) {
            // The full stack trace is logged only on attempts 1, 11, 21 and so on, and a short
            // line is logged on the others.
            if (exception.getAttemptedRestarts() % 10 == 1) {
                MelveFen.LOG.error("RetryTask Failed: ", ex1);
            }
            else {
                MelveFen.LOG.error("RetryTask Failed: Still not connecting");
            }
			result = false;
		} catch (Exception ex2) {
            if (exception.getAttemptedRestarts() % 10 == 1) {
                MelveFen.LOG.error("RetryTask Failed UnexpectedException!: ", ex2);
            }
            else {
                MelveFen.LOG.error("RetryTask Failed Unexpectedly: Still not connecting");
            }
			result = false;
		} 
		
		if (result){
			removeDeviceNotFoundException(exception);
        } else if (SystemProperty.getInstance().getDeviceFailureNumRetryAttempts() != NEVER_STOP_ATTEMPTING_RESTART &&
                   exception.getAttemptedRestarts() > SystemProperty.getInstance().getDeviceFailureNumRetryAttempts()) {
			MelveFen.LOG.warn(""+ exception.getDevice().toString() + " failed " + exception.getAttemptedRestarts() + " times. Abandoning Task...");
			removeDeviceNotFoundException(exception);
			result =false;
		}
		
		return result;
	}	
}
