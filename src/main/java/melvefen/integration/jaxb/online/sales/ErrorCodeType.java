/*
 * Error codes exchanged as XML text identical to the constant names, underscores included.
 */
package melvefen.integration.jaxb.online.sales;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ErrorCodeType")
@XmlEnum
public enum ErrorCodeType {

    XML_FORMAT_ERROR,
    ORDER_INVALID,
    ORDER_NOT_COMPLETE,
    ORDER_OTHER_ERROR;

}
