/*
 * Defines what eftpos code may do to a payment screen. It can set header and message text with a
 * status icon, ask a question with option buttons, enable or hide buttons, and show, refresh or
 * close the screen as a blocking interface. The operator's choices come back through the option
 * and cancel signals, not as return values.
 */
package melvefen.integration.eftpos.manager;

import java.util.List;

import melvefen.signals.Signal;

public interface IntegratedPaymentUI {
	public enum FeedbackStatus {
		/**
		 * The gif file should be located under /melvefen/images
		 */
		PROGRESS("/melvefen/images/Progress.gif", "/melvefen/images/Progress_dark.gif"),
		WARNING("/melvefen/images/info.png"),
		INFO("/melvefen/images/info.png"),
		ERROR("/melvefen/images/critical.gif");
		
		public final String iconLoc;
		
		public final String iconDarkLoc;

		/**
		 * A status made with a single icon uses that one path for both the light and the dark
		 * theme.
		 */
		private FeedbackStatus(String icon) {
			this(icon, icon);
		}
		
		private FeedbackStatus(String icon, String iconDark) {
			this.iconLoc = icon;
			this.iconDarkLoc = iconDark;
		}
	}
	
	public void setHeaderText(String value);
	
	public void setMessage(String value, FeedbackStatus status);
	
	public void setQuestion(String question, List<String> availOptions);
	
	public void setButtonsEnabled(boolean value);
	
	public void setCancelEnabled(boolean value);
	
	public Signal<String, ?, ?, ?, ?> getOptionSignal();
	
	public Signal<?, ?, ?, ?, ?> getCancelSignal();
	
	public void displayBlockingInterface();
	
	public void refreshBlockingInterface();
	
	public void closeBlockingInterface();
	
	public void setCancelVisible(boolean value);
}
