/*
 * Swing keypad whose buttons and optional physical keyboard input all feed charEntered,
 * deleteEntered or clearEntered, which change the current KeypadModel and then call update. update
 * renders the model value through the current Renderer, writes it to the output label when one is
 * set and emits it on the updated signal. Pads come from KeypadBuilder or HorizontalKeypadBuilder,
 * whose setup creates the buttons before laying them out and installs a StringModel with
 * STRING_RENDERER. The getValueAs methods convert the raw model value through fixed renderers.
 */
package melvefen.gui.keypad;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.util.image.IconLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import melvefen.gui.ButtonStyler;
import melvefen.gui.DefaultButtonStyler;
import melvefen.gui.InputAdapterFactory;
import melvefen.gui.LostKeyEventSlot;
import melvefen.internationalization.Internationalization;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

/**
 * Basic button pad GUI that does <b>not</b> use a binary string.
 * 
 * @see KeypadModel
 * 
 */
public class Keypad extends JPanel implements ActionListener
{

	/**
	 * Shared renderer instances, used by the getValueAs methods and for passing to setRenderer.
	 */
	public static final Renderer PASSWORD_RENDERER = new PasswordRenderer();
	public static final Renderer STRING_RENDERER = new StringRenderer();
	public static final Renderer INT_RENDERER = new IntRenderer();
	public static final Renderer DOUBLE_RENDERER = new DoubleRenderer();
	public static final Renderer PRICE_RENDERER = new PriceRenderer();
	public static final Renderer PHONE_RENDERER = new PhoneRenderer();
	public static final Renderer PERCENTAGE_RENDERER = new PercentageRenderer();

	/**
	 * Emitted on each ok button click; that button exists only when the builder had
	 * setShowOkButton(true).
	 */
	public final Signal okPressed;

	private KeypadModel currentModel;
	private Renderer currentRenderer;
	private JLabel label;
	private JButton[] numberButtons;
	private JButton decimalButton;
	private JButton backButton;
	private JButton okButton;
	private JButton minusSignButton;
	/**
	 * When either flag is true, the next accepted character clears the model value before it is
	 * added.
	 */
	private boolean overwrite;
	private boolean firstPress;
	private boolean labelInline;
	private static final Insets buttonInsets = new Insets(22, 31, 22, 31);
	/**
	 * Carries the rendered text after every change made through update.
	 */
	public final Signal<String, ?, ?, ?, ?> updated;

	/** Values associated with buttons. */
	private static final char[] buttonValues =
	{
		'0',
		'1',
		'2',
		'3',
		'4',
		'5',
		'6',
		'7',
		'8',
		'9'
	};



	/**
	 * Options are read once in setup, so all chained setters must come before build.
	 */
	public static class KeypadBuilder
	{
		private JLabel outputLabel;
		private int buttonPadding = 10;
		private String padName = "keypad";
		private boolean showOkButton;
		private boolean showMinusSignButton;
		private boolean usePhysicalKeyboardListener = true;
		private ButtonStyler styler = new DefaultButtonStyler();



		/**
		 * Names the pad before setup, so the name is "keypad" unless setPadName was called.
		 */
		public Keypad build()
		{
			Keypad pad = new Keypad();
			pad.setName(padName);
			return setup(pad);
		}



		public KeypadBuilder setStyler(ButtonStyler theStyler)
		{
			styler = theStyler;
			return this;
		}



		public KeypadBuilder setUsePhysicalKeyboardListener(boolean useIt)
		{
			usePhysicalKeyboardListener = useIt;
			return this;
		}



		/**
		 * Buttons are created and given the pad as listener before layoutButtons runs, because
		 * layout reads pad.minusSignButton and the passed buttons. The decimal button is always
		 * created, even when the base layout does not place it, so setEnabled and the font, inset
		 * and size setters can reach it.
		 */
		protected Keypad setup(Keypad pad)
		{
			pad.setLabelInline(false);
			pad.numberButtons = new JButton[10];

			for (int i = 0; i < pad.numberButtons.length; i++)
			{
				pad.numberButtons[i] = new JButton(Integer.toString(i));
				pad.numberButtons[i].setName("NumKeypad " + i);

				setupButton(pad, pad.numberButtons[i]);
			}

			// create back button and set its content to be a gif of a back arrow
			pad.backButton = new JButton(new ImageIcon(getClass().getResource("/waitermate/images/leftarrow.gif")));
			pad.backButton.setText(null);
			setupButton(pad, pad.backButton);

			if (showOkButton)
			{
				pad.okButton = new JButton(IconLoader.get("/waitermate/images/key_small.png"));
				pad.okButton.setName("keypadOk");
				setupButton(pad, pad.okButton);
			}

			if (showMinusSignButton)
			{
				pad.minusSignButton = new JButton("-");
				pad.minusSignButton.setName("minusSign");
				setupButton(pad, pad.minusSignButton);
			}

			pad.decimalButton = new JButton(".");
			pad.decimalButton.setName("decimalButton");
			setupButton(pad, pad.decimalButton);

			// Bottom row is decimal, 0, back without an ok button, and back, 0, ok with one.
			if (!showOkButton)
			{
				layoutButtons(pad, pad.numberButtons, pad.decimalButton, pad.backButton, showMinusSignButton);
			}
			else
			{
				layoutButtons(pad, pad.numberButtons, pad.backButton, pad.okButton, showMinusSignButton);
			}
			// No update runs here, so the label keeps its text until the first change.
			pad.currentModel = new StringModel();
			pad.currentRenderer = STRING_RENDERER;
			pad.setOverwrite(false);
			pad.setFirstPress(true);
			pad.label = outputLabel;

			if (usePhysicalKeyboardListener)
			{
				AncestorListener listener = createKeyboardListener(pad);
				pad.addAncestorListener(listener);
			}
			return pad;
		}



		private void setupButton(Keypad pad, AbstractButton button)
		{
			button.addActionListener(pad);
			styler.styleButton(button);
		}



		private AncestorListener createKeyboardListener(final Keypad pad)
		{
			// Key characters arriving through this slot map to the button actions: backspace or
			// delete removes one character, escape clears the value, anything else goes to
			// charEntered, which ignores all but digits, '.' and '-'.
			LostKeyEventSlot lostKeySlot = new LostKeyEventSlot(InputAdapterFactory.getAdapter())
			{
				@Override
				public void onLostEvent(KeyEvent e)
				{
					char keyChar = e.getKeyChar();
					if (keyChar == KeyEvent.VK_BACK_SPACE || keyChar == KeyEvent.VK_DELETE)
					{
						pad.deleteEntered();
					}
					else if (keyChar == KeyEvent.VK_ESCAPE)
					{
						pad.clearEntered();
					}
					else
					{
						pad.charEntered(keyChar);
					}
				}
			};
			// Turns key capture on when the pad is added under an ancestor and off when it is
			// removed.
			return new AncestorListener()
			{
				@Override
				public void ancestorAdded(AncestorEvent event)
				{
					lostKeySlot.setActive(true);
				}



				@Override
				public void ancestorMoved(AncestorEvent event)
				{

				}



				@Override
				public void ancestorRemoved(AncestorEvent event)
				{
					lostKeySlot.setActive(false);
				}
			};
		}



		/**
		 * GridLayout fills row by row, so digits 1 to 9 make three rows, the fourth row is
		 * bottomLeft, 0, bottomRight, and a fifth row holds the minus sign in its first cell.
		 */
		protected void layoutButtons(Keypad pad, JButton[] numbers, JButton bottomLeft, JButton bottomRight,
				boolean showMinusSign)
		{
			JPanel pane = new JPanel();
			if (!showMinusSign)
			{
				pane.setLayout(new GridLayout(4, 3, buttonPadding, buttonPadding));
			}
			else
			{
				pane.setLayout(new GridLayout(5, 3, buttonPadding, buttonPadding));
			}

			pane.setOpaque(false);

			for (int i = 1; i < numbers.length; i++)
			{
				pane.add(numbers[i]);
				numbers[i].setMargin(buttonInsets);

			}

			bottomLeft.setMargin(buttonInsets);
			numbers[0].setMargin(buttonInsets);
			bottomRight.setMargin(buttonInsets);
			pane.add(bottomLeft);
			pane.add(numbers[0]);
			pane.add(bottomRight);

			if (showMinusSign)
			{
				pad.minusSignButton.setMargin(buttonInsets);
				pane.add(pad.minusSignButton);
			}

			pad.setLayout(new BorderLayout());
			pad.add("Center", pane);
		}



		public KeypadBuilder setOutputLabel(JLabel lable)
		{
			outputLabel = lable;
			return this;
		}



		public KeypadBuilder setButtonPadding(int padding)
		{
			buttonPadding = padding;
			return this;
		}



		public KeypadBuilder setShowOkButton(boolean value)
		{
			showOkButton = value;
			return this;
		}



		public KeypadBuilder setShowMinusSignButton(boolean value)
		{
			showMinusSignButton = value;
			return this;
		}



		protected int getButtonPadding()
		{
			return buttonPadding;
		}



		public KeypadBuilder setPadName(String string)
		{
			padName = string;
			return this;
		}
	}

	/**
	 * Lays the buttons out in one row; the constructor turns the keyboard listener off, though
	 * setUsePhysicalKeyboardListener can turn it back on.
	 */
	public static class HorizontalKeypadBuilder extends KeypadBuilder
	{

		private static final Insets buttonInsets = new Insets(15, 2, 15, 2);
		private boolean showDecimal;



		public HorizontalKeypadBuilder()
		{
			setUsePhysicalKeyboardListener(false);
		}



		/**
		 * Unlike the base build it sets no pad name, and it marks the label inline after setup.
		 */
		@Override
		public Keypad build()
		{
			Keypad keypad = new Keypad();

			setup(keypad);
			keypad.setLabelInline(true);

			return keypad;
		}



		public HorizontalKeypadBuilder setShowDecimal(boolean showDecPlace)
		{
			showDecimal = showDecPlace;

			return this;
		}



		/**
		 * Order is 0 to 9, the decimal inserted after 0 when showDecimal is set, then back: 12
		 * buttons with the decimal. With an ok button, setup passes back and ok into these two
		 * slots.
		 */
		@Override
		protected void layoutButtons(final Keypad pad, JButton[] numbers, JButton decimal, JButton back,
				boolean showMinusSignButton)
		{

			if (pad == null)
			{
				throw new IllegalArgumentException("keypad should not be null");
			}

			if (numbers == null || numbers.length < 1)
			{
				throw new IllegalArgumentException("Numbers was invalid :" + numbers);
			}
			if (decimal == null)
			{
				throw new IllegalArgumentException("Decimal button should not be null");
			}
			if (back == null)
			{
				throw new IllegalArgumentException("Back button should not be null");
			}

			// Combine all of the buttons into a single list
			// so they can be laid out together
			List<JButton> buttons = new ArrayList<JButton>(Arrays.asList(numbers));
			if (showDecimal)
			{
				buttons.add(1, decimal);
			}
			buttons.add(back);

			layoutButtons(pad, buttons);
		}



		/**
		 * Precondition: All of the buttons have been created and setup for listening by the
		 * Keypad. This method simply lays out the buttons.
		 * 
		 * @param pad
		 * @param buttons
		 */
		private void layoutButtons(final Keypad pad, List<JButton> buttons)
		{
			// GridLayout takes no constraints, so the order of add calls alone fixes each button's
			// column.
			pad.setLayout(new GridLayout(1, buttons.size(), getButtonPadding(), getButtonPadding()));
			int index = 0;
			for (JButton currentButton : buttons)
			{

				pad.add(currentButton, new Rectangle(index + 1, 0, 1, 1));

				currentButton.setMargin(buttonInsets);
			}
		}

	}



	/**
	 * Protected so pads come from the builders; both signals exist before setup wires any button.
	 */
	protected Keypad()
	{
		okPressed = Signals.createSignal();
		updated = Signals.createSignal(String.class, "keypadValue");
	}



	/**
	 * Reset the state of the model so that its value is blank
	 */
	public void resetModel()
	{
		// reset may also restore the model's character limit, e.g. DoubleModel returns to its
		// initial maximum.
		currentModel.reset();
		update();
	}



	public void showMinusSign(boolean isShow)
	{
		// Only for pads built with setShowMinusSignButton(true); otherwise the field is null.
		minusSignButton.setEnabled(isShow);
		minusSignButton.setVisible(isShow);
	}



	@Override
	public void setEnabled(boolean enabled)
	{
		for (int i = 0; i < numberButtons.length; i++)
			numberButtons[i].setEnabled(enabled);

		decimalButton.setEnabled(enabled);
		// The minus sign and ok buttons only exist when the builder created them
		if (minusSignButton != null)
			minusSignButton.setEnabled(enabled);
		backButton.setEnabled(enabled);
		if (okButton != null)
			okButton.setEnabled(enabled);
	}



	public void setOverwrite(boolean doOverwrite)
	{
		overwrite = doOverwrite;
	}



	/**
	 * Like setButtonInsets and setButtonSize, this touches only digit, decimal and back buttons.
	 */
	public void setButtonFont(Font newFont)
	{
		for (int i = 0; i < numberButtons.length; i++)
		{
			numberButtons[i].setFont(newFont);
		}
		decimalButton.setFont(newFont);
		backButton.setFont(newFont);
	}



	public void setButtonInsets(Insets insets)
	{
		for (int i = 0; i < numberButtons.length; i++)
		{
			numberButtons[i].setMargin(insets);
		}
		decimalButton.setMargin(insets);
		backButton.setMargin(insets);
	}



	public void setButtonSize(Dimension size)
	{
		for (int i = 0; i < numberButtons.length; i++)
		{
			numberButtons[i].setPreferredSize(size);
			numberButtons[i].setSize(size);
		}
		decimalButton.setSize(size);
		decimalButton.setPreferredSize(size);
		backButton.setSize(size);
		backButton.setPreferredSize(size);
	}



	public void setValue(String newValue)
	{
		// The model decides what to keep: DoubleModel parses the text and stores "" on failure,
		// IntModel stores it unchanged.
		currentModel.setValue(newValue);
		update();
	}



	public void setMaximumValue(int newMaximum)
	{
		// Caps the number of characters the model accepts; AbstractKeypadModel ignores values of
		// zero or less.
		currentModel.setMaxChars(newMaximum);
		update();
	}



	public void setDecimalButtonVisible(boolean isVisible)
	{
		decimalButton.setVisible(isVisible);
	}



	public void setLabel(JLabel newLabel)
	{
		label = newLabel;
	}



	public void setBackIcon(ImageIcon newIcon)
	{
		backButton.setIcon(newIcon);
	}



	public void setModel(KeypadModel toUse)
	{
		currentModel = toUse;
		// Resetting drops any value the new model already held.
		currentModel.reset();
		update();
	}



	public void setRenderer(Renderer toUse)
	{
		currentRenderer = toUse;
		update();
	}



	public String getValue()
	{
		return currentRenderer.renderValue(currentModel.getValue());
	}



	public String getValueAsString()
	{
		return STRING_RENDERER.renderValue(currentModel.getValue());
	}



	public int getValueAsInt()
	{
		// INT_RENDERER cuts at the first non-leading decimal point and turns empty into "0", so
		// "12.7" gives 12; text like "-" or more digits than an int holds fails and yields -1.
		String value = INT_RENDERER.renderValue(currentModel.getValue());
		try
		{
			return Integer.parseInt(value);
		}
		catch (NumberFormatException e)
		{
			String s = "Unable to convert String to Integer";
			MelveFenLog.LOG.error(s, e);

			return -1;
		}
	}



	public double getValueAsDouble()
	{
		String value = DOUBLE_RENDERER.renderValue(currentModel.getValue());
		// A leading localized dollar sign is removed by its full length; a parse failure is logged
		// and gives -1, e.g. "-" renders unchanged and fails.
		if (value.startsWith(Internationalization.getLiteralFor("DOLLAR_SIGN")))
		{
			value =
					value.substring(Internationalization.getLiteralFor("DOLLAR_SIGN").length(), value.length());

		}

		try
		{
			return Double.valueOf(value);
		}
		catch (NumberFormatException e)
		{
			String s = "Unable to convert String to Double";
			MelveFenLog.LOG.error(s, e);

			return -1;
		}
	}



	public BigDecimal getValueAsBigDecimal()
	{
		String value = DOUBLE_RENDERER.renderValue(currentModel.getValue());
		// Here one character is removed after a matching dollar sign prefix; failures are logged
		// and return null, so callers must check.
		if (value.startsWith(Internationalization.getLiteralFor("DOLLAR_SIGN")))
		{
			value =
					value.substring(1, value.length());

		}

		try
		{
			return new BigDecimal(value);
		}
		catch (NumberFormatException e)
		{
			String s = "Unable to convert String to Big Decimal";
			MelveFenLog.LOG.error(s, e);

			return null;
		}
	}



	public String getValueAsPrice()
	{
		return PRICE_RENDERER.renderValue(currentModel.getValue());
	}



	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Sources are matched by identity; a null okButton or minusSignButton never equals a real
		// source.
		Object source = event.getSource();
		// Test => back button
		if (source == backButton)
		{
			deleteEntered();
			// Test => ok button
		}
		else if (source == okButton)
		{
			okPressed.emit();
			// Test => decimal button
		}
		else if (source == decimalButton)
		{
			charEntered('.');
			// Test => minus sign button
		}
		else if (source == minusSignButton)
		{
			charEntered('-');
			// Test => number buttons
		}
		else
		{
			// Check number buttons for an event
			for (int i = 0; i < numberButtons.length; i++)
			{
				if (source == numberButtons[i])
				{
					charEntered(buttonValues[i]);
				}
			}
		}
	}



	private void deleteEntered()
	{
		// Clearing both flags makes the next character append to the shortened value instead of
		// replacing it.
		currentModel.backButtonClicked();

		setFirstPress(false);
		setOverwrite(false);
		update();
	}



	private void charEntered(char toEnter)
	{
		// Other characters, such as keyboard letters, skip the model but still trigger update; the
		// model may still reject an accepted one, e.g. IntModel drops '.'.
		if (Character.isDigit(toEnter) || toEnter == '.' || toEnter == '-')
		{
			// After build firstPress is true, so the first digit typed replaces any value set
			// through setValue.
			if (firstPress || overwrite)
				clearEntered();

			currentModel.addToValue(toEnter);
			setFirstPress(false);
		}

		update();
	}



	private void clearEntered()
	{
		// setValue("") rather than reset keeps the model's character limit; this update means
		// charEntered may emit updated twice.
		currentModel.setValue("");
		setOverwrite(false);
		update();
	}



	private void update()
	{
		// Every change path ends here, so label and updated listeners see the renderer's text, not
		// the raw model value.
		String modelValue = currentModel.getValue();
		String value = currentRenderer.renderValue(modelValue);
		if (label != null)
		{
			label.setText(value);
		}

		updated.emit(value);
	}



	/**
	 * True makes the next accepted character replace the current value.
	 */
	public void setFirstPress(boolean newFirstPress)
	{
		firstPress = newFirstPress;
	}



	public boolean getFirstPress()
	{
		return firstPress;
	}



	public void setLabelInline(boolean newLabelInline)
	{
		labelInline = newLabelInline;
	}



	public boolean isLabelInline()
	{
		return labelInline;
	}
}
