package melvefen.integration.loyalty.trac;

import java.io.ByteArrayInputStream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Base for Trac replies. Each response root inherits result-code and result-text, so subclasses
 * bind them without redeclaring.
 */
public class TracResponse {
	@XmlElement(name = "result-code")
	protected String resultcode;
	@XmlElement(name = "result-text")
	protected String resulttext;
	
	public String getResultcode() { return resultcode;}
	public String getResulttext() { return resulttext;}
	
	public static Document getXMLDocument(String responseString) throws Exception {
		ByteArrayInputStream bin = new ByteArrayInputStream(responseString.getBytes()); // get string to input stream
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); // Make document builder factory 
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); // reject DTDs so no external entities get resolved
		DocumentBuilder db = dbf.newDocumentBuilder(); // Make document builder	
		return db.parse(bin); //get document from input string
	} // get DOM document from Soap response
	
	// escapes text placed into a SOAP request element
	protected static String escapeXml(String value) {
		// A null passes through, and string concatenation then puts the text "null" into the
		// request.
		if (value == null) return null;
		// "&" must be replaced first, otherwise the "&" in "&lt;" would be turned into "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	protected String getValueFor(String XMLString, String Header){ // gets value of varaible in string
		if (XMLString.indexOf("<" + Header +"/>") != -1) return null; // In Some Trac responses, a variable or set of variables can be empty
                                                       // and in string is represented <variable/>. Returns no value
		String valueHeader = "<" + Header + ">";
		String valueFooter = "</" + Header + ">";
		// Only the first occurrence of the tag is read.
		return XMLString.substring(XMLString.indexOf(valueHeader) + valueHeader.length(), XMLString.indexOf(valueFooter)); // otherwise return the value between the tags	
	}
	/**
	 * Removes the bdl namespace declarations and prefixes, then returns the text from "<type"
	 * through "</type>". The +3 covers "</" and ">". For type "loginuserResponse" (17 characters),
	 * the end is the index of "</loginuserResponse" plus 20, which lands just after ">".
	 */
	public static String grabSOAPBody(String soapBody, String type) {
		soapBody = soapBody.replace(" xmlns:bdl=\"http://tabletrac:8088/xbis/wbuser\"","");
		soapBody = soapBody.replace(" xmlns:bdl=\"http://tabletrac:8088/xbis/player\"","");	
		soapBody = soapBody.replaceAll("bdl:","");	
		return soapBody.substring(soapBody.indexOf("<" + type),soapBody.indexOf("</" + type) + type.length() + 3);
	}
}
