/*
 * Returns unexecuted ObjectQuery builders over contests and the entity rows linked to them, and
 * nothing here touches the database itself. A contest entity is identified by its contest, its
 * entity type and a business object id, and the filters below combine these.
 */
package melvefen.database.queries.contest;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.contest.Contest;
import melvefen.database.contest.ContestEntity;
import melvefen.database.contest.ContestEntityType;
import melvefen.database.queries.DomainQueries;

public class ContestQueries implements DomainQueries {

    /**
     * Filtering on all three of contest, entity id and entity type narrows the query to the link
     * row for one business object within one contest.
     */
    public static ObjectQuery getContestEntity(Contest contest, ContestEntityType entityType, long businessObjectID) {
        return Query.select(ContestEntity.class)
                .equals(ContestEntity.Properties.CONTEST, contest)
                .equals(ContestEntity.Properties.ENTITY_ID, businessObjectID)
                .equals(ContestEntity.Properties.ENTITY_TYPE, entityType);
    }

    /**
     * Here displayable means a system state of ACTIVE or INACTIVE, so rows in any other state are
     * left out. Results are sorted by name.
     */
    public static ObjectQuery getAllDisplayableContests() {
        return Query.select(Contest.class)
                .orderBy(Contest.Properties.NAME)
                .wherePropertyIn(Contest.Properties.SYSTEM_STATE, new String[]{"ACTIVE", "INACTIVE"});
    }

    /**
     * Without the entity id filter, this returns every linked object of one type for the contest.
     */
    public static ObjectQuery getContestEntities(Contest contest, ContestEntityType entityType) {
        return Query.select(ContestEntity.class)
                .equals(ContestEntity.Properties.CONTEST, contest)
                .equals(ContestEntity.Properties.ENTITY_TYPE, entityType);
    }

    public static ObjectQuery getAllActiveContests() {
        return Query.select(Contest.class)
                .active(Contest.class)
                .orderBy(Contest.Properties.NAME);
    }

    public static ObjectQuery getWaiterMateDisplayableContest() {
        return Query.select(Contest.class)
                .active(Contest.class)
                .equals(Contest.Properties.SHOW_IN_WAITERMATE, Boolean.TRUE);
    }

}
