/*
 * Asks the operator whether a payment was approved when the eftpos terminal gave an unrecognised
 * response. warnAndPromptForUserInstruction builds a forced-choice dialog on the event dispatch
 * thread, connects its signal to gotOption and shows the dialog through the GuiHandler. gotOption
 * then asks the operator to confirm the chosen answer with Yes or No. The method returns true only
 * when the dialog's final choice equals the approved button text.
 */
package melvefen.integration.eftpos.manager;

import au.com.melvefen.MelveFenLog;

import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import melvefen.gui.dialogs.ForcedChoiceOptionDialog;

public class EftposUnknownResponseHandler {
    private ForcedChoiceOptionDialog dog;
    private final EftposToolkit toolkit;
    private final String response;
    /**
     * The button texts are kept so that gotOption and the final check can compare a chosen option
     * against them by string equality.
     */
    private String approved;
    private String declined;

    EftposUnknownResponseHandler(EftposToolkit yourKit, String responseCode) {
        toolkit = yourKit;
        response = responseCode;
    }

    public boolean warnAndPromptForUserInstruction() {

        final String message = EftposUnknownResponseConstants.getPromptMessage(response);

        declined = EftposUnknownResponseConstants.getDeclinedButtonText();
        approved = EftposUnknownResponseConstants.getApprovedButtonText();

        doOnEDTAndWait(new Runnable() {
            @Override
            public void run() {
                final String title = EftposUnknownResponseConstants.getDialogTitle();
                final String cancel = "OK";
                final String confirm = null;
                // Declined is listed before approved. The cancel label is "OK", no confirm label
                // is given, and the dialog can be cancelled.
                final List<String> options = Arrays.asList(declined, approved);
                final boolean cancellable = true;
                dog = toolkit.getGuiHandler().createForcedChoiceDialog(message, title, cancel, confirm, options, cancellable);
                // The slot is named by a string, so gotOption must keep its name and its single
                // String parameter.
                dog.getSignal().connect(EftposUnknownResponseHandler.this, "gotOption");
                toolkit.getGuiHandler().displayBlockingDialog(dog.getDisplayablePanel());
            }
        });
        // Any choice other than the approved text, including a null choice, gives false.
        return approved.equals(dog.getChoice());
    }

    public void gotOption(String option) {
        String confMessage = "";
        // An option matching neither text leaves an empty confirmation message, but the Yes/No
        // confirmation still runs.
        if (approved != null && approved.equals(option)) {
            confMessage = EftposUnknownResponseConstants.getConfirmationToApproveText();
        } else if (declined != null && declined.equals(option)) {
            confMessage = EftposUnknownResponseConstants.getConfirmationToDeclineText();
        }
        dog.enableConfirmation(confMessage, "", "Yes", "No");
        dog.doConfirmation();
    }

    private void doOnEDTAndWait(final Runnable toRun) {
        if (SwingUtilities.isEventDispatchThread())
            toRun.run();
        else {
            try {
                SwingUtilities.invokeAndWait(toRun);
            } catch (Exception ex) {
                MelveFenLog.LOG.warn("Exception while displaying dialog.", ex);
            }
        }
    }
}
