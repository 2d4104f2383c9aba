/*
 * Applies an UPDATE_HO_WEB_CONFIG message. setParameter stores the hoWebLocation string property,
 * and call writes it into the HOConfig singleton, saves it and returns the new location.
 * HOWebNotifier and MelvefenVerifier read this location when they build their head office URLs.
 */
package melvefen.hom.commandqueue.webresource;

import javax.jms.Message;

import melvefen.MelveFen;
import melvefen.database.misc.HOConfig;
import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.actionImpl.AbstractMessageAction;

/**
 * Updates the head office web location stored in the HOConfig.
 */
public class HOWebConfigAction extends AbstractMessageAction {

    public static final String PROPERTY_HO_WEB_LOCATION = "hoWebLocation";
    private String hoWebLocation;

    public HOWebConfigAction(MessageAction successAction, InvalidMessageAction invalidAction) {
        super(successAction, invalidAction);
    }

    @Override
    public void setParameter(Message param) throws Exception {
        // Under JMS a missing string property reads as null, and call would then store null as the
        // server location.
        hoWebLocation = param.getStringProperty(PROPERTY_HO_WEB_LOCATION);
    }

    @Override
    public Object call() throws Exception {
		/*
         * Update the HOConfig with the server location.
         */
        HOConfig instance = HOConfig.getInstance();
        instance.setServerLocation(hoWebLocation);
        instance.save();
        MelveFen.LOG.info("Updated HOConfig");
        return hoWebLocation;
    }
}
