package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DiscriminatorColumnMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.sql.SQL;
import au.com.melvefen.sql.queries.Literal;
import au.com.melvefen.sql.queries.Operator;
import au.com.melvefen.sql.queries.SQLColumn;
import au.com.melvefen.sql.queries.SelectQuery;

import melvefen.database.inventory.triggers.AbstractTrigger;

/**
 * This is the map that creates the links from all the triggers to the entity properties. It also holds static definitions of
 * the columns for running top level queries on the database.
 */
public class AbstractTriggerMap extends AbstractSuperClassMap
{

    /**
     * Builds a new map on every call rather than handing back a shared instance.
     */
    public static AbstractTriggerMap instance()
    {
        return new AbstractTriggerMap();
    }

    /**
     * These column names are public so that queries such as AllTriggers can refer to columns
     * directly. The mappings below use the same constants, so renaming one changes both.
     */
    public static final String ID = "ID";
    public static final String NAME = "Name";
    /**
     * TYPE is both the discriminator column and one of the columns selected in AllTriggers.
     */
    public static final String TYPE = "Type";
    public static final String TABLE_NAME = "inventory_trigger";
    /**
     * A null parent marks a top level trigger. Child triggers of a composite point here through
     * the PARENT_TRIGGER list in CompositeTriggerMap.
     */
    public static final String PARENT_TRIGGER_ID = "FK_parent_trigger";
    public static final String SYSTEM_STATE = "system_state";
    /**
     * getDiscriminatorColumn() is called while this field initialises, which happens after the
     * super constructor has run. It must keep returning a constant, because an override that read
     * subclass fields would see them unset at this point.
     */
    private ColumnPropertyMapping[] maps = { new IDMapping(),
            new InstanceVarMapping(AbstractTrigger.Properties.LABEL, NAME),
            new ReferenceMapping(AbstractTrigger.Properties.PARENT_TRIGGER, PARENT_TRIGGER_ID, new CachedFKReference(
                    AbstractTrigger.class)),
            new InstanceVarMapping(AbstractTrigger.Properties.SYSTEM_STATE, SYSTEM_STATE),
            new InstanceVarMapping(AbstractTrigger.Properties.MASTER_ID, "masterId"),
            new DiscriminatorColumnMapping(AbstractTrigger.Properties.DISCRIMINATOR_TYPE, getDiscriminatorColumn(),
                    AbstractTrigger.Types.register), new InstanceVarMapping(AbstractTrigger.Properties.NEGATE),
            new BooleanMapping(AbstractTrigger.Properties.MANUAL_OVERRIDE, "manual_override"),
            new BooleanMapping(AbstractTrigger.Properties.CAN_OVERRIDE, "can_override") };

    public AbstractTriggerMap()
    {
        super(TABLE_NAME, AbstractTrigger.class);
    }

    @Override
    public String getDiscriminatorColumn()
    {
        return TYPE;
    }

    @Override
    public ColumnPropertyMapping[] getRawSuperClassMappings()
    {
        return maps;
    }

    /**
     * Builds a query for the IDs, Names and Types of all the top level triggers in the database that have not been deleted.
     */
    public static final class AllTriggers
    {

        /**
         * Static, so it needs no map instance. It filters on the same column constants the
         * mappings use.
         */
        public static SelectQuery createQuery()
        {
            final SelectQuery query = SQL.createQuery(TABLE_NAME);
            query.addSelectValue(ID);
            query.addSelectValue(NAME);
            query.addSelectValue(TYPE);

            //ensure that child triggers are not received
            query.addWhere(new SQLColumn(TABLE_NAME, PARENT_TRIGGER_ID), Operator.IS_NULL);

            //ensure that deleted triggers are not received
            query.addWhere(new SQLColumn(TABLE_NAME, SYSTEM_STATE), Operator.NOT_EQUALS, Literal.getAddQuotes("DELETED"));
            return query;
        }
    }
}
