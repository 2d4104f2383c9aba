/*
 * Supplies a layout mostly on digit and punctuation keys. Some keys are told apart only by Shift:
 * digit 1 alone picks Docket1, while Shift with 1 moves Left. Dockets 5 to 10 and both paging
 * commands get a null key. The modifier is written as KeyEvent.SHIFT_MASK, which is the same
 * constant as InputEvent.SHIFT_MASK because KeyEvent extends InputEvent.
 */
package melvefen.database.hardware.physical.kts.keymap;

import java.util.Map;

import melvefen.database.hardware.physical.kts.KTSCommand;

public class PosiflexBB2000KeyMapper extends KTSKeyMapper {

    @Override
    protected void fillMap(Map<KTSCommand, KeyModPair> map) {
        // Ok and Bump both take the unshifted 0 key, and Cancel takes minus.
        map.put(KTSCommand.Ok, new KeyModPair(java.awt.event.KeyEvent.VK_0, 0));
        map.put(KTSCommand.Cancel, new KeyModPair(java.awt.event.KeyEvent.VK_MINUS, 0));
        map.put(KTSCommand.Configuration, new KeyModPair(java.awt.event.KeyEvent.VK_5, 0));
        map.put(KTSCommand.Docket1, new KeyModPair(java.awt.event.KeyEvent.VK_1, 0));
        map.put(KTSCommand.Docket10, new KeyModPair(null, 0));
        map.put(KTSCommand.Docket2, new KeyModPair(java.awt.event.KeyEvent.VK_2, 0));
        map.put(KTSCommand.Docket3, new KeyModPair(java.awt.event.KeyEvent.VK_3, 0));
        map.put(KTSCommand.Docket4, new KeyModPair(java.awt.event.KeyEvent.VK_4, 0));
        // Dockets 5 to 10 have no key, so only dockets 1 to 4 can be picked directly.
        map.put(KTSCommand.Docket5, new KeyModPair(null, 0));
        map.put(KTSCommand.Docket6, new KeyModPair(null, 0));
        map.put(KTSCommand.Docket7, new KeyModPair(null, 0));
        map.put(KTSCommand.Docket8, new KeyModPair(null, 0));
        map.put(KTSCommand.Docket9, new KeyModPair(null, 0));
        // Left is Shift with 1, kept apart from Docket1, which is 1 with no modifier.
        map.put(KTSCommand.Left, new KeyModPair(java.awt.event.KeyEvent.VK_1, java.awt.event.KeyEvent.SHIFT_MASK));
        map.put(KTSCommand.Right, new KeyModPair(java.awt.event.KeyEvent.VK_BACK_SLASH, 0));
        map.put(KTSCommand.Up, new KeyModPair(java.awt.event.KeyEvent.VK_9, 0));
        // Down uses the literal key code 222 with Shift instead of a named VK constant.
        map.put(KTSCommand.Down, new KeyModPair(222, java.awt.event.KeyEvent.SHIFT_MASK));
        map.put(KTSCommand.Bump, new KeyModPair(java.awt.event.KeyEvent.VK_0, 0));
        // The digits 9 to 6, from Up down to SendToStart, cover movement and docket handling
        // without a modifier.
        map.put(KTSCommand.Hold, new KeyModPair(java.awt.event.KeyEvent.VK_8, 0));
        map.put(KTSCommand.SendToEnd, new KeyModPair(java.awt.event.KeyEvent.VK_7, 0));
        map.put(KTSCommand.SendToStart, new KeyModPair(java.awt.event.KeyEvent.VK_6, 0));
        map.put(KTSCommand.NextPage, new KeyModPair(null, 0));
        map.put(KTSCommand.PreviousPage, new KeyModPair(null, 0));
        // Enter shows bumped dockets, and Shift with equals shows held ones.
        map.put(KTSCommand.ViewBumped, new KeyModPair(java.awt.event.KeyEvent.VK_ENTER, 0));
        map.put(KTSCommand.ViewHolds, new KeyModPair(java.awt.event.KeyEvent.VK_EQUALS, java.awt.event.KeyEvent.SHIFT_MASK));
    }
}
