package melvefen.database.stock.liquorfile.dataimporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.stock.liquorfile.PriceBookProduct;

/**
 * AbstractPriceBookImportHandler The base for all price book data import
 * handlers. Subclasses should have an empty constructor that calls
 * setStrategies() with any search strategies required to find etc.
 */
public abstract class AbstractPriceBookImportHandler<T> {

	/**
	 * This is the map used to store the items created by this Handler. The
	 * map's keys are the PriceBookProducts used to create their attached
	 * objects.
	 */
	Map<PriceBookProduct, T> createdItems;

	/**
	 * A list of all strategies to be used when searching for a similar object
	 * already existing in the database. These stategies are put in order from
	 * best to worst match with this order maintained here.
	 */
	List<LiquorFileImportStrategy<T>> strategies;

	/**
	 * A boolean controlling if the local created list will be checked first
	 */
	boolean checkLocalCreatedList = true;

	/**
	 * A boolean for whether the database strategies should be checked
	 */
	boolean checkDatabase = true;

	/**
	 * The constructor. Initializes the lists declared above. Sub classes should
	 * call setStrategies() in their empty constructor to attach types of
	 * searches to be performed as well.
	 */
	public AbstractPriceBookImportHandler() {
		// Keys are PriceBookProducts, so lookups depend on their equals and hashCode. Only one
		// entry is kept per key, and a later put replaces it.
		this.createdItems = new HashMap<PriceBookProduct, T>();
		// Starts empty, so searchExistingObject returns null until setStrategies is called with a
		// non-empty list.
		this.strategies = new ArrayList<>();
	}

	/* METHODS FOR USE IN THE CONSTRUCTORS OF SUBCLASSES */

	/**
	 * Sets the strategies used to perform searches to this object.
	 * 
	 * @param toUse
	 *            The strategies to use.
	 */
	public void setStrategies(List<LiquorFileImportStrategy<T>> toUse) {
		// The given list is kept as it is rather than copied, so later changes to it change the
		// search order. A null list makes searchExistingObject throw.
		this.strategies = toUse;
	}

	/**
	 * Returns the searching strategies in use for this handler. This list will
	 * be in the order that they will be used in this instance. Best search type
	 * first.
	 * 
	 * @return The search strategies used by this handler.
	 */
	public List<LiquorFileImportStrategy<T>> getStrategies() {
		return this.strategies;
	}

	/* FINAL PUBLIC METHODS */

	/**
	 * Gets a list of all of the objects that have been created/returned by this
	 * handler.
	 * 
	 * @return
	 */
	public List<T> getCreatedItems() {
		// Copies the map values into a new list, so callers can change the result without touching
		// the record. Order follows the HashMap, not insertion.
		return new ArrayList<T>(this.createdItems.values());
	}

	/**
	 * Clears the record of items that have been created by this Handler.
	 */
	protected void clearCreatedItems() {
		this.createdItems.clear();
	}

	/**
	 * The public method required to get the object to work with. This method
	 * will first search already created objects of the same parent type for
	 * this object type if enabled, it will then create a new object if nothing
	 * is found locally.
	 * 
	 * @param product
	 *            The PriceBookProduct to use to create an object. If a search
	 *            is being performed then the details in this product will be
	 *            used to search.
	 * @return An already created object if one is found locally or a newly
	 *         assembled object if none are found.
	 * @throws Exception
	 */
	public T getObject(PriceBookProduct product) throws Exception {
		// Use the product's parent as the key, or the product itself if it has none.
		PriceBookProduct key = product.getParentProduct() == null ? product : product.getParentProduct();

		T toReturn = null;

		// When this is off, toReturn stays null here and a new object is created on every call.
		if (this.checkLocalCreatedList) {
			// Check already created for this entity type (T).
			toReturn = this.checkCreatedValues(product);
		}

		// We can't find a created entity so create the object.
		if (toReturn == null) {
			// If createObject throws, nothing is recorded for this key.
			toReturn = this.createObject(product);

			// Add it to our created Map.
			this.createdItems.put(key, toReturn);
		}

		// Now pass it to addToObject() and put the object back in the list for
		// use further down the line.
		this.createdItems.put(key, this.addToObject(toReturn, product));

		// The caller gets the object from before addToObject, while the map keeps what addToObject
		// returned. The shown subclasses return the same object.
		return toReturn;
	}

	/**
	 * Performs only the database searching strategies. Creates use getObject()
	 * and not this method.
	 * 
	 * @param product
	 *            The product used for searching.
	 * @return The type of object besting matching the product provided. If no
	 *         matching items found returns null.
	 */
	public T searchExistingObject(PriceBookProduct product) {
		// Reads neither the created map nor checkLocalCreatedList; only the strategies decide the
		// result.
		return this.performStrategies(product);
	}

	// PRIVATE METHODS SECTION

	/**
	 * Checks our createdItems map for the highest level parent. If a value is
	 * associated with that key then we return that value. Otherwise we return
	 * null.
	 * 
	 * @param product
	 *            The product used to create a similar object.
	 * @return The created object that was created using the same first parent
	 *         product otherwise null.
	 */
	private T checkCreatedValues(PriceBookProduct product) {
		// The PriceBookProduct we will use to pull our values.
		PriceBookProduct parent = product;

		// Now find the most parent parent.
		while (parent.getParentProduct() != null)
			parent = parent.getParentProduct();

		// Return either null or the found object.
		return this.createdItems.get(parent);
	}

	/**
	 * Runs the search strategies in order until one of them finds a match.
	 * 
	 * @param product
	 *            The product to search the database for.
	 * @return The first {@link T} found by a strategy, or null if none is
	 *         found.
	 */
	private T performStrategies(PriceBookProduct product) {
		T toReturn = null;
		int i = 0;
		// Stops at the first strategy that returns non-null, so list order is the priority, best
		// match first.
		while (toReturn == null && i < this.strategies.size()) {
			toReturn = this.getStrategies().get(i).doSearch(product);
			i++;
		}
		return toReturn;
	}

	// ABSTRACT METHODS SECTION

	/**
	 * Creates a new instance of the subclass's object type from the
	 * information provided in the {@link PriceBookProduct} passed to this
	 * method.
	 * 
	 * @param product
	 *            The product used to build the object.
	 * @return The newly created object.
	 */
	protected abstract T createObject(PriceBookProduct product) throws Exception;

	/**
	 * Adds information from the PriceBookProduct provided to the object
	 * returned by createObject() or found locally, then returns "toAddTo" so
	 * that it can be later saved.
	 * 
	 * @param toAddTo
	 *            The object to add too.
	 * @param product
	 *            The product info to add to the passed in {@link T}.
	 * @return The provided {@link T} after modifications.
	 */
	protected abstract T addToObject(T toAddTo, PriceBookProduct product) throws Exception;

	public void setCheckLocalCreatedList(boolean value) {
		this.checkLocalCreatedList = value;
	}

	public void setCheckDatabase(boolean value) {
		this.checkDatabase = value;
	}
}
