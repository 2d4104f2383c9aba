/*
 * Implements GuiHandler for running without a screen. Every display method does nothing. Each
 * query returns a fixed answer, so calling code carries on down a set path. doProgressTask runs
 * the task by calling runLocal directly and returns when it finishes.
 */
package au.com.melvefen.gui;

import au.com.melvefen.guicore.task.AbstractTask;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import melvefen.MelveFen;
import melvefen.gui.dialogs.ForcedChoiceOptionDialog;

/**
 * A simple class which implements GuiHandler but shows nothing.
 * Progress tasks are run locally without any display.
 */
public class DummyGUIHandler implements GuiHandler {

    @Override
    public void displayOkDialog(String title, String message){

    }

    @Override
    public void displayOkDialog(JComponent comp, String Message) {

    }

    @Override
    public void refreshBlockingDialog(JPanel mainComponent) {

    }

    @Override
    public boolean displayForcedChoiceDialog(String title, String message, String positiveOption, String negativeOption){
        // Always answers with the negative option, so callers take their decline path.
        return false;
    }

    @Override
    public void displayBlockingDialog(JPanel mainComponent){
    }

    @Override
    public void closeBlockingDialog(JPanel mainComponent) {
        
    }

    @Override
    public String getStringInput(String message, String initialString) {
        return null;
    }

    @Override
    public boolean isDarkLaf() {
        return false;
    }

    @Override
    public Object displayChoiceDialog(String title, String message, List<?> options, Object defaultOption){
        // Returns the caller's default, as though the user accepted it unchanged.
        return defaultOption;
    }

    @Override
    public void displayErrorDialog(String title, String message, String errorDetails){
    }

    @Override
    public ForcedChoiceOptionDialog createForcedChoiceDialog(String message, String title, String posText, String negText, List<String> options, boolean requiresConfirmation) {
        return null;
    }

    @Override
    public void doProgressTask(AbstractTask task) {
        // A failure is swallowed here. Only the task's string form is logged, not the exception,
        // and the caller is never told the task failed.
        try {
            task.runLocal();
        } catch (Exception e) {
            MelveFen.LOG.error("Cannot perform Task:" + task);
        }
    }


}
