/*
 * Maps gender text to constants whose exact, case-sensitive names are the XML values.
 */
package melvefen.integration.jaxb.bartabs;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "BarTabCustomerGenderType")
@XmlEnum
public enum BarTabCustomerGenderType {

    Male,
    Female;

}
