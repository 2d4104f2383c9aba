/*
 * Lists the three logging modes, each with a display description, and builds a register of them
 * through PersistentEnumeration at class load.
 */
package melvefen.database.config;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

/*
 * Describes when logging should happen 
 */
public enum LoggingStrategy {

	       NEVER("Never Log"), 
		   ON_FAIL("Log On Failure"),
	       ALWAYS("Always Log");

	 public static final Map<String, LoggingStrategy> register = PersistentEnumeration.buildRegister(LoggingStrategy.values());
	
		private String description;
		
	    private LoggingStrategy(String desc) {
	    	description = desc;
	    }
	    
	    public String getDescription() {
	    	return description;
	    }

}
