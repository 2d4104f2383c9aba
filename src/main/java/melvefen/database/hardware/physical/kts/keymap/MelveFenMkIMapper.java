/*
 * Supplies a layout of plain keys with modifier 0 throughout. Dockets 1 to 6 sit on the digit keys
 * 1 to 6, and the arrow keys, Enter and Escape keep their usual roles. Seven commands get a null
 * key: Docket7 to Docket10, Bump, NextPage and PreviousPage. mapPrinter stores that null as their
 * key code, so those commands cannot be reached from the keyboard on this layout.
 */
package melvefen.database.hardware.physical.kts.keymap;

import java.util.Map;

import melvefen.database.hardware.physical.kts.KTSCommand;

public class MelveFenMkIMapper extends KTSKeyMapper {

    @Override
    protected void fillMap(Map<KTSCommand, KeyModPair> map) {
        map.put(KTSCommand.Ok, new KeyModPair(java.awt.event.KeyEvent.VK_ENTER, 0));
        map.put(KTSCommand.Cancel, new KeyModPair(java.awt.event.KeyEvent.VK_ESCAPE, 0));
        // F opens configuration here, where the standard layout uses C.
        map.put(KTSCommand.Configuration, new KeyModPair(java.awt.event.KeyEvent.VK_F, 0));
        map.put(KTSCommand.Docket1, new KeyModPair(java.awt.event.KeyEvent.VK_1, 0));
        map.put(KTSCommand.Docket10, new KeyModPair(null, 0));
        map.put(KTSCommand.Docket2, new KeyModPair(java.awt.event.KeyEvent.VK_2, 0));
        map.put(KTSCommand.Docket3, new KeyModPair(java.awt.event.KeyEvent.VK_3, 0));
        map.put(KTSCommand.Docket4, new KeyModPair(java.awt.event.KeyEvent.VK_4, 0));
        map.put(KTSCommand.Docket5, new KeyModPair(java.awt.event.KeyEvent.VK_5, 0));
        map.put(KTSCommand.Docket6, new KeyModPair(java.awt.event.KeyEvent.VK_6, 0));
        // Dockets 7 to 9 have no key, so only six dockets can be picked directly.
        map.put(KTSCommand.Docket7, new KeyModPair(null, 0));
        map.put(KTSCommand.Docket8, new KeyModPair(null, 0));
        map.put(KTSCommand.Docket9, new KeyModPair(null, 0));
        map.put(KTSCommand.Left, new KeyModPair(java.awt.event.KeyEvent.VK_LEFT, 0));
        map.put(KTSCommand.Right, new KeyModPair(java.awt.event.KeyEvent.VK_RIGHT, 0));
        map.put(KTSCommand.Up, new KeyModPair(java.awt.event.KeyEvent.VK_UP, 0));
        map.put(KTSCommand.Down, new KeyModPair(java.awt.event.KeyEvent.VK_DOWN, 0));
        // Bump has no key on this layout.
        map.put(KTSCommand.Bump, new KeyModPair(null, 0));
        map.put(KTSCommand.Hold, new KeyModPair(java.awt.event.KeyEvent.VK_D, 0));
        // X sends a docket to the end and Z to the start; S and A below show bumped dockets and
        // holds.
        map.put(KTSCommand.SendToEnd, new KeyModPair(java.awt.event.KeyEvent.VK_X, 0));
        map.put(KTSCommand.SendToStart, new KeyModPair(java.awt.event.KeyEvent.VK_Z, 0));
        map.put(KTSCommand.NextPage, new KeyModPair(null, 0));
        map.put(KTSCommand.PreviousPage, new KeyModPair(null, 0));
        map.put(KTSCommand.ViewBumped, new KeyModPair(java.awt.event.KeyEvent.VK_S, 0));
        map.put(KTSCommand.ViewHolds, new KeyModPair(java.awt.event.KeyEvent.VK_A, 0));
    }
}
