/*
 * Builds object graphs with the online menu and sales object factories. It marshals them through a
 * marshaller carrying a schema from SchemaLoader. The first marshal must pass. A second, after the
 * referenced element is taken out, must fail with an IDREF error. Each ref object holds its target
 * object rather than a string. The written document is valid only while that target, with its
 * XMLRefID, is also in it.
 */
package melvefen.jaxb.schema;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.math.BigDecimal;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.MarshalException;
import javax.xml.bind.Marshaller;

import melvefen.integration.jaxb.online.menu.ComboGroup;
import melvefen.integration.jaxb.online.menu.MelveFenMenu;
import melvefen.integration.jaxb.online.menu.MenuCombo;
import melvefen.integration.jaxb.online.menu.MenuItem;
import melvefen.integration.jaxb.online.menu.MenuItemUnit;
import melvefen.integration.jaxb.online.menu.MenuItemUnitRef;
import melvefen.integration.jaxb.online.menu.MenuSection;
import melvefen.integration.jaxb.online.menu.UnitPrice;
import melvefen.integration.jaxb.online.sales.ExportCustomer;
import melvefen.integration.jaxb.online.sales.ExportCustomerRef;
import melvefen.integration.jaxb.online.sales.ExportSalesItem;
import melvefen.integration.jaxb.online.sales.LineItem;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

import org.junit.Test;

/**
 * The online menu and sale order schemas, loaded by the names their exporters use and set on a
 * marshaller bound by the object factory package, as EntityExporter marshals.
 */
public class OnlineSchemaTest {

    /**
     * A menu whose combo offers an exported unit validates; once that unit is left out of the
     * menu, the combo's ref to it is refused.
     */
    @Test
    public void menuSchemaChecksComboRefs() throws Exception {
        melvefen.integration.jaxb.online.menu.ObjectFactory factory = new melvefen.integration.jaxb.online.menu.ObjectFactory();
        MenuItemUnit unit = factory.createMenuItemUnit();
        // The ID the combo's ref points to; validation looks for it among the IDs present in the
        // document.
        unit.setXMLRefID("MenuItemUnit_42");
        // Size, portion and a price are given so the unit is complete for the first marshal, which
        // must succeed.
        unit.setSize(factory.createSize());
        unit.setPortion(factory.createPortion());
        UnitPrice price = factory.createUnitPrice();
        price.setValue(new BigDecimal("4.50"));
        unit.getPrices().add(price);
        MenuItem item = factory.createMenuItem();
        item.getMenuItemUnits().add(unit);
        MenuItemUnitRef ref = factory.createMenuItemUnitRef();
        // The ref holds the unit object itself; the marshalled ref carries the unit's XMLRefID.
        ref.setXMLRefID(unit);
        ComboGroup group = factory.createComboGroup();
        group.getComboItems().add(ref);
        MenuCombo combo = factory.createMenuCombo();
        combo.getComboGroups().add(group);
        MenuSection section = factory.createMenuSection();
        section.getMenuItems().add(item);
        section.getMenuCombos().add(combo);
        MelveFenMenu menu = factory.createMelveFenMenu();
        menu.getMenuSections().add(section);

        // Menu.xsd is a bare name while the sale test passes a full resource path; both go through
        // the same SchemaLoader.getSchema.
        Marshaller marshaller = marshaller("melvefen.integration.jaxb.online.menu", "Menu.xsd");
        // Must not throw: the unit is inside the menu, so the ID the combo refers to is defined.
        marshaller.marshal(menu, new StringWriter());
        // Clearing the items takes the unit and its ID out of the document, while the combo still
        // refers to it.
        section.getMenuItems().clear();
        assertRefused(marshaller, menu);
    }

    /**
     * A sale whose item names the sale's customer validates; a sale without that customer is
     * refused.
     */
    @Test
    public void saleOrderSchemaChecksCustomerRefs() throws Exception {
        melvefen.integration.jaxb.online.sales.ObjectFactory factory = new melvefen.integration.jaxb.online.sales.ObjectFactory();
        ExportCustomer customer = factory.createExportCustomer();
        // The ID the sales item's customer ref will point to.
        customer.setXMLRefID("ExportCustomer_7");
        customer.setName(factory.createPersonName());
        customer.setEmail("jo@example.com");
        customer.setPrimaryPhone("0400000000");
        ExportCustomerRef ref = factory.createExportCustomerRef();
        ref.setXMLRefID(customer);
        ExportSalesItem item = factory.createExportSalesItem();
        item.setCustomer(ref);
        LineItem line = factory.createLineItem();
        line.setSalesItem(item);
        MelveFenSale sale = factory.createMelveFenSale();
        sale.setCustomer(customer);
        sale.getLineItems().add(line);

        Marshaller marshaller = marshaller("melvefen.integration.jaxb.online.sales", "/melvefen/jaxb/schema/SaleOrder.xsd");
        marshaller.marshal(sale, new StringWriter());
        // The sale's customer element carries that ID. Without it, the item's customer ref names
        // nothing in the document.
        sale.setCustomer(null);
        assertRefused(marshaller, sale);
    }

    /**
     * A JAXBContext built from a package name uses that package's object factory. setSchema makes
     * each marshal validate and throw MarshalException on a schema error.
     */
    private static Marshaller marshaller(String contextPath, String schemaName) throws Exception {
        Marshaller marshaller = JAXBContext.newInstance(contextPath).createMarshaller();
        marshaller.setSchema(SchemaLoader.getSchema(schemaName));
        return marshaller;
    }

    private static void assertRefused(Marshaller marshaller, Object root) throws Exception {
        try {
            marshaller.marshal(root, new StringWriter());
            fail("a ref to an element not in the document must not validate");
        } catch (MarshalException expected) {
            // The validation error arrives as the linked exception. Its text must mention IDREF,
            // so a failure for another reason does not pass the test.
            assertTrue(String.valueOf(expected.getLinkedException()), String.valueOf(expected.getLinkedException()).contains("IDREF"));
        }
    }
}
