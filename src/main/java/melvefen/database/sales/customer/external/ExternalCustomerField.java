/*
 * Names the twenty fields an external customer record may carry.
 */
package melvefen.database.sales.customer.external;

/**
 * Fields of an external customer. 
 *
 */
public enum ExternalCustomerField {
	
	CODE, LASTNAME, FIRSTNAME, TITLE, ADDRESS1, ADDRESS2, SUBURB, STATE, POSTCODE, PHONE, 
	
	FAX, MOBILE, EMAIL, GENDER, DOB, TYPE, ACCOUNT, PRICELEVEL, SCAN, DISCONTINUED;
}
