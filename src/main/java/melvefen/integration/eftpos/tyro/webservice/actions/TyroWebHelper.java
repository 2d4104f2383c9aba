package melvefen.integration.eftpos.tyro.webservice.actions;

import au.com.melvefen.gui.GuiHandler;

import com.sun.jersey.api.client.WebResource;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import javax.net.ssl.X509TrustManager;
import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.eftpos.tyro.webservice.TyroX509TrustManager;
import melvefen.integration.webservice.RestHelper;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles utility methods in relation to the Tyro integration.
 *
 */
public class TyroWebHelper {

    static X509TrustManager trustManager;

    private TyroWebHelper() {
    }

    /**
     * Gets the terminal URL, given the server for Tyro
     * (cloud), the merchant ID (MID), and the tid (terminal ID).
     *
     * @param server
     * @param mid
     * @param tid
     * @return
     */
    public static String getTerminalServerString(String server, String mid, String tid) {
        StringBuilder SB = new StringBuilder("");
        if (!server.startsWith("http")) {
            SB.append("https://");
        }
        SB.append(server);
        if (!server.endsWith("/")) {
            SB.append("/");
        }
        SB.append("terminals/").append(mid).append("/").append(tid);
        return SB.toString();
    }

    /**
     * Create an XML parser for the response, positioned at the first tag.
     *
     * @param response
     * @return
     * @throws XmlPullParserException
     * @throws IOException 
     */
    public static KXmlParser makeXmlParser(String response) throws XmlPullParserException, IOException {
        KXmlParser parser = new KXmlParser();
        parser.setInput(new StringReader(response));
        if (parser.getEventType() == XmlPullParser.START_DOCUMENT) {
            parser.nextTag();
        }
        return parser;
    }

    /**
     * Add in header information to the resource and return the response from
     * Tyro.
     *
     * @param resource
     * @return
     */
    public static String addHeaderAndGetXml(WebResource resource) {
        try {
            return addHeaderInfo(resource).accept(MediaType.TEXT_XML_TYPE).get(String.class);
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Cannot get from webservice", ex);
            return null;
        }
    }

    /**
     * Add in header information to the resource and return the response from
     * Tyro.
     *
     * @param <T>
     * @param resource
     * @param returnClazz
     * @return
     */
    public static <T> T addHeaderAndGetXml(WebResource resource, Class<T> returnClazz) {
        try {
            return addHeaderInfo(resource).accept(MediaType.TEXT_XML_TYPE).get(returnClazz);
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Cannot get from webservice", ex);
            return null;
        }
    }

    /**
     * Add in header information to the resource and return the response from
     * Tyro.
     *
     * @param resource
     * @return
     */
    public static String addHeaderAndPost(WebResource resource) {
        try {
            return addHeaderInfo(resource).accept(MediaType.TEXT_XML_TYPE).post(String.class);
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Cannot post to webservice", ex);
            return null;
        }
    }

    /**
     * Add the POS product headers to the resource.
     *
     * @param resource
     * @return
     */
    public static WebResource.Builder addHeaderInfo(WebResource resource) {
        return resource.header("Pos-Product-Vendor", "ExampleVendor").
                header("Pos-Product-Name", "MelveFenPOS").
                header("Pos-Product-Version", "2.8.9").
                header("User-Agent", "MelveFenPOS/2.8.9");
    }

    /**
     * Convert a map to a request - excludes pairs with null values and joins
     * the rest as "key=value" separated by "&".
     *
     * @param map
     * @return
     */
    public static String convertMapToRequest(Map<String, String> map) {
        StringBuilder SB = new StringBuilder();
        for (String key : map.keySet()) {
            String value = map.get(key);
            //don't do anything for null value
            if (value != null) {
                SB.append(key).append("=").append(value).append("&");
            }
        }
        int length = SB.length();
        if (length > 0 && SB.charAt(length - 1) == '&') {
            SB.replace(length - 1, length, "");
        }
        return SB.toString();
    }

    /**
     * Create the Tyro trust manager for this server.
     *
     * @param server
     * @param handler
     * @return
     */
    public static X509TrustManager createTrustManager(String server, GuiHandler handler) {
        if (trustManager != null) {
            return trustManager;
        }
        try {
            return new TyroX509TrustManager(server, handler);
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Cannot instantiate X509TrustManager for Tyro", ex);
            return null;
        }
    }

    /**
     * Resets Tyro Server
     *
     * @param URL Server name
     * @param MID Merchant ID
     * @param TID Terminal ID
     * @param eftpos Eftpos device holding the terminal key
     */
    public static void resetTheServer(String URL, String MID, String TID, VirtualEftpos eftpos) {
        RestHelper helper = new RestHelper();
        String url = getTerminalServerString(URL, MID, TID);
        WebResource resource = helper.getResource(url + "/transactions/reset");
        Long key = eftpos.getPairingMap().keySet().iterator().next();
        resource = helper.addParameter(resource, "key", eftpos.getPairingMap().get(key));
        try {
            String s = addHeaderInfo(resource).delete(String.class);
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Cannot delete from webservice", ex);
        }
    }
}
