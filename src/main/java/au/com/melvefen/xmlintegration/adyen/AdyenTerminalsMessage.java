/*
 * Root element with no fields and an empty propOrder, so it marshals to an empty
 * adyenTerminalsMessage element.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenTerminalsMessage", propOrder = {})
@XmlRootElement
public class AdyenTerminalsMessage {

}
