package au.com.melvefen.util;

import java.util.TimerTask;

/**
 * Implementors of this should return a TimerTask, generally so that action
 * listeners can associate actions with timer tasks
 */
public interface TimerTaskFactory {
	/**
	 * Create a fresh TimerTask, please!
	 * 
	 */
	TimerTask createTimerTask();
}
