/*
 * Thin startup progress bar whose string can be toggled by clicking. One flag, shared by the click
 * listener, setShowingText and getPreferredSize, decides whether the string is painted and whether
 * the bar is 7 or 30 pixels high.
 */
package au.com.melvefen.guicore.progress;

import au.com.melvefen.gui.adminkit.ComponentColors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JProgressBar;
import javax.swing.border.Border;

/**
 * Progress bar for displaying loading process.
 * 
 *
 */
public class SplashProgressBar extends JProgressBar {

	/**
	 * True while the string is painted; it also picks the preferred height.
	 */
	private boolean showingText;

	private SplashProgressBarUI theUi = new SplashProgressBarUI();

	/**
	 * Construct progress bar with number of tasks to do.
	 * 
	 * @param minimum The minimum value of the progress bar.
	 * @param numTasks The maximum number of tasks to do.
	 */
	public SplashProgressBar(final int minimum, final int numTasks) {
		super(minimum, numTasks);
		showingText = false;
		// Needed because the field is still null when the superclass constructor calls updateUI.
		setUI(theUi);
		setBorder(null);
		setBorderPainted(false);
		setStringPainted(false);
		// getPreferredSize overrides this height; only the width of 0 carries through.
		setPreferredSize(new Dimension(0, 5));
		setForeground(Color.WHITE);
		setBackground(ComponentColors.DARK_GRADIENT_END);
		addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// Each click flips the string on or off, and revalidate lets the layout pick up
				// the new height.
				showingText = !showingText;
				setStringPainted(showingText);
				revalidate();
			}
		});
	}

	/**
	 * Keeps the custom UI even when the look and feel changes.
	 */
	@Override
	public void updateUI() {
		setUI(theUi);
	}
	
	public void setShowingText(final boolean value) {
		showingText = value;
		setStringPainted(showingText);
		revalidate();
	}

	/**
	 * Any border passed in is dropped, so the bar always stays borderless.
	 */
	@Override
	public void setBorder(final Border border) {
		super.setBorder(null);
	}

	@Override
	public Dimension getPreferredSize() {
		
		Dimension size = super.getPreferredSize();
		// The width comes from the superclass and only the height changes.
		if (!showingText) {
			return new Dimension(size.width, 7);
		}
		
		return new Dimension(size.width, 30);
	}
}
