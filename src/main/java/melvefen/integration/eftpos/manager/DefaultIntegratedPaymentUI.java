/*
 * Shows a Swing payment panel for an integrated payment terminal and turns button presses into
 * signals. The outer class implements IntegratedPaymentUI by forwarding text, icon and
 * button-state calls to the inner PaymentSwingPanel. It hands that same panel to the GuiHandler to
 * display, refresh and close as a blocking dialog. setQuestion builds one button per option:
 * pressing one emits its option text on the option signal, and pressing Cancel emits the cancel
 * signal. Button-state setters run on the event dispatch thread, directly when already on it and
 * queued otherwise.
 */
package melvefen.integration.eftpos.manager;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.util.image.IconLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import melvefen.MelveFen;
import melvefen.gui.themes.MelveFenTheme;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class DefaultIntegratedPaymentUI implements IntegratedPaymentUI {
	/**
	 * Carries the text of the chosen option to listeners obtained through getOptionSignal; cancel
	 * carries no value.
	 */
	private Signal<String, ?, ?, ?, ?> option = Signals.createSignal(String.class, "option");
	
	private Signal<?, ?, ?, ?, ?> cancel = Signals.createSignal();
	
	private FeedbackStatus currentStatus = FeedbackStatus.PROGRESS;
	
	private GuiHandler handler;
	
	/**
	 * Selects whether setMessage uses the dark or the light icon path of a FeedbackStatus.
	 */
	private boolean isDark = false;
	
	private PaymentSwingPanel myPanel;

	public DefaultIntegratedPaymentUI(final GuiHandler handler) {
		this.handler = handler;
		// The panel is built inside invokeLater, so myPanel is assigned only once the event
		// dispatch thread runs this task. Because the panel's constructor then runs on that
		// thread, its components are built at once.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				myPanel = new PaymentSwingPanel(handler.isDarkLaf());
			}
		});
	}
	
	@Override
	public void setHeaderText(String value) {
		this.myPanel.setHeaderText(value);
	}

	@Override
	public void setMessage(String value, FeedbackStatus status) {
		String icon = null;
		
		// Statuses made with a single icon use the same path for both themes, so in practice the
		// choice changes only the PROGRESS icon.
		icon = isDark ? status.iconDarkLoc : status.iconLoc;
		
		this.myPanel.setMessage(value, icon);
	}
	
	@Override
	public void setQuestion(String question, List<String> availOptions) {
		// The buttons are rebuilt before the question is shown. The question then becomes the
		// message text with the WARNING icon, replacing any earlier message.
		this.myPanel.setOptions(question, availOptions);
		this.setMessage(question, FeedbackStatus.WARNING);
	}
	
	@Override
	public void setButtonsEnabled(final boolean value) {
		invokeOnEdt(new Runnable() {
			@Override
			public void run() {
				myPanel.enableButtons(value);
			}
		});
	}
	
	@Override
	public void setCancelEnabled(final boolean value) {
		invokeOnEdt(new Runnable() {
			@Override
			public void run() {
				myPanel.enableCancel(value);
			}
		});
	}
	
	@Override
	public void setCancelVisible(final boolean value) {
		invokeOnEdt(new Runnable() {
			@Override
			public void run() {
				myPanel.visibleCancel(value);
			}
		});
	}
	
	/**
	 * On the event dispatch thread the change is made before the setter returns. From any other
	 * thread it is queued, so it may not have taken effect when the setter returns.
	 */
	private void invokeOnEdt(Runnable runnable) {
		if(SwingUtilities.isEventDispatchThread())
			runnable.run();
		else
			SwingUtilities.invokeLater(runnable);
	}

	@Override
	public Signal<String, ?, ?, ?, ?> getOptionSignal() {
		return option;
	}
	
	@Override
	public Signal<?, ?, ?, ?, ?> getCancelSignal() {
		return cancel;
	}

	@Override
	public void displayBlockingInterface() {
		// All three blocking-interface calls pass the same panel instance that was built in the
		// constructor.
		this.handler.displayBlockingDialog(this.myPanel);
	}

	@Override
	public void refreshBlockingInterface() {
		this.handler.refreshBlockingDialog(this.myPanel);
	}

	@Override
	public void closeBlockingInterface() {
		this.handler.closeBlockingDialog(this.myPanel);
	}
	
	/**
	 * Lays out a header with a status icon, a large centred message, and a bottom row with Cancel
	 * on the left and the option buttons to its right. It is the action listener for every button
	 * it creates.
	 */
	class PaymentSwingPanel extends JPanel implements ActionListener {
		private JLabel headerLabel;
		
		private JLabel messageLabel;
		
		private JPanel buttonPanel;
		
		private JPanel bottomHolder;
		
		private JButton cancelButton;
		
		/**
		 * options and optionButtons stay index-aligned: the button at position i was built from
		 * options.get(i), and actionPerformed relies on this to map a press back to its text.
		 */
		private List<String> options;
		
		private List<JButton> optionButtons;
		
		private boolean isDark;

		PaymentSwingPanel(boolean dark) {
			super(new BorderLayout());
			this.isDark = dark;
			
			this.setPreferredSize(new Dimension(720, 260));
			
			// The components are built only on the event dispatch thread, and the label and button
			// fields stay null until setupComponents has run.
			if(SwingUtilities.isEventDispatchThread())
				setupComponents();
			else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						setupComponents();
					}
				});
			}
		}
		
		public void setHeaderText(String value) {
			this.headerLabel.setText(value);
		}

		private void setupComponents() {
			headerLabel = new JLabel();
			// The header starts with the PROGRESS icon until setMessage replaces or clears it.
			headerLabel.setIcon(IconLoader.get(isDark ? FeedbackStatus.PROGRESS.iconDarkLoc : FeedbackStatus.PROGRESS.iconLoc));
			
			messageLabel = new JLabel();
			
			JPanel middleHolder = new JPanel(new FlowLayout());
			middleHolder.add(this.messageLabel);
			
			this.messageLabel.setFont(MelveFenTheme.getLargeFont());
			
			buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			
			bottomHolder = new JPanel(new BorderLayout());
			bottomHolder.add(cancelButton = new JButton("Cancel"), BorderLayout.WEST);
			cancelButton.setIcon(IconLoader.get("/melvefen/images/delete_icon32.png"));
			
			cancelButton.setPreferredSize(new Dimension(120, 60));
			
			this.bottomHolder.add(buttonPanel, BorderLayout.CENTER);
			
			cancelButton.addActionListener(this);
			
			this.add(headerLabel, BorderLayout.NORTH);
			this.add(middleHolder, BorderLayout.CENTER);
			this.add(bottomHolder, BorderLayout.SOUTH);
		}
		
		void setMessage(String text, String headerIcon) {
			this.messageLabel.setText(text);
			
			// A null icon path clears the header icon instead of keeping the old one.
			if(headerIcon != null) {
				this.headerLabel.setIcon(IconLoader.get(headerIcon));
				this.headerLabel.validate();
			} else {
				this.headerLabel.setIcon(null);
				this.headerLabel.validate();
			}
		}
		
		void setOptions(final String question, final List<String> availOptions) {
			// Old buttons are detached under the list's lock, so enableButtons, which copies the
			// list under the same lock, never sees a half-cleared list.
			if(this.optionButtons != null) {
				synchronized (optionButtons) {
					for (JButton button : this.optionButtons) {
						button.removeActionListener(this);
						this.buttonPanel.remove(button);
					}
					
					this.optionButtons.clear();
				}
			}
			
			this.options = availOptions;
			
			// With a null question or a null options list, the old buttons are removed and no new
			// ones are made.
			if(question != null && this.options != null) {
				this.optionButtons = new ArrayList<JButton>(this.options.size());
				
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							// removeAll drops anything left in buttonPanel before the new set is
							// added. For example, options ["Pay","Retry"] give two 120 by 60 touch
							// buttons in that order.
							buttonPanel.removeAll();

							for (String nextOption : options) {
								JButton button = new JButton(nextOption);
								MelveFenTheme.setupTouchScreenButton(button);
								button.addActionListener(PaymentSwingPanel.this);
								button.setPreferredSize(new Dimension(120, 60));

								optionButtons.add(button);
								buttonPanel.add(button);
							}

							buttonPanel.validate();
							bottomHolder.validate();
							PaymentSwingPanel.this.validate();
							PaymentSwingPanel.this.repaint();
							
							if(question != null && availOptions != null) {
								// This calls the outer setButtonsEnabled, which runs at once here
								// because the code is already on the event dispatch thread. It
								// enables Cancel and all the new options.
								setButtonsEnabled(true);
							}
						}
					});
				} catch (InterruptedException e) {
					MelveFen.LOG.error("Error on Payments Panel", e);
				} catch (InvocationTargetException e) {
					MelveFen.LOG.error("Error on Payments Panel", e);
				}
			}
		}
		
		void enableButtons(boolean value) {
			this.cancelButton.setEnabled(value);
			
			if(this.optionButtons != null) {
				List<JButton> ops;

				synchronized (optionButtons) {
					// The buttons are changed from a copy, so the lock is not held while Swing
					// state changes.
					ops = new ArrayList<JButton>(optionButtons); 
				}
				
				for (JButton button : ops) {
					button.setEnabled(value);
				}
			}
		}
		
		/**
		 * Sets Cancel separately from the options, so the options can be disabled while Cancel
		 * stays usable.
		 */
		void enableButtons(boolean value, boolean cancelValue) {
			this.cancelButton.setEnabled(cancelValue);
			
			if(this.optionButtons != null) {
				List<JButton> ops;

				synchronized (optionButtons) {
					ops = new ArrayList<JButton>(optionButtons); 
				}
				
				for (JButton button : ops) {
					button.setEnabled(value);
				}
			}
		}
		
		void enableCancel(boolean value) {
			this.cancelButton.setEnabled(value);
		}
		
		void visibleCancel(boolean value) {
			this.cancelButton.setVisible(value);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Object src = e.getSource();
			
			// Every button is disabled before the cancel signal is emitted, which blocks further
			// presses.
			if(src == cancelButton) {
				this.enableButtons(false);
				
				DefaultIntegratedPaymentUI.this.cancel.emit();
			} else if(this.optionButtons != null && this.optionButtons.size() > 0) {
				String theOption = null;
				
				// A press is matched by identity to a button index, and that index is read from
				// options. With ["Yes","No"], pressing the second button gives i = 1 and "No". If
				// no button matches, theOption stays null and null is emitted.
				for(int i = 0; i < this.optionButtons.size(); i++) {
					if(src == this.optionButtons.get(i)) {
						this.optionButtons.get(i).setEnabled(false);
						theOption = this.options.get(i);
					}
				}
				
				if(DefaultIntegratedPaymentUI.this.option != null) {
					MelveFen.LOG.info("actionPerformed - " + DefaultIntegratedPaymentUI.this.option);
					
					// After a choice all option buttons are disabled, but Cancel stays enabled.
					this.enableButtons(false, true);
					
					DefaultIntegratedPaymentUI.this.option.emit(theOption);
				}
			}
		}
	}
}
