/*
 * Adds six font-attribute references to customer displays tagged CustomerDisplayType.Order:
 * header, line, option, plus, minus and footer, each a foreign key to FontAttributes.
 */
package melvefen.maps.misc.customerdisplay;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.gui.FontAttributes;
import melvefen.database.misc.customerdisplay.CustomerDisplayType;
import melvefen.database.misc.customerdisplay.OrderCustomerDisplay;

public class OrderCustomerDisplayMap extends AbstractSubClassMap {
	/**
	 * Takes an AbstractCustomerDisplayMap rather than any AbstractSuperClassMap, so this map can
	 * only be attached to the customer display base map, which must be built first.
	 */
	public OrderCustomerDisplayMap(AbstractCustomerDisplayMap superClassMap) {
		super(superClassMap, CustomerDisplayType.Order, OrderCustomerDisplay.class);
	}

	/**
	 * Package-private and static, so other classes in this package can reach this same array. The
	 * message font stays in the base map's fk_font_attribute_message column, which gives an order
	 * display seven font references in all.
	 */
	static final ColumnPropertyMapping[] cols = {
		new ReferenceMapping(OrderCustomerDisplay.Properties.HEADER_ATTRIBUTES,
				"fk_font_attribute_header", new FKReference(FontAttributes.class)),
		new ReferenceMapping(OrderCustomerDisplay.Properties.LINE_ATTRIBUTES,
				"fk_font_attribute_line", new FKReference(FontAttributes.class)),
		new ReferenceMapping(OrderCustomerDisplay.Properties.OPTION_ATTRIBUTES,
				"fk_font_attribute_option", new FKReference(FontAttributes.class)),
		new ReferenceMapping(OrderCustomerDisplay.Properties.PLUS_ATTRIBUTES,
				"fk_font_attribute_plus", new FKReference(FontAttributes.class)),
		new ReferenceMapping(OrderCustomerDisplay.Properties.MINUS_ATTRIBUTES,
				"fk_font_attribute_minus", new FKReference(FontAttributes.class)),
		new ReferenceMapping(OrderCustomerDisplay.Properties.FOOTER_ATTRIBUTES,
				"fk_font_attribute_footer", new FKReference(FontAttributes.class)),
	};

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return cols;
	}
}
