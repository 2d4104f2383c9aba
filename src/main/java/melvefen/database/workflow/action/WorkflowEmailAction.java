/*
 * Workflow action that emails the message text to the customer of the account being processed. It
 * sends through the Nudge service when that is configured, and otherwise through MessageServer.
 * The subject is the business name, and the sender is added from system properties when one is
 * set. Every return path gives true, so the action is marked Completed even when no email goes
 * out.
 */
package melvefen.database.workflow.action;

import au.com.melvefen.message.Email;
import au.com.melvefen.message.MessageServer;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.StringUtils;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.integration.cloudback.OMOutgoingServiceResponse;
import melvefen.integration.cloudback.nudge.NudgeManager;

public class WorkflowEmailAction extends WorkflowAction {
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //   PROPERTIES
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final Props Properties = new Props();

    public static class Props extends WorkflowAction.Props {


        public PropertiedObject.Property<String> MESSAGE;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  INSTANCE VARIABLES
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private String message;

    /**
     * Set only on the Nudge path, from the service response. A send through MessageServer leaves
     * it false.
     */
    private boolean emailSent = false;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  CONSTRUCTION
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public WorkflowEmailAction() {

    }

    public WorkflowEmailAction(WorkflowActionSet actionSet) {
        super(actionSet);
        // Actions built for a set start with an empty message. The no-argument constructor leaves
        // it null.
        this.message = "";
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  ACCESS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  FUNCTIONALITY
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected boolean performAction(Account account, EventContext context) {
        // An empty message is only logged. Execution continues, and an email with empty text may
        // still be sent.
        if (StringUtils.isEmpty(getMessage())) {
            MelveFen.LOG.info("Cannot send email to customer, there is not message");
        }

        // MessageServer's connection is checked only when Nudge is not configured, because Nudge
        // sends do not use MessageServer.
        if (NudgeManager.isNudgeConfigured() == false) {
            MessageServer server = MessageServer.getServer();
            if (!server.isConnected()) {
                MelveFen.LOG.info("Will not send Email, MessageServer is not connected");
                // Returning true here, and in the skips for a missing customer or address, marks
                // the action Completed, so it is not retried.
                return true;
            }
        }
        Customer customer = account.getCustomer();
        if (customer == null) {
            MelveFen.LOG.info("No customer for account, not sending Email:" + this.message + " for Account " + account);
            return true;
        } else {
            String address = customer.getEmail();
            if (StringUtils.isEmpty(address)) {
                MelveFen.LOG.info("No address found for customer, not sendind Email:" + this.message + " for Account " + account);
                return true;
            }

            MelveFen.LOG.info("Sending Email to customer:" + this.getMessage());
            Email email = new Email();

            email.setText(getMessage());

            // A blank sender property means no sender is added to the email.
            String emailSender = SystemProperty.getInstance().getEmailSender();
            if (!StringUtils.isEmpty(emailSender)) {
                email.addSender(emailSender, emailSender);
            }
            email.addToRecipient(address, customer.getName());
            email.setSubject(BusinessInfo.getInstance().getName());

            // Nudge configuration is read again here. It matched the earlier check if nothing
            // changed it in between.
            if (NudgeManager.isNudgeConfigured() == true) {
                OMOutgoingServiceResponse omNudgeResponse = NudgeManager.getInstance().sendEmail(email);
                // Only the Nudge path records whether delivery succeeded. The method still returns
                // true even when the response reports failure.
                emailSent = omNudgeResponse.isSuccessful();
            } else {
                // The message is built with MessageServer's session and handed to the same server
                // to send.
                MessageServer.getServer().send(email.createMessage(MessageServer.getServer().getSession()));
            }
            return true;
        }
    }

    public boolean isEmailSent() {
        return this.emailSent;
    }


    @Override
    protected WorkflowAction createWorkflowAction(WorkflowActionSet parent) {
        // The copy gets the message, and generateAction then sets its state to NotStarted.
        WorkflowEmailAction action = new WorkflowEmailAction(parent);
        action.setMessage(message);
        return action;
    }

    @Override
    protected String verbaliseAction() {
        return "Send Email to Customer";
    }

    @Override
    public WorkflowActionType getActionType() {
        return WorkflowActionType.Email;
    }

    @Override
    public WorkflowAction copyNoID(WorkflowActionSet newActionSet) {
        // Copies the message and the current state under the new set.
        WorkflowEmailAction newAction = new WorkflowEmailAction(newActionSet);
        newAction.setMessage(this.getMessage());
        newAction.setState(getState());

        return newAction;
    }
}
