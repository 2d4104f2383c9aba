/*
 * Builds log4j2 loggers at runtime by adding appenders and logger configs to the current
 * LoggerContext rather than through a configuration file. createLogger is the entry point: it
 * makes a console appender and a rolling file appender that rolls daily or by size, puts both
 * behind one blocking AsyncAppender, and registers a non-additive logger named "ASYNC" plus the
 * adjusted name. Later calls with the same name reuse that logger. createAppenderForLogger adds
 * further file appenders to such a logger, so it must follow createLogger for the same name.
 * Archived files are gzipped under an Older folder and pruned by a delete action on each rollover.
 */
package au.com.melvefen;

import java.io.File;
import java.util.Iterator;

import melvefen.MelveFen;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AsyncAppender;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.appender.RollingRandomAccessFileAppender;
import org.apache.logging.log4j.core.appender.rolling.CompositeTriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.SizeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.TimeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.TriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.action.Action;
import org.apache.logging.log4j.core.appender.rolling.action.DeleteAction;
import org.apache.logging.log4j.core.appender.rolling.action.Duration;
import org.apache.logging.log4j.core.appender.rolling.action.IfAccumulatedFileCount;
import org.apache.logging.log4j.core.appender.rolling.action.IfAccumulatedFileSize;
import org.apache.logging.log4j.core.appender.rolling.action.IfAny;
import org.apache.logging.log4j.core.appender.rolling.action.IfFileName;
import org.apache.logging.log4j.core.appender.rolling.action.IfLastModified;
import org.apache.logging.log4j.core.appender.rolling.action.PathCondition;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

public class MelveFenLog {
	/**
	 * Logger named MelveFen, resolved from the current context when the class loads; unlike
	 * loggers from createLogger it gets only what the loaded configuration assigns to that name.
	 */
	public static Logger LOG = LoggerContext.getContext(false).getLogger("MelveFen");

	private static final String DEFAULT_PATTERN = "%6p %d{dd MMM HH:mm:ss} [%t] %c %x %m%n";
	/**
	 * Size threshold for the size-based trigger: a live file reaching 10MB is rolled even within
	 * the same day.
	 */
	public static final String LOG_SIZE_STR = "10MB";
	/**
	 * Passed as the rollover strategy's max index, so at most four archives share one date in the
	 * file pattern.
	 */
	public static final int MAX_LOG_NUM = 4;

	/**
	 * Setting the system property java.LOG.testing to "true" sends every log to the relative
	 * folder test-logs. Otherwise a null or empty directory falls back to MelveFen.LOG_DIR +
	 * logName + "/", which needs LOG_DIR to end with a separator. For example, directory "D:\logs"
	 * and logName "Orders" give "D:\logs\Orders.log" on Windows.
	 */
	private static String getFileName(String logName, String directory) {
		// A missing property is read as the empty string, so the equals check below never sees
		// null.
		String testLogs = System.getProperty("java.LOG.testing") == null ? "" : System.getProperty("java.LOG.testing");
		String fileName = "";
		// Only the exact lowercase value "true" switches to test-logs, and the directory argument
		// is then ignored.
		if (testLogs.equals("true")) {
			// The redirection is reported to both the MelveFen logger and standard output on every
			// call.
			MelveFen.LOG.info("Testing Logs enabled location changed to test-logs");
			System.out.println("\nTesting Logs enabled location changed to test-logs");
			fileName = "test-logs/" + logName + ".log";
		} else {
			if (directory == null || directory.isEmpty()) {
				fileName = MelveFen.LOG_DIR + logName + "/" + logName + ".log";

			} else {
				fileName = directory + File.separator + logName + ".log";
			}
		}

		return fileName;
	}

	/**
	 * \\Older\\%d{yyyy-MMMM-dd}\\name-%d{yyyy-MMMM-dd}-%i.log.gz
	 * 
	 * @param name
	 *            the log name
	 * @return the file pattern for archived log files
	 */
	private static String createArchivedFilesPattern(String baseDirectory,
			String name, String pattern) {
		String computedPattern = null;
		// With a null pattern, baseDirectory D:\logs and name Orders give
		// D:\logs\Older\%d{yyyy-MMMM-dd}\Orders-%d{yyyy-MMMM-dd}-%i.log.gz; log4j fills the date
		// and %i index at rollover, and the .gz suffix makes it compress the archive.
		if (pattern == null) {
			computedPattern = baseDirectory
					+ "\\Older\\%d{yyyy-MMMM-dd}\\"
					+ name
					+ "-%d{yyyy-MMMM-dd}-%i.log.gz";
		} else {
			computedPattern = "C:\\OM-Logs\\" + name + "\\" + name + pattern;
		}
		return computedPattern;
	}

	/**
	 * create delete action based on log name
	 * 
	 * @param logFileName
	 * @param baseDirectory
	 * @param config
	 * @return the delete action for archived log files
	 */
	private static DeleteAction createDeleteAction(String logFileName,
			String baseDirectory, Configuration config) {
		// Age limit of 30 days, given as an ISO-8601 duration.
		Duration duration = org.apache.logging.log4j.core.appender.rolling.action.Duration
				.parse("P30D");
		IfAccumulatedFileSize ifAccumulatedFileSize = IfAccumulatedFileSize
				.createFileSizeCondition("20MB");
		IfAccumulatedFileCount ifAccumulatedFileCount = IfAccumulatedFileCount
				.createFileCountCondition(60, null);
		IfLastModified ifLastModified = IfLastModified
				.createAgeCondition(duration, null);
		PathCondition[] pathConditions = new PathCondition[] { ifLastModified,
				ifAccumulatedFileSize, ifAccumulatedFileCount };
		// A file qualifies once any one holds: older than 30 days, accumulated size past 20MB, or
		// accumulated count past 60.
		IfAny ifAny = IfAny.createOrCondition(pathConditions);
		// Limits deletion to gzip archives of this log at any depth below baseDirectory, e.g.
		// Older/<date>/Orders-<date>-1.log.gz for logFileName Orders.
		IfFileName ifFileName = IfFileName.createNameCondition("**/"
				+ logFileName + "*.gz", null, ifAny);
		PathCondition[] deletePathCondition = new PathCondition[] { ifFileName };
		// Arguments in order: links not followed, search depth 5, real deletion rather than test
		// mode, default sort order, and no script condition.
		return DeleteAction.createDeleteAction(baseDirectory, false, 5, false,
				null, deletePathCondition, null, config);
	}

	/**
	 * Builds and starts an appender that writes to the path from getFileName and rolls into the
	 * pattern from createArchivedFilesPattern. A null pattern uses DEFAULT_PATTERN. The appender
	 * is not added to any configuration here; callers register it.
	 */
	public static Appender getDailyFileAppender(String logName, int numLogBackups, String baseDirectory, String pattern) {
		String logPattern = pattern == null ? DEFAULT_PATTERN : pattern;
		String computedPattern = createArchivedFilesPattern(baseDirectory, logName, null);
		LoggerContext loggerContext = LoggerContext.getContext(false);
		Configuration configuration = loggerContext.getConfiguration();
	
		PatternLayout patternLayout = PatternLayout.newBuilder().withPattern(logPattern).build();
		// The smallest date unit in the file pattern is the day, so interval 1 rolls at each new
		// day; combined with the size policy, whichever fires first triggers the roll.
		TimeBasedTriggeringPolicy timeBasedTriggeringPolicy = new TimeBasedTriggeringPolicy.Builder().withInterval(1).withModulate(false).build();
		SizeBasedTriggeringPolicy sizeBasedTriggeringPolicy = SizeBasedTriggeringPolicy.createPolicy(LOG_SIZE_STR);
		CompositeTriggeringPolicy compositeTriggeringPolicy = CompositeTriggeringPolicy.createPolicy(new TriggeringPolicy[]{timeBasedTriggeringPolicy,sizeBasedTriggeringPolicy});
		Action deleteAction = createDeleteAction(logName, baseDirectory, configuration);
		Action[] customActions = new Action[]{deleteAction};
		// With min indexing the newest archive of a date takes index 1 and older ones shift up
		// within 1 to MAX_LOG_NUM; the delete action runs as a custom action after each rollover.
		DefaultRolloverStrategy rolloverStrategy = DefaultRolloverStrategy.newBuilder().withFileIndex("min").withMax(String.valueOf(MAX_LOG_NUM)).withMin("1").withCompressionLevelStr("9").withCustomActions(customActions).build();
		// Arguments in order: append to an existing file, appender name RollingFileAppender plus
		// logName, no flush after each event, a 1024-byte buffer, no filter, and exceptions
		// ignored; both advertising arguments are null.
		RollingRandomAccessFileAppender rollingRandomAccessFileAppender = 
				RollingRandomAccessFileAppender.createAppender(	getFileName(logName, baseDirectory), 
																computedPattern, 
																"true", 
																"RollingFileAppender" + logName, 
																"false", 
																"1024", 
																compositeTriggeringPolicy, 
																rolloverStrategy, 
																patternLayout, 
																null, 
																"true", 
																null, 
																null, 
																configuration);
		
		// Appenders built in code are not started by the configuration, and an unstarted appender
		// does not write events.
		rollingRandomAccessFileAppender.start();
		return rollingRandomAccessFileAppender;
	}

	
	private static ConsoleAppender createConsoleAppender(String name) {
		String consoleAppenderName = "ConsoleAppender" + name;
		PatternLayout patternLayout = PatternLayout.newBuilder().withPattern(DEFAULT_PATTERN).build();
		// Writes to SYSTEM_OUT; follow and direct are false, and the appender's exceptions are
		// ignored.
		ConsoleAppender consoleAppender = ConsoleAppender.createAppender(patternLayout, null, ConsoleAppender.Target.SYSTEM_OUT, consoleAppenderName, false, false, true);
		consoleAppender.start();
		return consoleAppender;
	}
	
	private static Appender createRollingFileAppender(String name, String parentLogFolder, String pattern) {
		Appender rollingFileAppender = null;
		// A null pattern reaches getDailyFileAppender, which substitutes DEFAULT_PATTERN.
		if (pattern == null) {
			rollingFileAppender = getDailyFileAppender(name, 4, parentLogFolder, null);
		} else {
			rollingFileAppender = getDailyFileAppender(name, 4, parentLogFolder, pattern);
		}
		return rollingFileAppender;
	}
	
	/**
	 * Scans the loggers the current context has already created for an exact name match, returning
	 * null when none exists so createLogger knows to build one.
	 */
	private static Logger checkAndGetLogger(String loggerName) {
		Logger result = null;
		/*Return the existing logger with the same name, if any*/
		Iterator<Logger> allLoggers = LoggerContext.getContext(false).getLoggers().iterator();	
		LoggerContext.getContext(false).getRootLogger().getAppenders();
		while (allLoggers.hasNext()) {
			Logger logger = allLoggers.next();
			if (loggerName.equals(logger.getName())) {
				result = logger;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Returns the logger named "ASYNC" plus the adjusted name. Only the first call for a name
	 * builds appenders; later calls return the existing logger and ignore parentLogFolder and
	 * pattern.
	 */
	public static Logger createLogger(String parentLogFolder, String name,
			String pattern) {
		/*Need to remove special characters*/
		name = OMLogUtil.adjustLogFileName( name );
		String asyncAppenderName = "ASYNC" + name;
		
		// The logger shares its name with the async appender, so finding it means this name was
		// set up earlier.
		Logger loggerWithSameName = checkAndGetLogger(asyncAppenderName);
		if (loggerWithSameName != null) return loggerWithSameName;
		
		MelveFen.LOG.info("Creating Logger with Name : " + name);
		LoggerContext loggerContext = LoggerContext.getContext(false);
		Configuration configuration = loggerContext.getConfiguration();
		ConsoleAppender consoleAppender = createConsoleAppender(name);
		Appender rollingFileAppender = createRollingFileAppender(name, parentLogFolder, pattern);
		// Both appenders must be in the configuration before the AsyncAppender starts, because it
		// resolves its AppenderRefs by name from the configuration.
		configuration.addAppender(consoleAppender);
		configuration.addAppender(rollingFileAppender);
		
		/*Construct AsyncAppender*/
		AppenderRef ref1 = AppenderRef.createAppenderRef(rollingFileAppender.getName(), null, null);
		AppenderRef ref2 = AppenderRef.createAppenderRef(consoleAppender.getName(), null, null);
		AppenderRef[] refs = {ref1, ref2};
		// Holds a queue of 1024 events. Blocking makes callers wait when the queue is full instead
		// of dropping events.
		AsyncAppender asyncAppender = AsyncAppender.newBuilder().setBufferSize(1024).setBlocking(true).setAppenderRefs(refs).setConfiguration(configuration).setIncludeLocation(false).setName(asyncAppenderName).build();
		asyncAppender.start();
		configuration.addAppender(asyncAppender);
		AppenderRef ref5 = AppenderRef.createAppenderRef(asyncAppenderName, null, null);
		AppenderRef[] ele = new AppenderRef[]{ref5};
		// Additivity false keeps these events away from parent loggers such as the root, and level
		// ALL lets every event through.
		LoggerConfig loggerConfig = LoggerConfig.createLogger(false, Level.ALL, asyncAppenderName, "false", ele, null, configuration, null);
		// Attaches the started AsyncAppender instance directly; the ref above only carries its
		// name.
		loggerConfig.addAppender(asyncAppender, Level.ALL, null);
		configuration.addLogger(asyncAppenderName, loggerConfig);
		// Makes Logger objects already created pick up the new LoggerConfig instead of the parent
		// config they resolved to before.
		loggerContext.updateLoggers();
		return loggerContext.getLogger(asyncAppenderName);
	}
	
	
	
	
	public static Logger createLogger(String parentLogFolder, String name) {
		return createLogger(parentLogFolder, name, null);
	}

	/**
	 * Adds one more rolling file, named by appenderName under deviceParentFolder, to the logger
	 * that createLogger built for loggerName, taking only INFO and more severe events. If that
	 * logger config does not exist, getLoggerConfig returns the nearest ancestor, normally the
	 * root, and the appender is attached there.
	 */
	public static Logger createAppenderForLogger(String loggerName, String deviceParentFolder, String appenderName) {
		// Adjusted the same way as in createLogger, so the same raw name maps to the same ASYNC
		// logger.
		loggerName = OMLogUtil.adjustLogFileName(loggerName);
		String asyncAppenderName = "ASYNC" + loggerName;
		Appender appender = createRollingFileAppender(appenderName, deviceParentFolder,null);
		LoggerContext loggerContext = LoggerContext.getContext(false);
		Configuration configuration = loggerContext.getConfiguration();
		configuration.addAppender(appender);
		// Attached to the logger config directly rather than behind the AsyncAppender, so this
		// file is written on the logging thread.
		configuration.getLoggerConfig(asyncAppenderName).addAppender(appender, Level.INFO, null);
		loggerContext.updateLoggers();
		return loggerContext.getLogger(asyncAppenderName);
	}
}
