/*
 * Builds the SOAP adjustplayerbalanceman request that credits or debits a player's points balance,
 * and binds the adjustplayerbalancemanResponse XML to this object. A caller posts the
 * getSoapRequest string, extracts the response element, then passes it to getResponseFromXML,
 * which parses it to a DOM document before JAXB unmarshalling. Callers detect failure from the
 * result code and text, while isSuccessful compares the adjustment result with a fixed literal.
 */
package melvefen.integration.loyalty.trac;

import java.io.ByteArrayInputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The concatenation is a compile-time constant, adjustplayerbalancemanResponse, matching the
 * element the processor extracts.
 */
@XmlRootElement(name = "adjustplayerbalanceman" + "Response")
public class TracAdjustPoints
{
    @XmlElement(name = "presult-code")
    private String resultCode;

    @XmlElement(name = "presult-text")
    private String resultText;
//  TRUE The balance was adjusted.
//  FALSE The balance was not adjusted.
//  NULL An error occurred. Check the syslog for details.

    @XmlElement(name = "adjustplayerbalanceresult")
    private String adjustplayerbalanceresult;

    @XmlElement(name = "adjustmenttype")
    private String adjustmenttype;

    /**
     * Keeping the constant on the left of equals makes isSuccessful return false, not throw, when
     * the result element is absent.
     */
    private final String SUCCESS_RESPONSE = "true";

    /**
     * Parses the whole string with a default DocumentBuilder; getBytes uses the platform charset,
     * and malformed XML throws to the caller.
     */
    public static Document getXMLDocument(String responseString) throws Exception
    {
	ByteArrayInputStream bin = new ByteArrayInputStream(responseString.getBytes());

	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	DocumentBuilder db = dbf.newDocumentBuilder();
	return (db.parse(bin));	
    }

    public String getResultCode()
    {
        return resultCode;
    }

    public String getResultText()
    {
        return resultText;
    }

    public String getAdjustplayerbalanceresult()
    {
        return adjustplayerbalanceresult;
    }

    public String getAdjustmenttype()
    {
        return adjustmenttype;
    }

    public boolean isSuccessful()
    {
	return SUCCESS_RESPONSE.equals(getAdjustplayerbalanceresult());
    }

    /**
     * A new JAXBContext is made on each call; parse and binding exceptions propagate, and the
     * processor turns them into null.
     */
    public static TracAdjustPoints getResponseFromXML(String responseString) throws Exception
    {
	Document XMLDoc = getXMLDocument(responseString);
	XMLDoc.getDocumentElement().normalize();

	// parse
	JAXBContext jaxbContext = JAXBContext.newInstance(TracAdjustPoints.class);
	Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

	return (TracAdjustPoints) jaxbUnmarshaller.unmarshal(XMLDoc);
    }

    /**
     * The balance type is fixed to points, adjType fills pAdjustmentType (callers here pass Credit
     * or Debit), and adjPoints is sent exactly as given.
     */
    public static String getSoapRequest(String uri, String userID, String plrlookupnumber, String adjType,
	    String adjPoints)
    {
	StringBuilder soap = new StringBuilder();
	soap.append("<soapenv:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ")
		.append("xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ")
		.append("xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
		.append("xmlns:wbmgt=\"").append(uri).append("/xbis/wbmgt\">")
		.append(" <soapenv:Header/>")
		.append(" <soapenv:Body>")
		.append(" <wbmgt:adjustplayerbalanceman soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">")
		.append(" <pPlayerID xsi:type=\"xsd:string\">").append(plrlookupnumber).append("</pPlayerID>")
		.append(" <pBalanceType xsi:type=\"xsd:string\">points</pBalanceType>")
		.append(" <pAdjustmentType xsi:type=\"xsd:string\">").append(adjType).append("</pAdjustmentType>")
		.append(" <pAmount xsi:type=\"xsd:string\">").append(adjPoints).append("</pAmount>")
		.append(" <pUserID xsi:type=\"xsd:string\">").append(userID).append("</pUserID>")
		.append(" </wbmgt:adjustplayerbalanceman>")
		.append(" </soapenv:Body>")
		.append(" </soapenv:Envelope>");
	return soap.toString();
    }

}
