/*
 * Lazily loads the child objects whose link-back property equals this list's ID, and merges in
 * objects added locally. The fluent setters (checkActive, checkDeleted, whereClause, orderBy)
 * shape one select query. That query is built once by initSQL and cached in sql, so settings
 * changed after the first resolve have no effect until initSQL runs again. resolve runs the query
 * through PersistenceManager with the ID as its only parameter and registers the rows with the
 * owner's session. preloadReferences loads every FKReference field of the elements with one IN
 * query per field.
 */
package au.com.melvefen.persistence;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.OrderBy;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.list.AbstractPersistentWriteableList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * At run time each element must also be a SaveableChild or a Saveable, or the save, prepare and
 * delete hooks throw IllegalStateException.
 */
public class FKList<E extends PersistentObject & SuperSaveable> extends AbstractPersistentWriteableList<E>{

	
	/**
	 * When true, an element passed to deleteObject is deleted; when false it is saved instead.
	 */
	private boolean isDeleteOnRemove;
	
	/**
	 * Takes precedence over checkDeleted in getObjectQuery: when both are true, only the active
	 * filter is applied.
	 */
	private boolean checkActive;
	
	private List<OrderBy> orderByConditions;
	
	/**
	 * Filled only by orderBy(OrderBy, Property), so it can be shorter than orderByConditions; each
	 * entry becomes a linkUsing on the query.
	 */
	private List<PropertiedObject.Property> linkProperties;
	
	private String whereClause;
	
	private boolean checkDeleted;
	
	/**
	 * Transient, so default serialization leaves it out; after deserialization it is null and
	 * resolve rebuilds it.
	 */
	private transient String sql;
	
	public FKList(Class<E> newListType,
			PropertiedObject.Property linkBack){
		super(newListType, linkBack);
		this.isDeleteOnRemove = false;	
		this.whereClause = null;
		this.checkDeleted = false;
	}
	
	public FKList(Class<E> newListType,
			PropertiedObject.Property linkBack,boolean collapse){
		super(newListType, linkBack, collapse);
		this.isDeleteOnRemove = false;	
		this.whereClause = null;
		this.checkDeleted = false;
	}

	public FKList<E> deleteOnRemove(boolean shouldDelete){
		this.isDeleteOnRemove = shouldDelete;
		return this;
	}

	public FKList<E> checkActive(boolean newCheckActive){
		this.checkActive = newCheckActive;
		return this;
	}
	
	public FKList<E> whereClause(String where){
		this.whereClause = where;
		return this;
	}

	public FKList<E> orderBy(PropertiedObject.Property toOrderBy){
		OrderBy orderBy = new OrderBy(toOrderBy);
		getOrderByList().add(orderBy);
		return this;
	}
	
	public FKList<E> orderBy(OrderBy orderBy){
		getOrderByList().add(orderBy);
		return this;
	}
	
	/**
	 * Created on first use; while no ordering is added the field stays null, and getObjectQuery
	 * skips ordering.
	 */
	private List<OrderBy> getOrderByList(){
		if(orderByConditions==null){
			orderByConditions = new ArrayList<>();
		}
		return orderByConditions;
	}
	
	private List<PropertiedObject.Property> getLinkProperties(){
		if(linkProperties==null){
			linkProperties = new ArrayList<>();
		}
		return linkProperties;
	}
	
	public FKList<E> orderBy(OrderBy orderBy, PropertiedObject.Property linkUsing){
		// Compares the runtime classes of the two Property objects; on a mismatch it throws before
		// adding anything, so both lists stay unchanged.
		if(!orderBy.getProperty().getClass().equals(linkUsing.getClass())){
			throw new IllegalArgumentException("Link class not equal to order by class, cannot construct link for this order by");
		}
		getOrderByList().add(orderBy);
		getLinkProperties().add(linkUsing);
		return this;
	}

	public void initSQL() throws Exception{	
		ObjectQuery oQuery = getObjectQuery();
		sql = oQuery.toString();
	}
	
	protected ObjectQuery getObjectQuery() {
		// The link-back property is compared to one positional parameter, which resolve fills with
		// this list's ID.
		ObjectQuery oQuery = Query.select(getType()).
				equalsParam(getLinkBack());			
		if(checkActive){
			oQuery.active(getType());
		}else if(isCheckDeleted()){
			oQuery.not().deleted(getType());
		}
		if(whereClause!=null){
			oQuery.whereFunction(whereClause);
		}
		if(orderByConditions!=null){
			for(OrderBy orderBy : orderByConditions){
				oQuery.orderBy(orderBy);
			}
		}
		if(linkProperties!=null){
			for(PropertiedObject.Property property : linkProperties){
				oQuery.linkUsing(property);
			}
		}
		return oQuery;
	}

	protected Collection<E> resolve() throws Exception{
		if (sql==null)
			initSQL();
		// Without an ID no query runs and an empty list is returned, without the local objects.
		if (getID() != null){
			SessionI session = null;
			if(getOwner()!=null){
				session = getOwner().getSession();
			}
			List<E> databaseObjs = 
				PersistenceManager.getObjectList(getType(), sql, 
					new Object[]{getID()},session);
			registerToSession(databaseObjs);
			// The LinkedHashSet keeps database order, then appends local objects not equal to a
			// fetched one: database [A,B] plus local [B,C] gives [A,B,C].
			if(getLocalObjects().size()>0){
				Set<E> set = new LinkedHashSet<>(databaseObjs);
				for(E obj : getLocalObjects()){
					set.add(obj);
				}
				return set; 
			}else{
				return databaseObjs;
			}
		}else{
			return new ArrayList<>();
		}
	}
	
	protected void registerToSession(List<E> objects){
		SessionI session = getOwner().getSession();
		if(session!=null){
			session.registerObjects(objects);
		}
	}
	
	protected void registerToSession(){
		SessionI session = getOwner().getSession();
		if(session!=null){
			session.registerObjects(getMainList());
		}
	}

	/**
	 * Loads the list first, then handles only fields declared directly on the element class
	 * (getDeclaredFields skips inherited ones) whose type is FKReference or a subclass; reference
	 * target types in ignoreList are skipped.
	 */
	public void preloadReferences(Class[] ignoreList){
		downloadData();
		Class<E> type = getType();
		Field[] members = type.getDeclaredFields();
		List<Field> references = new ArrayList<>();
		for (int i=0; i<members.length; i++){
			if (FKReference.class.isAssignableFrom(members[i].getType())){
				references.add(members[i]);			
			}
		}
		for(Field reference : references){
			preloadReference(reference,ignoreList);
		}
	}
	
	/**
	 * Builds SELECT table.* ... IN (?,?,...) with one placeholder per distinct referenced ID. The
	 * target type and table come from the first element whose field holds an FKReference.
	 */
	private void preloadReference(Field reference,Class[] ignoreList) {
		PersistenceMetaData metaData = PersistenceManager.getPersistenceMetaData();
		String preloadSql = "";
		boolean first = true;
		Iterator<E> it = iterator();
		Set<Long> params = new HashSet<>();
		Class<E> referenceType = null;
		try{
			while(it.hasNext()){
				PersistentObject obj = it.next();
				if(obj.getRawFieldValue(reference.getName()) instanceof FKReference){
					if(first){
						referenceType = ((FKReference<E>)obj.getRawFieldValue(reference.getName())).getType();
						// A target type in ignoreList skips the whole field, with no query.
						if(ignoreList!=null && Arrays.asList(ignoreList).contains(referenceType)){
							return;
						}
						
						String table = metaData.getClassTable(referenceType);
						preloadSql = "SELECT "+table+".* FROM "+table+
								" WHERE "+table+"."+metaData.getPropertyColumn(new PropertiedObject.Property<>(getType(),"ID"))+" IN (";
					}
						// HashSet.add returns false for a repeated ID, so references to IDs 5, 7
						// and 5 give "IN (?,?)" with parameters {5,7}.
						if(params.add(((FKReference<E>)obj.getRawFieldValue(reference.getName())).getObjectID())){
							if(!first){
								preloadSql+=",";
							}else{
								first = false;
							}
							preloadSql+="?";
						}
					}
				}
			preloadSql+=")";
			// first still true means no element held a reference in this field, so no query is
			// run.
			if(first){
				return;
			}
			// Rows are keyed by ID; each element's reference is then set from the map, and an ID
			// with no returned row is set to null.
			Map<Long, E> map = PersistenceManager.getHashMapFromObjectList(PersistenceManager.getObjectList(referenceType, preloadSql, 
					params.toArray(new Long[params.size()])));
			it = iterator();
			while(it.hasNext()){
				PersistentObject obj = it.next();
				FKReference<E> instance = (FKReference<E>)obj.getRawFieldValue(reference.getName());				
				instance.set(map.get(instance.getObjectID()));
			}
		}catch (Exception ex){
			// Wraps any failure, checked or not, in RuntimeException because the method declares
			// no exceptions.
			throw new RuntimeException(ex);
		}
	}

	protected void saveObject(E save)throws Exception{
		// SaveableChild is checked first, so an element implementing both interfaces is saved as a
		// child.
		if(save instanceof SaveableChild){
			((SaveableChild)save).saveChild();
		}else if(save instanceof Saveable){
			((Saveable)save).save();
		}else{
			throw new IllegalStateException(
					"FKList must contain SaveableChild or Saveableobjects, but found a "+save.getClass());	
		}
	}

	 
	protected void prepareObjectForSave(E save, SaveContext context) throws Exception {
		if(save instanceof SaveableChild){
			((SaveableChild)save).prepareForSave(context);
		}else if(save instanceof Saveable){
			((Saveable)save).prepareForSave(context);
		}else{
			throw new IllegalStateException(
					"FKList must contain SaveableChild or Saveableobjects, but found a "+save.getClass());	
		}
	}

	protected void deleteObject(E toDelete) throws Exception {
		if (toDelete instanceof SaveableChild){
			SaveableChild delete = (SaveableChild)toDelete;
			// An element that was never persisted has no stored row, so nothing is deleted or
			// saved.
			if (!toDelete.isPersistent()) return;
			if (isDeleteOnRemove)
				delete.deleteChild();
			else
				delete.saveChild();
		}else if(toDelete instanceof Saveable){
			Saveable delete = (Saveable)toDelete;
			if (!toDelete.isPersistent()) return;
			if (isDeleteOnRemove)
				delete.delete();
			else
				delete.save();
		}else {
			throw new IllegalStateException(
				"FKList must contain SaveableChild objects, but found a "+toDelete.getClass());				
		}
	}

	public FKList<E> checkDeleted(boolean newCheckDeleted) {
		this.checkDeleted = newCheckDeleted;
		return this;
		
	}

	public boolean isCheckDeleted() {
		return checkDeleted;
	}
	
}
