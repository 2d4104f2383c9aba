/*
 * Configures Swing: it applies the look and feel named in the config when asked to, replaces split
 * pane borders with an empty border, and sets up fonts sized from the configured scale.
 */
package melvefen.startup;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.util.FontManagerUtil;

import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class LaFSetupTask extends AbstractTask {

	private static final String	LAF				= "look_and_feel";
	private boolean				checkConfig		= true;

	/**
	 * @param useConfigForLaf
	 *            If true, use look and feel from the config, else use default setup.
	 */
	public LaFSetupTask(boolean useConfigForLaf) {
		checkConfig = useConfigForLaf;
	}

	@Override
	public final int getTotalSubTasks() {
		return 1;
	}

	@Override
	public final String getName() {
		return "Setting up look and feel";
	}

	@Override
	protected final void performTask() throws Exception {

		String laf = Config.getStringValue(LAF);
		// The config value is used only when the constructor flag is true and the value is not
		// blank; otherwise the current look and feel stays.
		if (checkConfig && laf != null && !laf.trim().isEmpty()) {
			UIManager.setLookAndFeel(laf);
		}

		// Replace all split pane borders
		UIManager.put("SplitPane.border", new EmptyBorder(0, 0, 0, 0));

		// The base font size is 10 plus the "Scale" value, so a scale of 2 gives 12.
		int fontSize = Config.getIntValue("Scale") + 10;
		FontManagerUtil.setupFonts(fontSize);

		emitProgress();
	}
}
