/*
 * Creates an ExecuteTaskAsLocalServiceImpl and shares it through SimpleRMI under the name
 * "ExecuteTaskAsLocalService", the same string that getName returns.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.networkio.ExecuteTaskAsLocalService;
import au.com.melvefen.networkio.ExecuteTaskAsLocalServiceImpl;
import au.com.melvefen.simplermi.SimpleRMI;

public class InitExecuteTaskLocalService extends AbstractTask{

	@Override
	protected int getTotalSubTasks() {
		return 1;
	}

	@Override
	public String getName() {
		return "ExecuteTaskAsLocalService";
	}

	@Override
	protected void performTask() throws Exception {  
		ExecuteTaskAsLocalService etals = new ExecuteTaskAsLocalServiceImpl();
		SimpleRMI.shareObject(etals, "ExecuteTaskAsLocalService");
	}

}
