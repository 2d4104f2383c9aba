/*
 * Root of the task hierarchy: a Runnable that reports through public signals, which listeners
 * connect to before it runs. Subclasses supply the name, icon, sub-task count, progress maximum
 * and the work itself in runLocal.
 */
package au.com.melvefen.guicore.task;

import javax.swing.Icon;

import melvefen.signals.Signal;
import melvefen.signals.Signals;

public abstract class Task implements Runnable {

	public final Signal<Integer, ?, ?, ?, ?> progress = Signals.createSignal(Integer.class, "numCompleted");
	public final Signal<String, Integer, ?, ?, ?> clientProgress = Signals.createSignal(String.class, "name", Integer.class, "numCompleted");
	public final Signal done = Signals.createSignal();
	public final Signal<String, ?, ?, ?, ?> statusMessage = Signals.createSignal(String.class, "status");
	/**
	 * AbstractTask.run emits this before it rethrows a failure.
	 */
	public final Signal<Exception, ?, ?, ?, ?> exceptionSignal = Signals.createSignal(Exception.class, "exception");

	protected abstract int getTotalSubTasks();

	public abstract boolean hasMoreThanOneTask();

	public abstract int getProgressMaximum();

	public abstract String getName();

	public abstract Icon getIcon();

	public abstract void runLocal() throws Exception;

	public final void sendStatus(String msg) {
		this.statusMessage.emit(msg);
	}

}
