/*
 * Progress bar UI that draws the string white over the unfilled part and black over the filled
 * part.
 */
package au.com.melvefen.guicore.progress;

import java.awt.Color;

import javax.swing.plaf.basic.BasicProgressBarUI;

public class SplashProgressBarUI extends BasicProgressBarUI {

	@Override
	protected Color getSelectionBackground() { return Color.WHITE; }
	
	@Override
	protected Color getSelectionForeground() { return Color.BLACK; }
}
