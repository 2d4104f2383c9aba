/*
 * Describes a subclass stored in its superclass's table and told apart by a discriminator column,
 * and supplies static helpers that build the column list and run inserts and updates for such
 * maps. Both helpers take the discriminator column name from the superclass map and its value from
 * the subclass map. Each puts that value at a fixed parameter slot that matches where the column
 * sits in the SQL.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DiscriminatorColumnMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.sql.SQL;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melvefen.database.DBConnectionInterface;

import org.apache.commons.lang.ArrayUtils;

public interface SubClassMap extends QueryableColumnClassMap, DiscriminatorMap {


    public PersistentObjectI createFromResultSet(ResultSet rs) throws Exception;

    public AbstractSuperClassMap getSuperClassMap();

    public static class SubClassMapHelper {
        public static String [] getCols(SubClassMap subClassMap) {
            List<String> colList = new ArrayList<String>();
            // The discriminator column goes first, which insert relies on when it writes the
            // discriminator value into parameter slot 0.
            colList.add(subClassMap.getSuperClassMap().getDiscriminatorColumn());
            for (ColumnPropertyMapping map : Arrays.asList(subClassMap.getMappings())) {
                // ID and discriminator mappings are left out, so the discriminator column appears
                // only once and no ID column is listed.
                if (!(map instanceof IDMapping) && !(map instanceof DiscriminatorColumnMapping)) {
                    colList.add(map.getCol());
                }
            }
            return colList.toArray(new String[colList.size()]);
        }


        public static long insert(SubClassMap map,
                              PersistentObjectSnapshot toInsert, String insertSQL, DBConnectionInterface conn) throws Exception {
            // Offset 1 leaves slot 0 free: for mappings ID, name, age the columns are
            // [discriminator, name, age], a three-slot array is filled from index 1, and slot 0
            // gets the discriminator value on the next line.
            Object[] params = AbstractQueryableColumnClassMap.fillOutParamsArray(map,toInsert,new Object [getCols(map).length], getCols(map), 1);
            params[0] = map.getDiscriminatorValue();
            long id = conn.executeInsert(insertSQL, params);
            return id;
        }

        public static void updateObject(SubClassMap map,
                                    PersistentObjectSnapshot<?> toUpdate,
                                    PropertiedObject.Property[] showPropertiesParam,
                                    DBConnectionInterface conn) throws Exception {
            PropertiedObject.Property[] showProperties = showPropertiesParam;
            String[] updateCols;
            String executeSQL;
            // A null property array means update every writable property.
            if (showProperties == null) {
                showProperties = AbstractQueryableColumnClassMap.getWritableProperties(map);
                updateCols = AbstractQueryableColumnClassMap.getColsForProps(map, showProperties);
                // The discriminator column is appended after the property columns so its
                // placeholder lines up with params[params.length - 2].
                updateCols = (String[]) ArrayUtils.add(updateCols, map.getSuperClassMap().getDiscriminatorColumn());
                executeSQL = SQL.update(map.getTable(),
                        updateCols, map.isVersioned());
            }
            else {
                updateCols = AbstractQueryableColumnClassMap.getColsForProps(map, showProperties);
                updateCols = (String[]) ArrayUtils.add(updateCols, map.getSuperClassMap().getDiscriminatorColumn());

                executeSQL = SQL.update(map.getTable(),
                        updateCols, map.isVersioned());
            }
            // last two parameters: discriminator value, then the ID for the where clause
            Object[] params = new Object[updateCols.length + 1];
            // Filled from index 0 with the property columns only, without the appended
            // discriminator; for two properties the array ends up as [p1, p2, discriminator, id].
            AbstractQueryableColumnClassMap.fillOutParamsArray(map,toUpdate, params,
                    AbstractQueryableColumnClassMap.getColsForProps(map,showProperties), 0);
            params[params.length - 2] = map.getDiscriminatorValue();
            params[params.length - 1] = toUpdate.get(PersistentObject.Properties.ID);
            conn.execute(executeSQL, params);

        }

    }
}
