/*
 * Generic lookups and bulk saving for external-ID links of a given AbstractIntegrationExtID
 * subclass. The referenced property, type and ID property are instance methods, so each lookup
 * first builds a throwaway instance with newInstance to learn them. getAllExtIDFor can pad the
 * stored links with unsaved ones for each active referenced object that has no link yet.
 * saveAndDelete then saves complete links and deletes stored incomplete ones. The lookup methods
 * log any exception and return null, an empty list or a partly filled list instead of throwing.
 */
package melvefen.database.integration;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.integration.AbstractIntegrationExtID.IntegrationExtIDType;

public class IntegrationExtIDHelper {
	
	public static <T extends AbstractIntegrationExtID> T getExtIDFor(Class<T> extIDtype, IntegrationExtIDType integrationType, PersistentObject refObj){
		try {
			// Throwaway instance, used only to ask which property holds the reference.
			AbstractIntegrationExtID extID = extIDtype.newInstance();
			ObjectQuery query = Query.select(extIDtype).equals(AbstractIntegrationExtID.Properties.INTEGRATION_TYPE, integrationType)
					.equals(extID.getReferencedProperty(), refObj);
			return PersistenceManager.getObject(extIDtype, query.toString(), null);			
		}
		catch (Exception ex) {
			MelveFen.LOG.error("IntegrationExtIDHelper error :", ex);
		}
		return null;
	}
	
	public static <T extends AbstractIntegrationExtID> List<T> getAllExtIDFor(Class<T> extIDtype, IntegrationExtIDType integrationType, boolean includeAll){
		try {
			AbstractIntegrationExtID extIDInstance = extIDtype.newInstance();
			// Loads only links of this integration type whose referenced object is set.
			ObjectQuery query = Query.select(extIDtype)
					.equals(AbstractIntegrationExtID.Properties.INTEGRATION_TYPE, integrationType)
					.not().isNull(extIDInstance.getReferencedProperty());
					
			List<T> result = PersistenceManager.getObjectList(extIDtype, query.toString());
			if (includeAll)
				addAllMissingReferences(extIDtype, integrationType, result);
			return result;
		}
		catch (Exception ex) {
			MelveFen.LOG.error("IntegrationExtIDHelper error :", ex);
		}	
		return new ArrayList();
	}
	
	private static <T extends AbstractIntegrationExtID> void addAllMissingReferences(Class<T> extIDType, IntegrationExtIDType integrationType, List<T> extIDList){
		try {
			AbstractIntegrationExtID extIDInstance = extIDType.newInstance(); 
			// Selects active referenced objects, excluding those already linked: e.g. users A, B
			// and C with a stored link to B yield new unsaved links for A and C.
			ObjectQuery query = Query.select(extIDInstance.getReferencedType())
					.active(extIDInstance.getReferencedType());
			// With no stored links there is nothing to exclude, so every active object gets a new
			// link.
			if (!extIDList.isEmpty())
				query = query.not().wherePropertyIn(extIDInstance.getReferencedPropertyID(), getAllReferencesLinked(extIDList));
			List<PersistentObject> allUsers = PersistenceManager.getObjectList(extIDInstance.getReferencedType(), query.toString());
			for (PersistentObject referencedItem  : allUsers) {
				// The new link has no external ID, so saveAndDelete will neither save it nor,
				// being unpersisted, delete it until an ID is set.
				T newExternalID = extIDType.newInstance();
				newExternalID.setIntegrationType(integrationType);
				newExternalID.setReferencedObject(referencedItem);
				extIDList.add(newExternalID);
			}
		}
		catch (Exception ex) {
			MelveFen.LOG.error("IntegrationExtIDHelper error :", ex);
		}
	}
	
	/**
	 * Collects the linked objects, in list order, as the set for the exclusion filter.
	 */
	private static <T extends AbstractIntegrationExtID> List<PersistentObject> getAllReferencesLinked(List<T> extIDList){
		List<PersistentObject> result = new ArrayList<>();
		for (T extID : extIDList) {
			result.add(extID.getReferencedObject());
		}
		return result;
	}

	public static <T extends AbstractIntegrationExtID> void saveAndDelete(List<T> extIDList) {
		for (AbstractIntegrationExtID extID : extIDList) {
			// A link is saved only when both the object and the external ID are set; otherwise a
			// stored row is deleted and an unsaved one is just skipped.
			if (extID.getReferencedObject() != null && extID.getExternalID() != null) {
				extID.save();
			}
			else {
				if (extID.isPersistent()) {
					extID.delete();
				}
			}
		}
	}
}
