/*
 * Measures wall-clock milliseconds since construction or reset. log writes the prefix, the total
 * elapsed time and the split in parentheses, then the message, through the given Logger, or
 * through MelveFen.LOG when none was given.
 */
package au.com.melvefen.util;

import java.util.logging.Logger;

import melvefen.MelveFen;

/**
 * Utility class for profiling the system.
 * Use to log the time from construction of this object and the current time.
 */
public class TimeLogger {

    private long time;
    private long minus;
    private String prefix;
    private Logger logger;

    public TimeLogger(String prefix){
        this.prefix = prefix;
        time = System.currentTimeMillis();
    }

    public TimeLogger(String prefix, Logger toUse){
        this.prefix = prefix;
        time = System.currentTimeMillis();
        logger = toUse;
    }

    public void log(String toLog){

        StringBuilder SB = new StringBuilder(prefix);
        long passed = getTimePassed();
        SB.append(passed).append(" (").append(getSplit()).append("): ").append(toLog);

        if(logger == null){
            MelveFen.LOG.info(SB.toString());
        }else{
            logger.info(SB.toString());
        }

    }

    /**
     * Returns the time since the previous getSplit call, or since the start on the first call, and
     * moves the marker. Calls at 200 and 500 ms return 200, then 300.
     */
    public long getSplit(){
        long passed = getTimePassed();
        long dif = passed - minus;
        minus = passed;
        return dif;
    }

    public long getTimePassed(){
        return System.currentTimeMillis() - time;
    }




    public void reset(){
        time =  System.currentTimeMillis();
    }
}
