/*
 * Turns rows of already split text fields into ExternalCustomer objects. Each subclass supplies
 * the column positions, the header flag, the date format and, optionally, the delimiter. The
 * constructor builds the column map once, then interpretExternalCustomers passes each row to
 * createExternalCustomer. That method reads every needed field by its mapped index and splits the
 * first address column into room, house number, street name and street type through
 * ExternalCustomerAddressHelper. A row that fails is logged and skipped, so the remaining rows are
 * still read.
 */
package melvefen.database.sales.customer.external.interpreter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.sales.customer.external.ExternalCustomer;
import melvefen.database.sales.customer.external.ExternalCustomerAddressHelper;
import melvefen.database.sales.customer.external.ExternalCustomerField;

/**
 * Class provides external customer info parser.
 */
public abstract class AbstractExternalCustomerInterpreter
{

	/**
	 * Results build up here across calls: a second interpretExternalCustomers call appends to this
	 * same list and returns it, earlier customers included.
	 */
	private List<ExternalCustomer> myExternalCustomers;

	/**
	 * Maps each field to its zero-based column in a row; it is filled by the constructor and only
	 * read afterwards.
	 */
	private HashMap<ExternalCustomerField, Integer> myColumnIndexMap;

	public AbstractExternalCustomerInterpreter()
	{
		// createColumnIndexMap runs inside the base constructor, before the subclass's own field
		// initialisers, so an implementation must not depend on its instance fields.
		myColumnIndexMap = createColumnIndexMap();
		myExternalCustomers = new ArrayList<ExternalCustomer>();
	}

	protected abstract HashMap<ExternalCustomerField, Integer> createColumnIndexMap();

	public abstract boolean hasHeaders();
	
	
	public abstract DateFormat getDateFormat();
	/**
	 * Parses rows to generate external customer object list.
	 * 
	 * @param rows
	 *            whole list of rows
	 * @return
	 * @throws Exception
	 */
	public List<ExternalCustomer> interpretExternalCustomers(List<List<String>> rows) throws Exception
	{
		for (List<String> row : rows)
		{
			// A null from createExternalCustomer (a row too short for a mapped index) is dropped.
			// Any other exception is logged at info level and the loop moves on, for example a
			// NullPointerException from unboxing the null index of an unmapped field.
			try
			{
				ExternalCustomer extCustomer = createExternalCustomer(row);
				if (extCustomer != null)
					myExternalCustomers.add(extCustomer);
			}
			catch (Exception ex)
			{
				MelveFen.LOG.info(ex.getMessage(), ex);
			}
		}

		return myExternalCustomers;
	}

	
	/**
	 * Get delimiter of the csv file
	 * @return
	 */
	public String getDelimiter()
	{
		return ",";
	}
	
	/**
	 * Map for column and index of external customer fields
	 * 
	 * @return
	 */
	public Map<ExternalCustomerField, Integer> getColumnIndexMap()
	{
		// A read-only view, so callers cannot alter through it the layout that
		// createExternalCustomer reads by.
		return Collections.unmodifiableMap(myColumnIndexMap);
	}

	/**
	 * Generate ExternalCustomer object
	 * 
	 * @param entry
	 *            entry of the row (column wise value)
	 * @return
	 */
	protected ExternalCustomer createExternalCustomer(List<String> entry)
	{
		try
		{
			// Any mapped index at or past the row's length throws IndexOutOfBoundsException, which
			// is caught below, so the row yields null rather than a partly filled customer.
			String code = entry.get(getIndexFor(ExternalCustomerField.CODE));
			String lastName = entry.get(getIndexFor(ExternalCustomerField.LASTNAME));
			String firstName = entry.get(getIndexFor(ExternalCustomerField.FIRSTNAME));
			String title = entry.get(getIndexFor(ExternalCustomerField.TITLE));
			String address1 = entry.get(getIndexFor(ExternalCustomerField.ADDRESS1));
			// Only the first address column is read; the four street parts are all derived from
			// it.
			String roomAptNum = ExternalCustomerAddressHelper.getRoomAptNum(address1);
			String houseNum = ExternalCustomerAddressHelper.getHouseNum(address1);
			String streetName = ExternalCustomerAddressHelper.getStreetName(address1);
			String streetType = ExternalCustomerAddressHelper.getStreetType(address1);
			String suburb = entry.get(getIndexFor(ExternalCustomerField.SUBURB));
			String state = entry.get(getIndexFor(ExternalCustomerField.STATE));
			String postCode = entry.get(getIndexFor(ExternalCustomerField.POSTCODE));
			String phone = entry.get(getIndexFor(ExternalCustomerField.PHONE));
			String mobile = entry.get(getIndexFor(ExternalCustomerField.MOBILE));
			String email = entry.get(getIndexFor(ExternalCustomerField.EMAIL));
			String gender = entry.get(getIndexFor(ExternalCustomerField.GENDER));
			String birthday = entry.get(getIndexFor(ExternalCustomerField.DOB));
			String type = entry.get(getIndexFor(ExternalCustomerField.TYPE));
			String scan = entry.get(getIndexFor(ExternalCustomerField.SCAN));

			ExternalCustomer extCustomer = new ExternalCustomer.ExternalCustomerBuilder(code).lastName(lastName)
					.firstName(firstName).title(title).roomAptNum(roomAptNum).houseNum(houseNum).streetName(streetName)
					.streetType(streetType).suburb(suburb).state(state).postCode(postCode).phone(phone).mobile(mobile)
					.email(email).gender(gender).birthday(birthday).type(type).scan(scan).build();

			return extCustomer;
		}
		catch (IndexOutOfBoundsException e)
		{
			MelveFen.LOG.error("Index out of bounds, cannot create a new ExternalCustomer", e);
		}

		return null;
	}

	/**
	 * Get column index of the given field from the column index map.
	 * 
	 * @param field    field to parse for
	 * @return
	 */
	protected Integer getIndexFor(ExternalCustomerField field)
	{
		// Gives null for a field the subclass did not map.
		return myColumnIndexMap.get(field);
	}

}
