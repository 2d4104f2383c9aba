package au.com.melvefen.persistence.list;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.AbstractPersistentList;
import au.com.melvefen.persistence.InitializeSql;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * This list is created by providing a query to return data. Creating one of these lists is a bit
 * different to the other lists as we create it via whatever means is most convenitent and then set
 * the owner later. If the query has exactly one '?' and the list has an owner, it is set to the
 * owner id.
 */
public class QueryList<E extends PersistentObjectI> extends AbstractPersistentList<E> implements InitializeSql {

    private String sql;

    private ObjectQuery query;

    /**
     * Both flags are worked out once, on the first resolve, and cached through setup. An owner set
     * after that first resolve is never bound.
     */
    private boolean resolvingPersistentObject;
    private boolean needsOwnerParam;

    private boolean setup;

    public static <E extends PersistentObjectI> PersistentList<E> createQueryList(Class<E> newListType, ObjectQuery newQuery) {
        return new QueryList<E>(newListType, newQuery);
    }

    public static <E extends PersistentObjectI> PersistentList<E> createQueryList(Class<E> newListType, String newQuery) {
        return new QueryList<E>(newListType, newQuery);
    }

    private QueryList(Class<E> newListType, ObjectQuery newQuery) {
        super(newListType);
        this.query = newQuery;
    }

    private QueryList(Class<E> newListType, String newSql) {
        super(newListType);
        this.sql = newSql;
    }

    public void initSQL() throws Exception {
        if (this.sql == null)
            this.sql = this.query.toString();
    }

    protected Collection<E> resolve() throws Exception {

        if (!this.setup) {
            if (this.sql == null)
                initSQL();

            if (PersistentObject.class.isAssignableFrom(getType()))
                resolvingPersistentObject = true;

            int numParams = StringUtils.countMatches(this.sql, "?");
            // Only a query with exactly one '?' and an owner gets the owner ID. With none or
            // several, resolve binds no parameters.
            if ((getOwner() != null) && (numParams == 1))
                needsOwnerParam = true;

            this.setup = true;
        }
        Object[] params;
        if (needsOwnerParam)
            params = new Object[] { getOwner().getID() };
        else
            params = new Object[0];

        // A type that is not a PersistentObject fails on every resolve.
        if (resolvingPersistentObject)
            return (Collection<E>) PersistenceManager.getObjectList(getType(), this.sql, params);
        else
            throw new IllegalStateException("Resolving object not assignable from persistentObject");
    }

    public synchronized List getList() {
        // Returns an unmodifiable snapshot. Later changes to the list are not reflected, and
        // callers cannot modify it.
        return Collections.unmodifiableList(new ArrayList<E>(getMainList()));
    }

    public int hashCode() {
        return super.hashCode();
    }

}
