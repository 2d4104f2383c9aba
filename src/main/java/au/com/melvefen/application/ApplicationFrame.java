package au.com.melvefen.application;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

import melvefen.signals.Signal;

/**
 * Controller for the main frame controlled by the Application.<br>
 * This includes things such as status bar text.
 *
 */
public interface ApplicationFrame 
{
	/**
	 * Product name for this frame.
	 */
	public String getProductName();
	public String getBusinessLocation();
	/**
	 * Sets the blueprint of the state currently shown in the main frame.
	 */
	public void setState(ApplicationStateBlueprint state);
	public ApplicationStateBlueprint getState();
	
	public JFrame getFrame();
	public JMenuBar getMenuBar();
	public void setStatusBarText(String msg);
	public void setStatusBarText(String msg, Color c);
	public void resetStatusBarText();
	public JLabel getStatusBar();
	/**
	 * Fires with the blueprint of the selected state.
	 */
	public Signal<ApplicationStateBlueprint, ?, ?, ?, ?> getStateSelectedSignal();
}
