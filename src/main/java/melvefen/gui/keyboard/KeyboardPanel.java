/*
 * Provides a single shared on-screen keyboard: one Swing panel of five button rows that is moved
 * into whichever Keyboard container configure is given, and that forwards every key press to that
 * container as text, delete or clear calls. configure attaches the panel and calls resize, which
 * rebuilds the rows through construct only when the dimensions object changes. actionPerformed
 * maps button presses to calls on currentKeyboard, while shift and caps lock toggles relabel the
 * letter buttons so that the text they send follows the chosen case. A DefaultLostKeyListener,
 * active only while a keyboard is attached or the panel is shown, feeds keys from the input
 * adapter into the same gotString, gotDelete and gotClear path.
 */
package melvefen.gui.keyboard;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.AncestorEvent;

import melvefen.gui.DefaultLostKeyListener;
import melvefen.gui.InputAdapterFactory;
import melvefen.gui.MelveFenThemeI;

final class KeyboardPanel implements ActionListener {

	/**
	 * Labels for the number buttons, in the order they appear on the top row; index 9 is zero.
	 */
	private final String[] number = { "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "0" };

	/**
	 * Initial upper-case labels for the letter buttons; setCaps later rewrites these labels in the
	 * same A to Z order.
	 */
	private final String[] letter = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	private static final String TILDE = "~";
	private static final String DASH = "-";
	private static final String UNDERSCORE = "_";
	private static final String COMMA = ",";
	private static final String FULLSTOP = ".";
	private static final String SEMICOLON=";";
	private static final String FORWARDSLASH = "/";
	private static final String BACKSLASH = "\\";
	/**
	 * The long labels below are also the keys resize uses to pick a size, compared by reference
	 * against the text each button was created with.
	 */
	private static final String BACKSPACE = "Backspace";
	private static final String SPACE = "Space";
	private static final String TAB = "Tab";
	private static final String SHIFT = "Shift";
	private static final String ENTER = "Enter";
	private static final String CAPSLOCK = "Caps Lock";
	private static final String CONTROL = "Ctrl";
	private static final String CLEAR = "Clr";
	private static final String ALT = "Alt";
	private static final String AT = "@";
	private static final String CAPSLOCK_SHORT = "Caps";
	private static final String BACKSPACE_SHORT = "<<";

	private final JButton oneButton = new JButton(number[0]);
	private final JButton twoButton = new JButton(number[1]);
	private final JButton threeButton = new JButton(number[2]);
	private final JButton fourButton = new JButton(number[3]);
	private final JButton fiveButton = new JButton(number[4]);
	private final JButton sixButton = new JButton(number[5]);
	private final JButton sevenButton = new JButton(number[6]);
	private final JButton eightButton = new JButton(number[7]);
	private final JButton nineButton = new JButton(number[8]);
	private final JButton zeroButton = new JButton(number[9]);

	private final JButton aButton = new JButton(letter[0]);
	private final JButton bButton = new JButton(letter[1]);
	private final JButton cButton = new JButton(letter[2]);
	private final JButton dButton = new JButton(letter[3]);
	private final JButton eButton = new JButton(letter[4]);
	private final JButton fButton = new JButton(letter[5]);
	private final JButton gButton = new JButton(letter[6]);
	private final JButton hButton = new JButton(letter[7]);
	private final JButton iButton = new JButton(letter[8]);
	private final JButton jButton = new JButton(letter[9]);
	private final JButton kButton = new JButton(letter[10]);
	private final JButton lButton = new JButton(letter[11]);
	private final JButton mButton = new JButton(letter[12]);
	private final JButton nButton = new JButton(letter[13]);
	private final JButton oButton = new JButton(letter[14]);
	private final JButton pButton = new JButton(letter[15]);
	private final JButton qButton = new JButton(letter[16]);
	private final JButton rButton = new JButton(letter[17]);
	private final JButton sButton = new JButton(letter[18]);
	private final JButton tButton = new JButton(letter[19]);
	private final JButton uButton = new JButton(letter[20]);
	private final JButton vButton = new JButton(letter[21]);
	private final JButton wButton = new JButton(letter[22]);
	private final JButton xButton = new JButton(letter[23]);
	private final JButton yButton = new JButton(letter[24]);
	private final JButton zButton = new JButton(letter[25]);

	private final JButton dashButton = new JButton(DASH);
	private final JButton underScoreButton = new JButton(UNDERSCORE);
	private final JButton commaButton = new JButton(COMMA);
	private final JButton semicolonButton = new JButton(SEMICOLON);
	private final JButton fullStopButton = new JButton(FULLSTOP);
	private final JButton forwardSlashButton = new JButton(FORWARDSLASH);
	private final JButton tildeButton = new JButton(TILDE);
	private final JButton backspaceButton = new JButton(BACKSPACE);
	private final JButton tabButton = new JButton(TAB);
	private final JButton backslashButton = new JButton(BACKSLASH);

	/**
	 * The three toggles keep their selected state between presses; actionPerformed and
	 * gotCapsLockPressed combine that state to decide the letter case.
	 */
	private final JToggleButton capsLockButton = new JToggleButton(CAPSLOCK);
	private final JButton enterButton = new JButton(ENTER);
	private final JToggleButton shiftButton = new JToggleButton(SHIFT);
	private final JToggleButton shiftButton2 = new JToggleButton(SHIFT);

	private final JButton ctrlButton = new JButton(CONTROL);
	private final JButton clearButton = new JButton(CLEAR);
	private final JButton altButton = new JButton(ALT);
	private final JButton spaceButton = new JButton(SPACE);
	private final JButton atButton = new JButton(AT);

	/**
	 * Every button here gets the shared listener, theme and sizing in one loop; backspace is in
	 * this group, so enableNumbersOnly re-enables it on its own.
	 */
	private final JButton[] functionButtonArray = { dashButton,
			underScoreButton, commaButton, fullStopButton, forwardSlashButton,
			tildeButton, backspaceButton, tabButton, backslashButton,
			enterButton, ctrlButton, clearButton, altButton, spaceButton,
			atButton,semicolonButton };

	/**
	 * Must stay in A to Z order and hold 26 entries, because setCaps labels entry i with letter i
	 * of its alphabet string.
	 */
	private final JButton[] charButtonArray = { aButton, bButton, cButton,
			dButton, eButton, fButton, gButton, hButton, iButton, jButton,
			kButton, lButton, mButton, nButton, oButton, pButton, qButton,
			rButton, sButton, tButton, uButton, vButton, wButton, xButton,
			yButton, zButton };

	private final JButton[] numbButtonArray = { oneButton, twoButton,
			threeButton, fourButton, fiveButton, sixButton, sevenButton,
			eightButton, nineButton, zeroButton };

	private final JToggleButton[] toggleButtonArray = { capsLockButton,
			shiftButton, shiftButton2 };

	/**
	 * Source of keys from outside the on-screen buttons; it is switched on only while a keyboard
	 * is attached or the panel is shown.
	 */
	private final DefaultLostKeyListener lostKeySlot;

	private JPanel keyboardPanel;
	/**
	 * The five row panels built by construct, top row first; null until the first rebuild.
	 */
	private JPanel[] rows;

	/**
	 * Built once when the class loads, so every Keyboard shares the same buttons and panel.
	 */
	private static final KeyboardPanel instance;
	private Keyboard currentKeyboard;
	/**
	 * Dimensions the rows were last built with; resize compares by identity, so a new but equal
	 * object still forces a rebuild.
	 */
	private KeyboardDimensions currentDimensions;

	static {
		instance = new KeyboardPanel();
	}

	private KeyboardPanel() {
		this.lostKeySlot = new DefaultLostKeyListener(
				InputAdapterFactory.getAdapter());
		// The connect calls name the target methods by string, so renaming gotDelete, gotClear or
		// gotString means changing these strings too.
		this.lostKeySlot.gotDelete.connect(this, "gotDelete");
		this.lostKeySlot.gotClear.connect(this, "gotClear");
		this.lostKeySlot.gotCharacter.connect(this, "gotString");

		// One full-width column and five rows of equal share, one per keyboard row that construct
		// adds.
		keyboardPanel = new JPanel(new TableLayout(new double[][] {
				{ TableLayout.FILL }, { TableLayout.FILL,
						TableLayout.FILL, TableLayout.FILL,
						TableLayout.FILL, TableLayout.FILL } }));

		// Kept off until configure attaches a keyboard, since the forwarding methods call
		// currentKeyboard directly.
		this.lostKeySlot.setActive(false);
		initButtons();

	}

	/**
	 * Wires each button once, at construction, to this listener, applies the keypad theme and
	 * removes its border; construct re-adds the same buttons to new rows without adding listeners
	 * again.
	 */
	private void initButtons() {
		// Initialize function buttons
		for (int count = 0; count < this.functionButtonArray.length; count++) {
			this.functionButtonArray[count].addActionListener(this);
			MelveFenThemeI.Helper
					.setupKeypadButton(this.functionButtonArray[count]);
			this.functionButtonArray[count].setBorder(null);
		}

		// Initialise number buttons
		for (int count = 0; count < this.numbButtonArray.length; count++) {
			this.numbButtonArray[count].addActionListener(this);
			MelveFenThemeI.Helper
					.setupKeypadButton(this.numbButtonArray[count]);
			this.numbButtonArray[count].setBorder(null);
		}

		// Initialize toggle buttons
		for (int count = 0; count < this.toggleButtonArray.length; count++) {
			this.toggleButtonArray[count].addActionListener(this);
			MelveFenThemeI.Helper
					.setupKeypadButton(this.toggleButtonArray[count]);
			this.toggleButtonArray[count].setBorder(null);
		}

		// Initialize character buttons
		for (int count = 0; count < this.charButtonArray.length; count++) {
			this.charButtonArray[count].addActionListener(this);
			MelveFenThemeI.Helper
					.setupKeypadButton(this.charButtonArray[count]);
			this.charButtonArray[count].setBorder(null);
		}
	}

	final Keyboard getCurrentKeyboard() {
		return this.currentKeyboard;
	}

	/**
	 * Returns the instance created by the static initializer; there is no other way to obtain one.
	 */
	static final KeyboardPanel getInstance() {
		return KeyboardPanel.instance;
	}

	/**
	 * Moves the shared keyboard panel from the current keyboard into the
	 * given one.
	 * 
	 * @param keyboard
	 */
	final void configure(Keyboard keyboard) {
		// Three cases: the same keyboard again is ignored; null detaches the panel and turns key
		// input off; another keyboard first detaches from the old one and then attaches below. If
		// both are null nothing happens.
		if (this.currentKeyboard != null && keyboard == this.currentKeyboard)
			return;
		else if (this.currentKeyboard != null && keyboard == null) {
			// Stop notifying the old keyboard of the panel's visibility before removing the panel
			// from it.
			this.keyboardPanel.removeAncestorListener(this.currentKeyboard);

			this.currentKeyboard.remove(keyboardPanel);
			this.currentKeyboard.validate();

			this.lostKeySlot.setActive(false);
			this.currentKeyboard = null;

			return;
		}
		// Discard old state
		else if (this.currentKeyboard != null) {
			// Same detach steps as the null case, but without returning, so the new keyboard is
			// attached next.
			this.keyboardPanel.removeAncestorListener(this.currentKeyboard);
			this.currentKeyboard.remove(keyboardPanel);
			this.currentKeyboard.validate();
			this.lostKeySlot.setActive(false);

			this.currentKeyboard = null;
		}
		// Set new state
		if (keyboard != null) {
			this.currentKeyboard = keyboard;
			// resize runs before the panel is added, because it reads this keyboard's dimensions
			// and advanced-button flag and may rebuild every row.
			this.resize();
			// TableLayout constraint: column 0, row 0, centred across and aligned to the top.
			this.currentKeyboard.add(this.keyboardPanel, "0,0,CENTER, TOP");
			// The keyboard is told when the panel is shown or hidden in its window.
			this.keyboardPanel.addAncestorListener(this.currentKeyboard);
			this.keyboardPanel.invalidate();
			this.keyboardPanel.validate();
			this.currentKeyboard.validate();
			this.currentKeyboard.repaint();

			this.lostKeySlot.setActive(true);
			// The returned value is not used here.
			currentKeyboard.getInitialString();
		}

	}

	/**
	 * Expects currentKeyboard to be set, as configure does first, since it reads
	 * isAdvancedButtonsEnabled from it. If the keyboard returns the same dimensions object as last
	 * time it returns at once and leaves button sizes and shift state as they were.
	 */
	private void resize() {
		KeyboardDimensions dimensions;
		if (this.currentKeyboard != null)
			dimensions = this.currentKeyboard.getDimensions();
		else
			dimensions = DefaultKeyboardDimensions.getInstance();

		if (this.currentDimensions == dimensions)
			return;
		this.currentDimensions = dimensions;

		// Rows are rebuilt before sizes are set because construct reads currentDimensions for the
		// column widths.
		this.construct();

		for (int count = 0; count < this.numbButtonArray.length; count++)
			this.numbButtonArray[count].setPreferredSize(dimensions
					.getCharacterDimension());

		for (int count = 0; count < this.charButtonArray.length; count++)
			this.charButtonArray[count].setPreferredSize(dimensions
					.getCharacterDimension());

		// Matching uses ==, so only a button whose text is still the constant it was created with
		// gets the special size; any other label falls to the character size.
		for (int count = 0; count < this.functionButtonArray.length; count++)
			if (this.functionButtonArray[count].getText() == BACKSPACE)
				this.functionButtonArray[count].setPreferredSize(dimensions
						.getBackspaceDimension());
			else if (this.functionButtonArray[count].getText() == SPACE)
				this.functionButtonArray[count].setPreferredSize(dimensions
						.getSpaceDimension());
			else if (this.functionButtonArray[count].getText() == TAB)
				this.functionButtonArray[count].setPreferredSize(dimensions
						.getTabDimension());
			else if (this.functionButtonArray[count].getText() == BACKSLASH)
				this.functionButtonArray[count].setPreferredSize(dimensions
						.getBackslashDimension());
			else if (this.functionButtonArray[count].getText() == ENTER)
				this.functionButtonArray[count].setPreferredSize(dimensions
						.getEnterDimension());
			else
				this.functionButtonArray[count].setPreferredSize(dimensions
						.getCharacterDimension());

		this.capsLockButton.setPreferredSize(dimensions.getCapsLockDimension());
		this.shiftButton.setPreferredSize(dimensions.getShiftDimension());
		this.shiftButton2.setPreferredSize(dimensions.getShift2Dimension());
		this.ctrlButton.setPreferredSize(dimensions.getCtrlAndAltDimension());
		this.clearButton.setPreferredSize(dimensions.getCtrlAndAltDimension());
		this.altButton.setPreferredSize(dimensions.getCtrlAndAltDimension());

		// Ctrl, Alt, Enter and Tab are enabled only if the attached keyboard allows advanced
		// buttons.
		this.setAdvancedButtonsEnabled(this.currentKeyboard
				.isAdvancedButtonsEnabled());

		// After each rebuild the left shift is on and letters are upper case; the right shift and
		// caps lock are left as they were.
		this.shiftButton.setSelected(true);
		this.setCaps(true);
	}

	/**
	 * Empties the panel and the old rows, then builds five new rows whose column widths come from
	 * currentDimensions. In each row every column is character width except the first, which takes
	 * a special key's width where there is one, and the last, which is FILL so the final key takes
	 * the leftover space.
	 */
	private void construct() {
		this.keyboardPanel.removeAll();

		if (this.rows != null)
			for (JPanel row : this.rows)
				row.removeAll();

		KeyboardDimensions dimensions = this.currentDimensions;
		// New row panels are made each time rather than reused, so the column arrays always match
		// the current dimensions.
		this.rows = new JPanel[5];

		this.rows[0] = new JPanel();
		// Fourteen columns: tilde, ten numbers, dash, underscore and backspace in the FILL column.
		double[] topRow = new double[14];
		Arrays.fill(topRow, dimensions.getCharacterDimension().width);
		topRow[topRow.length - 1] = TableLayout.FILL;
		this.rows[0].setLayout(new TableLayout(new double[][] { topRow,
				{ TableLayout.FILL } }));
		
		this.rows[0].add(this.tildeButton, "0,0, CENTER, TOP");
		this.rows[0].add(this.oneButton, "1,0, CENTER, TOP");
		this.rows[0].add(this.twoButton, "2,0, CENTER, TOP");
		this.rows[0].add(this.threeButton, "3,0, CENTER, TOP");
		this.rows[0].add(this.fourButton, "4,0, CENTER, TOP");
		this.rows[0].add(this.fiveButton, "5,0, CENTER, TOP");
		this.rows[0].add(this.sixButton, "6,0,CENTER, TOP");
		this.rows[0].add(this.sevenButton, "7,0,CENTER, TOP");
		this.rows[0].add(this.eightButton, "8,0,CENTER, TOP");
		this.rows[0].add(this.nineButton, "9,0,CENTER, TOP");
		this.rows[0].add(this.zeroButton, "10,0,CENTER, TOP");
		this.rows[0].add(this.dashButton, "11,0,CENTER, TOP");
		this.rows[0].add(this.underScoreButton, "12,0,CENTER,TOP");
		this.rows[0].add(this.backspaceButton, "13,0,CENTER, TOP");

		// Thirteen columns: Tab width, ten letters, @, and backslash in the FILL column.
		double[] qRow = new double[13];
		Arrays.fill(qRow, dimensions.getCharacterDimension().width);
		qRow[0] = dimensions.getTabDimension().width;
		qRow[qRow.length - 1] = TableLayout.FILL;

		this.rows[1] = new JPanel();
		this.rows[1].setLayout(new TableLayout(new double[][] { qRow,
				{ TableLayout.FILL } }));
		this.rows[1].add(this.tabButton, "0,0,CENTER, TOP");
		this.rows[1].add(this.qButton, "1,0,CENTER, TOP");
		this.rows[1].add(this.wButton, "2,0,CENTER, TOP");
		this.rows[1].add(this.eButton, "3,0,CENTER, TOP");
		this.rows[1].add(this.rButton, "4,0,CENTER, TOP");
		this.rows[1].add(this.tButton, "5,0,CENTER, TOP");
		this.rows[1].add(this.yButton, "6,0,CENTER, TOP");
		this.rows[1].add(this.uButton, "7,0,CENTER, TOP");
		this.rows[1].add(this.iButton, "8,0,CENTER, TOP");
		this.rows[1].add(this.oButton, "9,0,CENTER, TOP");
		this.rows[1].add(this.pButton, "10,0,CENTER, TOP");
		this.rows[1].add(this.atButton, "11,0,CENTER, TOP");
		this.rows[1].add(this.backslashButton, "12,0,CENTER, TOP");

		// Twelve columns: Caps Lock width, nine letters, semicolon, and Enter in the FILL column.
		double[] aRow = new double[12];
		Arrays.fill(aRow, dimensions.getCharacterDimension().width);
		aRow[0] = dimensions.getCapsLockDimension().width;
		aRow[aRow.length - 1] = TableLayout.FILL;

		this.rows[2] = new JPanel();
		this.rows[2].setLayout(new TableLayout(new double[][] { aRow,
				{ TableLayout.FILL } }));
		this.rows[2].add(this.capsLockButton, "0,0,CENTER, TOP");
		this.rows[2].add(this.aButton, "1,0,CENTER, TOP");
		this.rows[2].add(this.sButton, "2,0,CENTER, TOP");
		this.rows[2].add(this.dButton, "3,0,CENTER, TOP");
		this.rows[2].add(this.fButton, "4,0,CENTER, TOP");
		this.rows[2].add(this.gButton, "5,0,CENTER, TOP");
		this.rows[2].add(this.hButton, "6,0,CENTER, TOP");
		this.rows[2].add(this.jButton, "7,0,CENTER, TOP");
		this.rows[2].add(this.kButton, "8,0,CENTER, TOP");
		this.rows[2].add(this.lButton, "9,0,CENTER, TOP");
		this.rows[2].add(this.semicolonButton, "10,0,CENTER, TOP");
		this.rows[2].add(this.enterButton, "11,0,CENTER, TOP");

		// Twelve columns: left shift width, seven letters, three punctuation keys and the right
		// shift in the FILL column.
		double[] zRow = new double[12];
		Arrays.fill(zRow, dimensions.getCharacterDimension().width);
		zRow[0] = dimensions.getShiftDimension().width;
		zRow[zRow.length - 1] = TableLayout.FILL;

		this.rows[3] = new JPanel();
		this.rows[3].setLayout(new TableLayout(new double[][] { zRow,
				{ TableLayout.FILL } }));
		this.rows[3].add(this.shiftButton, "0,0,CENTER, TOP");
		this.rows[3].add(this.zButton, "1,0,CENTER, TOP");
		this.rows[3].add(this.xButton, "2,0,CENTER, TOP");
		this.rows[3].add(this.cButton, "3,0,CENTER, TOP");
		this.rows[3].add(this.vButton, "4,0,CENTER, TOP");
		this.rows[3].add(this.bButton, "5,0,CENTER, TOP");
		this.rows[3].add(this.nButton, "6,0,CENTER, TOP");
		this.rows[3].add(this.mButton, "7,0,CENTER, TOP");
		this.rows[3].add(this.commaButton, "8,0,CENTER, TOP");
		this.rows[3].add(this.fullStopButton, "9,0,CENTER, TOP");
		this.rows[3].add(this.forwardSlashButton, "10,0,CENTER, TOP");
		this.rows[3].add(this.shiftButton2, "11,0,CENTER, TOP");

		// Ctrl, Alt and Space take fixed widths; the two FILL columns split what is left equally,
		// and column 3 stays empty so Clr sits at the far right with a gap before it.
		double[] bottomRow = new double[] {
				dimensions.getCtrlAndAltDimension().width,
				dimensions.getCtrlAndAltDimension().width,
				dimensions.getSpaceDimension().width, TableLayout.FILL,
				TableLayout.FILL };
		this.rows[4] = new JPanel();
		this.rows[4].setLayout(new TableLayout(new double[][] { bottomRow,
				{ TableLayout.FILL } }));
		this.rows[4].add(this.ctrlButton, "0,0,CENTER, TOP");
		this.rows[4].add(this.altButton, "1,0,CENTER, TOP");
		this.rows[4].add(this.spaceButton, "2,0,CENTER, TOP");
		this.rows[4].add(this.clearButton, "4,0,CENTER, TOP");

		// Each row goes into its own equal-height row of the outer panel, top to bottom.
		this.keyboardPanel.add(this.rows[0], "0,0,CENTER, TOP");
		this.keyboardPanel.add(this.rows[1], "0,1,CENTER, TOP");
		this.keyboardPanel.add(this.rows[2], "0,2,CENTER, TOP");
		this.keyboardPanel.add(this.rows[3], "0,3,CENTER, TOP");
		this.keyboardPanel.add(this.rows[4], "0,4,CENTER, TOP");
		
	}

	/**
	 * Pressing caps lock cancels both shifts, so the letter case then follows only the caps lock
	 * state.
	 */
	private void gotCapsLockPressed() {
		this.shiftButton.setSelected(false);
		this.shiftButton2.setSelected(false);
		setCaps(this.capsLockButton.isSelected());
	}

	/**
	 * Handles all the button on the keypad
	 */
	public void actionPerformed(ActionEvent event) {
		// Buttons are told apart by identity, not by label, because letter labels change case.
		Object source = event.getSource();

		// Enter, Ctrl and Alt are matched below but do nothing, so their presses do not reach the
		// text branch.
		if (source == backspaceButton)
			this.currentKeyboard.gotDelete();

		else if (source == this.spaceButton) {
			this.currentKeyboard.gotString(" ");
			
		} else if (source == this.tabButton)
			this.currentKeyboard.gotString("   ");

		else if (source == this.capsLockButton)
			this.gotCapsLockPressed();
		

		else if (source == this.enterButton)
			;
		
		else if (source == this.shiftButton) {
			// shift & shift
			if (this.shiftButton.isSelected() && this.shiftButton2.isSelected()) {
				// The two shift keys are exclusive: turning this one on turns the other off.
				this.shiftButton2.setSelected(false);

			}

			// shift & caps
			if (this.shiftButton.isSelected() && this.capsLockButton.isSelected()) {
				// Case is shift XOR caps lock: for example shift on with caps on gives lower case,
				// and shift off with caps on gives upper case.
				this.setCaps(false);
			}			
			else if (this.shiftButton.isSelected() && !this.capsLockButton.isSelected()) {
				this.setCaps(true);
			}
			
			else if (!this.shiftButton.isSelected() && this.capsLockButton.isSelected()) {
				this.setCaps(true);
			}
			
			else if (!this.shiftButton.isSelected() && !this.capsLockButton.isSelected()) {
				this.setCaps(false);
			}
			

		}
		else if (source == this.shiftButton2) {

			/// shift & shift
			if (this.shiftButton.isSelected() && this.shiftButton2.isSelected()) {
				// Mirror of the left shift branch: this key clears the other shift, then the case
				// is shift XOR caps lock.
				this.shiftButton.setSelected(false);
			}
			
			/// shift & caps
			if (this.shiftButton2.isSelected()
					&& this.capsLockButton.isSelected()) {
				this.setCaps(false);
			}
			
			else if (this.shiftButton2.isSelected()
					&& !this.capsLockButton.isSelected()) {
				this.setCaps(true);
			}
			
			else if (!this.shiftButton2.isSelected()
					&& this.capsLockButton.isSelected()) {
				this.setCaps(true);
			}
			
			else if (!this.shiftButton2.isSelected()
					&& !this.capsLockButton.isSelected()) {
				this.setCaps(false);
			} 

		} 
		else if (source == this.ctrlButton)
			;
		
		else if (source == this.clearButton)
			this.currentKeyboard.clear();
		
		else if (source == this.altButton)
			;
		
		else if (source == this.oneButton || source == this.twoButton
				|| source == this.threeButton || source == this.fourButton
				|| source == this.fiveButton || source == this.sixButton
				|| source == this.sevenButton || source == this.eightButton
				|| source == this.nineButton || source == this.zeroButton
				|| source == this.qButton || source == this.wButton
				|| source == this.eButton || source == this.rButton
				|| source == this.tButton || source == this.yButton
				|| source == this.uButton || source == this.iButton
				|| source == this.oButton || source == this.pButton
				|| source == this.aButton || source == this.sButton
				|| source == this.dButton || source == this.fButton
				|| source == this.gButton || source == this.hButton
				|| source == this.jButton || source == this.kButton
				|| source == this.lButton || source == this.zButton
				|| source == this.xButton || source == this.cButton
				|| source == this.vButton || source == this.bButton
				|| source == this.nButton || source == this.mButton
				|| source == this.dashButton || source == this.tildeButton
				|| source == this.backslashButton || source == this.commaButton
				|| source == this.fullStopButton
				|| source == this.forwardSlashButton || source == this.atButton
				|| source == this.underScoreButton||source==this.semicolonButton) {

			// Every source in this list is a plain JButton, so the cast holds; toggles were
			// handled above.
			JButton clickedButton = (JButton) source;
			// The label is sent as typed text, so a letter goes out in whatever case setCaps last
			// gave it, and the backslash button sends a single backslash character.
			String toEnter = clickedButton.getText();
			this.currentKeyboard.gotString(toEnter);
		}
	}

	/**
	 * Switches the keys some keyboards may not allow: Ctrl, Alt, Enter and Tab.
	 */
	private void setAdvancedButtonsEnabled(boolean enabled) {
		this.ctrlButton.setEnabled(enabled);
		this.altButton.setEnabled(enabled);
		this.enterButton.setEnabled(enabled);
		this.tabButton.setEnabled(enabled);
	}

	/**
	 * Disables all the buttons except the numbers.
	 * 
	 * @param value
	 */
	void enableNumbersOnly(boolean value) {

		// With true, letters, function keys and toggles are disabled while number buttons are left
		// as they were; with false all of these are enabled again, including Ctrl, Alt, Enter and
		// Tab whatever setAdvancedButtonsEnabled last set.
		for (int count = 0; count < this.charButtonArray.length; count++)
			this.charButtonArray[count].setEnabled(!value);

		for (int count = 0; count < functionButtonArray.length; count++)
			functionButtonArray[count].setEnabled(!value);

		for (int count = 0; count < toggleButtonArray.length; count++)
			toggleButtonArray[count].setEnabled(!value);

		// Backspace sits in the function array, so it is turned back on here to stay usable in
		// both modes.
		this.backspaceButton.setEnabled(true);

	}

	/**
	 * Enable or disable all buttons on keypad
	 * 
	 * @param value
	 */
	void enableKeys(boolean value) {

		// Unlike enableNumbersOnly, this also switches the number buttons.
		for (int count = 0; count < numbButtonArray.length; count++)
			numbButtonArray[count].setEnabled(value);

		for (int count = 0; count < charButtonArray.length; count++)
			charButtonArray[count].setEnabled(value);

		for (int count = 0; count < functionButtonArray.length; count++)
			functionButtonArray[count].setEnabled(value);

		for (int count = 0; count < toggleButtonArray.length; count++)
			this.toggleButtonArray[count].setEnabled(value);
		// Only the left shift is cleared; the right shift, caps lock and letter labels keep their
		// current state.
		this.shiftButton.setSelected(false);

	}

	/**
	 * Relabels the 26 letter buttons, pairing charOrder index i with charButtonArray index i, so
	 * for example index 0 becomes "A" or "a". Toggle states are not changed.
	 */
	void setCaps(boolean upperCase) {
		String charOrder = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		char current;

		if (upperCase) {
			char[] charArray = charOrder.toCharArray();
			for (int count = 0; count < charArray.length; count++) {
				current = charArray[count];
				current = Character.toUpperCase(current);
				this.charButtonArray[count].setText(Character.toString(current));
			}
		} else if (!upperCase) {

			char[] charArray = charOrder.toCharArray();
			for (int count = 0; count < charArray.length; count++) {
				current = charArray[count];
				current = Character.toLowerCase(current);
				this.charButtonArray[count].setText(Character.toString(current));
			}
		}

	}

	/**
	 * Sets both shift keys together and picks the case from value alone, without regard to caps
	 * lock.
	 */
	void setShift(boolean value) {
		this.shiftButton.setSelected(value);
		this.shiftButton2.setSelected(value);
		this.setCaps(value);
	}

	/**
	 * Sets state of CapsLock button
	 * 
	 * @param value
	 *            true if CapsLock button must be on.
	 */
	void setCapsLockButton(boolean value) {
		// setSelected does not fire an action event, so letter labels and shift keys are not
		// updated by this call.
		this.capsLockButton.setSelected(value);
	}

	/**
	 * Swaps the Caps Lock and Backspace labels between long and short forms, then revalidates so
	 * the layout can follow the new text.
	 */
	void setShortNames(boolean value) {
		if (value) {
			this.capsLockButton.setText(CAPSLOCK_SHORT);
			this.backspaceButton.setText(BACKSPACE_SHORT);
		} else {
			this.capsLockButton.setText(CAPSLOCK);
			this.backspaceButton.setText(BACKSPACE);
		}

		this.keyboardPanel.validate();
	}

	/**
	 * Forwarded from lostKeySlot; it needs an attached keyboard, which holds while configure keeps
	 * the listener active.
	 */
	public void gotClear() {
		this.currentKeyboard.clear();

	}

	public void gotDelete() {
		this.currentKeyboard.gotDelete();
	}

	/**
	 * Receives characters from lostKeySlot and passes them on unchanged, with no shift or caps
	 * handling.
	 */
	public void gotString(String value) {
		this.currentKeyboard.gotString(value);
	}

	/**
	 * Turns external key input on when the panel is shown and off when it is removed from view.
	 */
	public void ancestorAdded(AncestorEvent event) {
		this.lostKeySlot.setActive(true);
	}

	public void ancestorMoved(AncestorEvent event) {
	}

	public void ancestorRemoved(AncestorEvent event) {
		this.lostKeySlot.setActive(false);
	}

	/**
	 * True if either shift key is held down.
	 */
	public boolean isShiftSelected() {
		return this.shiftButton.isSelected() || this.shiftButton2.isSelected();
	}

	
	public boolean isCapsSelected() {
		return this.capsLockButton.isSelected();
	}

}
