/*
 * Unchecked exception carrying what a failed startup task needs to show the user: a heading, an
 * issue text, suggestions, the cause and whether startup can go on. It renders these as HTML or as
 * plain text, adding the continue prompt only for non-fatal failures. Each shorter constructor
 * passes nulls for the parts it omits to the six-argument one.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.Task;

public class MelveFenSetupException extends RuntimeException {

	private String[] suggestions;
	private String issue; 
	private Task taskFailed;
	private String heading;
	private boolean isFatal;
	private Throwable theCause;
	
	/**
	 * Shown after the details only for non-fatal failures; setPrompt replaces it.
	 */
	protected String prompt = "Continue Startup?"; 

	public MelveFenSetupException(Task task, String head, String theIssue, String[] someSuggestions, Throwable cause, boolean fatal) {
		// The exception message names the failed task, or reads "None specified" when task is
		// null.
		super("Startup failed: " + (task != null ? task.getName() : "None specified"), cause);
		issue = theIssue;
		taskFailed = task;
		suggestions = someSuggestions;
		heading = head;
		isFatal = fatal;
		theCause = cause;
	}
	
	
	
	public MelveFenSetupException(Task task, String head, String theIssue, String[] someSuggestions, boolean fatal) {
		this(task, head, theIssue, someSuggestions, null, fatal);
	}
	
	public MelveFenSetupException(Task task, String theIssue, Throwable cause, boolean fatal) {
		this(task, null, theIssue, null, cause, fatal);
	}
	
	public MelveFenSetupException(Task task, String head, String[] someSuggestions, Throwable cause, boolean fatal) {
		this(task, head, null, someSuggestions, cause, fatal);
	}
	
	public MelveFenSetupException(Task task, String head, String[] someSuggestions, boolean fatal) {
		this(task, head, null, someSuggestions, null, fatal);
	}
	
	public MelveFenSetupException(Task task, String head, String theIssue, Throwable cause, boolean fatal) {
		this(task, head, theIssue, null, cause, fatal);
	}
	
	
	
	
	public String[] getSuggestions() {
		return suggestions;
	}
	
	public String getIssue() {
		return issue;
	}
	
	public String getHeading() {
		return heading;
	}
	
	public Task getFailedTask() {
		return taskFailed;
	}
	
	/**
	 * Each part appears only when it is non-null and non-empty; e.g. heading "DB", issue "down",
	 * one suggestion "Retry", non-fatal gives
	 * <html><h2>DB</h2>down<ul><li>Retry</li></ul><br>Continue Startup?</html>.
	 */
	public String getHTMLMessage() {
		String message = "";
		message += "<html>";
		if (heading != null && heading.length() > 0) {
			message += "<h2>";
			message += heading;
			message += "</h2>";
		} 
		if (issue != null && issue.length() > 0) {
			message += issue;
		}
		if (suggestions != null && suggestions.length > 0) {
			message += "<ul>";

			for (int i = 0; i < suggestions.length; i++) {
				message += "<li>"+ suggestions[i] + "</li>";
			}
			message += "</ul>";
		} 
		if (!isFatal) {
			message += "<br>"+prompt;
		}
		
		message+= "</html>";
		return message;
	}
	
	/**
	 * Puts heading and issue on their own lines and each suggestion on a " - " line, then the
	 * prompt for non-fatal failures, with no trailing newline after it.
	 */
	public String getStringMessage() {
		String message = "";
		if (heading != null && heading.length() > 0) {
			message += heading + "\n";
		} 
		if (issue != null && issue.length() > 0) {
			message += issue.replace("\n", "<BR>") + "\n";
		}
		if (suggestions != null && suggestions.length > 0) {

			for (int i = 0; i < suggestions.length; i++) {
				message += " - " + suggestions[i] + "\n";
			}
		}
		if (!isFatal) {
			message +=prompt;
		}
		return message;
	}



	public boolean isFatal() {
		return isFatal;
	}



	public Throwable getTheCause() {
		return theCause;
	}



	public void setPrompt(String thePrompt) {
		this.prompt = thePrompt;
	}
	
	
	
}
