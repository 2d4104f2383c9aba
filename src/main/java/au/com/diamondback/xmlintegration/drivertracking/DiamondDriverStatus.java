/*
 * Lists the delivery outcomes; each constant name is the exact XML text for that outcome.
 */
package au.com.diamondback.xmlintegration.drivertracking;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DiamondDriverStatus")
@XmlEnum
public enum DiamondDriverStatus {
    DELIVERED,
    CANCELLED;

}
