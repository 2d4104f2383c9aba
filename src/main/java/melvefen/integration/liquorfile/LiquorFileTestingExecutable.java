/*
 * Replaces the pricebook install with an explicit CSV data load and returns the manager's Boolean.
 */
package melvefen.integration.liquorfile;

import melvefen.integration.liquorfile.manager.LiquorFileManager;

public class LiquorFileTestingExecutable extends LiquorFileExecutable
{

	@Override
	public Boolean execute()
	{
	     final LiquorFileManager lfm = LiquorFileManager.getInstance();
	     return lfm.explicitLoadCSVData();
	}	
}
