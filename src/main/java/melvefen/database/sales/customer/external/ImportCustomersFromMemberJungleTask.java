/*
 * Runs the same scheduled import as ImportExternalCustomerTask, changing only the task name and
 * having the interpreter factory return a MemberJungleExternalCustomerInterpreter.
 */
package melvefen.database.sales.customer.external;

import melvefen.database.sales.customer.external.interpreter.AbstractExternalCustomerInterpreter;
import melvefen.database.sales.customer.external.interpreter.MemberJungleExternalCustomerInterpreter;

public class ImportCustomersFromMemberJungleTask extends ImportExternalCustomerTask {
	
	@Override
	public String getName(){
		return "Import External Customer From Member Jungle Task";
	}

	@Override
	protected AbstractExternalCustomerInterpreter getInterpreter() {
		return new MemberJungleExternalCustomerInterpreter();
	}

}
