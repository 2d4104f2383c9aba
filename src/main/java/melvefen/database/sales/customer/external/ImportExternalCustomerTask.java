/*
 * Scheduled task that builds an ExternalCustomerImporter around the interpreter from
 * getInterpreter(), runs one import and logs whether it succeeded. Subclasses change the source
 * format by overriding getInterpreter().
 */
package melvefen.database.sales.customer.external;

import melvefen.MelveFen;
import melvefen.database.sales.customer.external.interpreter.AbstractExternalCustomerInterpreter;
import melvefen.database.sales.customer.external.interpreter.IdealPosExternalCustomerInterpreter;
import melvefen.scheduler.Task;

public class ImportExternalCustomerTask implements Task{

	/**
	 * Returns a new IdealPos interpreter on each call; subclasses override this to read other
	 * formats.
	 */
	protected AbstractExternalCustomerInterpreter getInterpreter(){
		return new IdealPosExternalCustomerInterpreter();
	}
	
	@Override
	public String getName(){
		return "Import External Customer Task";
	}

	@Override
	public void run(){
		// A new importer per run means the file path setting is read again on every run.
		ExternalCustomerImporter importer = new ExternalCustomerImporter(getInterpreter());
		boolean isSuccessful = importer.importExternalCustomers();
		if(isSuccessful){
			MelveFen.LOG.info("Finished importing external customers.");
		}else{
			MelveFen.LOG.warn("Import of external customers failed!");
		}
	}

	/**
	 * The body is empty, so data handed to the task has no effect.
	 */
	@Override
	public void setData(Object data) {
		
	}

}
