/*
 * Runs the pricebook install through the shared LiquorFileManager instance and returns its Boolean
 * result as the outcome.
 */
package melvefen.integration.liquorfile;

import au.com.melvefen.persistence.Executable;

import melvefen.integration.liquorfile.manager.LiquorFileManager;

public class LiquorFileExecutable extends Executable<Boolean>
{

	@Override
	public Boolean execute()
	{
	     final LiquorFileManager lfm = LiquorFileManager.getInstance();
	     
         return lfm.installPricebook();
	}

}
