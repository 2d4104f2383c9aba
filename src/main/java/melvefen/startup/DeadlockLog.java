/*
 * Starts a background thread that, every waitTime milliseconds, asks the JVM's ThreadMXBean for
 * deadlocked threads and, when it finds any, writes one fatal log entry that describes each of
 * them. performTask must run before the thread does any work, because it assigns the logger the
 * thread writes to and only then starts LogThread. For each deadlocked thread the report holds a
 * header line, its stack with held monitors listed under the frame that took them, and its locked
 * synchronizers.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;

import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;

import melvefen.MelveFen;

import org.apache.logging.log4j.core.Logger;

/**
 * Regularly logs deadlock information.
 */
public class DeadlockLog extends AbstractTask{
	private Logger	deadlockLog;
	private String	startupName;
	/**
	 * Pause between checks in milliseconds, 60000 by default; setWaitTime accepts only values of 1
	 * or more.
	 */
	private long	waitTime = 60000;
	
	public DeadlockLog(String name){
		startupName = name;
	}

	public void setWaitTime(long value){
		if(value<1){
			throw new IllegalArgumentException("Cannot set a zero or negative wait time.");
		}
		waitTime = value;
	}
	
	@Override
	public int getTotalSubTasks() {
		return 1;
	}

	@Override
	public String getName() {
		return startupName+" Deadlock Log Startup";
	}

	@Override
	protected void performTask() throws Exception {
		// Assigned before the thread starts, because LogThread writes through this field from its
		// first line.
		deadlockLog = MelveFen.LOG;
		Thread deadlockThread = new Thread(new LogThread(),"Deadlock log thread");
		deadlockThread.start();
		emitProgress();
	}
	
	private static String INDENT = "    ";
	
	private class LogThread implements Runnable{
		private ThreadMXBean tmbean;
		
		public LogThread(){
			tmbean = ManagementFactory.getThreadMXBean();
		}
		
		public void run() {
			deadlockLog.info("Starting deadlock checker thread");
			// The loop never exits; an interrupt only ends the current sleep early, and the next
			// check follows.
			while(true){
				// A null result means no thread is deadlocked, so nothing is logged this round.
				long[] tids = tmbean.findDeadlockedThreads();
				if(tids != null){
					StringBuilder deadlockInfo = new StringBuilder("Deadlock found :");
					// Both flags request locked monitors and locked synchronizers, which the print
					// methods below read.
					ThreadInfo[] infos = tmbean.getThreadInfo(tids, true, true);
					for(int i = 0; i < infos.length; i++) {
						ThreadInfo ti = infos[i];
						// print thread information
						printThreadInfo(ti,deadlockInfo);

						// print lock information
						printLockInfo(ti.getLockedSynchronizers(),deadlockInfo);
						deadlockInfo.append('\n');
					}
					
					deadlockLog.fatal(deadlockInfo);
				}
				try{
					Thread.sleep(waitTime);
				}catch(InterruptedException e){
					//Do nothing
				}
			}
		}

		/**
		 * Print thread information.
		 */
		private void printThreadInfo(ThreadInfo ti,StringBuilder buffer) {
			printThread(ti,buffer);
			StackTraceElement[] stacktrace =ti.getStackTrace();
			MonitorInfo[] monitors = ti.getLockedMonitors();

			for(int i = 0; i < stacktrace.length; i++) {
				StackTraceElement ste = stacktrace[i];
				buffer.append(INDENT + "at " + ste.toString()+'\n');
				for(int j = 0; j < monitors.length; j++) {
					MonitorInfo mi =monitors[j];
					// A monitor's locked stack depth is the index of the frame that acquired it,
					// so a monitor with depth 0 is listed right under the "at" line for frame i =
					// 0, the top of the stack.
					if(mi.getLockedStackDepth() == i) {
						buffer.append(INDENT + "  - locked " + mi+'\n');
					}
				}
			}
			buffer.append('\n');
		}

		/**
		 * Prints the thread information.
		 */
		private void printThread(ThreadInfo ti,StringBuilder buffer) {
			buffer.append("\"" + ti.getThreadName() + "\"" + " Id="
							   + ti.getThreadId() + " in " + ti.getThreadState());
			if(ti.getLockName()!=null){
				buffer.append(" on lock=" + ti.getLockName());
			}
			if(ti.isSuspended()){
				buffer.append(" (suspended)");
			}
			if(ti.isInNative()){
				buffer.append(" (running in native)");
			}
			buffer.append('\n');
			// Names the thread that holds the lock this one is waiting for, which is the other
			// side of the deadlock.
			if(ti.getLockOwnerName() != null) {
				buffer.append(INDENT + " owned by " + ti.getLockOwnerName() + " Id="
								   + ti.getLockOwnerId()+'\n');
			}
		}

		/**
		 * Prints the lock information.
		 */
		private void printLockInfo(LockInfo[] locks,StringBuilder buffer) {
			buffer.append(INDENT + "Locked synchronizers: count = " + locks.length+'\n');
			for(int i = 0; i < locks.length; i++) {
				LockInfo li = locks[i];
				buffer.append(INDENT + "  - " + li+'\n');
			}
			buffer.append('\n');
		}
	}
}
