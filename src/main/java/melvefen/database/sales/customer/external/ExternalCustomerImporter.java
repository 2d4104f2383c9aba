package melvefen.database.sales.customer.external;

import au.com.melvefen.csv.CSVUtils;
import au.com.melvefen.persistence.PersistenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.sales.Customer;
import melvefen.database.sales.customer.external.interpreter.AbstractExternalCustomerInterpreter;

public class ExternalCustomerImporter {
	private AbstractExternalCustomerInterpreter myInterpreter;
	/**
	 * Used only when no experimental feature named importExternalCustomer exists. When one does,
	 * its value replaces the whole path, directory included.
	 */
	private static final String DEFAULT_DIR = "C:\\temp\\customers\\";
	private static final String DEFAULT_FILENAME = "melvefen.csv";
	private static final String DEFAULT_DELIMITER = ",";

	public final static String EXPERIMENTAL_FEATURE_NAME = "importExternalCustomer";
	
	/**
	 * Constructs a ExternalCustomerImporter using the given interpreter.
	 * @param interpreter The interpreter
	 */
	public ExternalCustomerImporter(AbstractExternalCustomerInterpreter interpreter){
		myInterpreter = interpreter;
	}
	
	/**
	 * Imports and saves external customers present in a CSV file on the specified filepath.
	 * @return true if successfully imported, false otherwise
	 */
	@SuppressWarnings("unchecked")
	public boolean importExternalCustomers(){
		List<ExternalCustomer> extCustomerList;
		List<Customer> customers = new ArrayList<Customer>();
		String filePath = getFilePath();
		if(filePath == null || filePath.isEmpty()){
			MelveFen.LOG.warn("Could not proceed with import of External Customers. Filepath is either null or empty!");
			return false;
		}
		try{
			// Reading uses the interpreter's delimiter, not getDelimiter() of this class.
			List<List<String>> rows = CSVUtils.readCSVFile(filePath, myInterpreter.getDelimiter()); // read the CSV file
	        MelveFen.LOG.info("Number of rows from csv : " + rows.size());
	        rows = excludeHeaders(rows);
	        extCustomerList = myInterpreter.interpretExternalCustomers(rows); // interpret each row as an external customer
	        for(ExternalCustomer extCustomer : extCustomerList){
	        	try{
	        		ExternalCustomerFieldMapper mapper = new ExternalCustomerFieldMapper(extCustomer, myInterpreter);
	        		// A record that fails to map is logged and skipped. The rest are still saved,
	        		// and the method still returns true.
	        		customers.add(mapper.map());
	        	}catch(Exception ex){
	        		MelveFen.LOG.info("Failed to save record " + extCustomer.toString());
	        	}
	        }
	        // Saving starts only after every row is mapped. An exception here stops the remaining
	        // saves, and earlier saves are not undone by this method.
	        saveCustomers(customers); // save the customers, overwriting existing customers with same external web id if necessary
	        return true;
		}catch(IOException ex){
			MelveFen.LOG.error("Invalid filepath : "+getFilePath()+"! Make sure the directory and filename is correct.", ex);
			return false;
		} catch (IllegalArgumentException ex) {
			MelveFen.LOG.error("File path is empty!", ex);
			return false;
		}catch(Exception ex){
			MelveFen.LOG.error("An exception has occurred, cannot import and save external customer(s).", ex);
			return false;
		}
	}
	
	private List<List<String>> excludeHeaders(List<List<String>> rows) {
		if(myInterpreter.hasHeaders()){
			// Drops the first row. If the file is empty, subList(1, 0) throws
			// IllegalArgumentException, which is handled by the catch below.
			return rows.subList(1, rows.size());
		}else{
			return rows;
		}
	}

	/**
	 * Returns the default filename of the CSV to import from.
	 * @return The default filename of the file to import.
	 */
	public String getDefaultFileName(){
		return DEFAULT_FILENAME;
	}

	/**
	 * Returns the delimiter of the CSV file which the fields were concatenated.
	 * @return the delimiter
	 */
	public String getDelimiter(){
		return DEFAULT_DELIMITER;
	}
	
	/**
	 * Returns the default location of the file to import from. If the experimental feature containing
	 * the optional/custom filepath does not exist, DEFAULT_DIR is used.
	 * @return the filepath
	 */
	public String getFilePath(){
		ExperimentalFeature expFeature = ExperimentalFeature.find(EXPERIMENTAL_FEATURE_NAME);
		return expFeature == null ? DEFAULT_DIR + getDefaultFileName() : expFeature.getValue();
	}

	/**
	 * Save the external customers/update existing external customers that have the same
	 * external web id with the newly imported external customers.
	 * @param customerList The external customers to save.
	 */
	private void saveCustomers(List<Customer> customerList){
		for(Customer toSave : customerList){
			PersistenceManager.save(toSave);
			MelveFen.LOG.info("Successfully imported and saved customer with name : "+toSave.getFirstName()+" "+toSave.getLastName());
		}
	}
}
