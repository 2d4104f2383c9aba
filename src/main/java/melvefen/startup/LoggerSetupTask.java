/*
 * Builds and installs a log4j2 configuration in code, then publishes the logger named after the
 * log file as MelveFenLog.LOG. performTask first makes sure the log.root directory exists.
 * initializeLoggingContext then computes logRoot through the overridable setupLogRoot, puts
 * console and rolling-file appenders behind an Async appender, and hands the result to
 * Configurator.initialize. Only after that is the logger looked up.
 */
package melvefen.startup;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.guicore.task.AbstractTask;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.AppenderRefComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.api.LayoutComponentBuilder;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;

/**
 * Builds a log4j2 configuration in code: a console appender and a rolling file appender, both fed
 * through an Async appender named after the log file. The logger of that name is then published to
 * MelveFenLog.LOG.
 */
public class LoggerSetupTask extends AbstractTask {

	/**
	 * Base name used in several places: the active file name, the archive and delete patterns, the
	 * logRoot folder, the Async appender name and the logger fetched in performTask.
	 */
	private String logFile;
	/**
	 * Holds the active log and the Older archive tree; setupLogRoot must set it before
	 * createDeleteTag reads it as the Delete base path.
	 */
	protected String logRoot;
	/**
	 * Gives date, level, logger name, thread in brackets, message and a line break; the console
	 * and file layouts both use it.
	 */
	private String pattern = "%d %p %c [%t] %m%n";

	public LoggerSetupTask(String logFileName) {
		super();
		logFile = logFileName;
	}
	/**
	 * With log.root "C:\logs" and logFile "pos" on Windows, logRoot becomes "C:\logs\pos".
	 */
	protected void setupLogRoot() {
        logRoot = System.getProperty("log.root") + File.separator + logFile;
    }

	@Override
	public final int getTotalSubTasks() {
		return 2;
	}

	@Override
	public final String getName() {
		return "Setting up print logging";
	}
	
    private void initializeLoggingContext() {


        // Both properties are set before Configurator.initialize runs; formatMsgNoLookups stops
        // log4j2 from resolving ${...} lookups inside logged messages.
        System.setProperty("log4j2.formatMsgNoLookups", "true");
        System.setProperty("log4j2.asyncLoggerRingBufferSize", "1024");
		setupLogRoot();
        ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();
        builder.setConfigurationName( "MelveFen");
        
        String fileName = logRoot + "\\" + logFile + ".log";
        // The doubled $$ keeps the date lookup unresolved until rollover, so each archive lands in
        // a folder for its rollover date, e.g. logRoot\Older\<date>\pos-<date>-1.log.gz, and the
        // .gz suffix makes log4j2 gzip it.
        String filePattern = logRoot + "\\Older\\$${date:yyyy-MMMM-dd}\\" +  logFile + "-%d{yyyy-MMMM-dd}-%i.log.gz";
        
        AppenderComponentBuilder appenderBuilder = builder.newAppender("Stdout", "CONSOLE").addAttribute("target", ConsoleAppender.Target.SYSTEM_OUT);
        appenderBuilder.add(builder.newLayout("PatternLayout")
        		.addAttribute("pattern", pattern));
        builder.add( appenderBuilder);

        LayoutComponentBuilder layoutBuilder = builder.newLayout("PatternLayout")
                .addAttribute("pattern", pattern);
        
        // A rollover happens when the day in filePattern changes or when the active file passes
        // 10MB, whichever comes first.
        ComponentBuilder triggeringPolicy = builder.newComponent("Policies")
        		.addComponent(builder.newComponent("TimeBasedTriggeringPolicy")
        				.addAttribute("interval", "1")
        				.addAttribute("modulate", "false"))
                .addComponent(builder.newComponent("SizeBasedTriggeringPolicy").addAttribute("size",  "10MB"));
        
        // Keeps at most 4 indexed archives per date, indices 1 to 4; with fileIndex min the newest
        // archive takes index 1 and older ones shift up, and gzip runs at level 9.
        ComponentBuilder rolloverStrategy = builder.newComponent("DefaultRolloverStrategy")
        		.addAttribute("max", 4)
				.addAttribute("min", "1")
				.addAttribute("fileIndex", "min")
				.addAttribute("compressionLevel", "9")
        		.addComponent(createDeleteTag(builder));
        
        // Buffered writes without a flush after each event, appending to any existing file across
        // restarts.
        appenderBuilder = builder.newAppender("RollingFileAppender",  "RollingRandomAccessFile")
        		.addAttribute("fileName", fileName)
			.addAttribute("filePattern", filePattern)
			.addAttribute("bufferedIO", true)
			.addAttribute("immediateFlush", false)
			.addAttribute("append", "true")
        		.add(layoutBuilder)
        		.addComponent(triggeringPolicy)
        		.addComponent(rolloverStrategy);
        builder.add( appenderBuilder);

        AppenderRefComponentBuilder logFileRef = builder.newAppenderRef("RollingFileAppender");
        AppenderRefComponentBuilder stdoutRef = builder.newAppenderRef("Stdout");
        
		// The root logger refers only to this Async appender, so loggers without their own
		// configuration, including the one fetched in performTask, reach the console and the file
		// through it.
		AppenderComponentBuilder asyncBuilder = builder.newAppender(logFile, "Async");
		asyncBuilder.addComponent(logFileRef);
		asyncBuilder.addComponent(stdoutRef);
        builder.add(asyncBuilder);


        // testLog writes only to the rolling file; additivity false keeps its events from also
        // going through the root logger's async path.
        builder.add(builder.newLogger("testLog", Level.INFO)
                .add(builder.newAppenderRef("RollingFileAppender"))
                .addAttribute("additivity", "false"));
        // includeLocation makes the root logger capture caller location before events pass to the
        // Async appender.
        builder.add(builder.newRootLogger(Level.INFO)
        		.addAttribute("includeLocation", "true")
        		.add(builder.newAppenderRef(logFile)));


        // Installs the built configuration; performTask looks up the logger only after this has
        // run.
        LoggerContext ctx = Configurator.initialize(builder.build());
		ctx.getConfiguration();

    }
    
	/**
	 * Builds the Delete action run at rollover. It searches up to 5 directory levels under logRoot
	 * for .gz files starting with logFile and deletes them when any one IfAny condition holds. The
	 * accumulated conditions count from newest to oldest, so archives beyond 100MB in total or
	 * beyond the 1000th file go first, and so does any file older than 240 days.
	 */
	private ComponentBuilder createDeleteTag(ConfigurationBuilder<BuiltConfiguration> builder) {
        ComponentBuilder accumulatedFileSize = builder.newComponent("IfAccumulatedFileSize")
        		.addAttribute("exceeds", STALE_SIZE);
        ComponentBuilder accumulatedFileCount = builder.newComponent("IfAccumulatedFileCount")
        		.addAttribute("exceeds", STALE_COUNT);
        ComponentBuilder ifLastModified = builder.newComponent("IfLastModified")
        		.addAttribute("age", STALE_AGE);
		ComponentBuilder ifAny = builder.newComponent("IfAny")
				.addComponent(accumulatedFileSize)
				.addComponent(accumulatedFileCount)
				.addComponent(ifLastModified);
		ComponentBuilder ifFileName = builder.newComponent("IfFileName")
				.addAttribute("glob", "**/" + logFile + "*.gz")
				.addComponent(ifAny);
		ComponentBuilder deleteTag = builder.newComponent("Delete")
        		.addAttribute("basePath", logRoot)
        		.addAttribute("maxDepth", "5")
				.addComponent(ifFileName);
        return deleteTag;
	}

	/**
	 * Thresholds for the delete action: total archive size, file age in days and number of files.
	 */
	private static final String STALE_SIZE = "100MB";
	private static final String STALE_AGE = "240D";
	private static final String STALE_COUNT = "1000";

	/**
	 * The directory check comes first, so a missing log.root that cannot be created fails with
	 * IOException before any configuration is built.
	 */
	@Override
	protected final void performTask() throws Exception {
		createDirectoryIfNotExists();
		initializeLoggingContext();
		emitProgress();
		MelveFenLog.LOG = LoggerContext.getContext(false).getLogger(logFile);

	}

	/**
	 * Creates only the log.root directory itself, with any missing parents; an existing directory
	 * is left as it is.
	 */
	private void createDirectoryIfNotExists() throws IOException {
		String logRoot = System.getProperty("log.root");
		File dir = new File(logRoot);
		if (!dir.exists()) {
			boolean success = dir.mkdirs();
			if (!success) {
				throw new IOException("Could not create logging directory " + logRoot);
			}
		}
	}
}
