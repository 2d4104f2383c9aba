package au.com.melvefen.xmlintegration.system.posdatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import au.com.melvefen.integration.jaxb.exceptions.CouldNotMarshalException;
import au.com.melvefen.xmlintegration.entity.Prop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.MarshalException;

import melvefen.database.inventory.InventoryItem;
import melvefen.integration.dynamicnmenu.DynamicMenuIntegrationExporter;

import org.junit.Test;

public class PosDatabaseXmlTest {

    /**
     * Bound the way EntityExporter binds it, by the factory's package: a unit's size ref comes
     * back as the very size element it names by XMLRefID, and its properties keep name, type and
     * value.
     */
    @Test
    public void menuDatabaseRoundTripKeepsRefsAndProps() throws Exception {
        PosDatabase db = menuDatabase();
        JAXBContext context = JAXBContext.newInstance("au.com.melvefen.xmlintegration.system.posdatabase");
        StringWriter out = new StringWriter();
        context.createMarshaller().marshal(db, out);
        PosDatabase back = (PosDatabase) context.createUnmarshaller().unmarshal(new StringReader(out.toString()));

        PosMenuUnit unitBack = back.getMenuConfig().getProfiles().get(0).getMenuSections().get(0).getMenuItems().get(0).getMenuUnits().get(0);
        assertEquals("Complete", back.getMode());
        assertEquals(Long.valueOf(42), unitBack.getID());
        assertSame(back.getMenuConfig().getSizes().get(0), unitBack.getSize().getXMLRefID());
        assertEquals("Large", unitBack.getSize().getXMLRefID().getLabel());
        Prop propBack = unitBack.getProperties().get(0);
        assertEquals("price/Price/4.50", propBack.getName() + "/" + propBack.getType() + "/" + propBack.getVal());
    }

    /**
     * Through the exporter the dynamic menu uses, which marshals and unmarshalls against
     * PosMenu.xsd: the database written passes both ways, and once the size a unit refers to is
     * left out of the document the export is refused.
     */
    @Test
    public void exporterValidatesAgainstPosMenuSchema() throws Exception {
        DynamicMenuIntegrationExporter<PosDatabase, InventoryItem> exporter =
                new DynamicMenuIntegrationExporter<PosDatabase, InventoryItem>(null, InventoryItem.class, PosDatabase.class, null, null);
        PosDatabase db = menuDatabase();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exporter.marshal(db, out);
        PosDatabase back = exporter.unmarshall(new ByteArrayInputStream(out.toByteArray()));
        assertFalse(exporter.getEventHandler().hasEvents());
        assertEquals("Complete", back.getMode());

        db.getMenuConfig().getSizes().clear();
        try {
            exporter.marshal(db, new ByteArrayOutputStream());
            fail("a size ref to a size not in the document must not validate");
        } catch (CouldNotMarshalException expected) {
            assertTrue(expected.getCause() instanceof MarshalException);
        }
    }

    /**
     * A menu config with one size, and a unit in profile, section and item that refers to it.
     */
    private static PosDatabase menuDatabase() {
        ObjectFactory factory = new ObjectFactory();
        PosDatabase db = factory.createPosDatabase();
        db.setMode("Complete");
        PosMenuConfig menu = factory.createPosMenuConfig();
        db.setMenuConfig(menu);
        PosMenuSize size = factory.createPosMenuSize();
        size.setXMLRefID("PosMenuSize_3");
        size.setLabel("Large");
        menu.getSizes().add(size);
        PosMenuUnit unit = factory.createPosMenuUnit();
        unit.setID(42L);
        Prop prop = new Prop();
        prop.setName("price");
        prop.setType("Price");
        prop.setVal("4.50");
        unit.getProperties().add(prop);
        PosMenuSizeRef ref = factory.createPosMenuSizeRef();
        ref.setXMLRefID(size);
        unit.setSize(ref);
        PosMenuItem item = factory.createPosMenuItem();
        item.getMenuUnits().add(unit);
        PosMenuSection section = factory.createPosMenuSection();
        section.getMenuItems().add(item);
        PosMenuProfile profile = factory.createPosMenuProfile();
        profile.getMenuSections().add(section);
        menu.getProfiles().add(profile);
        return db;
    }
}
