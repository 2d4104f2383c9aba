/*
 * Named process-wide locks: each Stick constant owns a one-permit semaphore, tryLock takes it
 * within a timeout and release gives it back.
 */
package melvefen;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class OMSemaphore 
{
	public static enum Stick 
	{
		itemDownload;

		private final Semaphore talkingStick = new Semaphore(1);
	}

	public static boolean tryLock(Stick toLock, long timeoutInMillis) 
	{
		try 
		{
			// Returns false after the timeout or on interrupt; only a true result obliges the
			// caller to call release.
			final boolean toReturn = toLock.talkingStick.tryAcquire(timeoutInMillis, TimeUnit.MILLISECONDS);
			if (!toReturn)
			{
				MelveFen.LOG.warn("Timeout while trying to acquire lock for " + toLock.name() + " after waiting (ms) " + timeoutInMillis);
	        }
			return toReturn;
		} 
		catch (final InterruptedException ex) 
		{
			MelveFen.LOG.warn("Timeout while trying to acquire lock for " + toLock.name() + " after waiting (ms) " + timeoutInMillis);
			return false;
		}
	}

	public static void release(Stick itemdownload) 
	{
		// Semaphore.release adds a permit without checking that the caller holds one.
		itemdownload.talkingStick.release();
	}
}
