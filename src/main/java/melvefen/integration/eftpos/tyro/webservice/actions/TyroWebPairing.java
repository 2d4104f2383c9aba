package melvefen.integration.eftpos.tyro.webservice.actions;

import au.com.melvefen.util.HtmlBuilder;
import au.com.melvefen.util.HtmlUtils;

import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;

import java.io.IOException;
import java.io.StringReader;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.webservice.RestHelper;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pairs a terminal with Tyro. It asks /key for a key under a posname, shows pairing instructions,
 * and stores any returned key against the terminal.
 */
public class TyroWebPairing extends TyroWebAction {

    /**
     * The key for Tyro's web service pairing result
     */
    private static final String KEY = "key";
    /**
     * The status key for Tyro's web service pairing result
     */
    private static final String STATUS = "status";
    /**
     * The result key for Tyro's web service pairing
     */
    private static final String RESULT = "result";
    /**
     * The connected virtual eftpos
     */
    private final VirtualEftpos eftpos;
    /**
     * The terminal to pair Tyro to.
     */
    private final Terminal terminal;

    public TyroWebPairing(TyroWebContext context, VirtualEftpos vEftpos, Terminal forTerminal) {
        super(context);
        // Every outcome of pairing is shown in a dialog, so a missing GUI handler fails here
        // rather than part way through.
        if (context.getGuiHandler() == null) {
            throw new IllegalArgumentException("Cannot have a null gui handler when pairing");
        }
        this.eftpos = vEftpos;
        this.terminal = forTerminal;
    }

    /**
     * Does the pairing of tyro. If there are no problems, then the database
     * has the correct pairing key paired to this tyro terminal
     */
    public void performPairing() {
        // The terminal's numeric ID is used as the posname, e.g. ID 12 is sent as "12".
        String label = Long.toString(terminal.getID());
        // The checks stop at the first empty field, so only one "Cannot Pair" dialog is shown.
        if (isEmpty(label, "Terminal Label")
                || isEmpty(context.getServer(), "Server Location")// Server	
                || isEmpty(context.getMid(), "Merchant ID")// Merchant ID
                || isEmpty(context.getTid(), "Terminal ID")) {// Terminal ID
            return;
        }

        // The AtomicReference passes the panel built on the event thread back to this thread.
        final AtomicReference<JPanel> ref = new AtomicReference<>(null);
        // invokeAndWait cannot be called from the event dispatch thread. On that thread the panel
        // is not built, ref stays null, and null is passed to the dialog calls.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                // invokeAndWait blocks until the panel is built, so ref.get() below sees it.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        HtmlBuilder builder = new HtmlBuilder();
                        builder.append("Initiating pairing request...")
                                .appendLineBreak(2)
                                // the information that we are looking for
                                .append("Please go to the Tyro Terminal ID:")
                                .appendBold(context.getTid())
                                .append(" (")
                                .append(eftpos.getLabel())
                                .append(") and initiate Pairing.")
                                .appendLineBreak(2);
                        builder.append("On the Tyro Terminal:");
                        builder.appendRaw(HtmlUtils.orderedList(
                                true,
                                "Press <b>Menu</b>",
                                "Select <b>Admin Menu</b>",
                                "Enter your PIN for Tyro (If you do not know then ask a manager or call Tyro)",
                                "Select <b>Config</b>",
                                "Select <b>Pair with POS</b>",
                                "If you are still experiencing issues connecting then please call Tyro Support"));

                        JPanel holder = new JPanel();
                        holder.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
                        holder.add(new JLabel(builder.toString()));
                        ref.set(holder);
                    }
                });
            } catch (Exception ex) {
                // A failure here is only logged. Pairing goes on with a null panel.
                MelveFen.LOG.error("Problem with the pairing of Tyro", ex);
            }
        }

        // display the blocking dialog, which is closed
        // as soon as sendPairingRequest returns.
        context.getGuiHandler().displayBlockingDialog(ref.get());
        // the entire pairing is mapped within this method
        String result = null;
        // Every path closes the blocking dialog before any other dialog is shown.
        try {
            result = sendPairingRequest(label);
            // see if there is a result
            context.getGuiHandler().closeBlockingDialog(ref.get());
        } catch (UniformInterfaceException ex) {
            context.getGuiHandler().closeBlockingDialog(ref.get());
            handleCannotConnect(ex);
            return;

        } catch (Exception ex) {
            context.getGuiHandler().closeBlockingDialog(ref.get());
            handleGeneralError(ex);
            return;

        }
        MelveFen.LOG.info("Got Pairing Result:" + result);
        // the response came back. Parse it properly
        try {
            String key = parseResponse(result);
            // A null key also follows a non-COMPLETE status. In that case parseResponse has
            // already shown its own "Not Paired" dialog.
            if (key != null) {
                // a key was returned
                eftpos.addPairingKey(terminal, key);
                // display saying that it has been completed
                context.getGuiHandler().displayOkDialog("Terminal Paired!", "Terminal " + terminal.getLabel() + " has been paired.");
            } else {
                context.getGuiHandler().displayOkDialog("No Key", "There was no pairing key returned.");
            }
        } catch (Exception ex) {
            handleCannotParse(ex);
        }
    }

    /**
     * Sends off the pairing request to the Tyro Terminal and returns it
     * as a String
     */
    private String sendPairingRequest(String label) throws UniformInterfaceException {
        String url = context.getBaseUrlBuilder()
                .append("/key")
                .toString();

        // setup the url to call
        RestHelper helper = new RestHelper();
        WebResource resource = helper.getSslResource(url, TyroWebHelper.createTrustManager(context.getServer(), context.getGuiHandler()), TIMEOUT, TIMEOUT);
        resource = helper.addParameter(resource, "posname", label);
        MelveFen.LOG.info("Pairing to Tyro Terminal With:" + resource);
        // call and convert the response to a string
        return TyroWebHelper.addHeaderAndGetXml(resource);
    }

    /**
     * Parses the entire xml response for the pairing
     */
    String parseResponse(String response) throws XmlPullParserException, IOException {
        // A null response yields no key.
        if (response == null) {
            return null;
        }
        StringReader reader = new StringReader(response);
        KXmlParser parser = new KXmlParser();
        parser.setInput(reader);
        // Skips past the document start to the first tag.
        if (parser.getEventType() == KXmlParser.START_DOCUMENT) {
            parser.nextTag();
        }
        boolean hasResult = false;
        String pairingKey = null;
        while (parser.getEventType() != KXmlParser.END_DOCUMENT) {
            final int type = parser.getEventType();
            if (type == KXmlParser.START_TAG) {
                String name = parser.getName();
                // A key is returned only if a key element with status COMPLETE is seen. Any other
                // status ends parsing at once and returns null.
                if (KEY.equals(name)) {
                    String status = parser.getAttributeValue(null, STATUS);
                    // we only accept this tag if it has the correct status
                    if (!"COMPLETE".equals(status)) {
                        context.getGuiHandler().displayOkDialog("Not Paired", "Pairing was not completed");
                        // never will be paired
                        return null;
                    }
                    // has the result equal to a status saying that it has been paired
                    hasResult = true;
                } else if (RESULT.equals(name)) {
                    parser.require(KXmlParser.START_TAG, null, RESULT);
                    // nextText leaves the parser on the closing result tag.
                    pairingKey = parser.nextText();
                    parser.nextTag();
                }
            }
            parser.nextToken();
        }
        if (hasResult) {
            return pairingKey;
        }
        return null;
    }

    /**
     * Returns whether the given string is empty or not. If it is, then it always
     * displays an error dialog
     */
    private boolean isEmpty(String value, String name) {
        // Whitespace counts as empty, so "  " also shows the dialog.
        if (value != null && !value.trim().isEmpty()) {
            return false;
        }
        context.getGuiHandler().displayOkDialog("Cannot Pair", "The field " + name + " cannot be empty.");
        // so it is empty
        return true;
    }

    private void handleGeneralError(Exception ex) {
        MelveFen.LOG.warn("Cannot pair Tyro Eftpos Err:", ex);
        context.getGuiHandler().displayOkDialog("Cannot Pair Device", "Check the server address.");
    }

    private void handleCannotConnect(UniformInterfaceException ex) {
        int status = ex.getResponse().getStatus();
        MelveFen.LOG.warn("Cannot pair Tyro Eftpos Err:" + status, ex);
        // build the string of the message.
        StringBuilder SB = new StringBuilder("<html>Cannot Pair Tyro Terminal:<br>");
        // append what type of error it is
        appendStatusString(status, SB);
        // convert all that to html				
        SB.append("<br><br>Please consult the logs for more details</html>");
        // display this
        context.getGuiHandler().displayOkDialog("Cannot Pair Device", SB.toString());
    }

    private void handleCannotParse(Exception ex) {
        MelveFen.LOG.warn("Malformed XML for Pairing:", ex);
        StringBuilder SB = new StringBuilder("<html>Cannot Pair: The response was malformed.<br><br>");
        SB.append("Please contact MelveFen to resolve</html>");
        context.getGuiHandler().displayOkDialog("Malformed Response", SB.toString());
    }

    private void appendStatusString(int status, StringBuilder SB) {
        SB.append("<b>");
        if (status == 202) {
            SB.append("System not ready to receive requests (202)</b>");
        }
        if (status == 404) {
            SB.append("Terminal is not connected to Tyro (404)</b><br>Check that the Tyro Terminal is connected to the internet and switched on.");
        } else if (status == 400) {
            SB.append("Request does not conform to requirements (400)</b><br>Please contact Melvefen regarding this.");
        } else if (status == 409) {
            SB.append("Two or more POS systems tried to establish a key<br>for the Terminal at the same time (409)</br>");
        } else if (status == 504) {
            SB.append("Request timed out before response received from Terminal (504)</b>");
        } else {
            SB.append("Error in Tyro System - Please report these to Tyro (")
                    .append(status).append(")</b>");
        }
    }
}
