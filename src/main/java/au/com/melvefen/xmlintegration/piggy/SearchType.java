/*
 * Binds the XML enumeration type SearchType to a Java enum that PiggyRequest uses as its
 * searchType.
 */
package au.com.melvefen.xmlintegration.piggy;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SearchType")
@XmlEnum
public enum SearchType {

}
