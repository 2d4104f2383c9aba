/*
 * Describes the IdealPOS import layout for the shared row interpreter. The file has no header
 * line, its fields come in a fixed order and birthdays are written as day/month/four-digit year.
 * Customers are built by the inherited createExternalCustomer.
 */
package melvefen.database.sales.customer.external.interpreter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import melvefen.database.sales.customer.external.ExternalCustomerField;

/**
 * Interpreter class for external customer data imported from IdealPOS.
 */
public class IdealPosExternalCustomerInterpreter extends AbstractExternalCustomerInterpreter
{

	/**
	 * The single parser instance that getDateFormat returns on every call.
	 */
	private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

	@Override
	protected HashMap<ExternalCustomerField, Integer> createColumnIndexMap()
	{

		// Columns 0 to 19 follow file order. ADDRESS2, FAX, ACCOUNT, PRICELEVEL and DISCONTINUED
		// are mapped, but the inherited createExternalCustomer never reads them. The highest index
		// it reads is 18 (SCAN), so a row needs at least 19 fields to be accepted.
		HashMap<ExternalCustomerField, Integer> indexMap = new HashMap<ExternalCustomerField, Integer>();

		indexMap.put(ExternalCustomerField.CODE, 0);
		indexMap.put(ExternalCustomerField.LASTNAME, 1);
		indexMap.put(ExternalCustomerField.FIRSTNAME, 2);
		indexMap.put(ExternalCustomerField.TITLE, 3);
		indexMap.put(ExternalCustomerField.ADDRESS1, 4);
		indexMap.put(ExternalCustomerField.ADDRESS2, 5);
		indexMap.put(ExternalCustomerField.SUBURB, 6);
		indexMap.put(ExternalCustomerField.STATE, 7);
		indexMap.put(ExternalCustomerField.POSTCODE, 8);
		indexMap.put(ExternalCustomerField.PHONE, 9);
		indexMap.put(ExternalCustomerField.FAX, 10);
		indexMap.put(ExternalCustomerField.MOBILE, 11);
		indexMap.put(ExternalCustomerField.EMAIL, 12);
		indexMap.put(ExternalCustomerField.GENDER, 13);
		indexMap.put(ExternalCustomerField.DOB, 14);
		indexMap.put(ExternalCustomerField.TYPE, 15);
		indexMap.put(ExternalCustomerField.ACCOUNT, 16);
		indexMap.put(ExternalCustomerField.PRICELEVEL, 17);
		indexMap.put(ExternalCustomerField.SCAN, 18);
		indexMap.put(ExternalCustomerField.DISCONTINUED, 19);

		return indexMap;
	}

	@Override
	public boolean hasHeaders()
	{
		// No header line, so every row is data.
		return false;
	}

	@Override
	public DateFormat getDateFormat()
	{
		return simpleDateFormat;
	}

}
