/*
 * Matches by position: configureFor compares the name with list entries 0 to 3 in turn, so
 * reordering or inserting names changes which mapper each name selects. The match is exact and
 * case-sensitive.
 */
package melvefen.database.hardware.physical.kts.keymap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melvefen.database.hardware.physical.kts.KTSDocketPrinter;

/**
 * Creates a KTS key mapper that matches the name and applies it to a printer.
 */
public class KTSKeyMapperFactory {

    private static final List<String> availables = new ArrayList<String>();

    static {
        availables.add("Default");
        availables.add("Posiflex BB 2000");
        availables.add("M-Pad");
        availables.add("MelveFen MkI");
    }

    private KTSKeyMapperFactory() {
    }

    public static List<String> getAvailableMaps() {
        // Callers get a read-only view of the shared list filled by the static block.
        return Collections.unmodifiableList(availables);
    }

    public static void configureFor(KTSDocketPrinter printer, String mapperName) {
        KTSKeyMapper mapper;
        // equals is called on the stored name, so a null mapperName does not fail here and ends at
        // the exception.
        if (availables.get(0).equals(mapperName)) {
            mapper = new DefaultKTSMapper();
        } else if (availables.get(1).equals(mapperName)) {
            mapper = new PosiflexBB2000KeyMapper();
        } else if (availables.get(2).equals(mapperName)) {
            mapper = new MPadKeyMapper();
        } else if (availables.get(3).equals(mapperName)) {
            mapper = new MelveFenMkIMapper();
        } else {
            // An unknown name throws before any mapper is built, so the printer's key maps are
            // left unchanged.
            throw new IllegalArgumentException("Unknown mapper for:" + mapperName);
        }
        mapper.mapPrinter(printer);
    }
}
