/*
 * Generates docket XML from BasicXmlDocket parameters, validates it with XMLDocketScanner's docket
 * validator, and renders it through an ESCPOSCommander. Each parameter becomes its own printed
 * line, XML-special characters come back unchanged, and the output ends with the GS V command.
 * DiscardDocket's XML must also pass the validator.
 */
package melvefen.dockets.groovy;

import static org.junit.Assert.assertTrue;

import au.com.melvefen.dockets.ESCPOSCommander;
import au.com.melvefen.dockets.XMLDocketScanner;

import java.io.StringReader;
import java.util.Arrays;

import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

public class BasicXmlDocketTest {

	@Test
	public void writesLinesTheScannerPrints() throws Exception {
		BasicXmlDocket docket = new BasicXmlDocket();
		// "&" and "<large>" must be escaped in the XML. Passing validation and printing them
		// unchanged shows generateXml escapes them and the scanner unescapes them.
		docket.setParams(Arrays.asList("Order 12", "Fish & chips <large>"));
		String xml = docket.generateXml();
		XMLDocketScanner.getDocketXMLValidator().validate(new StreamSource(new StringReader(xml)));

		String commands = new XMLDocketScanner(new ESCPOSCommander(42, false, 0, null)).visitDocument(xml, false);
		assertTrue(commands, commands.contains("Order 12\n"));
		assertTrue(commands, commands.contains("Fish & chips <large>\n"));
		// The command string ends with GS V and a zero byte, so nothing is printed after it.
		assertTrue(commands, commands.endsWith("\u001dV\0"));
	}

	@Test
	public void discardDocketIsValid() throws Exception {
		XMLDocketScanner.getDocketXMLValidator().validate(new StreamSource(new StringReader(new DiscardDocket().generateXml())));
	}
}
