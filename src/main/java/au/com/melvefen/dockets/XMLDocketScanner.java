package au.com.melvefen.dockets;

import au.com.melvefen.util.Stringifier;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Walks docket XML and drives a print commander with it. The elements are those of the schema
 * docket.xsd beside this class:
 * <ul>
 * <li>{@code line} - one printed line of text, {@code text}, {@code space} and {@code column}
 * children, styled by its attributes (see {@link AbstractPrintCommander});</li>
 * <li>{@code rule}, {@code cut} (type full or half), {@code beep}, {@code reset} and
 * {@code kanji};</li>
 * <li>{@code image} (a stored logo by type, or an image by id), {@code barcode} and
 * {@code qrcode}, each printed as a line of its own;</li>
 * <li>{@code reprint} - content printed only when the docket is a reprint.</li>
 * </ul>
 * Any element with visible="false" is left out, and replace="old=new" on a line or text replaces
 * text within it.
 */
public class XMLDocketScanner {

    public static final String DOCKET_SCHEMA = "docket.xsd";

    private static Schema docketSchema;

    private final PrintCommanderInterface commander;
    private Stringifier<String> stringifier;
    private boolean reprint;

    public XMLDocketScanner(PrintCommanderInterface commander) {
        this.commander = commander;
    }

    /**
     * Every text printed is passed through the stringifier first, e.g. to reshape Arabic letters.
     */
    public void setStringifier(Stringifier<String> stringifier) {
        this.stringifier = stringifier;
    }

    /**
     * A new validator for docket XML against the docket schema.
     */
    public static synchronized Validator getDocketXMLValidator() throws SAXException {
        if (docketSchema == null) {
            URL schemaURL = XMLDocketScanner.class.getResource(DOCKET_SCHEMA);
            if (schemaURL == null) {
                throw new SAXException("Docket schema " + DOCKET_SCHEMA + " not found");
            }
            docketSchema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(schemaURL);
        }
        return docketSchema.newValidator();
    }

    /**
     * Clears the commander, prints the docket through it and returns its commands.
     *
     * @param xml the docket XML
     * @param isReprint whether reprint content is printed
     */
    public String visitDocument(String xml, boolean isReprint)
            throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(new InputSource(new StringReader(xml)));
        reprint = isReprint;
        commander.clear();
        visitBody(document.getDocumentElement());
        return commander.getCommands();
    }

    private void visitBody(Element body) {
        for (Node child = body.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element = (Element) child;
            if (!isVisible(element)) {
                continue;
            }
            String tag = element.getTagName();
            if ("line".equals(tag)) {
                visitLine(element);
            } else if ("rule".equals(tag)) {
                commander.printHorizRule();
            } else if ("cut".equals(tag)) {
                if ("half".equals(element.getAttribute("type"))) {
                    commander.cutHalf();
                } else {
                    commander.cutFull();
                }
            } else if ("beep".equals(tag)) {
                commander.beep(element.getAttribute("volume"), element.getAttribute("pause"));
            } else if ("reset".equals(tag)) {
                commander.reset();
            } else if ("kanji".equals(tag)) {
                commander.setKanjiEnabled(!"false".equals(element.getAttribute("enabled")));
            } else if ("image".equals(tag)) {
                visitImage(element);
            } else if ("barcode".equals(tag)) {
                commander.startLine(getAttributes(element));
                String value = element.getAttribute("value");
                if (element.hasAttribute("width") && element.hasAttribute("height")) {
                    commander.printBarcodeImage(value, Integer.parseInt(element.getAttribute("width")),
                            Integer.parseInt(element.getAttribute("height")));
                } else {
                    commander.printBarcode(value);
                }
                commander.endLine();
            } else if ("qrcode".equals(tag)) {
                commander.startLine(getAttributes(element));
                commander.printQrCode(element.getAttribute("value"));
                commander.endLine();
            } else if ("reprint".equals(tag)) {
                if (reprint) {
                    visitBody(element);
                }
            } else {
                throw new IllegalArgumentException("Unknown docket element <" + tag + ">");
            }
        }
    }

    private void visitLine(Element line) {
        String[] lineReplace = getReplace(line, null);
        commander.startLine(getAttributes(line));
        visitContent(line, lineReplace);
        commander.endLine();
    }

    private void visitContent(Element parent, String[] replace) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                String value = child.getNodeValue();
                // Whitespace holding a line break only lays out the XML.
                if (!(value.trim().isEmpty() && value.indexOf('\n') >= 0)) {
                    appendText(value, replace);
                }
            } else if (child.getNodeType() == Node.ELEMENT_NODE) {
                Element element = (Element) child;
                if (!isVisible(element)) {
                    continue;
                }
                String tag = element.getTagName();
                if ("text".equals(tag)) {
                    Map attributes = getAttributes(element);
                    commander.startText(attributes);
                    appendText(element.getTextContent(), getReplace(element, replace));
                    commander.endText();
                } else if ("space".equals(tag)) {
                    commander.appendSpace();
                } else if ("column".equals(tag)) {
                    commander.startColumn();
                    visitContent(element, replace);
                    commander.endColumn();
                } else {
                    throw new IllegalArgumentException("Unknown line element <" + tag + ">");
                }
            }
        }
    }

    private void visitImage(Element image) {
        String type = image.getAttribute("type");
        if ("header".equals(type)) {
            commander.printImage(PrintCommanderInterface.IMAGE_HEADER);
        } else if ("separator".equals(type)) {
            commander.printImage(PrintCommanderInterface.IMAGE_SEPARATOR);
        } else if ("footer".equals(type)) {
            commander.printImage(PrintCommanderInterface.IMAGE_FOOTER);
        } else if (image.hasAttribute("id") && DocketImageFinder.getInstance() != null) {
            RenderedImage found = DocketImageFinder.getInstance().findImage(image.getAttribute("id"));
            // An image that cannot be found is left out.
            if (found != null) {
                commander.startLine(getAttributes(image));
                commander.printImage(found, "true".equals(image.getAttribute("highdef")));
                commander.endLine();
            }
        }
    }

    private void appendText(String text, String[] replace) {
        String toPrint = text;
        if (replace != null) {
            toPrint = toPrint.replace(replace[0], replace[1]);
        }
        if (stringifier != null) {
            toPrint = stringifier.stringify(toPrint);
        }
        commander.append(toPrint);
    }

    /**
     * The element's "old=new" pair split at the first '=', else the inherited one.
     */
    private static String[] getReplace(Element element, String[] inherited) {
        String replace = element.getAttribute("replace");
        int split = replace.indexOf('=');
        if (split > 0) {
            return new String[] { replace.substring(0, split), replace.substring(split + 1) };
        }
        return inherited;
    }

    private static boolean isVisible(Element element) {
        return !"false".equalsIgnoreCase(element.getAttribute("visible"));
    }

    private static Map<String, String> getAttributes(Element element) {
        NamedNodeMap attributes = element.getAttributes();
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            map.put(attribute.getNodeName(), attribute.getNodeValue());
        }
        return map;
    }
}
