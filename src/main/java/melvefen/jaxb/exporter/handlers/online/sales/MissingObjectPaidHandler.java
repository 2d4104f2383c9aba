/*
 * Implements the missing-object strategy by delegating each kind of unknown reference to the
 * matching UnknownItemResolver method. MissingObjectHelper returns this handler whenever the
 * integration context holds a current sale.
 */
package melvefen.jaxb.exporter.handlers.online.sales;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.integration.onlinesales.unknownitem.UnknownItemResolver;

public class MissingObjectPaidHandler implements MissingObjectHandler{
    @Override
    public InventoryItemUnit resolveUnknownItemUnit(){
        // A new UnknownItemResolver is built for every call, so no resolver state is kept between
        // lookups.
        return new UnknownItemResolver().handleUnknownItemUnit();
    }

		@Override
    public InventoryAdd resolveUnknownAdd(){
        return new UnknownItemResolver().handleUnknownAdd();
    }

		@Override
    public InventoryCombo resolveUnknownCombo(){
        return new UnknownItemResolver().handleUnknownCombo();
    }

		@Override
    public InventoryOption resolveUnknownOption(){
        return new UnknownItemResolver().handleUnknownOption();
    }

		@Override
    public InventoryRemove resolveUnknownRemove(){
        return new UnknownItemResolver().handleUnknownRemove();
    }

		@Override
    public UnitPriceLevel resolveUnknownUnitPriceLevel(){
        return new UnknownItemResolver().handleUnknownUnitPriceLevel();
    }

}
