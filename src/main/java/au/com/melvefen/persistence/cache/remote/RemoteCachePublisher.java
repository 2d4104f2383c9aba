/*
 * Pushes cache invalidations out to remote peers. subscribe looks up a peer's
 * InvalidateableRemoteCache over RMI, clears it completely and starts a Publisher thread for it,
 * keyed by the remote stub. invalidateObject and invalidateObjects only add objects to each live
 * publisher's deque. Each publisher thread then sends them in batches and retries after failures.
 * A publisher gives up after too many failures or too large a backlog, and a later subscribe for
 * the same cache replaces it.
 */
package au.com.melvefen.persistence.cache.remote;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.simplermi.SimpleRMI;

import java.net.InetAddress;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class RemoteCachePublisher implements Subscribeable
{
	//key = InvalidateableRemoteCache, value = the thread(Runnable) que to publish invalidated items to the cache.
	private final Map cachePublisherMap = Collections.synchronizedMap(new HashMap());
    /**
     * Consecutive failed sends allowed before a publisher stops; a publisher stops once the count
     * exceeds 30.
     */
    private static final int MAX_FAILURE_COUNT = 30;
    /**
     * Pending-item limit checked after each failed send; a deque of more than 1000 items stops the
     * publisher.
     */
    private static final int MAX_FAILURE_QUEUE_SIZE = 1000;

    /**
     * Each call builds and exports a new service object that forwards to this publisher.
     */
    public RemoteCacheSubscriptionServiceImpl getSubscriptionService() throws RemoteException
    {
        return new RemoteCacheSubscriptionServiceImpl(this);
    }
	/**
	 * Returns false for a null name or a lookup or remote error. It returns true if a live
	 * publisher already exists or a new one starts, and also after an unexpected exception, which
	 * is only logged.
	 */
	public boolean subscribe(String cacheName,InetAddress address, int rmiPort)
	{
    	if (cacheName == null)
    	{
    		return false;
    	}
		try
		{
            InvalidateableRemoteCache cache = (InvalidateableRemoteCache) SimpleRMI.getObject(address, cacheName, rmiPort);
            // A publisher whose thread has stopped reports not running, so it falls through and is
            // replaced by a new one.
            if (cachePublisherMap.containsKey(cache) && ((Publisher)cachePublisherMap.get(cache)).isRunning()) {
                return true;
            } else {
                MelveFenLog.LOG.info("RemoteCachePublisher: Subscribing remote cache :"
                    + cacheName + " on IP Address : " + address + " over rmi port  : " + rmiPort);
                // The peer is cleared first, so it holds nothing that may have gone stale before
                // its publisher existed.
                cache.invalidateEntireCache();
                Publisher publisher = new Publisher(cache);
                cachePublisherMap.put(cache, publisher);
            }
		}
		catch (RemoteException ex)
		{
            MelveFenLog.LOG.warn( "Could not subscribe to cache " + cacheName, ex);
            return false;

		}
		catch (NotBoundException ex)
		{
			MelveFenLog.LOG.error("Could not subscribe cache the Cache has not been shared "+ cacheName + " : "+address,ex);
            return false;
		}
		catch (Exception ex)
		{
			MelveFenLog.LOG.error("Unknown Exception when subscribing to cache",ex);
		}
        return true;
	}

    public void unsubscribe(String cacheName, InetAddress address, int rmiPort) throws RemoteException
    {
		try
		{
            InvalidateableRemoteCache cache = (InvalidateableRemoteCache) SimpleRMI.getObject(address, cacheName, rmiPort);
            // Finding the entry depends on the newly looked-up stub equalling the stored key.
            if(cachePublisherMap.remove(cache) == null)
            {
            	MelveFenLog.LOG.warn("Could not find cache in cachePublisher map to unsubscripe : "+cacheName+" from host:"+address);
            }
		}
		catch (RemoteException ex)
		{
            MelveFenLog.LOG.warn("Cound not unsubscribe cache : " + cacheName);
            // A RemoteException is logged and rethrown, while NotBoundException is only logged.
            throw ex;
		}
		catch (NotBoundException ex)
		{
            MelveFenLog.LOG.error("Could not subscribe cache the Cache has not been shared "+ cacheName + " : "+address,ex);
		}
    }

	/**
	 * Invalidates this object from all caches.
	 */
	public void invalidateObject(PersistentObjectI obj)
	{
		// Unpersisted objects are rejected before anything is queued.
		if(!obj.isPersistent()) {
			throw new IllegalArgumentException("Cannot invalidate object that has not been persisted");
		}

		enqueInvalidations(Collections.singletonList(obj));
	}

	/**
	 * Invalidates collection of objects from all caches.
	 */
	public void invalidateObjects(Collection persistentObjectIs)
	{
		enqueInvalidations(persistentObjectIs);
	}

	/**
	 * Adds the whole collection to every subscribed publisher's deque; a stopped publisher returns
	 * a null queue and is skipped, so its cache gets nothing.
	 */
	private void enqueInvalidations(Collection objsToInvalidate)
	{
		Iterator it = cachePublisherMap.keySet().iterator();
		while (it.hasNext())
		{
			Publisher publisher = (Publisher) cachePublisherMap.get(it.next());
			Queue entryQue = publisher.getQueue();
			if(entryQue != null)
			{
				entryQue.addAll(objsToInvalidate);
			}
		}
	}

	/**
	 * One per subscribed cache; the constructor starts its own thread at once, so items can be
	 * queued as soon as the publisher is built.
	 */
	private static class Publisher implements Runnable
	{
        private BlockingDeque deque = new LinkedBlockingDeque();
        private InvalidateableRemoteCache cache;
        /**
         * Consecutive failed sends; reset to zero after any success.
         */
        int failureCount = 0;

		public Publisher(InvalidateableRemoteCache theCache)
		{

			cache = theCache;
			new Thread(this).start();
		}

		public boolean isRunning()
		{
			// Running means the deque has not been nulled by run's failure exit.
			return deque != null;
		}

		public synchronized Queue getQueue()
		{
			return deque;
		}

		public void run()
		{
			MelveFenLog.LOG.info("Publisher thread is started.");
			Collection invalidate = new HashSet();
			while (true)
			{
                try
                {
                    Object obj = null;
                    try
                    {
                        // take blocks until one item exists, and the sleep after it lets more
                        // items arrive so they go out in the same batch.
                        obj = deque.take();

    					// After 10, 20 or 30 consecutive failures the pause is 2 seconds;
    					// otherwise it is 100 ms.
    					if (failureCount != 0 && (failureCount % 10 == 0))
                        {
                        	Thread.sleep(2000);
    					}
    		            else
                        {
    		            	Thread.sleep(100);
    		            }                        	                            		            
                    }
                    catch (InterruptedException ex)
                    {
                    	// On interrupt, a taken item is put back on the deque and the interrupt
                    	// flag is restored.
                    	if(obj != null)
                    	{
                    		deque.add(obj);
                    	}
                    	Thread.currentThread().interrupt();
                    }

                    // Drains everything pending into a HashSet, so duplicate queued objects are
                    // sent once.
                    while (obj != null)
                    {
                        invalidate.add(obj);
                        obj = deque.poll();
                    }
					
                    try
                    {
						cache.invalidateObjects(invalidate);
						failureCount = 0;
                    }
                    catch (RemoteException ex)
                    {
						MelveFenLog.LOG.error("Error while invalidating remote cache", ex);

						failureCount++;

						Iterator i = invalidate.iterator();
						while (i.hasNext())
						{
							// Failed items go back to the front of the deque, ahead of newer
							// items, so they are retried first.
							deque.addFirst(i.next());
						}

						int queueSize = deque.size();
						// For example, the 31st consecutive failure, or 1001 pending items, ends
						// the thread.
						if (failureCount > MAX_FAILURE_COUNT || queueSize > MAX_FAILURE_QUEUE_SIZE)
                        {
                            MelveFenLog.LOG.warn("Publisher thread is terminated - Max failure count(" + failureCount
                            	+ ") or Max queue size(" + queueSize + ") exceeded for remote cache: " + cache, ex);
                            // Nulling the deque makes isRunning false, enqueInvalidations skip
                            // this publisher, and subscribe replace it.
                            deque = null;
							return;
						}						
                    }
                    finally
                    {
                        // Runs after both success and failure, so each batch starts empty.
                        invalidate.clear();
                    }
                }
                catch (Exception e)
                {
                    MelveFenLog.LOG.error(e,e);
                }
			}
		}

	}
}
