/*
 * Supplies the pixel size of each kind of key, so a keyboard can be laid out at a different scale
 * by swapping the implementation.
 */
package melvefen.gui.keyboard;

import java.awt.Dimension;

/**
 * Sizes of the keys of a keyboard.
 */
public interface KeyboardDimensions {

	Dimension getCharacterDimension();

	Dimension getBackspaceDimension();

	Dimension getBackslashDimension();

	Dimension getSpaceDimension();

	Dimension getTabDimension();

	Dimension getShiftDimension();

	Dimension getCapsLockDimension();

	Dimension getEnterDimension();

	Dimension getShift2Dimension();

	Dimension getCtrlAndAltDimension();

}
