/*
 * Creates a RebootTerminalServiceImpl and shares it through SimpleRMI under the name
 * "RebootTerminalTask", the same string that getName returns.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.reboot.RebootTerminalService;
import au.com.melvefen.reboot.RebootTerminalServiceImpl;
import au.com.melvefen.simplermi.SimpleRMI;

public class InitRebootTerminalServiceTask extends AbstractTask{

	@Override
	protected int getTotalSubTasks() {
		return 1;
	}

	@Override
	public String getName() {
		return "RebootTerminalTask";
	}

	@Override
	protected void performTask() throws Exception {  
		RebootTerminalService rebootService = new RebootTerminalServiceImpl();
		SimpleRMI.shareObject(rebootService, "RebootTerminalTask");
	}

}
