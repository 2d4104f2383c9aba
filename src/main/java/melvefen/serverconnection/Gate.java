/*
 * A boolean flag whose waitUntilTrue blocks the caller until another thread sets it to true.
 */
package melvefen.serverconnection;

import melvefen.MelveFen;

/**
 * Blocks until value is set to true.
 * 
 *
 */
class Gate {
	
	private boolean value;
	
	public synchronized boolean getValue()
	{
		return value;
	}

	public synchronized void setValue(boolean newValue)
	{
		value = newValue;
		if (value)
		{
			notifyAll();
		}
	}
	
	public synchronized void waitUntilTrue(){
		if (!value){
			try
			{
				// Waits only once; an interrupt is logged and the method then returns.
				wait();
			}
			catch (InterruptedException e)
			{
				MelveFen.LOG.info("Thread interupted while waiting", e);
			} 
		}
    }
}
