/*
 * Holds one customer record taken from an outside source as a map from Customer property keys to
 * raw string values. The record is filled through the nested fluent builder: its constructor takes
 * the code, and each setter passes its argument through StringUtils.removeDoubleQuotes before
 * storing it. build() hands the builder to the private constructor, which copies all eighteen
 * builder fields into the map. Callers then read the record only through a read-only view of that
 * map, so it cannot be changed through that view after build().
 */
package melvefen.database.sales.customer.external;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import melvefen.database.sales.Customer;

public class ExternalCustomer {
	/**
	 * After construction this holds all eighteen keys, but a value is null wherever the matching
	 * builder setter was never called; HashMap accepts null values, so get() returns null for such
	 * a key, and the field mapper checks for null or empty before using values.
	 */
	private HashMap<PropertiedObject.Property,String> propertyValueMap = new HashMap<PropertiedObject.Property,String>();

	/**
	 * Private, so instances come only from ExternalCustomerBuilder.build(); it reads the builder's
	 * private fields directly, which a nested class allows.
	 */
	private ExternalCustomer(ExternalCustomerBuilder builder){

		propertyValueMap.put(Customer.Properties.EXT_WEB_ID, builder.code);
		propertyValueMap.put(Customer.Properties.LAST_NAME, builder.lastName);
		propertyValueMap.put(Customer.Properties.FIRST_NAME, builder.firstName);
		propertyValueMap.put(Customer.Properties.TITLE, builder.title);
		propertyValueMap.put(Customer.Properties.ROOM_APT_NUMBER, builder.roomAptNum);
		propertyValueMap.put(Customer.Properties.HOUSE_NUMBER, builder.houseNum);
		propertyValueMap.put(Customer.Properties.STREET_NAME, builder.streetName);
		propertyValueMap.put(Customer.Properties.STREET_TYPE, builder.streetType);
		propertyValueMap.put(Customer.Properties.SUBURB, builder.suburb);
		propertyValueMap.put(Customer.Properties.STATE, builder.state);
		propertyValueMap.put(Customer.Properties.POSTCODE, builder.postCode);
		propertyValueMap.put(Customer.Properties.PRIMARY_PHONE_NUMBER, builder.phone);
		propertyValueMap.put(Customer.Properties.SECONDARY_PHONE_NUMBER, builder.mobile);
		propertyValueMap.put(Customer.Properties.E_MAIL, builder.email);
		propertyValueMap.put(Customer.Properties.GENDER, builder.gender);
		// The birthday stays a raw string here; ExternalCustomerFieldMapper parses it later with
		// the interpreter's DateFormat.
		propertyValueMap.put(Customer.Properties.DOB, builder.birthday);
		// The builder's type value becomes CATEGORY, which the field mapper resolves as a category
		// id or a category name.
		propertyValueMap.put(Customer.Properties.CATEGORY, builder.type);
		propertyValueMap.put(Customer.Properties.CARD_ID, builder.scan);
	}

	/**
	 * Returns an unmodifiable version of the property-value map of the original ExternalCustomer from which 
	 * this instance is built with.
	 * @return Property-Value mapping of this object. Map implementation is {@link java.util.Collections.UnmodifiableMap}
	 */
	public Map<PropertiedObject.Property, String> getPropertyValueMapping() {
		// A new wrapper is made on each call; put or remove through it throws
		// UnsupportedOperationException, while the backing map is never changed after the
		// constructor.
		return Collections.unmodifiableMap(propertyValueMap);
	}
	
	/**
	 * Builder of a simple ExternalCustomer instance.
	 * 
	 * Fields with null values result to null property values of the built ExternalCustomer.
	 */
	public static class ExternalCustomerBuilder{

		/**
		 * The code is the only value required up front, and it becomes EXT_WEB_ID, the first key
		 * the field mapper uses to find an existing customer.
		 */
		private String code;
		private String lastName;
		private String firstName;
		private String title;
		private String roomAptNum;
		private String houseNum;
		private String streetName;
		private String streetType;
		private String suburb;
		private String state;
		private String postCode;
		private String phone;
		private String mobile;
		private String email;
		private String gender;
		private String birthday;
		private String type;
		private String scan;

		public ExternalCustomerBuilder(String builderCode){
			this.code = StringUtils.removeDoubleQuotes(builderCode);
		}

		/**
		 * Every setter returns this so calls can be chained; calling the same setter twice keeps
		 * only the last value.
		 */
		public ExternalCustomerBuilder lastName(String builderLastName){
			this.lastName = StringUtils.removeDoubleQuotes(builderLastName);
			return this;
		}

		public ExternalCustomerBuilder firstName(String builderFirstName){
			this.firstName = StringUtils.removeDoubleQuotes(builderFirstName);
			return this;
		}

		public ExternalCustomerBuilder title(String builderTitle){
			this.title = StringUtils.removeDoubleQuotes(builderTitle);
			return this;
		}

		public ExternalCustomerBuilder roomAptNum(String builderRoomAptNum){
			this.roomAptNum = StringUtils.removeDoubleQuotes(builderRoomAptNum);
			return this;
		}

		public ExternalCustomerBuilder houseNum(String builderHouseNum){
			this.houseNum = StringUtils.removeDoubleQuotes(builderHouseNum);
			return this;
		}

		public ExternalCustomerBuilder streetName(String builderStreetName){
			this.streetName = StringUtils.removeDoubleQuotes(builderStreetName);
			return this;
		}

		public ExternalCustomerBuilder streetType(String builderStreetType){
			this.streetType = StringUtils.removeDoubleQuotes(builderStreetType);
			return this;
		}

		public ExternalCustomerBuilder suburb(String builderSuburb){
			this.suburb = StringUtils.removeDoubleQuotes(builderSuburb);
			return this;
		}

		public ExternalCustomerBuilder state(String builderState){
			this.state = StringUtils.removeDoubleQuotes(builderState);
			return this;
		}

		public ExternalCustomerBuilder postCode(String builderPostCode){
			this.postCode = StringUtils.removeDoubleQuotes(builderPostCode);
			return this;
		}

		public ExternalCustomerBuilder phone(String builderPhone){
			this.phone = StringUtils.removeDoubleQuotes(builderPhone);
			return this;
		}

		public ExternalCustomerBuilder mobile(String builderMobile){
			this.mobile = StringUtils.removeDoubleQuotes(builderMobile);
			return this;
		}

		public ExternalCustomerBuilder email(String builderEmail){
			this.email = StringUtils.removeDoubleQuotes(builderEmail);
			return this;
		}

		public ExternalCustomerBuilder gender(String builderGender){
			this.gender = StringUtils.removeDoubleQuotes(builderGender);
			return this;
		}

		public ExternalCustomerBuilder birthday(String builderBirthday){
			this.birthday = StringUtils.removeDoubleQuotes(builderBirthday);
			return this;
		}

		public ExternalCustomerBuilder type(String builderType){
			this.type = StringUtils.removeDoubleQuotes(builderType);
			return this;
		}
		
		public ExternalCustomerBuilder scan(String builderScan){
			this.scan = StringUtils.removeDoubleQuotes(builderScan);
			return this;
		}

		/**
		 * Each call copies the builder's current values into a new map, so setter calls made after
		 * build() do not change instances already built.
		 */
		public ExternalCustomer build(){
			return new ExternalCustomer(this);
		}
	}
}
