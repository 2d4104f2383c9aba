package melvefen.startup;

import au.com.melvefen.guicore.task.Task;

/**
 *  Exception thrown during ServerMate startup when a terminal was not found.
 */
public class TerminalNotFoundException extends MelveFenSetupException{

	/**
	 * Like its parent, but always carries a prompt offering to create the missing terminal.
	 */
	public TerminalNotFoundException(Task task, String head, String theIssue, String[] someSuggestions, boolean fatal) {
		super(task, head, theIssue, someSuggestions, fatal);
		this.setPrompt("Create this terminal automatically?");
	}

}
