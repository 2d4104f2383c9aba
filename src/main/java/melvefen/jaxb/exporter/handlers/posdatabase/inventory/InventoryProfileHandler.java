/*
 * Converts inventory profiles to POS menu profiles and back. Export goes through the export law
 * first, then copies properties and exports two lists: the profile's available groups as menu
 * sections, and its active combos as menu combos. Import reuses or creates the profile and marks
 * it as the context's current object while its sections and combos are imported. Each imported
 * combo is also added to the context's InventoryCombo objects, and the current object is cleared
 * at the end.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuCombo;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuProfile;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSection;

import java.util.List;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = InventoryProfile.class, exportClass = PosMenuProfile.class)
public class InventoryProfileHandler extends PropertyHandler<InventoryProfile, PosMenuProfile>   {

	protected InventoryProfileHandler(
			AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		super(InventoryProfile.class, PosMenuProfile.class, integrationContext);
	}

	@Override
	protected PosMenuProfile createAndPopulate(InventoryProfile domainObj,
			ObjectFactory objectFactory) throws ExportException {
		// A profile the export law rejects produces null, so it is left out of the output.
		if (!getExportLaw().canExport(domainObj, InventoryProfile.class)) {
			return null;
		}
		PosMenuProfile profile  = objectFactory.createPosMenuProfile();
		if (profile==null) { 
			return null; 
		}
		exportProperties(domainObj, profile, objectFactory);

		List<InventoryGroup> profileGroups = domainObj.getAvailableGroups();
		// Keeps only groups that are also among the context's InventoryGroup objects. A group
		// available to the profile but outside the exported set therefore gives no menu section.
		// This filters the list returned by getAvailableGroups in place.
		profileGroups.retainAll(getIntegrationContext().getObjects(
				InventoryGroup.class));
		exportList(profile.getMenuSections(), profileGroups,
				InventoryGroup.class, PosMenuSection.class, objectFactory);
		exportCombos(profile, domainObj, objectFactory);
		return profile;
	}
	
	protected void exportCombos(PosMenuProfile profile, InventoryProfile domainObj, ObjectFactory objectFactory) {
		// Combos are fetched by query rather than from the profile object: only combos whose
		// PROFILE is this profile and that pass the active filter are exported.
		exportList(profile.getMenuCombos(), getIntegrationContext().getPersistenceDelegate().getObjectList(InventoryCombo.class, Query.select(InventoryCombo.class).equals(InventoryCombo.Properties.PROFILE, domainObj).active(InventoryCombo.class).toString(), null, null), InventoryCombo.class, PosMenuCombo.class, objectFactory);
	}

	@Override
	public InventoryProfile importElement(PosMenuProfile element,
			PersistentObject parent) throws UnmarshalException {
		InventoryProfile inventoryProfile = getExistingOrCreateNew(element);
		importProperties(inventoryProfile, element);
		// A profile that is not yet stored and arrives as DELETED is not created. A stored profile
		// is still updated so the deletion is kept.
		if (!inventoryProfile.isPersistent()
				&& "DELETED".equals(inventoryProfile.getSystemState())) {
			return null;
		}
		getIntegrationContext().setCurrentObject(InventoryProfile.class,
				inventoryProfile);
		for (PosMenuSection section : element.getMenuSections()) {
			addMenuSection(section, inventoryProfile);
		}
		for (PosMenuCombo combo : element.getMenuCombos()) {
			// Each combo is imported with the profile as parent, and whatever the combo handler
			// returns is registered in the context.
			getIntegrationContext().addObject(InventoryCombo.class, getHandler(InventoryCombo.class, PosMenuCombo.class).importElement(combo,	inventoryProfile));
		}
		getIntegrationContext().setCurrentObject(InventoryProfile.class, null);
		return inventoryProfile;
	}

	private void addMenuSection(PosMenuSection section,
			InventoryProfile inventoryProfile) throws UnmarshalException {
		InventoryGroup group = getHandler(InventoryGroup.class,
				PosMenuSection.class).importElement(section, inventoryProfile);
		// A section that does not produce a group is logged and skipped, so the rest of the
		// profile still imports.
		if (group != null) {
			inventoryProfile.addInventoryGroup(group);
		} else {
			MelveFen.LOG.warn("Inventory group with the menu section ID "
					+ section.getID() + " is NOT imported!");
		}

	}
}
