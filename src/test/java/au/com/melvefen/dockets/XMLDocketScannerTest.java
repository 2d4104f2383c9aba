package au.com.melvefen.dockets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.xml.sax.SAXException;

public class XMLDocketScannerTest {

    private static final String ESC = "\u001b";
    private static final String GS = "\u001d";
    private static final String FS = "\u001c";
    /** Size normal, black, no underline, not inverted, small Kanji: sent after every alignment. */
    private static final String PLAIN = GS + "!\0" + ESC + "r\0" + ESC + "-\0" + GS + "B\0" + FS + "!\0";

    private static String print(String xml, boolean reprint) throws Exception {
        return new XMLDocketScanner(new ESCPOSCommander(42, false, 2, null)).visitDocument(xml, reprint);
    }

    @Test
    public void printsTextAlignmentAndCutAsEscPos() throws Exception {
        String commands = print("<docket><line align='center'>Hi</line><line><text>Bye</text></line><cut/></docket>", false);
        assertEquals(ESC + "a\u0001" + PLAIN + "Hi\n"
                + ESC + "a\0" + PLAIN + "Bye\n"
                + "\n\n" + GS + "V\0", commands);
    }

    @Test
    public void weightColourAndHalfCut() throws Exception {
        String commands = print("<docket><line align='right' weight='big' color='red' underline='thick' inverted='true'>X</line>"
                + "<cut type='half'/></docket>", false);
        assertEquals(ESC + "a\u0002" + GS + "!\u0011" + ESC + "r\u0001" + ESC + "-\u0002" + GS + "B\u0001" + FS + "!\0"
                + "X\n\n\n" + GS + "V\u0001", commands);
    }

    @Test
    public void hiddenReprintAndReplacedContent() throws Exception {
        String xml = "<docket><line visible='false'>hidden</line><reprint><line>REPRINT</line></reprint>"
                + "<line replace='GST=VAT'>GST <text visible='false'>no</text><text>GST</text></line></docket>";
        String first = print(xml, false);
        assertFalse(first.contains("hidden"));
        assertFalse(first.contains("REPRINT"));
        assertFalse(first.contains("no"));
        assertTrue(first.endsWith("VAT VAT\n"));
        assertTrue(print(xml, true).contains("REPRINT\n"));
    }

    @Test
    public void columnsShareTheWidth() throws Exception {
        String commands = print("<docket><line><column>Total</column><column>9.50</column></line></docket>", false);
        assertTrue(commands.endsWith("Total" + " ".repeat(16) + "9.50" + " ".repeat(17) + "\n"));
    }

    @Test
    public void validatorFollowsTheSchema() throws Exception {
        XMLDocketScanner.getDocketXMLValidator().validate(new StreamSource(new StringReader(
                "<docket><line name='a' align='center'>x<text>y</text><space/><column>z</column></line>"
                + "<rule/><barcode value='123'/><qrcode value='q'/><reprint><line>r</line></reprint><cut type='half'/></docket>")));
        try {
            XMLDocketScanner.getDocketXMLValidator().validate(new StreamSource(new StringReader("<docket><paper/></docket>")));
            throw new AssertionError("unknown element accepted");
        } catch (SAXException expected) {
        }
    }
}
