/*
 * Hands out placeholder references and lists that only record how they were requested, either a
 * property or an element class plus a query, and fail on nearly every operation with an
 * UnsupportedOperationException. Later, rebuildReference and rebuildList take a working
 * ComponentFactory and replay the recorded creation call to get real components. A RefType tag on
 * each placeholder tells rebuildList which creation method to call again. The factory is a single
 * shared INSTANCE.
 */
package au.com.melvefen.persistence;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Logger;

import melvefen.MelveFen;

public class PlaceholderComponentFactory implements ComponentFactory {

	/**
	 * Tags each placeholder with the creation method that made it, so rebuildList can pick the
	 * matching factory call. REF is used only by references.
	 */
	private static enum RefType {
		REF, LIST, QUERY_LIST, WRITEABLE_LIST
	};

	/**
	 * Shared by every throwing method in both placeholder classes.
	 */
	private static String EXCEPTION_MSG = "Product of null factory does not support operations.  Ensure that PersistenceManager has a component factory initialized";
	private static String getExceptionMsg() {
		return EXCEPTION_MSG;
	}

	/**
	 * The constructor is private, so this is the only instance. rebuildList relies on that when it
	 * checks identity with factory == this.
	 */
	public static final PlaceholderComponentFactory INSTANCE = new PlaceholderComponentFactory();

	private PlaceholderComponentFactory() {
	}

	/**
	 * A LIST placeholder keeps only the property. rebuildList turns it into
	 * factory.createList(property).
	 */
	public PersistentList createList(Property p) {
		getLogger().finest("Creating a NullPersistentList");
		return new PlaceholderPersistentList(RefType.LIST, p);
	}

	public Reference createReference(Property p) {
		getLogger().finest("Creating a NullReference");
		return new PlaceholderReference(RefType.REF, p);
	}

	/**
	 * Uses the same placeholder class as createList. Only the WRITEABLE_LIST tag makes rebuildList
	 * call createWriteableList instead.
	 */
	@Override
	public PersistentWriteableList createWriteableList(Property prop) {
		getLogger().finest("Creating a NullWriteableList");
		return new PlaceholderPersistentList(RefType.WRITEABLE_LIST, prop);
	}

	/**
	 * Query placeholders keep the element class and query, and property stays null. This
	 * ObjectQuery overload sets oQuery, which rebuildList prefers.
	 */
	@Override
	public <T extends PersistentObject> PersistentList<T> createQueryList(Class<T> objectType, ObjectQuery query) {
		getLogger().finest("Creating a NullQueryList");
		return new PlaceholderPersistentList(RefType.QUERY_LIST, objectType, query);
	}

	/**
	 * Only sQuery is set here and oQuery stays null, so rebuildList falls through to the string
	 * overload.
	 */
	@Override
	public <T extends PersistentObject> PersistentList<T> createQueryList(Class<T> objectType, String query) {
		getLogger().finest("Creating a NullQueryList");
		return new PlaceholderPersistentList(RefType.QUERY_LIST, objectType, query);
	}

	/**
	 * Looked up by class name on each call. Logger.getLogger returns the same named logger each
	 * time, so nothing is cached here.
	 */
	public static Logger getLogger() {
		return Logger.getLogger(PlaceholderComponentFactory.class.getName());
	}

	/**
	 * Replays createReference with the stored property, and returns any other Reference unchanged.
	 * There is no identity check here, so passing this factory yields a fresh placeholder.
	 */
	public Reference rebuildReference(ComponentFactory factory, Reference reference) {
		if (reference instanceof PlaceholderReference) {
			return factory.createReference(((PlaceholderReference) reference).property);
		}
		return reference;
	}

	@SuppressWarnings("unchecked")
	public PersistentList rebuildList(ComponentFactory factory, PersistentList list) {
		// Rebuilding with this factory would only produce new placeholders, so the list is
		// returned as is after a warning.
		if (factory == this) {
			MelveFen.LOG.warn("Using Null Component Factory to rebuild lists... not a good idea.");
			return list;
		}
		// Lists that were already built by a real factory pass through untouched.
		if (!(list instanceof PlaceholderPersistentList)) {
			MelveFen.LOG.warn("Not a null persistent list, cannot rebuild it");
			return list;
		}
		PlaceholderPersistentList nullList = (PlaceholderPersistentList) list;
		RefType type = nullList.type;
		if (RefType.LIST.equals(type))
			return factory.createList(nullList.property);
		// The ObjectQuery is tried first. For example, a placeholder from
		// createQueryList(Foo.class, "text") has oQuery null, so the String overload is called
		// with Foo.class and "text".
		if (RefType.QUERY_LIST.equals(type)) {
			if (nullList.oQuery != null)
				return factory.createQueryList(nullList.clazz, nullList.oQuery);
			return factory.createQueryList(nullList.clazz, nullList.sQuery);
		}
		if (RefType.WRITEABLE_LIST.equals(type)) {
			return factory.createWriteableList(nullList.property);
		}
		// Reached only for a tag other than LIST, QUERY_LIST or WRITEABLE_LIST. The caller gets
		// back the same placeholder, which still throws on use.
		MelveFen.LOG.error("Couldn't create a new list for given type:" + type);
		return nullList;
	}

	/**
	 * Stores the property so rebuildReference can request the real reference. Every Reference
	 * operation throws except setOwner.
	 */
	private static class PlaceholderReference implements Reference {

		private RefType type;
		private Property property;

		public PlaceholderReference(RefType ref, Property p) {
			type = ref;
			property = p;
		}

		public boolean belongsToOwner() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public void collapse() {
			throw new UnsupportedOperationException(getExceptionMsg());

		}

		public PersistentObjectI get() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public Long getObjectID() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public Class getType() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public boolean isExpanded() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public boolean isNull() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public void set(PersistentObjectI value) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public void setObjectID(Long newObjectID) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		/**
		 * A no-op, so assigning an owner succeeds but the owner is not kept. A reference rebuilt
		 * by rebuildReference is created from the property alone and carries no owner.
		 */
		@Override
		public void setOwner(PersistentObject owner) {
		}

		@Override
		public void deleteChild() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		@Override
		public boolean hasChildChanged() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		/**
		 * Even copying a placeholder throws, so a placeholder cannot be duplicated before it is
		 * rebuilt.
		 */
		public Object clone() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		@Override
		public void saveChild() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		@Override
		public Long getID() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		@Override
		public Class<? extends PersistentObjectI> getObjectType() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		@Override
		public boolean isPersistent() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		@Override
		public void prepareForSave(SaveContext context) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		@Override
		public void initSQL() throws Exception {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

	}

	/**
	 * One class serves all three list kinds. LIST and WRITEABLE_LIST fill only property;
	 * QUERY_LIST fills clazz plus exactly one of oQuery or sQuery, depending on the constructor
	 * used.
	 */
	private static class PlaceholderPersistentList implements PersistentWriteableList {

		private RefType type;
		private Class clazz;
		private ObjectQuery oQuery;
		private String sQuery;
		private Property property;

		/**
		 * Used for string queries; property and oQuery remain null.
		 */
		public PlaceholderPersistentList(RefType type, Class clazz, String query) {
			this.clazz = clazz;
			this.type = type;
			sQuery = query;
		}

		/**
		 * Used for ObjectQuery queries; property and sQuery remain null.
		 */
		public PlaceholderPersistentList(RefType type, Class clazz, ObjectQuery query) {
			this.clazz = clazz;
			this.type = type;
			oQuery = query;
		}

		/**
		 * Used for property-backed lists; clazz and both query fields remain null.
		 */
		public PlaceholderPersistentList(RefType type, Property p) {
			this.type = type;
			property = p;
		}

		/**
		 * This and every list or collection method below throws, including size, isEmpty and
		 * iterator, so even read-only inspection fails until the list is rebuilt.
		 */
		public List getLocalObjects() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public void collapse() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public void collapseUnsafe() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public List getUnmodifiable() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public boolean isExpanded() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public void set(List list) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		/**
		 * Accepted silently, like the reference's setOwner, and the owner is discarded.
		 * rebuildList does not pass an owner to the new list.
		 */
		public void setOwner(PersistentObject owner) {
		}

		public boolean add(Object e) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public void add(int index, Object element) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public boolean addAll(Collection c) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public boolean addAll(int index, Collection c) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public void clear() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		/**
		 * The return type narrows Object.clone to PersistentWriteableList, but the call still
		 * throws.
		 */
		public PersistentWriteableList clone() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public boolean contains(Object o) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public boolean containsAll(Collection c) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public Object get(int index) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public int indexOf(Object o) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public boolean isEmpty() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public Iterator iterator() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public int lastIndexOf(Object o) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public ListIterator listIterator() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public ListIterator listIterator(int index) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public boolean remove(Object o) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public Object remove(int index) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public boolean removeAll(Collection c) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public boolean retainAll(Collection c) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public Object set(int index, Object element) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public int size() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public List subList(int fromIndex, int toIndex) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public Object[] toArray() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		public Object[] toArray(Object[] a) {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		/**
		 * Throws UnsupportedOperationException, which is unchecked, even though the signature
		 * allows a checked Exception.
		 */
		@Override
		public void initSQL() throws Exception {
			throw new UnsupportedOperationException(getExceptionMsg());

		}

		@Override
		public void deleteChild() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		@Override
		public boolean hasChildChanged() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		@Override
		public void saveChild() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		@Override
		public Long getID() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		@Override
		public Class<? extends PersistentObjectI> getObjectType() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		@Override
		public boolean isPersistent() {
			throw new UnsupportedOperationException(getExceptionMsg());
		}

		/**
		 * A no-op here, whereas the reference's prepareForSave throws. A save pass that reaches a
		 * placeholder list therefore continues, but one that reaches a placeholder reference
		 * fails.
		 */
		@Override
		public void prepareForSave(SaveContext context) {
		}

	}

}
