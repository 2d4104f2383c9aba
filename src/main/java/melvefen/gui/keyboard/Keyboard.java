/*
 * Holds the text typed on an on-screen keyboard, while a shared KeyboardPanel instance reached
 * through getInstance holds the key state such as caps, shift and enabled keys. When an ancestor
 * is added this keyboard takes over that panel and reapplies its own settings; when removed it
 * releases it. Text arrives through gotString and gotDelete, which apply the digit and length
 * rules, adjust shift and caps, and emit the updated signal.
 */
package melvefen.gui.keyboard;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class Keyboard extends JPanel implements AncestorListener, HierarchyListener {

	/** Length limit applied to the entered string when maxChars is used. */
	private static final int MAX_CHARS = 30;
	private static final char spaceChar = ' ';

	private final boolean enableAdvance, autCaps, maxChars;
	private boolean isShortNames = false;
	private String initial;
	private final KeyboardDimensions dim;
	private boolean numbersOnly;
	private boolean keysEnabled = true;
	private String enteredString = "";
	/**
	 * Carries the full entered string after clear, gotString and gotDelete; setValue does not emit
	 * it.
	 */
	public final Signal updated = Signals.createSignal(String.class, "keyboardValue");
	private static final Dimension DEFAULT_PREFERRED_SIZE = new Dimension(780, 260);

	public Keyboard() {
		this(false, true, false);
	}

	public Keyboard(boolean enableAdvancedButtons) {
		this(enableAdvancedButtons, true, false);
	}

	public Keyboard(boolean enableAdvancedButtons, boolean automaticallyCapitalize) {
		this(enableAdvancedButtons, automaticallyCapitalize, false);
	}

	public Keyboard(boolean enableAdvancedButtons, boolean automaticallyCapitalize, boolean toUseMaxChars) {
		this(enableAdvancedButtons, automaticallyCapitalize, toUseMaxChars, "", null);
	}

	/**
	 * A null dimensions argument selects the default set; initialString is only kept for
	 * getInitialString and does not become the entered text, which starts empty.
	 */
	public Keyboard(boolean enableAdvancedButtons, boolean automaticallyCapitalize, boolean toUseMaxChars,
			String initialString, KeyboardDimensions keyboardDimensions) {
		super(new TableLayout(new double[][] { { TableLayout.FILL }, { TableLayout.FILL } }));
		enableAdvance = enableAdvancedButtons;
		autCaps = automaticallyCapitalize;
		maxChars = toUseMaxChars;
		initial = initialString;
		dim = keyboardDimensions == null ? DefaultKeyboardDimensions.getInstance() : keyboardDimensions;
		addHierarchyListener(this);
		setPreferredSize(new Dimension(DEFAULT_PREFERRED_SIZE));
	}

	private void updated() {
		updated.emit(enteredString);
	}

	@Override
	public void ancestorAdded(AncestorEvent event) {
		// The panel is shared, so settings stored here are pushed back each time this keyboard
		// takes it over; auto caps is switched on only when nothing has been typed yet.
		if (KeyboardPanel.getInstance().getCurrentKeyboard() != this) {
			KeyboardPanel panel = KeyboardPanel.getInstance();
			panel.configure(this);
			enableKeys(keysEnabled);
			enableNumbersOnly(numbersOnly);
			setShortNames(isShortNames);
			if (isAutoCaps() && enteredString.equals("")) {
				setCaps(true);
			}
		}
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
		// Releases the panel only if this keyboard still owns it, so removing a keyboard that was
		// already replaced leaves the newer one configured.
		if (KeyboardPanel.getInstance().getCurrentKeyboard() == this) {
			KeyboardPanel.getInstance().configure(null);
		}
	}

	public KeyboardDimensions getDimensions() {
		return dim;
	}

	public boolean isAutoCaps() {
		return autCaps;
	}

	public boolean isUseMaxChars() {
		return maxChars;
	}

	public String getInitialString() {
		return initial;
	}

	public boolean isAdvancedButtonsEnabled() {
		return enableAdvance;
	}

	public void clear() {
		this.enteredString = "";
		if (this.isAutoCaps()) {
			this.setCaps(true);
		}
		updated();
	}

	public void enableKeys(boolean value) {
		this.keysEnabled = value;
		KeyboardPanel.getInstance().enableKeys(value);
	}

	/**
	 * Also resets the initial string to the new value; no signal is emitted and the caps state is
	 * left alone.
	 */
	public void setValue(String newValue) {
		if (newValue != null) {
			enteredString = newValue;
		} else {
			enteredString = "";
		}
		this.initial = this.enteredString;
	}

	public String getValue() {
		return this.enteredString;
	}

	public void setCaps(boolean toUpper) {
		KeyboardPanel.getInstance().setCaps(toUpper);
	}

	public void enableNumbersOnly(boolean value) {
		this.numbersOnly = value;
		KeyboardPanel.getInstance().enableNumbersOnly(value);
	}

	public void setShift(boolean value) {
		KeyboardPanel.getInstance().setShift(value);
	}

	public void setShortNames(boolean value) {
		isShortNames = value;
		KeyboardPanel.getInstance().setShortNames(value);
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		// Registers as an ancestor listener on the parent once; the search prevents a second
		// registration that would run ancestorAdded twice. The parent must be a JComponent or the
		// cast fails.
		if (e.getChanged() == this && this.getParent() != null) {
			boolean found = false;
			AncestorListener[] listeners = ((JComponent) this.getParent()).getAncestorListeners();
			if (listeners != null) {
				for (AncestorListener listener : listeners) {
					if (listener == this) {
						found = true;
					}
				}
			}
			if (!found) {
				((JComponent) this.getParent()).addAncestorListener(this);
			}
		}
	}

	/**
	 * Rejected input is dropped with no signal. A space under auto caps arms shift and caps for
	 * the next word; a character typed with shift clears that one-shot shift and restores caps to
	 * the caps-lock state; otherwise caps turns off unless caps lock is on.
	 */
	void gotString(String stringToEnter) {
		if (charsOkay(stringToEnter)) {
			enteredString += stringToEnter;

			// CASES: ENTERED SPACE, SHIFT SELECTED, CAPS NOT SELECTED
			if (stringToEnter.equals(" ")) {

				if (isAutoCaps()) {
					setShift(true);
					setCaps(true);
				}

			} else if (KeyboardPanel.getInstance().isShiftSelected()) {

				if (KeyboardPanel.getInstance().isCapsSelected()) {
					setCaps(true);
				} else {
					setCaps(false);
				}
				setShift(false);

			} else if (!KeyboardPanel.getInstance().isCapsSelected()) {

				setCaps(false);

			}

			updated();
		}
	}

	void gotDelete() {
		if (this.enteredString.length() > 0) {
			if ((this.enteredString.length() > 1) && (isAutoCaps())) {
				// Looks at the character before the one being removed: in "ab c", deleting c
				// leaves a word start, so shift and caps are armed again.
				if (this.enteredString.charAt(this.enteredString.length() - 2) == spaceChar) {
					KeyboardPanel.getInstance().setShift(true);
					setCaps(true);
				} else {
					KeyboardPanel.getInstance().setShift(false);
					setCaps(false);
				}
			}

			this.enteredString = this.enteredString.substring(0, this.enteredString.length() - 1);
		}
		// Runs even when nothing was deleted, so an empty field returns to capitalised input with
		// caps lock released, except in number-only mode.
		if (this.enteredString.length() == 0 && (!numbersOnly)) {
			KeyboardPanel.getInstance().setShift(true);
			KeyboardPanel.getInstance().setCapsLockButton(false);
			setCaps(true);
		}
		updated();

	}

	/**
	 * Checks to see if the supplied {@link String} can be added, according to the restrictions placed on this
	 * {@link Keyboard}.
	 * 
	 * @param charsToAdd
	 *            - the {@link String} to add.
	 * @return true if the string can be added, false otherwise.
	 */
	boolean charsOkay(String charsToAdd) {
		boolean canAdd = keysEnabled;
		if (canAdd && numbersOnly) {
			char[] chars = charsToAdd.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (!Character.isDigit(chars[i])) {
					canAdd = false;
					i = chars.length;
				}
			}
		}
		// Using >= caps the text at 29 characters: 28 entered plus 1 gives 29 and is accepted,
		// while 29 plus 1 gives 30 and is refused.
		if (canAdd && isUseMaxChars() && enteredString.length() + charsToAdd.length() >= MAX_CHARS) {
			canAdd = false;
		}
		return canAdd;
	}

}
