package melvefen.database.misc;

import au.com.melvefen.persistence.Executable;

/*
 * 
 * A custom executable to reload properties from persistent storage.
 * 
 */
public class SystemPropertyRefreshExecutable extends Executable<Object> {

	@Override
	public Object execute() {
		
		SystemProperty.clearCache();
		
		return null;
		
	}

}
