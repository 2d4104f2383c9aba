/*
 * Describes how PrintOnlyOnlineTerminalConfiguration objects are stored as rows of the
 * config_menulog table. The constructor binds that table and class, and the maps array pairs each
 * property with its column; the persistence layer reads that array through getRawMappings.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.integration.online.PrintOnlyOnlineTerminalConfiguration;

public class MenuLogTerminalConfigurationMap extends AbstractQueryableColumnClassMap {
    public MenuLogTerminalConfigurationMap() {
        super("config_menulog", PrintOnlyOnlineTerminalConfiguration.class);
    }

    /**
     * Column names here must match the config_menulog schema exactly. The terminal reference goes
     * through a cached lookup with collapseOnSerialize(true). The virtual printer reference uses a
     * plain FKReference, the only uncached reference in this map.
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
            new IDMapping(),
            new InstanceVarMapping(PrintOnlyOnlineTerminalConfiguration.Properties.SYSTEM_STATE, "system_state"),
            new ReferenceMapping(PrintOnlyOnlineTerminalConfiguration.Properties.TERMINAL, "FK_config_terminal",
                    new CachedFKReference(Terminal.class).collapseOnSerialize(true)),
            new ReferenceMapping(PrintOnlyOnlineTerminalConfiguration.Properties.VIRTUAL_PRINTER,
                    "FK_config_printer_virtual", new FKReference(VirtualPrinter.class)),
            new InstanceVarMapping(PrintOnlyOnlineTerminalConfiguration.Properties.FILE_PATH, "file_path"),
            new InstanceVarMapping(PrintOnlyOnlineTerminalConfiguration.Properties.MENULOG_HEIGHT, "menulog_height")};

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
