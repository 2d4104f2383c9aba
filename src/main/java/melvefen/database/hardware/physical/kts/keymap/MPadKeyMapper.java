/*
 * Supplies a layout in which almost every command is an uppercase letter held with Shift. Right is
 * the only bound command without Shift, on the plain right-arrow key. Docket10 and both paging
 * commands get a null key, so mapPrinter stores null as their key code with modifier 0. The
 * modifier is InputEvent.SHIFT_MASK, which getModFor passes to each key map unchanged.
 */
package melvefen.database.hardware.physical.kts.keymap;

import java.util.Map;

import melvefen.database.hardware.physical.kts.KTSCommand;

public class MPadKeyMapper extends KTSKeyMapper {

    @Override
    protected void fillMap(Map<KTSCommand, KeyModPair> map) {
        // Each SHIFT_MASK entry needs Shift held with the letter; a layout can bind a key with or
        // without it.
        map.put(KTSCommand.Ok, new KeyModPair(java.awt.event.KeyEvent.VK_R, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.Cancel, new KeyModPair(java.awt.event.KeyEvent.VK_T, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.Configuration, new KeyModPair(java.awt.event.KeyEvent.VK_Q, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.Docket1, new KeyModPair(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.SHIFT_MASK));
        // A null key leaves Docket10 unbound, and its modifier of 0 is what the key map receives.
        map.put(KTSCommand.Docket10, new KeyModPair(null, 0));
        map.put(KTSCommand.Docket2, new KeyModPair(java.awt.event.KeyEvent.VK_G, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.Docket3, new KeyModPair(java.awt.event.KeyEvent.VK_M, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.Docket4, new KeyModPair(java.awt.event.KeyEvent.VK_B, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.Docket5, new KeyModPair(java.awt.event.KeyEvent.VK_H, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.Docket6, new KeyModPair(java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.Docket7, new KeyModPair(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.Docket8, new KeyModPair(java.awt.event.KeyEvent.VK_I, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.Docket9, new KeyModPair(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.Left, new KeyModPair(java.awt.event.KeyEvent.VK_F, java.awt.event.InputEvent.SHIFT_MASK));
        // Unlike the other bound commands, Right needs no Shift: it is the plain right-arrow key
        // with modifier 0.
        map.put(KTSCommand.Right, new KeyModPair(java.awt.event.KeyEvent.VK_RIGHT, 0));
        map.put(KTSCommand.Up, new KeyModPair(java.awt.event.KeyEvent.VK_K, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.Down, new KeyModPair(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.Bump, new KeyModPair(java.awt.event.KeyEvent.VK_R, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.Hold, new KeyModPair(java.awt.event.KeyEvent.VK_L, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.SendToEnd, new KeyModPair(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.SendToStart, new KeyModPair(java.awt.event.KeyEvent.VK_J, java.awt.event.InputEvent.SHIFT_MASK));
        // Neither paging command has a key on this layout.
        map.put(KTSCommand.NextPage, new KeyModPair(null, 0));
        map.put(KTSCommand.PreviousPage, new KeyModPair(null, 0));
        // E shows bumped dockets and D shows held ones, both with Shift.
        map.put(KTSCommand.ViewBumped, new KeyModPair(java.awt.event.KeyEvent.VK_E, java.awt.event.InputEvent.SHIFT_MASK));
        map.put(KTSCommand.ViewHolds, new KeyModPair(java.awt.event.KeyEvent.VK_D, java.awt.event.InputEvent.SHIFT_MASK));
    }
}
