/*
 * Sends the action's message as an SMS to the account's customer, using the customer's phone
 * number or, if that is empty, the secondary one. The provider type from SmsProvider decides the
 * transport. HTTP providers send directly. Other providers send an email built through a connected
 * MessageServer, after SMS.setup loads the provider's suffix, subject and sender details. A
 * missing customer, a missing number or an unconnected server is logged and the send is skipped.
 */
package melvefen.database.workflow.action;

import au.com.melvefen.message.MessageServer;
import au.com.melvefen.message.SMS;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.StringUtils;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.message.SmsProvider;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;

/**
 * A workflow action for sending an SMS.
 */
public class WorkflowSMSAction extends WorkflowAction {

    /**
     * Cached by getServer on first use and reused by later sends from this action.
     */
    private MessageServer server;

    public static class Props extends WorkflowAction.Props {
        public PropertiedObject.Property<String> MESSAGE;
    }
    public static final WorkflowSMSAction.Props Properties = new WorkflowSMSAction.Props();

    /**
     * Plain field; getMessage and setMessage read and write it, and both copy methods carry it
     * over.
     */
    private String message;



    public WorkflowSMSAction() {
    }

    public WorkflowSMSAction(WorkflowActionSet parent) {
        super(parent);
    }

    @Override
    protected boolean performAction(Account account, EventContext eventContext) {
        Customer customer = account.getCustomer();
        if (customer == null) {
            MelveFen.LOG.info("No customer for account, not sending SMS:" + message);
            return true;
        }
        String number = customer.getPhoneNumber();
        if (StringUtils.isEmpty(number))
            number = customer.getSecondaryPhoneNumber();
        if (StringUtils.isEmpty(number)) {
            MelveFen.LOG.info("No customer phone number found for customer, not sendind SMS:" + message);
            return true;
        }
        MelveFen.LOG.info("Sending SMS to customer:" + getMessage());
        SmsProvider smsProvider = SmsProvider.getProvider();
        SMS sms = new SMS();
        sms.setPhoneNumber(number);
        sms.setText(getMessage());
        // Any provider type other than HTTP goes by email. getServer tries to connect, and if the
        // server is still not connected the SMS is dropped rather than retried here.
        if (!isSmsTypeOverHTTP()) {
            MessageServer server = getServer();
            if (server == null || !server.isSmtpConnected()) {
                MelveFen.LOG.info("Will not send SMS, MessageServer (SMTP) is not connected.");
                return true;
            }
            // Configures the SMS class from the provider before createMessage builds the email
            // from the server's session.
            SMS.setup(smsProvider.getEmailSuffix(), smsProvider.getSubject(), smsProvider.getSenderEmail(), smsProvider.getSenderName());
            server.send(sms.createMessage(server.getSession()));
        } else {
            sms.sendSMSviaHTTP(false);
        }
        return true;
    }
  
    public String getMessage() {
        return message;
    }
    
    public void setMessage(String value) {
        this.message = value;
    }
    
    @Override
    protected WorkflowAction createWorkflowAction(WorkflowActionSet parent) {
        WorkflowSMSAction action = new WorkflowSMSAction(parent);
        action.setMessage(getMessage());
        return action;
    }

    @Override
    protected String verbaliseAction() {
        return "Send SMS to Customer";
    }

    @Override
    public WorkflowActionType getActionType() {
        return WorkflowActionType.SMS;
    }

    @Override
    public WorkflowAction copyNoID(WorkflowActionSet newActionSet) {
        WorkflowSMSAction newAction = new WorkflowSMSAction(newActionSet);
        newAction.setMessage(getMessage());
        newAction.setState(getState());
        return newAction;
    }

    /**
     * Looks the server up once, then on each call reconnects it if SMTP is not connected. A null
     * lookup is returned as null and looked up again on the next call.
     */
    private MessageServer getServer() {
        if (server == null) {
            server = MessageServer.getServer();
        }
        if (server != null && !server.isSmtpConnected())
            server.connect();
        return server;
    }

    private boolean isSmsTypeOverHTTP() {
        SmsProvider smsProvider = SmsProvider.getProvider();
        return smsProvider.getProviderType().equals(SmsProvider.SMSProviderType.HTTP);
    }
}
