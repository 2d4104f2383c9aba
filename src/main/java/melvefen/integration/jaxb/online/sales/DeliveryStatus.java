/*
 * Delivery progress values; each constant's name is also its exact XML text.
 */
package melvefen.integration.jaxb.online.sales;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DeliveryStatus")
@XmlEnum
public enum DeliveryStatus {

    NOT_ASSIGNED,
    ASSIGNED_TO_DRIVER,
    COMPLETED;

}
