package melvefen.docketprocessor;

/**
 * Holds the level used for docket logging.
 */
class DocketLogLevel {
    /**
     * Level strings that DocketLog.WriteLog matches with equals.
     */
    public static String LogInfo = "LOGINFO";
    public static String LogError = "LOGERROR";
    public static String LogWarn = "LOGWARN";
}
