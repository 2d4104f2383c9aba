/*
 * A queued message action that reads a class name, a row id and a cascade flag from a JMS
 * message's properties, then hands them to a RowRequestResponder to resend that row. setParameter
 * must run before call, since call only uses the fields it fills.
 */
package melvefen.hom.commandqueue.rowrequest;

import javax.jms.JMSException;
import javax.jms.Message;

import melvefen.MelveFen;
import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.actionImpl.AbstractMessageAction;

public class HORequestRowAction extends AbstractMessageAction {

    /**
     * Message property names; a sender must set the same keys for setParameter to find the values.
     */
    public static final String PROPERTY_REQUEST_ROW_CLASS = "clazz";
    public static final String PROPERTY_REQUEST_ROW_ID = "rowId";
    public static final String PROPERTY_REQUEST_ROW_SYNC_ALL = "syncAll";

    private String clazzPath;
    private Long rowId;
    private Boolean cascade;

    
    HORequestRowAction(MessageAction successAction, InvalidMessageAction invalidAction) {
        super(successAction, invalidAction);
    }

    @Override
    public void setParameter(Message param) throws JMSException {
        clazzPath = param.getStringProperty(PROPERTY_REQUEST_ROW_CLASS);
        // getLongProperty returns a primitive long that is autoboxed here, so rowId is non-null
        // once this line completes; the same holds for cascade.
        rowId = param.getLongProperty(PROPERTY_REQUEST_ROW_ID);
        cascade = param.getBooleanProperty(PROPERTY_REQUEST_ROW_SYNC_ALL);
    }

    @Override
    public Object call() throws Exception {
        // This check only logs; the request still goes on to the responder.
        if (this.clazzPath == null || this.rowId == null) {
            MelveFen.LOG.warn("Invalid row request parameters:" + this.clazzPath + " :" + this.rowId);
        }
        RowRequestResponder responder = new RowRequestResponder();
        responder.respondToRowRequest(clazzPath, rowId, cascade);
        
        // Returns TRUE whatever the responder did, since the responder logs its failures and
        // throws none of its own.
        return Boolean.TRUE;
    }


}
