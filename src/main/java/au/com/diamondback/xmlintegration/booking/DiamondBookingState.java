/*
 * Lists the booking states; each constant's name is the exact text used for it in the XML.
 */
package au.com.diamondback.xmlintegration.booking;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DiamondBookingState")
@XmlEnum
public enum DiamondBookingState {
    BOOKED,
    CONFIRMED,
    ARRIVED,
    CLOSING,
    CLOSED,
    CANCELLED;

}
