/*
 * Maps a superclass level that sits under another superclass map. It shares the parent's table,
 * adds its own column and list mappings in front of the parent's, and defers the discriminator
 * column and the lockable class map to the parent. A subclass map added here is recorded both at
 * this level and in the parent, so lookups at either level find it.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import org.apache.commons.lang.ArrayUtils;

public abstract class ParentedSuperClassMap extends AbstractSuperClassMap
{
    private AbstractSuperClassMap parent;
    private final ColumnPropertyMapping[] columnMaps;
    private final ListMapping[] listMaps;

    public ParentedSuperClassMap(AbstractSuperClassMap newParent, ColumnPropertyMapping[] extraColumnMappings, ListMapping[] extraListMappings, Class type)
    {
        super(newParent.getTable(), type);
        columnMaps = extraColumnMappings;
        listMaps = extraListMappings;
        parent = newParent;
    }
    
    public boolean hasParent()
    {
        return true;
    }
    
    private AbstractSuperClassMap getParent()
    {
        return parent;
    }
   
    @Override
    public ClassMap getLockableClassMap()
    {
        return getParent().getLockableClassMap();
    }
    
    @Override
    protected ListMapping[] getSuperClassListMappings()
    {
        // This level's list mappings come first, followed by the parent's, which in turn include
        // those of the parent's own parents.
        return (ListMapping[])(ListMapping[])ArrayUtils.addAll(listMaps, getParent().getSuperClassListMappings());
    }

    @Override
    protected ColumnPropertyMapping[] getRawSuperClassMappings()
    {
        // As with lists, this level's own column mappings come first, then every mapping further
        // up the chain.
        return (ColumnPropertyMapping[])(ColumnPropertyMapping[])ArrayUtils.addAll(columnMaps, getParent().getRawSuperClassMappings());
    }
    
    @Override
    public String getDiscriminatorColumn()
    {
        return getParent().getDiscriminatorColumn();
    }
    
    @Override
    protected void addSubClassMap(SubClassMap map, Object discrimValue)
    {
        super.addSubClassMap(map, discrimValue);
        // Passing the subclass map to the parent carries the registration up to the top of the
        // chain.
        parent.addSubClassMap(map, discrimValue);
    }
}
