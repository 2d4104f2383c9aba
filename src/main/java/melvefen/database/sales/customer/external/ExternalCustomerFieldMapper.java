/*
 * Turns one ExternalCustomer into a Customer. map() first picks the target: an existing customer
 * found by external web id, else one found by e-mail, else a new Customer; a found customer has
 * its system state set to ACTIVE. It then walks every property-value pair and converts each raw
 * string by property type or identity before writing it through PropsHelper.setPropertyValue. Date
 * properties are parsed with the interpreter's DateFormat, and the gender, boolean, category and
 * secondary phone properties have their own rules.
 */
package melvefen.database.sales.customer.external;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.queries.sales.CustomerCategoryQueries;
import melvefen.database.queries.sales.CustomerQueries;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCategory;
import melvefen.database.sales.Gender;
import melvefen.database.sales.customer.external.interpreter.AbstractExternalCustomerInterpreter;

import org.eclipse.jdt.core.compiler.InvalidInputException;

public class ExternalCustomerFieldMapper {
	private ExternalCustomer myExtCustomer;
	/**
	 * The interpreter's only use here is supplying the DateFormat for date-typed properties.
	 */
	private AbstractExternalCustomerInterpreter interpreter;
	
	public ExternalCustomerFieldMapper(ExternalCustomer extCustomer, AbstractExternalCustomerInterpreter interp) {
		this.myExtCustomer = extCustomer; 
		this.interpreter = interp;
	}
	
	/**
	 * Maps the external customer object to a "local" int MelveFen.
	 * @return the mapped customer (int MelveFen)
	 */
	public Customer map() throws Exception{
		// Null values are passed on to setField too; each branch there decides what null means.
		Map<PropertiedObject.Property, String> propertyValueMap = myExtCustomer.getPropertyValueMapping();
		if(propertyValueMap != null){
			Customer customer = getExistingOrCreateNew();
			for(Map.Entry<PropertiedObject.Property, String> entry: propertyValueMap.entrySet()){
				setField(customer, entry.getKey(), entry.getValue());
			}
			return customer;
		}else {
			throw new InvalidInputException("Property value map is empty, cannot create a Customer with empty data!");
		}
	}

	/**
	 * The web id takes precedence: a record whose web id and e-mail match two different customers
	 * updates the web-id match. Each branch repeats the lookup already done by its exists check.
	 */
	private Customer getExistingOrCreateNew() {
		if (extWebIDExists()) {
			String extWebId = myExtCustomer.getPropertyValueMapping().get(Customer.Properties.EXT_WEB_ID);
			return makeActive(CustomerQueries.getByExtWebId(extWebId));
		} else if (emailExists()) {
			String email = myExtCustomer.getPropertyValueMapping().get(Customer.Properties.E_MAIL);
			return makeActive(PersistenceManager.getObject(Customer.class, CustomerQueries.getByEmail(email).toString()));
		} else {
			return new Customer();
		}
	}
	
	/**
	 * Reactivates a matched customer whatever its previous state; a new Customer is left as
	 * constructed.
	 */
	private Customer makeActive(Customer customer) {
		customer.setSystemState("ACTIVE");
		return customer;
	}

	private boolean extWebIDExists() {
		String code = myExtCustomer.getPropertyValueMapping().get(Customer.Properties.EXT_WEB_ID);
		// A null or empty code returns false without querying the database.
		return code == null || code.isEmpty() ? false : CustomerQueries.getByExtWebId(code) != null;
	}

	private boolean emailExists(){
		String email = myExtCustomer.getPropertyValueMapping().get(Customer.Properties.E_MAIL);
		if(email == null || email.isEmpty()){
			return false;
		}else {
			// The result of CustomerQueries.getByEmail is turned into a string with toString() and
			// passed to PersistenceManager.getObject to load the customer.
			Customer customer = PersistenceManager.getObject(Customer.class, CustomerQueries.getByEmail(email).toString());
			return customer != null;
		}
	}

	private void setField(Customer customer, PropertiedObject.Property property, String value) {
		Object valueToSet = value;
		// If parsing throws ParseException, a warning is logged and valueToSet keeps the unparsed
		// string, which is still passed to setPropertyValue.
		if(Date.class.isAssignableFrom(property.getType())) {
			try {
				DateFormat format = interpreter.getDateFormat();
				valueToSet = format.parse(value);
				if(valueToSet == null && Config.isDebuging()) {
					MelveFen.LOG.warn("Null date provided. Cannot set property value!");
				}
			} catch (ParseException e) {
				MelveFen.LOG.warn("Invalid date format given in ExternalCustomerFieldMapper "+e);
			}
		}else if(Customer.Properties.GENDER.equals(property)){
			// A blank gender returns without setting anything, so an existing customer keeps its
			// current gender; a value starting with neither m nor f, such as "X", is passed on
			// unchanged.
			if(value == null || value.trim().length() <= 0) {
				return;
			}else if(StringUtils.startsWithIgnoreCase(value, "m")){
				valueToSet = Gender.Male;
			}else if(StringUtils.startsWithIgnoreCase(value, "f")){
				valueToSet = Gender.Female;
			}
		}else if(Boolean.class.isAssignableFrom(property.getType())) {
			// "True", "t" or "1" become TRUE and "False" or "0" become FALSE; any other text, such
			// as "yes", stays a string.
			if (value != null && value.length() > 0) {
				if (StringUtils.startsWithIgnoreCase(value, "t") ||
						"1".equals(value)){
					valueToSet = Boolean.TRUE;
				}
				else if (StringUtils.startsWithIgnoreCase(value, "f") ||
						"0".equals(value)){
					valueToSet = Boolean.FALSE;
				}
			}
		}else if(Customer.Properties.CATEGORY.equals(property)){
			// The default category is fetched every time, even when a lookup succeeds. "7" looks
			// up id 7 and "Staff" looks up by name; a failed lookup, null or any other text falls
			// back to the default.
			CustomerCategory defaultCategory = CustomerCategoryQueries.getDefaultCustomerCategory();
			if(value != null && StringUtils.isNumeric(value)){
				long ID = Long.parseLong(value);
				CustomerCategory category = CustomerCategoryQueries.getCategoryById(ID);
				valueToSet = category != null ? category : defaultCategory;
			}else if(value != null && StringUtils.isAlphaNumericIncludingSpace(value)){
				CustomerCategory category = CustomerCategoryQueries.getCategory(value);
				valueToSet = category != null ? category : defaultCategory;
			}else{
				valueToSet = defaultCategory;
			}
		}else if(Customer.Properties.SECONDARY_PHONE_NUMBER.equals(property)){
			// A null or blank secondary phone number is replaced by the fixed ten-digit string
			// below.
			if(valueToSet == null || valueToSet.toString().trim().length() == 0){
				valueToSet = "0123456789";
			}
		}

		// Every branch reaches this call except the blank-gender return.
		PropertiedObject.PropsHelper.setPropertyValue(customer, property, valueToSet);
	}
}
