/*
 * Configures a multi-property filter from text of the form name or name:or. The part before the
 * first colon is matched against a fixed set of Customer property names, ignoring spaces and case,
 * and the match becomes the only property searched. A second part equal to or, in any case,
 * selects OR; anything else selects AND. A null or empty string changes nothing.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.PropertiedObject.Property;

import melvefen.database.sales.Customer;

public class CustomerPolyEmptyPropertySearchFilter extends PolyEmptyPropertySearchFilter{

    public CustomerPolyEmptyPropertySearchFilter(Property... props){
        super(props);
    }
 
    /**
     * Example: "first name:OR" splits into "first name" and "OR", matches FIRST_NAME once the
     * spaces are removed, and sets Condition.OR. The boolean search value is set to true before
     * the property is resolved.
     */
    public void setSearchValue(String value){
        if (value == null || value.equals("")){
            return;
        }
        else{
            setSearchValue(Boolean.valueOf(true));
            String[] valueList = value.toString().split(":");
            //this sets up the default search in situation where we recieve  invalid string 
            Property[] properties = new Property[1];
            // A name that matches none of the branches keeps this fallback, a Property built from
            // the raw text with String.class forced in as its owner. An unknown name therefore
            // still yields a property instead of an exception.
            properties[0] = new Property<>((Class<? extends PropertiedObject>) (Class) String.class, valueList[0]);
            // for list of properties
            if (valueList[0].replace(" ","").equalsIgnoreCase("firstname")){
                properties[0] = Customer.Properties.FIRST_NAME;
            }
            else if (valueList[0].replace(" ","").equalsIgnoreCase("lastname")){
                properties[0] = Customer.Properties.LAST_NAME;
            }
            else if (valueList[0].replace(" ","").equalsIgnoreCase("primaryPhoneNumber")){
                properties[0] = Customer.Properties.PRIMARY_PHONE_NUMBER;
            }
            else if (valueList[0].replace(" ","").equalsIgnoreCase("secondaryPhoneNumber")){
                properties[0] = Customer.Properties.SECONDARY_PHONE_NUMBER;
            }
            else if (valueList[0].replace(" ","").equalsIgnoreCase("roomAptNumber")){
                properties[0] = Customer.Properties.ROOM_APT_NUMBER;
            }
            else if (valueList[0].replace(" ","").equalsIgnoreCase("houseNumber")){
                properties[0] = Customer.Properties.HOUSE_NUMBER;
            }
            else if (valueList[0].replace(" ","").equalsIgnoreCase("streetName")){
                properties[0] = Customer.Properties.STREET_NAME;
            }
            else if (valueList[0].replace(" ","").equalsIgnoreCase("streetType")){
                properties[0] = Customer.Properties.STREET_TYPE;
            }
            else if (valueList[0].replace(" ","").equalsIgnoreCase("suburb")){
                properties[0] = Customer.Properties.SUBURB;
            }
            else if (valueList[0].replace(" ","").equalsIgnoreCase("state")){
                properties[0] = Customer.Properties.STATE;
            }
            else if (valueList[0].replace(" ","").equalsIgnoreCase("postcode")){
                properties[0] = Customer.Properties.POSTCODE;
            }
            else if (valueList[0].replace(" ","").equalsIgnoreCase("streetDirRef")){
                properties[0] = Customer.Properties.STREET_DIR_REF;
            }
            // This replaces whatever properties were given to the constructor, so every call
            // leaves exactly one property.
            this.setProperties(properties);
            // Only the second part is checked, so "suburb:or:x" still selects OR. The condition is
            // set on every call, so an earlier OR does not carry over.
            if (valueList.length > 1 && valueList[1].equalsIgnoreCase("or")){
                this.setCondition(Condition.OR);
            }else{
                this.setCondition(Condition.AND);
            }
        }
    }
}
