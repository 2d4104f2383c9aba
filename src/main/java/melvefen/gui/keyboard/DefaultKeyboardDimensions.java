/*
 * Holds one fixed set of key sizes in pixels, every key 50 high, exposed through a single shared
 * instance; Keyboard falls back to it when no dimensions are supplied.
 */
package melvefen.gui.keyboard;

import java.awt.Dimension;

/**
 * Default type keyboard dimensions are represented
 */
public class DefaultKeyboardDimensions implements KeyboardDimensions {

	/**
	 * Ordinary character keys are square; the special keys below keep this height and differ only
	 * in width.
	 */
	private final Dimension normalKey = new Dimension(50, 50);
	private final Dimension backSpaceKey = new Dimension(110, 50);
	private final Dimension spaceKey = new Dimension(460, 50);
	private final Dimension tabKey = new Dimension(75, 50);
	private final Dimension shiftKey = new Dimension(105, 50);
	private final Dimension backSlashKey = new Dimension(155, 50);
	private final Dimension capsLockKey = new Dimension(110, 50);
	private final Dimension enterKey = new Dimension(170, 50);
	private final Dimension shiftKey2 = new Dimension(155, 50);
	private final Dimension controlAndAltKey = new Dimension(80, 50);

	/**
	 * The same Dimension objects are handed to every caller, and Dimension is mutable, so changing
	 * a returned size changes it for every keyboard using this instance.
	 */
	private static final DefaultKeyboardDimensions instance = new DefaultKeyboardDimensions();

	public static final DefaultKeyboardDimensions getInstance() {
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain this set.
	 */
	private DefaultKeyboardDimensions() {
	}

	@Override
	public Dimension getBackspaceDimension() {
		return backSpaceKey;
	}

	@Override
	public Dimension getBackslashDimension() {
		return backSlashKey;
	}

	@Override
	public Dimension getCapsLockDimension() {
		return capsLockKey;
	}

	@Override
	public Dimension getCharacterDimension() {
		return normalKey;
	}

	@Override
	public Dimension getCtrlAndAltDimension() {
		return controlAndAltKey;
	}

	@Override
	public Dimension getEnterDimension() {
		return enterKey;
	}

	@Override
	public Dimension getShift2Dimension() {
		return shiftKey2;
	}

	@Override
	public Dimension getShiftDimension() {
		return shiftKey;
	}

	@Override
	public Dimension getSpaceDimension() {
		return spaceKey;
	}

	@Override
	public Dimension getTabDimension() {
		return tabKey;
	}

}
