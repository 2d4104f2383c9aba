/*
 * Gender values written and read as the exact constant names Male and Female.
 */
package melvefen.integration.jaxb.customerportal;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CustomerGenderType")
@XmlEnum
public enum CustomerGenderType {

    Male,
    Female;

}
