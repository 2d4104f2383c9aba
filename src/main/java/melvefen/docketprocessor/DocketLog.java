package melvefen.docketprocessor;

import au.com.melvefen.OMLogUtil;
import au.com.melvefen.MelveFenLog;

import org.apache.logging.log4j.core.Logger;

/**
 * Logging object for the print server
 *
 */
public class DocketLog {
    /**
     * Created on first use by WriteLog or getLogger, or by an explicit setup call.
     */
    public static Logger LOGGER;
    
    /**
     *
     * @param msg Message to log
     * @param level The log level (LOGINFO, LOGERROR or LOGWARN)
     */
    public static void WriteLog(Object msg, String level, Exception e){
        // Sets the logger up on the first write.
        if(LOGGER ==null){
            setup(false);
        }
        // Levels are matched by string equality with DocketLogLevel. Any other level string logs
        // nothing.
        if(DocketLogLevel.LogInfo.equals(level)){
            LOGGER.info(msg);
        }
        else if(DocketLogLevel.LogError.equals(level)){
            LOGGER.error(msg,e);
        }
        else if(DocketLogLevel.LogWarn.equals(level)){
            LOGGER.warn(msg,e);
        }
    }

    /**
     *
     * @param msg Message to log
     * @param level The log level (LOGINFO, LOGERROR or LOGWARN)
     */
    public static void WriteLog(Object msg, String level){
        // Logs without an exception.
        WriteLog(msg, level, null);
    }

    /**
     * Writes log message at LOGINFO level.
     * @param msg the message to log
     */
    public static void WriteLog(Object msg){
        WriteLog(msg, DocketLogLevel.LogInfo, null);
    }

    /**
     * Sets up the docket processing logger.
     * @param logToFile currently unused
     */
    public static void setup(boolean logToFile){
        // logToFile is ignored, and each call creates a new logger.
        LOGGER = MelveFenLog.createLogger(OMLogUtil.getDatamateParentFolder(), "DocketProcessing");
        LOGGER.info("Docket log logging to file.");        
    }

    // Returns the logger, setting it up first if needed.
    public static Logger getLogger(){
        if(LOGGER ==null){
            setup(false);
        }
        return LOGGER;
    }
}
