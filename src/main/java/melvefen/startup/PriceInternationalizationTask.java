/*
 * Sets Price's default rounding amount at startup from the active state resource bundle, falling
 * back to the default internationalization settings when no bundle is active.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.util.Price;

import melvefen.internationalization.Internationalization;

public class PriceInternationalizationTask extends AbstractTask {

	@Override
	public String getName() {
		return "Price Internationalization Settings";
	}

	@Override
	protected void performTask() throws Exception {
		runRoundingTask();

	}

	/**
	 * Static, so callers can reapply the rounding outside a task run.
	 */
	public static void runRoundingTask() {
		if (Internationalization.getActiveResourceBundleForState() == null) {
			Price.setDefaultRounding(Internationalization.getDefaultInternationalizationSettings()
					.getDefaultRoundingAmount());
		} else {
			Price.setDefaultRounding(Internationalization.getActiveResourceBundleForState()
					.getDefaultRoundingAmount());
		}
	}

	@Override
	protected int getTotalSubTasks() {
		return 1;
	}

}
