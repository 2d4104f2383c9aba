/*
 * Adapts the shared row interpreter to MemberJungle exports: a file with a header line,
 * quote-wrapped fields, a sparse column layout and birthdays with an abbreviated month. Its own
 * createExternalCustomer reads the same fields as the base version except suburb. Before building
 * the customer, it fills a blank birthday, title, mobile or gender with a fixed default and strips
 * leading zeros from the scan code.
 */
package melvefen.database.sales.customer.external.interpreter;

import au.com.melvefen.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.sales.customer.external.ExternalCustomer;
import melvefen.database.sales.customer.external.ExternalCustomerAddressHelper;
import melvefen.database.sales.customer.external.ExternalCustomerField;

/**
 * Interpreter class for external customer data imported from MemberJungle.
 */
public class MemberJungleExternalCustomerInterpreter extends AbstractExternalCustomerInterpreter
{

	/**
	 * Pattern with a three-letter month; the default birthday literal below is written in this
	 * same shape.
	 */
	private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");

	@Override
	protected HashMap<ExternalCustomerField, Integer> createColumnIndexMap()
	{

		// Skipped numbers such as 1, 4, 10, 14 to 18, 21 and 23 are columns this import ignores.
		// SUBURB is unmapped, and this class's createExternalCustomer does not read it. The
		// highest index read is 24 (POSTCODE), so a row with fewer than 25 fields yields null.
		HashMap<ExternalCustomerField, Integer> indexMap = new HashMap<ExternalCustomerField, Integer>();
		indexMap.put(ExternalCustomerField.FIRSTNAME, 0);
		indexMap.put(ExternalCustomerField.LASTNAME, 2);
		indexMap.put(ExternalCustomerField.TITLE, 3);
		indexMap.put(ExternalCustomerField.CODE, 5);
		indexMap.put(ExternalCustomerField.SCAN, 6);
		indexMap.put(ExternalCustomerField.GENDER, 7);
		indexMap.put(ExternalCustomerField.DOB, 8);
		indexMap.put(ExternalCustomerField.EMAIL, 9);
		indexMap.put(ExternalCustomerField.MOBILE, 11);
		indexMap.put(ExternalCustomerField.PHONE, 12);
		indexMap.put(ExternalCustomerField.TYPE, 13);
		indexMap.put(ExternalCustomerField.ADDRESS1, 19);
		indexMap.put(ExternalCustomerField.ADDRESS2, 20);
		indexMap.put(ExternalCustomerField.STATE, 22);
		indexMap.put(ExternalCustomerField.POSTCODE, 24);

		return indexMap;
	}
	

	/* (non-Javadoc)
	 * @see melvefen.database.sales.customer.external.interpreter.AbstractExternalCustomerInterpreter#getDelimiter()
	 */
	@Override
	public String getDelimiter()
	{
		// Returns the three characters quote, comma, quote instead of a bare comma; as a separator
		// this only matches between two quoted values, so a comma inside a quoted value does not
		// end a field.
		return "\",\"";
	}


	@Override
	protected ExternalCustomer createExternalCustomer(List<String> entry)
	{
		try
		{
			String code = entry.get(getIndexFor(ExternalCustomerField.CODE));
			String lastName = entry.get(getIndexFor(ExternalCustomerField.LASTNAME));
			String firstName = entry.get(getIndexFor(ExternalCustomerField.FIRSTNAME));
			String title = entry.get(getIndexFor(ExternalCustomerField.TITLE));
			String address1 = entry.get(getIndexFor(ExternalCustomerField.ADDRESS1));
			String roomAptNum = ExternalCustomerAddressHelper.getRoomAptNum(address1);
			String houseNum = ExternalCustomerAddressHelper.getHouseNum(address1);
			String streetName = ExternalCustomerAddressHelper.getStreetName(address1);
			String streetType = ExternalCustomerAddressHelper.getStreetType(address1);
			String state = entry.get(getIndexFor(ExternalCustomerField.STATE));
			String postCode = entry.get(getIndexFor(ExternalCustomerField.POSTCODE));
			String phone = entry.get(getIndexFor(ExternalCustomerField.PHONE));
			String mobile = entry.get(getIndexFor(ExternalCustomerField.MOBILE));
			String email = entry.get(getIndexFor(ExternalCustomerField.EMAIL));
			String gender = entry.get(getIndexFor(ExternalCustomerField.GENDER));
			String birthday = entry.get(getIndexFor(ExternalCustomerField.DOB));
			String type = entry.get(getIndexFor(ExternalCustomerField.TYPE));
			String scan = entry.get(getIndexFor(ExternalCustomerField.SCAN));

			// Quotes are stripped only for this blank test: a non-blank birthday keeps whatever
			// quotes it had, while a blank one becomes the fixed default.
			if(StringUtils.isEmpty(StringUtils.removeDoubleQuotes(birthday))){
				birthday = "01-Jan-1900";
			}
			
			scan = StringUtils.removeDoubleQuotes(scan);
			// Removes every leading zero: 000123 becomes 123, and an all-zero code such as 000
			// becomes empty.
			scan = scan.replaceFirst("^0*", "");
			
			// Title, mobile and gender are kept with quotes removed and fall back to Ms, n/a and
			// Female when that leaves them empty.
			title = StringUtils.removeDoubleQuotes(title);
			if(StringUtils.isEmpty(title)){
				title = "Ms";
			}
			
			mobile = StringUtils.removeDoubleQuotes(mobile);
			if(StringUtils.isEmpty(mobile)){
				mobile = "n/a";
			}
			
			gender = StringUtils.removeDoubleQuotes(gender);
			if(StringUtils.isEmpty(gender)){
				gender = "Female";
			}
			
			
			
			// Unlike the base builder chain, suburb is not set here.
			ExternalCustomer extCustomer = new ExternalCustomer.ExternalCustomerBuilder(code).lastName(lastName)
					.firstName(firstName).title(title).roomAptNum(roomAptNum).houseNum(houseNum).streetName(streetName)
					.streetType(streetType).state(state).postCode(postCode).phone(phone).mobile(mobile).email(email)
					.gender(gender).birthday(birthday).type(type).scan(scan).build();
	
			return extCustomer;
		}
		catch (IndexOutOfBoundsException e)
		{
			MelveFen.LOG.error("Index out of bounds, cannot create a new ExternalCustomer", e);
		}

		return null;
	}

	
	@Override
	public boolean hasHeaders()
	{
		return true;
	}

	@Override
	public DateFormat getDateFormat()
	{
		return simpleDateFormat;
	}

}
