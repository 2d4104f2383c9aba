/*
 * Base for the named key layouts. The constructor makes an empty map and calls the subclass's
 * fillMap on it, and mapPrinter then copies each command's key code and modifier onto every key
 * map of the printer. Because fillMap runs inside this constructor, before subclass fields are
 * set, a subclass's fillMap must not rely on its own instance fields.
 */
package melvefen.database.hardware.physical.kts.keymap;

import java.util.HashMap;
import java.util.Map;

import melvefen.database.hardware.physical.kts.KTSCommand;
import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.hardware.physical.kts.KTSKeyMap;

public abstract class KTSKeyMapper {

    private Map<KTSCommand, KeyModPair> map;

    public KTSKeyMapper() {
        map = new HashMap<KTSCommand, KeyModPair>();
        fillMap(map);
    }

    protected abstract void fillMap(Map<KTSCommand, KeyModPair> map);

    public void mapPrinter(KTSDocketPrinter printer) {
        for (KTSKeyMap nextKeyMap : printer.getKeyMaps()) {
            nextKeyMap.setKeyCode(getKeyFor(nextKeyMap.getCommand()));
            nextKeyMap.setModifier(getModFor(nextKeyMap.getCommand()));
        }
    }

    /**
     * A null result means the layout leaves the command unbound; a command missing from the map
     * throws NullPointerException.
     */
    public Integer getKeyFor(KTSCommand command) {
        return map.get(command).key;
    }

    public int getModFor(KTSCommand command) {
        return map.get(command).mod;
    }

    /**
     * key is an Integer so a layout can pass null for no key, while mod is a plain int mask and is
     * 0 for no modifier.
     */
    class KeyModPair {

        Integer key;
        int mod;

        KeyModPair(Integer keyValue, int modValue) {
            key = keyValue;
            mod = modValue;
        }
    }
}
