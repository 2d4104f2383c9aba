/*
 * Singleton holding the contest queries: finding one entity row, turning a contest's rows of one
 * type into live inventory objects, and picking the contest that WaiterMate displays.
 */
package melvefen.database.contest;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.queries.contest.ContestQueries;

public enum ContestHelper {
    INSTANCE;

    public ContestEntity getContestEntity(Contest contest, Long businessObjectID, ContestEntityType entityType) {

        ContestEntity contestEntity = PersistenceManager.getObject(ContestEntity.class, ContestQueries.getContestEntity(contest, entityType, businessObjectID).toString());
        return contestEntity;
    }
    
    @SuppressWarnings("unchecked")
    public <T> List<T> getBusinessObjects(Contest contest, ContestEntityType entityType) {
        List<Long> entityIDs = new ArrayList<Long>();
        // IDs come from the in-memory entity list, so rows added but not yet saved are included.
        for (ContestEntity existentEntity : contest.getEntities()) {
            if (entityType.equals(existentEntity.getEntityType())) {
                entityIDs.add(existentEntity.getEntityId());
            }
        }
        
        // Only active objects of the type's class with those IDs are loaded, so rows pointing at
        // inactive objects drop out of the result.
        ObjectQuery oQuery = new ObjectQuery().select(entityType.getClazz()).active(entityType.getClazz()).whereIn("ID", entityIDs);
        List<T> entities = (List<T>) PersistenceManager.getObjectList(entityType.getClazz(), oQuery.toString());
        return entities;
    }
    
    public Contest getWaiterMateDisplayableContest() {
        List<Contest> contests =
        		(List<Contest>) PersistenceManager.getObjectList(Contest.class, ContestQueries.getWaiterMateDisplayableContest().toString());
        // A null or empty result gives null; if several contests match, the first is returned.
        if (contests != null && !contests.isEmpty()){
        	return contests.get(0);
        }
        return null;
    }
}
