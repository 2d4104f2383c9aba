/*
 * Builds the SOAP login request and unmarshals the login response into a token object through
 * JAXB. getSoapRequest produces the envelope to send with a user id and password, and
 * getTokenFromXML turns the returned body, rooted at loginuserResponse, into this class. The
 * session number and the inherited result code and text are then readable through getters.
 */
package melvefen.integration.loyalty.trac;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.w3c.dom.Document;

//response from login request
@XmlRootElement(name = "loginuserResponse")
public class TracSessionToken extends TracResponse{
	@XmlElement(name = "user-firstname")
	private String userfirstname;
	@XmlElement(name = "user-lastname")
	private String userlastname;
	@XmlElement(name = "session-number")
	private String sessionnumber;
	@XmlElement(name = "userjob-code")
	private String userjobcode;
	@XmlElement(name = "userjob-desc")
	private String userjobdesc;
	@XmlElement(name = "userarea")
	private String userarea;
	@XmlElement(name = "userlanguage")
	private String userlanguage;
	@XmlElement(name = "user-main-nav")
	private String usermainnav;
	@XmlElement(name = "user-sub-nav")
	private String usersubnav;

	/**
	 * Same parse-then-unmarshal path as the player search: getXMLDocument rejects DOCTYPE
	 * declarations, and a response whose root is not loginuserResponse fails inside unmarshal
	 * rather than at the cast.
	 */
	public static TracSessionToken getTokenFromXML(String XMLString) throws Exception {
		Document XMLDoc = TracResponse.getXMLDocument(XMLString); // convert XML to document		
		XMLDoc.getDocumentElement().normalize();				  // normalise document
		JAXBContext jaxbContext = JAXBContext //context for unmarshalling objects
				.newInstance(TracSessionToken.class);
		Unmarshaller jaxbUnmarshaller = jaxbContext
				.createUnmarshaller();
		return (TracSessionToken) jaxbUnmarshaller.unmarshal(XMLDoc);
	}
	/**
	 * User and password pass through escapeXml, so a password such as a&b is sent as a&amp;b and
	 * the server reads back the original characters.
	 */
	public static String getSoapRequest(String uri, String user, String password) {
		return "<soapenv:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
				   "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
				   "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
				   "xmlns:wbuser=\"" + uri + "/xbis/wbuser\">" +
				   " <soapenv:Header/>" +
				   " <soapenv:Body> " +
				   "<wbuser:loginuser soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">" +
			       "<userid xsi:type=\"xsd:string\">" + escapeXml(user) + "</userid>" +
			       "<password xsi:type=\"xsd:string\">" + escapeXml(password) + "</password>" +
			       "</wbuser:loginuser>" + "</soapenv:Body>" + "</soapenv:Envelope>";
	}
	/**
	 * All getters return the raw text bound from the response, or null where the element was
	 * absent.
	 */
	public String getUserfirstname() { return userfirstname; }
	public String getUserlastname() { return userlastname; }
	public String getSessionnumber() { return sessionnumber; }
	public String getUserjobcode() { return userjobcode; }
	public String getUserjobdesc() { return userjobdesc; }
	public String getUserarea() { return userarea; }
	public String getUserlanguage() { return userlanguage; }
	public String getUsermainnav() { return usermainnav; }
	public String getUsersubnav() { return usersubnav; }
	
}
