/*
 * Runs a unit of work once on the caller's thread and, if it is not done, retries it on a
 * background thread named by getName with growing pauses; subclasses supply validate, performWork
 * and the name.
 */
package melvefen.webresource.diamondback;

import melvefen.MelveFen;

abstract class DiamondBackWorker
{

    private static final long WAIT_TIME = 5000;
    private static final long MAX_WAIT_TIME = WAIT_TIME * 6;
    private static final int MAX_ATTEMPTS = 20;

    protected abstract String getName();

    void start()
    {
        if (tryWork())
        {
            return;
        }
        
        Runnable offThread = new Runnable()
        {
            @Override
            public void run()
            {
                boolean done = false;
                // Allows up to 19 retries after the first try, pausing 5 s, 10 s, and so on up to
                // a 30 s cap, about 495 s in all.
                for (int count = 1; !done && count < MAX_ATTEMPTS; count ++, done = tryWork())
                {
                    snooze(Math.min(WAIT_TIME * count, MAX_WAIT_TIME));
                }
                if (!done)
                {
                    MelveFen.LOG.warn("Problem with " + getName() + " - aborting.");
                }
            }
        };
        new Thread(offThread, getName()).start();
    }
    
    private boolean tryWork()
    {
        // Failed validation counts as done, so nothing is retried.
        if (!validate())
        {
            return true;
        }
        return performWork();
    }

    protected abstract boolean validate();
    
    protected abstract boolean performWork();
    
    private void snooze(long time)
    {
        try
        {
            Thread.sleep(time);
        }
        catch (InterruptedException ex)
        {
            
        }
    }
   
}
