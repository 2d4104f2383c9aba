/*
 * Asks the terminal server whether one terminal is available, using an SSL request with a
 * five-second budget and the integration key as a parameter. The XML reply is parsed into a
 * TyroTerminalStatus with code R200. HTTP errors become a status carrying the mapped error code,
 * and any other failure becomes the unknown status, so callers always receive a value. Parse
 * failures are logged and reported through the GUI handler when one is present.
 */
package melvefen.integration.eftpos.tyro.webservice.actions;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;

import java.io.IOException;
import java.io.StringReader;

import melvefen.MelveFen;
import melvefen.integration.eftpos.tyro.webservice.RestErrorCode;
import melvefen.integration.eftpos.tyro.webservice.TyroTerminalStatus;
import melvefen.integration.webservice.RestHelper;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Obtains and parses the status of a terminal. Doesn't actually use the TyroWebRequest, as it is sufficiently simple
 * it can do without the extra work.
 */
public class TyroWebTerminalStatus extends TyroWebAction {

    /**
     * Element names expected in the status reply: a terminal root with name, available and version
     * children.
     */
    private static final String TERMINAL = "terminal";
    private static final String NAME = "name";
    private static final String AVAIL = "available";
    private static final String VERSION = "version";

    public TyroWebTerminalStatus(TyroWebContext yourContext) {
        super(yourContext);
        // TIMEOUT is the inherited field, and it is passed below as both timeout arguments of the
        // SSL resource.
        TIMEOUT = 5000;
    }

    /**
     * Retrieves the terminal status based on the Context. Will not throw an exception, instead will return a status
     * one of the responses in TyroTerminalStatus.
     *
     * @return One of the responses listed in {@link TyroTerminalStatus} indicating the state.
     */
    public TyroTerminalStatus getTyroStatus() {
        // The URL is derived from the server, merchant id and terminal id held in the context.
        String url = TyroWebHelper.getTerminalServerString(context.getServer(), context.getMid(), context.getTid());

        RestHelper helper = new RestHelper();
        TyroTerminalStatus response = null;

        try {
            WebResource resource = helper.getSslResource(url,
                    TyroWebHelper.createTrustManager(context.getServer(), context.getGuiHandler()), TIMEOUT, TIMEOUT);
            // The key travels as a request parameter rather than in the body.
            resource = helper.addParameter(resource, "key", context.getKey());
            ClientResponse res = TyroWebHelper.addHeaderAndGetXml(resource, ClientResponse.class);
            response = parseXml((String) res.getEntity(String.class));
        } catch (UniformInterfaceException ex) {
            MelveFen.LOG.info("Cannot retrieve status for Tyro Terminal:", ex);
            // An HTTP error status is reported as unavailable ("false") with no name or version,
            // plus the RestErrorCode for that status.
            response = new TyroTerminalStatus(null, null, "false",
                    RestErrorCode.getCode(ex.getResponse().getStatus()));
        } catch (Exception ex) {
            MelveFen.LOG.info("Cannot retrieve status for Tyro Terminal:", ex);
            // Covers failures such as connection or SSL setup. parseXml catches its own errors and
            // never reaches this branch.
            response = TyroTerminalStatus.getUnknown();
        }
        return response;
    }

    /**
     * Child elements may appear in any order, and unknown ones are stepped over. Returns the
     * unknown status if the document is malformed or the root is not terminal.
     */
    TyroTerminalStatus parseXml(String xmlString) {
        KXmlParser parser = new KXmlParser();
        try {
            parser.setInput(new StringReader(xmlString));

            // Skips the document start so that require sees the root element.
            if (parser.getEventType() == XmlPullParser.START_DOCUMENT) {
                parser.nextTag();
            }
            parser.require(XmlPullParser.START_TAG, null, TERMINAL);
            parser.nextTag();
            //read the child elements
            String name = null;
            String version = null;
            String available = null;
            // The loop stops at the next event named terminal, which is the closing root tag.
            // After each known child, getText leaves the parser on the following tag.
            while (!TERMINAL.equals(parser.getName())) {
                if (NAME.equals(parser.getName())) {
                    name = getText(NAME, parser);
                } else if (VERSION.equals(parser.getName())) {
                    version = getText(VERSION, parser);
                } else if (AVAIL.equals(parser.getName())) {
                    available = getText(AVAIL, parser);
                } else {
                    // Unrecognised content is advanced one token at a time, so its text and end
                    // tag are passed over on later turns of the loop.
                    parser.nextToken();
                }
            }
            parser.require(XmlPullParser.END_TAG, null, TERMINAL);
            return new TyroTerminalStatus(name, version, available, RestErrorCode.R200);
        } catch (Exception ex) {
            handleBadParse(ex);
        }
        return TyroTerminalStatus.getUnknown();
    }

    /**
     * Precondition: the parser is on the start tag named tagName. On return it sits on the tag
     * after the matching end tag.
     */
    private String getText(String tagName, KXmlParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, tagName);
        String text = parser.nextText();
        parser.require(XmlPullParser.END_TAG, null, tagName);
        parser.nextTag();
        return text;
    }

    private void handleBadParse(Exception ex) {
        MelveFen.LOG.warn("Error connecting to tyro eftpos status:", ex);
        // The dialog is shown only when both the context and its GUI handler exist; the warning is
        // logged regardless.
        if ((context != null) && (context.getGuiHandler() != null)) {
            context.getGuiHandler().displayOkDialog("Cannot determine status",
                    "There was a problem communicating with the Tyro Eftpos.");
        }
    }
}
