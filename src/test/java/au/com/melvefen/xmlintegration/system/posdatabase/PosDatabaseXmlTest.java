package au.com.melvefen.xmlintegration.system.posdatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import au.com.melvefen.xmlintegration.entity.Prop;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

public class PosDatabaseXmlTest {

    /**
     * Bound the way EntityExporter binds it, by the factory's package: a unit's size ref comes
     * back as the very size element it names by XMLRefID, and its properties keep name, type and
     * value.
     */
    @Test
    public void menuDatabaseRoundTripKeepsRefsAndProps() throws Exception {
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
}
