/*
 * Builds the SOAP request for a player quick search and turns the search response back into an
 * object through JAXB. getSoapRequest produces the envelope text to send, and getAccFromXML parses
 * the returned body, whose root must be playersearchResponse, into this class. The resulting
 * object also carries the result code and text inherited from TracResponse.
 */
package melvefen.integration.loyalty.trac;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.w3c.dom.Document;

@XmlRootElement(name = "playersearchResponse")
public class TracPlayerSearch extends TracResponse {

	@XmlElement(name = "result-offset")
	private String resultoffset;
	@XmlElement(name = "result-count")
	private String resultcount;
	@XmlElement(name = "result-matches")
	private String resultmatches;
	@XmlElement(name = "search-lastname")
	private String searchlastname;
	@XmlElement(name = "search-firstname")
	private String searchfirstname;
	@XmlElement(name = "search-driverlicense")
	private String searchdriverlicense;
	@XmlElement(name = "plr-detail")
	private PlayerSearchDetail plrdetail;
	
	public String getResultoffset() { return this.resultoffset; }
	public String getResultcount() { return this.resultcount; }
	public String getResultmatches() { return this.resultmatches; }
	public String getSearchlastname() { return this.searchlastname; }
	public String getSearchfirstname() { return this.searchfirstname; }
	public String getSearchdriverlicense() { return this.searchdriverlicense; }	
	
	/**
	 * Parsing goes through TracResponse.getXMLDocument, which rejects documents with a DOCTYPE,
	 * and a fresh JAXBContext is built on every call; the cast holds because that context knows
	 * only this class as a root.
	 */
	public static TracPlayerSearch getAccFromXML(String XMLString) throws Exception{
		Document XMLDoc = TracResponse.getXMLDocument(XMLString); // convert XML to document		
		XMLDoc.getDocumentElement().normalize();				  // normalise document
		JAXBContext jaxbContext = JAXBContext //context for unmarshalling objects
				.newInstance(TracPlayerSearch.class);
		Unmarshaller jaxbUnmarshaller = jaxbContext
				.createUnmarshaller();
		return (TracPlayerSearch) jaxbUnmarshaller.unmarshal(XMLDoc);		
	}
	

	/**
	 * Session and card number are escaped before insertion, so a card value like A<1 is sent as
	 * A&lt;1; uri is inserted as is, with /xbis/player appended to form the player namespace.
	 */
	public static String getSoapRequest(String uri, String sessionnumber, String cardnumber) {
		return "<soapenv:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
				   "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
				   "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
				   "xmlns:player=\"" + uri + "/xbis/player\">" +
				   " <soapenv:Header/> <soapenv:Body> " +
				   "<player:playersearch soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">" +
			       " <session-number xsi:type=\"xsd:string\">" + escapeXml(sessionnumber) + "</session-number>" +
			        " <quick-search xsi:type=\"xsd:string\">" + escapeXml(cardnumber) + "</quick-search>" +
			       	" </player:playersearch> </soapenv:Body> </soapenv:Envelope>";
	}
	
}
