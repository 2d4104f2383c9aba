/*
 * Times code in wall-clock milliseconds, logging lap and total durations.
 */
package au.com.melvefen.util;

import au.com.melvefen.MelveFenLog;

public class CodeTimer {
	private long start;
	private long last;
	private String name;

	public CodeTimer() {
		this("");
	}
	
	public CodeTimer(String newName) {
		this.name = newName;
		reset();
	}
	
	public void reset() {
		start = System.currentTimeMillis();
		last = start;
	}
	
	public long checkTime(String label) {
		long time = System.currentTimeMillis();
		// A lap is measured from last and then moves it forward, while checkTotal measures from
		// start and changes neither field. For example, reset at 1000 and checks at 1250 and 1400
		// give 250 and 150, and a total taken at 1500 gives 500.
		long timeTaken = (time - last);
		MelveFenLog.LOG.info("   " + label + ": " + timeTaken + "ms");
		last = time;
		return timeTaken;
	}
	
	public long checkTotal() {
		long time = System.currentTimeMillis();
		long timeTaken = (time - start);
		MelveFenLog.LOG.info(name + " TOTAL: " + timeTaken + "ms");
		return timeTaken;
	}

}
