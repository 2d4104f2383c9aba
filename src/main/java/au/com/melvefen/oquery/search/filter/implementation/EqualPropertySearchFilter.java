package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PropertiedObject.Property;

/**
 * This Search filter allows for the addition of queries which compare the value of one property to another.
 * This class will find records where both properties have equal values.   
 *
 */
public class EqualPropertySearchFilter extends BooleanQueryFilter{

    private Property otherProperty;
    
    public EqualPropertySearchFilter(Property prop, Property otherProp) {
        super(prop);
        otherProperty = otherProp;
    }
    
    @Override
    public ObjectQuery addQueryRestriction(ObjectQuery query) {
        if (!hasSearchValue()){
            return query;
        }
        PersistenceMetaData metaData = PersistenceManager.getPersistenceMetaData();
        StringBuilder builder = new StringBuilder(metaData.getClassTable(otherProperty.getOwner()));
        builder.append(".").append(metaData.getPropertyColumn(otherProperty));
        // With isNot set, the condition is negated.
        if (isNot()){
            return query.not().equals(getProperty(),builder.toString(),true);
        }else{
            return query.equals(getProperty(),builder.toString(),true);
        }
    }
}
