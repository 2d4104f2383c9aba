package au.com.melvefen.persistence;

import au.com.melvefen.MelveFenLog;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Lazily loaded list. Every read first calls downloadData(), which merges the fetched rows with
 * any items added locally before the fetch.
 */
public abstract class AbstractPersistentList<E extends PersistentObjectI> extends AbstractList<E> implements PersistentList<E>, Serializable, Cloneable {
    private volatile List<E> mainList;
    private PersistentObject owner;
    private Class<E> listType;
    private PropertiedObject.Property linkBack;// linkback property is a property that points back to the 'owner' of the list the E's are a part of
    private volatile boolean downloaded=false;
    private final boolean collapseOnSerialize;
    protected PropertiedObject.Property ownerProperty;

    public AbstractPersistentList(){
        collapseOnSerialize = false;
    }

    public AbstractPersistentList(final Class<E> newListType) {
        listType = newListType;
        collapseOnSerialize = false;
    }

    public AbstractPersistentList(final Class<E> newListType, final boolean collapse) {
        listType = newListType;
        collapseOnSerialize = collapse;
    }

    /**
     * Returns this for chaining. On download, each fetched element gets this property pointed back
     * at the owner.
     */
    public AbstractPersistentList linkBack(final PropertiedObject.Property newLinkBack){
        linkBack=newLinkBack;
        return this;
    }

    public final void setOwner(final PersistentObject newOwner){
        owner=newOwner;
    }

    public final PersistentObject getOwner(){
        return owner;
    }

    /**
     * True only once data has been fetched and the owner is persisted. Requires an owner.
     */
    public final synchronized boolean isExpanded(){
        if(owner == null){
            throw new IllegalStateException("hasDownloadedData cannot be called, until owner is set");
        }
        return downloaded && owner.isPersistent();
    }

    /**
     * <p>
     * Optional method to be called on the list. If you set this, this list will
     * then use this property on the owner to get the ID of the list to download
     * as the ID of the list, if it is configured as a standard linkback property.
     * </p>
     * <p>
     * As in "This list should have all objects that match this listID,
     * rather than all objects that point at this owner ID".
     * </p>
     * <p>
     * It's like the ID of the look up table for the list
     * </p>
     * @param property
     * @return {@code this}
     */
    public AbstractPersistentList setReferenceProperty(final PropertiedObject.Property property){
        ownerProperty=property;
        return this;
    }

    /**
     * Reads the reference held by the owner under the reference property, via reflection.
     * @return
     */
    private Reference getOwnerReference(){
        try {
            return (Reference)PropertyUtils.getProperty(owner, ownerProperty.getName());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * With a reference property, this is the referenced object's ID. Otherwise it is the owner's
     * own ID.
     */
    public Long getID(){
        final Long id;
        if(ownerProperty == null){
            id = getOwner().getID();
        } else {
            id = getOwnerReference().getObjectID();
        }
        return id;
    }

    /**
     * This may seem a little unorthodox and strange wrt to always overriding the 'get' methods with calls to:
     *          downloadData();
     *          return super.get();
     * to anyone who's seen the way persistentObject works.
     *
     * This is because persistentList actually is responsible for handling persistentObject list properties, which would prove
     * extremely difficult whilst still retaining backwards compatibility for applications, and whilst also supporting lazy loading.
     *
     * Collections are thus a kind of special object. It also puts the collection personality in charge of it's own entities.
     */
    protected final synchronized void downloadData(){
        // Runs at most once until collapse resets the flag. An unsaved owner without a reference
        // property is never queried, but is still marked as downloaded.
        if(!downloaded){
            if(owner == null || owner.isPersistent() || ownerProperty != null){
                // The returned collection is added to below, so resolve() must return a modifiable
                // collection.
                final Collection<E> data = safeResolve();
                if(owner!=null && hasLinkBack() && ownerProperty==null) {
                    for (final E obj : data) {
                        setupLinkBack(obj);
                    }
                }
                // Local items go after the fetched ones. Unsaved items are always kept, and saved
                // ones only when the fetch did not already return them.
                for (final Iterator it = getMainList().iterator();it.hasNext();) {
                    final E obj = (E) it.next();
                    // we should do this first if, in case obj is unpersisted, rather than checking for obj.ID first,
                    // because it could trigger a getSQL
                    if(!obj.isPersistent() || !data.contains(obj)){
                        data.add(obj);
                    }
                }
                // Reset the collection with our retrieved and local data
                getMainList().clear();
                getMainList().addAll(data);
            }
            downloaded=true;
        }
    }

    // Wraps resolve() so that a failure or a null result surfaces as a RuntimeException
    private Collection<E> safeResolve() {
        try
        {
            final Collection<E> data=resolve();
            if(data ==null) {
                throw new IllegalStateException("data should not resolve to null");
            }
            return data;
        }
        catch(Exception e)
        {
            final String s = "Error downloading persistent list data";
            throw new RuntimeException(s,e);
        }
    }

    protected final void setupLinkBack(final Object ownedByThisList){
        // Setting a reference property turns off link-back wiring entirely.
        if(ownerProperty == null){
            LinkBackHelper.setupLinkBack(linkBack,ownedByThisList,owner);
        }
    }

    public final PropertiedObject.Property getLinkBack(){
        return linkBack;
    }

    public final boolean hasLinkBack(){
        return linkBack!=null;
    }


    final public void setType(final Class<E> type){
        this.listType=type;
    }

    final public Class<E> getType(){
        return listType;
    }

    protected abstract Collection<E> resolve() throws Exception;

    /**
     * When collapsing, the loaded contents are dropped before the default write and re-added to
     * the new main list afterwards.
     */
    private void writeObject(final ObjectOutputStream stream) throws IOException {
        if(collapseOnSerialize){
            synchronized(this){
                List<E> tempList = null;
                if(collapseOnSerialize){
                    tempList = getMainList();
                    collapse();
                }
                stream.defaultWriteObject();
                if(tempList != null){
                    getMainList().addAll(tempList);
                }
            }
        } else {
            stream.defaultWriteObject();
        }
    }

    @Override
    public void collapse() {
        // Refuses while the owner is unsaved or elements are saveable, since discarding the loaded
        // contents could lose pending changes.
        if(!owner.isPersistent()){
            throw new IllegalStateException("Cannot collapse unless owner is persistent");
        }
        if(Saveable.class.isAssignableFrom(listType) || SaveableChild.class.isAssignableFrom(listType)){
            throw new IllegalStateException("Cannot collapse as list contents are saveable and may be changed");
        }
        collapseUnsafe();
    }

    @Override
    public synchronized void collapseUnsafe() {
        if(downloaded){
            setMainList(null);
            downloaded=false;
        }
    }

    /**
     *
     * @return PersistentList, if you try to clone() then this will be of the same conceret type
     * unless the clone method has been overridden, just like all regular clones.
     *
     * If you are extending this class and using this method, you should override clone(), because
     * I haven't got any other way of doing it because Java is stupid.
     */
    @Override
    public PersistentList<E> clone(){
        try {
            // Shallow copy sharing owner and properties, but given its own main list so the two
            // never share contents.
            final AbstractPersistentList<E> clone = (AbstractPersistentList<E>)super.clone();
            clone.setMainList(null);
            return clone;
        } catch (CloneNotSupportedException ex) {
            MelveFenLog.LOG.error("Java is stupid",ex);
            return null;
        }
    }

    @Override
    public final synchronized List<E> getUnmodifiable(){
        downloadData();
        // A view over this list, so reads still go through the synchronized methods.
        return Collections.unmodifiableList(this);
    }

    //These should be kept in sync with the abstractList implementation
    
    @Override
    public synchronized E get(final int index) {
        // Every read downloads first. Keep new readers in this pattern.
        downloadData();
        return getMainList().get(index);
    }

    @Override
    public synchronized int size() {
        downloadData();
        return getMainList().size();
    }
    
    @Override
    public synchronized Iterator<E> iterator(){
        downloadData();
        return getMainList().iterator();
    }
    @Override
    public synchronized ListIterator<E> listIterator() {
        downloadData();
        return getMainList().listIterator();
    }

    @Override
    public synchronized ListIterator<E> listIterator(int index) {
        downloadData();
        return getMainList().listIterator(index);
    }

    /**
     * Overloads rather than overrides contains(Object). Object-typed calls go through
     * AbstractCollection, which iterates via iterator() and so still downloads.
     */
    public synchronized boolean contains(final E o) {
        downloadData();
        return getMainList().contains(o);
    }

    @Override
    public synchronized boolean containsAll(Collection<?> c) {
        downloadData();
        return getMainList().containsAll(c);
    }

    public synchronized int indexOf(final E o){
        downloadData();
        return getMainList().indexOf(o);
    }
    
    @Override
    public synchronized boolean isEmpty() {
        downloadData();
        return getMainList().isEmpty();
    }

    @Override
    public synchronized int lastIndexOf(Object o) {
        downloadData();
        return getMainList().lastIndexOf(o);
    }

    @Override
    public synchronized Object[] toArray() {
        downloadData();
        return getMainList().toArray();
    }

    public synchronized E[] toArray(E[] a) {
        downloadData();
        return getMainList().toArray(a);
    }

    @Override
    public synchronized List<E> subList(int fromIndex, int toIndex){
        downloadData();
        // The view is backed by the current main list, not by this object's lock, and it is
        // detached once collapse replaces that list.
        return getMainList().subList(fromIndex, toIndex);
    }

    @Override
    public void initSQL() throws Exception {
        // No SQL setup by default
    }

    public String toDebugString(){
        // Iterating triggers the lazy download.
        final java.util.Iterator i = iterator();
        String returnString = (listType!=null?"List of "+listType.getSimpleName():"") + " Owned by: "+owner+" with property : "+ownerProperty;
        if(i.hasNext()){
            returnString += "\nContains : ";
        } else {
            returnString += " is empty";
        }
        while(i.hasNext()){
            returnString += i.next();
            if(i.hasNext()){
                returnString +=",";
            }
        }
        return returnString;
    }

    private synchronized void setMainList(final List<E> list){
        mainList = list;
    }
    
    protected synchronized List<E> getMainList(){
    	// Created on demand, so callers never receive null.
    	if (mainList == null)
    		mainList = new ArrayList<E>();
        return mainList;
    }

    /**
     * Makes this behave exactly like the given list
     * @param list
     */
    @Override
    public void set(List list) {
        // clear() goes through size(), which downloads first. downloaded is therefore already
        // true, and the new contents are not merged with fetched data later.
        clear();
        setMainList(new ArrayList(list));
    }
}
