/*
 * Base for tasks that do their work in performTask. runLocal refuses a second run, performs the
 * work, then emits done, and run adds exception reporting on top. Progress values and the maximum
 * both pass through the same quadratic curve, so they stay in step.
 */
package au.com.melvefen.guicore.task;

import javax.swing.Icon;

public abstract class AbstractTask extends Task {

	private boolean runOnce = true;
	private boolean hasRun;
	private PowerIncrementor incrementor = new PowerIncrementor();

	public abstract String getName();

	@Override
	public int getProgressMaximum() {
		return getIncrementor().calcFastPower(getTotalSubTasks());
	}

	public boolean hasMoreThanOneTask() {
		return getTotalSubTasks() > 1;
	}
	
	private PowerIncrementor getIncrementor() {
		return incrementor;
	}

	@Override
	public Icon getIcon() {
		return null;
	}

	protected abstract void performTask() throws Exception;

	@Override
	public final void run() {
		try {
			runLocal();
		} catch (RuntimeException e) {
			exceptionSignal.emit(e);
			throw e;
		} catch (Exception e) {
			exceptionSignal.emit(e);
			throw new RuntimeException(e.getMessage(), e);
		}

	}

	@Override
	public final void runLocal() throws Exception {
		// With runOnce left true, a second call fails. hasRun is set only after performTask
		// returns and done is emitted, so a run that threw can be tried again.
		if (this.hasRun() && this.isRunOnce()) {
			throw new IllegalStateException("Tasks can only be run once");
		}
		this.performTask();
		done.emit();
		hasRun = true;
	}

	protected final void emitProgress() {
		// increment feeds 1, 2, 3 and so on into the curve, so the first call emits 1.
		int progressVal = getIncrementor().increment();
		clientProgress.emit(this.getName(), progressVal);
		progress.emit(progressVal);
	}
	public boolean hasRun() {
		return hasRun;
	}
	
	public boolean isRunOnce() {
		return runOnce;
	}
	public void setRunOnce(boolean newRunOnce) {
		runOnce = newRunOnce;
	}
	
	private static class PowerIncrementor {
		int rootValue =1;
		
		PowerIncrementor() {
			
		}
		public int increment() {
			return calcFastPower(rootValue++);
		}

		protected int calcFastPower(int x) {
			// Computes (0.1x + 0.9) squared, truncated. x = 1 gives 1, x = 11 gives 2.0 squared =
			// 4, and x = 0 gives 0.81, which truncates to 0.
			int retVal = (int) Math.pow((x + (1-x) *0.9), 2.0);
			return retVal;
		}
	}
}
