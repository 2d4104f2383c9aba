/*
 * Lists the fifteen kinds of menu entity that a MenuMapping's required type attribute can name,
 * from profiles and price levels down to sizes and portions, each paired with its XML spelling.
 */
package melvefen.integration.jaxb.online.menumapping;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "MenuMappingType")
@XmlEnum
public enum MenuMappingType
{

    /**
     * The XmlEnumValue strings, not the constant names, appear in the XML, so PRICE_LEVEL is
     * written as PriceLevel.
     */
    @XmlEnumValue("Profile")
	PROFILE("Profile"),@XmlEnumValue("PriceLevel")
 PRICE_LEVEL("PriceLevel"),@XmlEnumValue("Category")
 CATEGORY("Category"),@XmlEnumValue("Section")
 SECTION("Section"),@XmlEnumValue("Item")
 ITEM("Item"),@XmlEnumValue("ItemUnit")
	ITEM_UNIT("ItemUnit"),@XmlEnumValue("Plus")
	PLUS ("Plus"),@XmlEnumValue("Remove")
	REMOVE ("Remove"),@XmlEnumValue("Option")
	OPTION ("Option"),@XmlEnumValue("Combo")
	COMBO ("Combo"),@XmlEnumValue("ComboGroup")
	COMBO_GROUP ("ComboGroup"),@XmlEnumValue("PlusGroup")
	PLUS_GROUP ("PlusGroup"),@XmlEnumValue("OptionGroup")
	OPTION_GROUP ("OptionGroup"),@XmlEnumValue("Size")
	SIZE ("Size"),@XmlEnumValue("Portion")
	PORTION ("Portion");
    private final String value;

    MenuMappingType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Searches the constants one by one and compares case-sensitively, so an unknown or null
     * string throws IllegalArgumentException carrying that string.
     */
    public static MenuMappingType fromValue(String v) {
        for (MenuMappingType c: MenuMappingType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
