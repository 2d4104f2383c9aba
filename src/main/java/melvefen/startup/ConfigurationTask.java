/*
 * Startup task that has Config read the configuration file named at construction, then emits its
 * one unit of progress; a read failure propagates and skips the progress.
 */
package melvefen.startup;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.guicore.task.AbstractTask;

public class ConfigurationTask extends AbstractTask
{
	private String configFileName;

	public ConfigurationTask(String newConfigName)
	{
		this.configFileName = newConfigName;
	}

	
	public final int getTotalSubTasks()
	{
		return 1;
	}

	
	public final String getName()
	{
		return "Loading configuration";
	}


	@Override
	protected final void performTask() throws Exception
	{
		Config.readConfigData(configFileName);
		emitProgress();
	}

}
