/*
 * Builds the SOAP getacctinfo request for one player lookup number and binds the server's
 * getacctinfoResponse XML to an object holding a single plr-detail record. The processor posts the
 * request, cuts the getacctinfoResponse element out of the SOAP body and passes it to
 * getAccFromXML. Result code and text are not declared here, so they are inherited from the
 * response base class.
 */
package melvefen.integration.loyalty.trac;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.w3c.dom.Document;

@XmlRootElement(name = "getacctinfoResponse")
public class TracAccountInfo extends TracResponse
{
    @XmlElement(name = "plr-detail")
    private TracPlayerDetail plrdetail;

    public TracPlayerDetail getPlrdetail()
    {
	return plrdetail;
    }

    public static TracAccountInfo getAccFromXML(String responseString) throws Exception
    {
	Document XMLDoc = getXMLDocument(responseString);
	// Normalising merges adjacent text nodes, so each element's text reaches JAXB as one value.
	XMLDoc.getDocumentElement().normalize();

	// parse
	JAXBContext jaxbContext = JAXBContext.newInstance(TracAccountInfo.class);
	Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

	return (TracAccountInfo) jaxbUnmarshaller.unmarshal(XMLDoc);
    }

    /**
     * uri is the prefix of the player namespace, so a uri X yields X/xbis/player; the session and
     * lookup numbers are both sent as xsd:string.
     */
    public static String getSoapRequest(String uri, String sessionnumber, String plrlookupnumber)
    {
	StringBuilder soap = new StringBuilder();
	soap.append("<soapenv:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ")
		.append("xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ")
		.append("xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
		.append("xmlns:player=\"").append(uri).append("/xbis/player\">")
		.append(" <soapenv:Header/>")
		.append(" <soapenv:Body>")
		.append(" <player:getacctinfo soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">")
		.append(" <session-number xsi:type=\"xsd:string\">").append(sessionnumber).append("</session-number>")
		.append(" <plr-lookupnumber xsi:type=\"xsd:string\">").append(plrlookupnumber)
		.append("</plr-lookupnumber>")
		.append(" </player:getacctinfo>")
		.append(" </soapenv:Body>")
		.append(" </soapenv:Envelope>");
	return soap.toString();
    }
}
