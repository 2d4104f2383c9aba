/*
 * Gives a per-user contest report a User column plus one column for each entity attached to the
 * contest. The constructor registers a trading-day range filter, then loads the contest's entities
 * of the type returned by getEntityType. Each entity is recorded three ways: as an id/label pair,
 * as a display label and as an inherited column. Subclasses turn each pair into a summed column in
 * createBaseQuery.
 */
package melvefen.database.reports.contest.searcher;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import melvefen.database.contest.Contest;
import melvefen.database.contest.ContestEntity;
import melvefen.database.contest.ContestEntityType;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.contest.ContestQueries;
import melvefen.database.searchers.ArrayObjectSearcher;

public abstract class BaseContestReportSearcher extends ArrayObjectSearcher{
    /**
     * Entity ids paired with their labels, kept in the same order as dynamicColumnNames.
     * Subclasses compare the id in SQL and use the label as the column alias.
     */
    private List<Pair<Long,String>> dynamicColumns;
    private List<String> dynamicColumnNames;
    private RangeQuerySearchFilter<Date> dayFilter;
    private Contest contest;
    
    public BaseContestReportSearcher(Contest contest) {
        
        addSearchFilter(dayFilter = new RangeQuerySearchFilter<Date>(TradingDay.Properties.DATE));
        this.contest = contest;
        dynamicColumns = new ArrayList<Pair<Long,String>>();
        dynamicColumnNames = new ArrayList<String>();
        // This call must stay last. It reads contest and both lists, and it calls getEntityType,
        // which subclasses override, before any subclass constructor body runs.
        createDynamicColumns();
    }

    public IRangedQuerySearchFilter<Date> getTradingDayFilter(){
        return dayFilter;
    }

    public List<Pair<Long,String>> getDynamicColumns() {
        return Collections.unmodifiableList(dynamicColumns);
    }

    public List<String> getDisplayableColumns() {
        return Collections.unmodifiableList(dynamicColumnNames);
    }

    protected void createDynamicColumns() {
        List<ContestEntity> entities = PersistenceManager.getObjectList(ContestEntity.class, ContestQueries.getContestEntities(contest, getEntityType()).toString());

        for (ContestEntity entity : entities) {
            String contestEntityLabel = getContestEntityLabel(entity.getEntityId(), entity.getEntityType());
            dynamicColumns.add(new Pair<Long,String>(entity.getEntityId(),contestEntityLabel));
            dynamicColumnNames.add(contestEntityLabel);
            columns.add(contestEntityLabel);
        }
    }
    protected Object getContestEntityBO(Long entityID,ContestEntityType entityType){
       return PersistenceManager.getByID(entityID, entityType.getClazz());
    }
    /**
     * The label is the entity's toString followed by its type's short name in parentheses. For
     * example, an entity printing as Chips with short name C becomes Chips(C).
     */
    protected String getContestEntityLabel(Long entityID,ContestEntityType entityType){
        Object entityObj = getContestEntityBO(entityID, entityType);
        StringBuilder sb = new StringBuilder(entityObj.toString());
        sb.append("(").append(entityType.getShortName()).append(")");
        return sb.toString();
    }
    protected Contest getContest(){
        return contest;
    }
    /**
     * This default applies to subclasses that do not override it, so the item report loads item
     * units.
     */
    protected ContestEntityType getEntityType(){
        return ContestEntityType.ItemUnit;
    }
    @Override
    protected List<String> createStaticColumns() {
        return Collections.singletonList("User");
    }

    
}
