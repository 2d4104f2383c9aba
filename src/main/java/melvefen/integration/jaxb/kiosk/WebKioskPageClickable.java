package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WebKioskPageClickable complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WebKioskPageClickable">
 *   &lt;complexContent>
 *     &lt;extension base="WebKioskPageItem"/>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebKioskPageClickable")
public class WebKioskPageClickable
	extends WebKioskPageItem
{


}
