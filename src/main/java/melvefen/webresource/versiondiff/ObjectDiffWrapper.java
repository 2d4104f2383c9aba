package melvefen.webresource.versiondiff;

import au.com.melvefen.util.StringUtils;
import au.com.melvefen.xmlintegration.humpback.versioning.HMObjectDiff;
import au.com.melvefen.xmlintegration.humpback.versioning.HMPropertyChange;
import au.com.melvefen.xmlintegration.humpback.versioning.HMVersionChangeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.diff.VersionDiff;
import melvefen.diff.BOExportMappingContainer;
import melvefen.diff.BusinessExportMapping;

public class ObjectDiffWrapper {

    private Map<ObjectDiffKey, HMObjectDiff> objDiffsMap;

    private final BOExportMappingContainer mappingContainer;

	
    public ObjectDiffWrapper(List<VersionDiff> versionDiffs,
                             BOExportMappingContainer exportMappingContainer)
    		                    throws Exception {
    	
    	objDiffsMap = new HashMap<ObjectDiffKey, HMObjectDiff>();

        //checks the mapping container
        if (exportMappingContainer == null) {
            throw new IllegalArgumentException("BO Export Mapping Container should be valid!");
        }
        this.mappingContainer = exportMappingContainer;

        //iterate over the diffs, creates HMObjectDiff and add it to the objectDiffsMap
        for (VersionDiff versionDiff : versionDiffs) {
            processVersionDiff(versionDiff);
        }
    }
    
    public List<HMObjectDiff> getObjectDiffs(){
    	return new ArrayList<HMObjectDiff>(objDiffsMap.values());
    }

    /**
     * Processes the given versionDiff, gets the export mappings for the changed property
     * 
     * @param versionDiff
     */
    private void processVersionDiff(VersionDiff versionDiff) {

        List<BusinessExportMapping> exportMappings = mappingContainer.getMappings(versionDiff.getChangedProperty());
        if (exportMappings == null || exportMappings.isEmpty()) {
            MelveFen.LOG.warn("There is NO any mapping for the changed property: " + versionDiff.getChangedProperty());
            return;
        }

        for (BusinessExportMapping exportMapping : exportMappings) {
            addObjectDiff(versionDiff, exportMapping);
        }
    }

    /**
     * 
     * @param versionDiff
     *            contains the changes
     * @param exportMapping
     *            mapping for the changed BO
     */
    private void addObjectDiff(VersionDiff versionDiff, BusinessExportMapping exportMapping) {
        //get the modified object:
        Object boObj = versionDiff.getChangedBO();
        if (boObj == null) {
            MelveFen.LOG.warn("There is NO object of " + versionDiff.getClassType() + " for the ID: " + versionDiff.getObjectId());
            return;
        }

        //gets the object diff template for the given parameter value
        HMObjectDiff objDiff = getObjectDiff(versionDiff, exportMapping);

        if (VersionDiff.ChangeType.Creation.equals(versionDiff.getChangeType())) {
            //If change type is creation which means a created object! So add all the mapped properties of this object diff
            addPropChangesForCreation(versionDiff, boObj, objDiff);
        } else {
            if (VersionDiff.ChangeType.Update.equals(versionDiff.getChangeType())) {
                //If change type is update which means a updated object! So add the links properties of this object diff
                addLinkProps(versionDiff, boObj, objDiff);
            }
            //add the changed property itself:
            addPropertyChange(versionDiff, objDiff, exportMapping.getXmlAttributeName(),
                             exportMapping.exportValueToString(boObj));
        }
    }

    private void addPropChangesForCreation(VersionDiff propVersChange, Object boObj, HMObjectDiff objDiff) {

        //get the all mapped properties of the changed object:
        List<BusinessExportMapping> mappedProps = mappingContainer.getPropMappingsByClass(propVersChange.getClassType());

        if (mappedProps == null) {
            MelveFen.LOG.warn("There is no any mapped properties for the changed class: " + propVersChange.getClassType());
            return;
        }

        //add property export mappings to the object diff 
        for (BusinessExportMapping prop : mappedProps) {

            //add all the properties except ID
            if (!prop.getBusinessPropertyAccessor().getBaseProperty().getName().equalsIgnoreCase("ID")) {
                addPropertyChange(propVersChange, objDiff, prop.getXmlAttributeName(), prop.exportValueToString(boObj));
            }
        }

    }

    private void addLinkProps(VersionDiff propVersChange, Object boObj, HMObjectDiff objDiff) {
        //get the all link properties of changed Object:
        List<BusinessExportMapping> linkageProps = mappingContainer.getLinkPropsMapByClass(propVersChange.getClassType());

        if (linkageProps == null) {
            return;
        }

        //add link property export mappings to the object diff
        for (BusinessExportMapping linkProp : linkageProps) {
            addPropertyChange(propVersChange, objDiff, linkProp.getXmlAttributeName(), linkProp.exportValueToString(boObj));
        }
    }

    private void addPropertyChange(VersionDiff versionDiff, HMObjectDiff objDiff, String xmlAttribute, String exportValue) {
        //version number of the VersionDiff
        long versionNumber = versionDiff.getVersionNumber();

        HMPropertyChange propChange = getPropertyChange(versionNumber, objDiff, xmlAttribute, exportValue);

        //add the PropertyChange to the ObjectDiff:
        if (propChange != null) {
            objDiff.getProps().add(propChange);
        }
    }

    private HMPropertyChange getPropertyChange(long versionNumber, HMObjectDiff objDiff, String xmlAttribute, String exportValue) {
        //Already added to object diff:
        HMPropertyChange propChange = getExistingPropChange(objDiff, xmlAttribute, versionNumber);

        if (propChange != null) {
            //remove the existing one and add again later:
            objDiff.getProps().remove(propChange);
        } else {
            //create a new one:
            propChange = getNewPropChange(versionNumber, xmlAttribute);
        }


        //set the export value if previous is empty, otherwise merge it into the existing value:
        setValueOfPropChange(exportValue, propChange);


        return propChange;
    }

    private void setValueOfPropChange(String exportValue, HMPropertyChange propChange) {
        //existing value:
        String previousValue = propChange.getValue() != null ? propChange.getValue() : "";

        if (!exportValue.isEmpty()) {

            if (previousValue.isEmpty()) {
                propChange.setValue(exportValue);
            } else {
                //merge the new export value with the existing values of the same version:
                propChange.setValue(StringUtils.mergeWithSeparator(StringUtils.splitToSet(
                                                                    previousValue.concat(",").concat(exportValue), ","),
                                                                   ","));
            }
        }
    }

    private HMPropertyChange getExistingPropChange(HMObjectDiff objDiff, String xmlAttribute, long versionNumber) {
        for (HMPropertyChange existingProp : objDiff.getProps()) {
            if (existingProp.getProp().equals(xmlAttribute) && existingProp.getChangedVersion() == versionNumber) {
                return existingProp;
            }
        }

        return null;
    }

    private HMPropertyChange getNewPropChange(long versionNumber, String xmlAttribute) {
        HMPropertyChange propChange = new HMPropertyChange();
        propChange.setChangedVersion(versionNumber);
        propChange.setProp(xmlAttribute);
        propChange.setValue("");
        return propChange;
    }

    private HMObjectDiff getObjectDiff(VersionDiff propVersChange, BusinessExportMapping exportMapping) {
        ObjectDiffKey objDiffKey = getObjectDiffKey(propVersChange, exportMapping);

        HMObjectDiff objDiff = this.objDiffsMap.get(objDiffKey);

        if (objDiff == null) {
            // get a new one for the given change
            objDiff = getNewObjectDiff(objDiffKey);

            this.objDiffsMap.put(objDiffKey, objDiff);
        }

        return objDiff;
    }
	
    private ObjectDiffKey getObjectDiffKey(VersionDiff versionDiff,
            								BusinessExportMapping exportMapping) {
    
    	return new ObjectDiffKey.ObjectDiffKeyBuilder(versionDiff.getExportId(), 
    												  exportMapping.getXmlTypeName(), 
    												  versionDiff.getChangeType())
    	.alias(exportMapping.getXmlAlias()).build();
    }

    private HMObjectDiff getNewObjectDiff(ObjectDiffKey objDiffKey) {

        HMObjectDiff objDiff = new HMObjectDiff();

        objDiff.setId(objDiffKey.getObjectId());
        objDiff.setClazzType(objDiffKey.getClassType());

        if (objDiffKey.getXmlAlias() != null) {
            objDiff.setAlias(objDiffKey.getXmlAlias());
        }
        
        try {
            objDiff.setChangeType(HMVersionChangeType.fromValue(objDiffKey.getChangeType().toString()));
        } catch (IllegalArgumentException e) {
        		MelveFen.LOG.warn("There is VersionDiff jaxb change type for the given change type: " +
        				 objDiffKey.getChangeType());
        }

        return objDiff;
    }

}
