package au.com.melvefen.guicore.progress;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.gui.actions.BasicAction;
import au.com.melvefen.gui.adminkit.ComponentColors;
import au.com.melvefen.guicore.task.TaskInterrupter;
import au.com.melvefen.util.FontManagerUtil;
import au.com.melvefen.util.image.IconLoader;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Toolkit;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import melvefen.guicore.CopyrightInfo;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;

/**
 * Customised splash screen is displayed while app starting up (eg caching tables etc).
 * 
 *
 */
public class VersionSplashWindow extends JWindow {

	private static final String SYSTEM_FONT = "/utils/fonts/Poppins-Light.ttf";

	private String version;
	
	private String product;
	
	private SplashPanel splashPanel;

	
	/**
	 * Constructor - sets up all panels required in the window.
	 * 
	 * @param numTasks number of tasks to perform
	 * @param versionString System version
	 * @param productString Product that is starting up (e.g. Transaction Watcher)
	 * @param newInterrupter task interrupter for progress bar 
	 * @param terminateAction terminate action for terminate button
	 */
	public VersionSplashWindow(final int numTasks, final String versionString
			, final String productString
			, final TaskInterrupter newInterrupter, final BasicAction terminateAction) {

		splashPanel = new VersionPanel(numTasks, newInterrupter, terminateAction);
		this.version = versionString;
		this.product = productString;
		add(splashPanel);
		// On translucency-capable screens the window starts fully transparent so the fade-in can
		// start from 0. This check must match the one in startSplashScreen, or the window stays
		// invisible.
		if (getGraphicsConfiguration().isTranslucencyCapable()) {
			setBackground(new Color(0, 0, 0, 0));
			setOpacity(0.0f);
		}
	}

	public SplashPanel getSplashPanel() {
		return splashPanel;
	}
	
	/**
	 * Constructor - sets up all panels required in the window.
	 * 
	 * @param numTasks number of tasks to perform
	 * @param versionString System version
	 * @param productString Product that is starting up (e.g. Transaction Watcher)
	 */
	public VersionSplashWindow(final int numTasks, final String versionString
			, final String productString) {
		this(numTasks, versionString, productString, null, null);
	}

	/**
	 * Constructor - sets up all panels required in the window.
	 * 
	 * @param numTasks number of tasks to perform
	 * @param versionString System version
	 * @param productString Product that is starting up (e.g. Transaction Watcher)
	 * @param newInterrupter task interrupter for progress bar 
	 */
	public VersionSplashWindow(final int numTasks, final String versionString
			, final String productString, final TaskInterrupter newInterrupter) {
		this(numTasks, versionString, productString, newInterrupter, null);
	}

	/**
	 * Show the version splash screen.
	 */
	public void startSplashScreen() {
		int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
		// pack() must run first so getWidth/getHeight give the packed size. Example: a 1920x1080
		// screen and a 550x487 window give (685, 296).
		pack();
		setLocation((screenWidth - getWidth()) / 2, (screenHeight - getHeight()) / 2);

		if (getGraphicsConfiguration().isTranslucencyCapable()) {
			TimingTarget target = new WindowFaderTarget(this);
			// Fades in over 1000 ms. WindowFaderTarget.begin() makes the window visible.
			Animator animator = new Animator(1000, target);
			animator.start();
		} 
		else {
			
			setVisible(true);
			toFront();
		}

	}

	/**
	 * Set progress bar progress.
	 * 
	 * @param progress new progress.
	 */
	public void setProgress(final Integer progress) {
		// invokeAndWait throws if called on the event dispatch thread, hence the direct call
		// there. Off that thread the caller blocks until the bar is updated. A null progress fails
		// on unboxing, and every failure is only logged.
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				new ProgressUpdater(progress).run();
			} 
			else {
				SwingUtilities.invokeAndWait(new ProgressUpdater(progress));
			}

		} 
		catch (Exception e) {
			MelveFenLog.LOG.error("Error setting progress bar progress", e);
		}
	}

	private class ProgressUpdater implements Runnable {

		private Integer progress;

		public ProgressUpdater(Integer newProgress) {
			progress = newProgress;
		}

		@Override
		public void run() {
			splashPanel.setProgressValue(progress);
		}
	}

	/**
	 * Set progress bar message.
	 * 
	 * @param message new message.
	 */

	public void setMessage(final String message) {
		// Same threading rule as setProgress.
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				new MessageUpdater(message).run();
			} 
			else {
				SwingUtilities.invokeAndWait(new MessageUpdater(message));
			}

		} 
		catch (Exception e) {
			MelveFenLog.LOG.error("Error setting progress bar message", e);
		}
	}

	private class MessageUpdater implements Runnable {
		private String startupMessage;

		public MessageUpdater(final String message) {
			startupMessage = message;
		}

		@Override
		public void run() {
			splashPanel.setProgressMessage(startupMessage);
		}
	}

	
	/**
	 * Displays the logo, product, version and copyright details.
	 */
	private final class VersionPanel extends SplashPanel {

		/**
		 * Left margin for the contact and usage text.
		 */
		private static final int X_OFFSET = 35;

		private Font masterFont;

		private Font infoFont;

		private Font bigFont;

		private Image logo;

		private VersionPanel(final int numTasks, final TaskInterrupter interrupter, final BasicAction terminateAction) {
			super(numTasks, interrupter, terminateAction);

			// 16 pt base font. The info (13 pt) and heading (17 pt) fonts are derived from it.
			masterFont = FontManagerUtil.loadAndRegisterFont(
					SYSTEM_FONT, 16.0f);
			progressBar.setFont(masterFont);

			infoFont = masterFont.deriveFont(13.0f);
			bigFont = masterFont.deriveFont(17.0f);

			logo = IconLoader.getImage("/melvefen/images/logo_2024_transparent.png");
			
			// Scales the logo to 220 px wide, keeping its aspect ratio. For example, 440x200
			// becomes 220x100. The image must be fully loaded, because getWidth returns -1
			// otherwise.
			double targetWidth = 220.0;
			double logoMultiplier = targetWidth/logo.getWidth(null);
			int logoWidth = (int) (logo.getWidth(null) * logoMultiplier);
			int logoHeight = (int) (logo.getHeight(null) * logoMultiplier);
			logo = logo.getScaledInstance(logoWidth, logoHeight, Image.SCALE_SMOOTH);
		}

		/**
		 * Paints the artwork first, then super.paint draws the buttons and progress bar on top.
		 * The panel is non-opaque, so the artwork is not cleared.
		 */
		@Override
		public void paint(final Graphics g) {
			
			Graphics2D g2d = (Graphics2D) g;

			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
			
			// Fill Entire background with a fairly standard top banner color
			g.setColor(ComponentColors.COLOR_RED_BG);
			// Covers only the 550 x 480 area. The progress bar below it paints itself.
			g.fillRect(0, 0, PANEL_WIDTH, PANEL_HEIGHT);

			
			int xTopLeft = 357;
			int xBottomLeft = 220;
			
			// Create a full Polygon area with a clockwise angle
			int[] polyX = { xTopLeft, PANEL_WIDTH, PANEL_WIDTH, xBottomLeft };
			int[] polyY = { 0, 0, PANEL_HEIGHT, PANEL_HEIGHT };
			Polygon gradedArea = new Polygon(polyX, polyY, 4);
			// A vertical gradient over the panel height.
			GradientPaint gradient = new GradientPaint(0, 0, ComponentColors.DARK_GRADIENT_START, 
					0, PANEL_HEIGHT, ComponentColors.DARK_GRADIENT_END);
				
			// Enable AA, and ready gradient for Fill Colors / Paint
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setPaint(gradient);
			
			// Fill unique Polygon Shape
			g2d.fill(gradedArea);
			g.drawImage(logo, 23, 70, null);

			Color oldColor = g.getColor();

			g.setColor(Color.white);
			
			g.setFont(bigFont.deriveFont(Font.ITALIC));
			int fontLength = g.getFontMetrics().stringWidth(version);
			// Right-aligned to x=515, with the version baseline 25 px below the product line.
			g.drawString(version, 515 - fontLength, 115);
			
			g.setFont(bigFont);
			fontLength = g.getFontMetrics().stringWidth(product);
			g.drawString(product, 515 - fontLength, 90);
			
			g.setFont(infoFont);
			int initYOffset = 210;

			for (String copyrighttext : CopyrightInfo.getCopyrightLines()) {
				fontLength = g.getFontMetrics().stringWidth(copyrighttext);
				g.drawString(copyrighttext, 515 - fontLength, initYOffset);
				initYOffset += 18;
			}

			initYOffset = 210;
			for (String contacttext : CopyrightInfo.getContactLines()) {
				g.drawString(contacttext, X_OFFSET, initYOffset);
				initYOffset += 18;
			}

			// Usage lines start at 270. A fifth contact line (baseline 282) would overlap them.
			initYOffset = 270;
			for (String usagetext : CopyrightInfo.getUseLines()) {
				g.drawString(usagetext, X_OFFSET, initYOffset);
				initYOffset += 20;
			}
			// Restores the colour for super.paint; the font is left as set.
			g.setColor(oldColor);
			super.paint(g);
		}
	}
}
