/*
 * Abstract startup task: a subclass builds an AdminGuiUtils in constructAdminGuiUtil, and
 * performTask installs it.
 */
package melvefen.startup;

import au.com.melvefen.gui.adminkit.AdminGuiUtils;
import au.com.melvefen.guicore.task.AbstractTask;

public abstract class ConfigureGuiUtilsTask
	extends AbstractTask
{
	abstract public AdminGuiUtils constructAdminGuiUtil();

	
	public String getName()
	{
		return "ConfigureGuiUtilsTask";
	}


	@Override
	protected void performTask() throws Exception
	{
		AdminGuiUtils.installGuiUtils(constructAdminGuiUtil());
		// If getInstance is still null after the install, the task fails with
		// IllegalStateException.
		if ( AdminGuiUtils.getInstance() == null )
		{
			throw new IllegalStateException("AdminGuiUtils.getInstance() cannot return null!");
		}
	}


	@Override
	protected int getTotalSubTasks()
	{
		return 1;
	}
}
