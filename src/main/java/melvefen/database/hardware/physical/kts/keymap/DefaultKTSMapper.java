/*
 * Supplies the standard keyboard layout. Every one of the 25 commands gets a non-null AWT key code
 * with modifier 0, so this is the only shown layout that leaves no command unbound and uses no
 * Shift. KTSKeyMapper calls fillMap from its constructor, and KTSKeyMapperFactory picks this
 * layout for the name Default. Any command left out here would make getKeyFor throw when a
 * printer's key map asks for it, so a new command needs an entry.
 */
package melvefen.database.hardware.physical.kts.keymap;

import java.util.Map;

import melvefen.database.hardware.physical.kts.KTSCommand;

public class DefaultKTSMapper extends KTSKeyMapper {

    @Override
    protected void fillMap(Map<KTSCommand, KeyModPair> map) {
        // Modifier 0 means no Shift, Ctrl or Alt is required, and getModFor hands this 0 to the
        // printer's key map.
        map.put(KTSCommand.Ok, new KeyModPair(java.awt.event.KeyEvent.VK_ENTER, 0));
        map.put(KTSCommand.Cancel, new KeyModPair(java.awt.event.KeyEvent.VK_ESCAPE, 0));
        map.put(KTSCommand.Configuration, new KeyModPair(java.awt.event.KeyEvent.VK_C, 0));
        map.put(KTSCommand.Docket1, new KeyModPair(java.awt.event.KeyEvent.VK_1, 0));
        // Docket10 takes 0 so the digit row 1 to 9 then 0 covers dockets 1 to 10 from left to
        // right.
        map.put(KTSCommand.Docket10, new KeyModPair(java.awt.event.KeyEvent.VK_0, 0));
        map.put(KTSCommand.Docket2, new KeyModPair(java.awt.event.KeyEvent.VK_2, 0));
        map.put(KTSCommand.Docket3, new KeyModPair(java.awt.event.KeyEvent.VK_3, 0));
        map.put(KTSCommand.Docket4, new KeyModPair(java.awt.event.KeyEvent.VK_4, 0));
        map.put(KTSCommand.Docket5, new KeyModPair(java.awt.event.KeyEvent.VK_5, 0));
        map.put(KTSCommand.Docket6, new KeyModPair(java.awt.event.KeyEvent.VK_6, 0));
        map.put(KTSCommand.Docket7, new KeyModPair(java.awt.event.KeyEvent.VK_7, 0));
        map.put(KTSCommand.Docket8, new KeyModPair(java.awt.event.KeyEvent.VK_8, 0));
        map.put(KTSCommand.Docket9, new KeyModPair(java.awt.event.KeyEvent.VK_9, 0));
        // The four arrow keys drive the matching direction commands.
        map.put(KTSCommand.Left, new KeyModPair(java.awt.event.KeyEvent.VK_LEFT, 0));
        map.put(KTSCommand.Right, new KeyModPair(java.awt.event.KeyEvent.VK_RIGHT, 0));
        map.put(KTSCommand.Up, new KeyModPair(java.awt.event.KeyEvent.VK_UP, 0));
        map.put(KTSCommand.Down, new KeyModPair(java.awt.event.KeyEvent.VK_DOWN, 0));
        map.put(KTSCommand.Bump, new KeyModPair(java.awt.event.KeyEvent.VK_B, 0));
        map.put(KTSCommand.Hold, new KeyModPair(java.awt.event.KeyEvent.VK_H, 0));
        map.put(KTSCommand.SendToEnd, new KeyModPair(java.awt.event.KeyEvent.VK_HOME, 0));
        map.put(KTSCommand.SendToStart, new KeyModPair(java.awt.event.KeyEvent.VK_END, 0));
        // Page Down goes to the next page and Page Up to the previous one.
        map.put(KTSCommand.NextPage, new KeyModPair(java.awt.event.KeyEvent.VK_PAGE_DOWN, 0));
        map.put(KTSCommand.PreviousPage, new KeyModPair(java.awt.event.KeyEvent.VK_PAGE_UP, 0));
        // Z shows bumped dockets and M shows held ones, each without a modifier.
        map.put(KTSCommand.ViewBumped, new KeyModPair(java.awt.event.KeyEvent.VK_Z, 0));
        map.put(KTSCommand.ViewHolds, new KeyModPair(java.awt.event.KeyEvent.VK_M, 0));
    }
}
