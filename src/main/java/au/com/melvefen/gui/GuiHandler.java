package au.com.melvefen.gui;

import au.com.melvefen.guicore.task.AbstractTask;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import melvefen.gui.dialogs.ForcedChoiceOptionDialog;

/**
 *  An interface which should be implemented by any 'handler' classes which allow GUI interaction.
 */
public interface GuiHandler {

    /**
     * Display a dialog with only an 'OK' option available to close.
     *
     * @param title The title of the dialog.
     * @param message The content of the dialog.
     */
    public void displayOkDialog(String title, String message);

    /**
     * Same OK dialog, but the body is the supplied component rather than plain text.
     */
    public void displayOkDialog(JComponent comp, String Message);

    public boolean displayForcedChoiceDialog(String title, String message, String positiveOption, String negativeOption);

    /**
     * Opening, refreshing and closing a blocking dialog each take the panel it shows.
     */
    public void displayBlockingDialog(JPanel mainComponent);

    public void refreshBlockingDialog(JPanel mainComponent);

    public void closeBlockingDialog(JPanel mainComponent);

    /**
     * Prompts the user with a simple dialog which asks for an input string.
     * @param message
     * @param initialString
     * @return The string input by the user or null if there was no input
     */
    public String getStringInput(String message, String initialString);

    public boolean isDarkLaf();
    
    /**
     * Implementations may answer with defaultOption; the dummy handler always does.
     */
    public Object displayChoiceDialog(String title, String message, List<?> options, Object defaultOption);
    
    public void displayErrorDialog(String title, String message, String errorDetails);

    public ForcedChoiceOptionDialog createForcedChoiceDialog(String message, String title, String posText, String negText, List<String> options, boolean requiresConfirmation);

    /**
     * How progress is shown, if at all, is left to the implementation; the dummy runs the task
     * locally without display.
     */
    public void doProgressTask(AbstractTask task);
}
