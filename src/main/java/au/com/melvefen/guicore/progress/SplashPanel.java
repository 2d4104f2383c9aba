package au.com.melvefen.guicore.progress;

import au.com.melvefen.gui.GraphPaperLayout;
import au.com.melvefen.gui.actions.BasicAction;
import au.com.melvefen.guicore.task.TaskInterrupter;
import au.com.melvefen.util.image.IconLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Splash screen panel that is shown while the application is starting up.
 * Includes a progress bar, and optional skip task and terminate buttons.
 * 
 *
 */
public class SplashPanel extends JPanel {

	public static final int PANEL_WIDTH = 550;
	public static final int PANEL_HEIGHT = 480;

	protected SplashProgressBar progressBar;

	/**
	 * Constructor.
	 * 
	 * @param numTasks total number of tasks to be performed.
	 */
	public SplashPanel(final int numTasks) {
		this(numTasks, null);
	}

	/**
	 * Constructor.
	 * 
	 * @param numTasks total number of tasks to be performed.
	 * @param newInterrupter task interrupter for progress bar 
	 */

	public SplashPanel(final int numTasks, final TaskInterrupter newInterrupter) {
		this(numTasks, newInterrupter, null);
	}

	/**
	 * Constructor.
	 * 
	 * @param numTasks total number of tasks to be performed.
	 * @param newInterrupter task interrupter for progress bar 
	 * @param terminateAction terminate action for terminate button.
	 */
	public SplashPanel(final int numTasks, final TaskInterrupter newInterrupter
			, final BasicAction terminateAction) {
		super(new BorderLayout());
		// make invisible
		setOpaque(false);

		// The fixed 550 x 480 area the splash artwork is painted into. Rectangle constraints are
		// cell positions on the 40 x 40 grid of GraphPaperLayout.
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		panel.setLayout(new GraphPaperLayout(40, 40));
		if (newInterrupter != null) {
			final JButton skipTaskButton = createSkipTaskButton(newInterrupter);
			panel.add(skipTaskButton, new Rectangle(25, 33, 12, 3));
			// Added after the interrupter's action, so one click both skips the task and hides the
			// button. It is never shown again, so only one skip is offered per panel.
			skipTaskButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					skipTaskButton.setVisible(false);
				}
			});
		}
		if (terminateAction != null) {
			panel.add(createTerminateButton(terminateAction), new Rectangle(37, 1, 2, 2));
		}
		
		// The range is 0..numTasks, so progress values are completed-task counts, not percentages.
		progressBar = new SplashProgressBar(0, numTasks);
		add(panel, BorderLayout.CENTER);
		add(progressBar, BorderLayout.SOUTH);
	}

	/**
	 * Only the action's icon and rollover icon are visible. There is no border, fill or opaque
	 * background.
	 */
	private JButton createTerminateButton(final BasicAction terminateAction) {
		JButton terminateButton = new JButton(terminateAction);
		terminateButton.setRolloverIcon(IconLoader.get("/melvefen/images/exit_cross_hover.png"));
		terminateButton.setBackground(new Color(1, 1, 1));

		// make completely invisible, would like border with no colour - is this possible?
		terminateButton.setBorderPainted(false);
		terminateButton.setBorder(null);
		terminateButton.setContentAreaFilled(false);
		terminateButton.setOpaque(false);
		return terminateButton;
	}

	private JButton createSkipTaskButton(final TaskInterrupter newInterrupter) {
		final JButton skipTaskButton = new JButton(newInterrupter);
		final StylisedButtonUI buttonUI = new StylisedButtonUI(new Color(180, 180, 180),
				Color.WHITE);
		buttonUI.installUI(skipTaskButton);
		skipTaskButton.setUI(buttonUI);
		skipTaskButton.setFont(skipTaskButton.getFont().deriveFont(13.0f));
		skipTaskButton.setForeground(Color.WHITE);
		skipTaskButton.setBackground(new Color(1, 1, 1));

		// make completely invisible, would like border with no colour - is this possible?
		skipTaskButton.setBorderPainted(false);
		skipTaskButton.setBorder(null);
		skipTaskButton.setContentAreaFilled(false);
		skipTaskButton.setOpaque(false);

		// The casts rely on the button keeping the StylisedButtonUI set above. Any other UI would
		// throw ClassCastException on hover.
		skipTaskButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(final MouseEvent evt) {
				((StylisedButtonUI) skipTaskButton.getUI()).setHover(true);
			}

			@Override
			public void mouseExited(final MouseEvent evt) {
				((StylisedButtonUI) skipTaskButton.getUI()).setHover(false);
			}
		});
		return skipTaskButton;
	}

	
	
	/**
	 * The text only appears while the bar's string painting is on, either after a click or after
	 * setShowingText(true).
	 */
	public void setProgressMessage(final String message) {
		progressBar.setString(message);
	}

	/**
	 * JProgressBar clamps the value to 0..numTasks.
	 */
	public void setProgressValue(final int intValue) {
		progressBar.setValue(intValue);
	}

	
	/**
	 * Returns handle to the progress bar.
	 * 
	 * @return The progress bar of the progress screen.
	 */
	public SplashProgressBar getProgressBar() {
		return progressBar;
	}

}
