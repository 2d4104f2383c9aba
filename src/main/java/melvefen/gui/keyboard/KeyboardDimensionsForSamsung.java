/*
 * Holds a second fixed set of key sizes, every key 70 pixels high and mostly wider than the
 * default set, shared through one instance created when the class loads.
 */
package melvefen.gui.keyboard;

import java.awt.Dimension;

/**
 * Keyboard dimensions when configuring keyboard for Samsung Tablet
 */
public class KeyboardDimensionsForSamsung implements KeyboardDimensions {
	/**
	 * Compared with the default set, a character key grows from 50 by 50 to 54 by 70 and the enter
	 * key from 170 to 235 wide, while caps lock narrows from 110 to 105.
	 */
	private final Dimension normalKey = new Dimension(54, 70);
	private final Dimension backSpaceKey = new Dimension(130, 70);
	private final Dimension spaceKey = new Dimension(465, 70);
	private final Dimension tabKey = new Dimension(80, 70);
	private final Dimension shiftKey = new Dimension(110, 70);
	private final Dimension backSlashKey = new Dimension(160, 70);
	private final Dimension capsLockKey = new Dimension(105, 70);
	private final Dimension enterKey = new Dimension(235, 70);
	private final Dimension shiftKey2 = new Dimension(160, 70);
	private final Dimension controlAndAltKey = new Dimension(85, 70);

	/**
	 * Returned sizes are the shared mutable fields, so altering one affects every user of this
	 * instance.
	 */
	private static final KeyboardDimensionsForSamsung instance = new KeyboardDimensionsForSamsung();

	public static final KeyboardDimensionsForSamsung getInstance() {
		return instance;
	}

	private KeyboardDimensionsForSamsung() {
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
