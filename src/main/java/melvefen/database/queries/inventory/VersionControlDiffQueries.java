package melvefen.database.queries.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.database.columnpropertymap.PropertyInstanceMapping;

import melvefen.database.diff.VersionControl;
import melvefen.database.diff.VersionDiff;

/**
 * This set of queries is attached to the version control diff package.
 *
 */
public class VersionControlDiffQueries {

    /**
     * Get all version controls
     *
     * @return the query.
     */
    public static ObjectQuery getAllVersionControlsQuery() {
		
		// No filter, so every version control record is returned.
		return 	new ObjectQuery().select(VersionControl.class);
		
	}

    /**
     * Find the version diff record.
     *
     * @param pObjectID      the persisted object ID
     * @param pProperty      the changed property
     * @param pChangeType    the type of change
     * @return the query.
     */
    public static ObjectQuery getfindVersionRecordQuery(long pObjectID, PropertiedObject.Property pProperty, VersionDiff.ChangeType pChangeType) throws Exception {

        // The property is converted to the form stored in the changed-property column, so the
        // equality below compares like with like.
        final PropertyInstanceMapping propertyFormatter = new PropertyInstanceMapping(VersionDiff.Properties.CHANGED_PROPERTY);

        // Sorting by ID descending and limiting to one row returns only the newest diff for this
        // object, property and change type.
        return  Query.select(VersionDiff.class)
                .equals(VersionDiff.Properties.OBJECT_ID, pObjectID)
                .equals(VersionDiff.Properties.CHANGED_PROPERTY, propertyFormatter.formatProperty(pProperty))
                .equals(VersionDiff.Properties.CHANGE_TYPE, pChangeType)
                .orderByDesc(VersionDiff.Properties.ID)
                .limit(1);

    }

}
