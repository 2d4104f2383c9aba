/*
 * Maps quick-sale navigation configurations onto config_gui_quicksale_nav. Scalar columns cover
 * the label, rows per page, page and column counts and a button width stored through an enum
 * register. Two foreign-key lists gather the rows that point back at a configuration: its
 * navigation buttons and the terminals that use it.
 */
package melvefen.maps.hardware;

import au.com.melvefen.oquery.OrderBy;
import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.hardware.ButtonWidth;
import melvefen.database.hardware.QuickSaleNavConfig;
import melvefen.database.hardware.QuickSaleNavInfo;
import melvefen.database.hardware.Terminal;

public class QuickSaleNavConfigMap extends AbstractQueryableColumnClassMap {

	public QuickSaleNavConfigMap() {
		super("config_gui_quicksale_nav", QuickSaleNavConfig.class);
	}
	
	/**
	 * Buttons are found through their CONFIG reference and sorted by page number first, then by
	 * sequence within each page, so page 1 sequence 3 comes before page 2 sequence 1; the true
	 * flag sets the direction of the sequence key as OrderBy defines it. Terminals are gathered
	 * through their QUICK_SALE_NAV_CONFIG reference with no ordering given.
	 */
	private final ListMapping[] listMaps = new ListMapping[] {
			new ListMapping<>(QuickSaleNavConfig.Properties.NAV_BUTTONS, new FKList<>(QuickSaleNavInfo.class, QuickSaleNavInfo.Properties.CONFIG)
					.orderBy(QuickSaleNavInfo.Properties.PAGE_NUMBER)
					.orderBy(new OrderBy(QuickSaleNavInfo.Properties.SEQUENCE, true))
			),
			new ListMapping<>(QuickSaleNavConfig.Properties.TERMINALS, new FKList<>(Terminal.class, Terminal.Properties.QUICK_SALE_NAV_CONFIG))
	};
	
	@Override
	public ListMapping[] getListMappings() {
		return listMaps;
	}

	/**
	 * The button_width register is built from ButtonWidth.values(), so it covers every constant of
	 * that enum.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] { 
			new IDMapping(),
			new InstanceVarMapping(QuickSaleNavConfig.Properties.LABEL, "name"),
			new InstanceVarMapping(QuickSaleNavConfig.Properties.ROWS_PER_PAGE, "rows_per_page"),
			new InstanceVarMapping(QuickSaleNavConfig.Properties.NUM_PAGES, "num_pages"),
			new InstanceVarMapping(QuickSaleNavConfig.Properties.NUM_COLUMNS, "num_columns"),
			new EnumMapping(QuickSaleNavConfig.Properties.BUTTON_WIDTH, "button_width", false, PersistentEnumeration.buildRegister(ButtonWidth.values()))
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

}
