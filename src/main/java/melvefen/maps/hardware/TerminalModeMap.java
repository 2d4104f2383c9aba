/*
 * Maps TerminalMode rows in config_terminal_mode: sequence, mode and label as plain values, and
 * the owning Terminal through the FK_config_terminal reference. TerminalMap's TERMINAL_MODES list
 * is keyed on that TERMINAL property and names SEQUENCE as its ordering key, which ties both
 * columns to that list.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.TerminalMode;

public class TerminalModeMap extends AbstractQueryableColumnClassMap
{

    public TerminalModeMap()
    {
        super("config_terminal_mode", TerminalMode.class);
    }

    /**
     * Only the Terminal reference here sets collapseOnSerialize(true); none of the
     * CachedFKReference entries in TerminalMap do.
     */
    private final ColumnPropertyMapping[] maps =
    {
            new IDMapping(),
        new InstanceVarMapping(TerminalMode.Properties.SEQUENCE, "sequence"),
            new InstanceVarMapping(TerminalMode.Properties.MODE, "mode"),
        new InstanceVarMapping(TerminalMode.Properties.LABEL, "label"),
        new ReferenceMapping(TerminalMode.Properties.TERMINAL, "FK_config_terminal", new CachedFKReference<>(Terminal.class).collapseOnSerialize(true))
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        return maps;
    }
}
