/*
 * Settings for invoice integrations, looked up by InvoiceIntegrationType: customer number, stock
 * area, supplier and default file path. getConfigForType returns the first stored row for a type,
 * or else a new unsaved object of that type, so callers always get an object and must call save to
 * store a new one. Stock area and supplier are held in References created from their property
 * handles, so their accessors go through those references. save, delete and hasChanged delegate to
 * PersistenceManager.
 */
package melvefen.database.integration;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockSupplier;

public class InvoiceIntegrationConfig extends PersistentObject implements Saveable {

	public static class Props extends PersistentObject.Props {

		public PropertiedObject.Property<InvoiceIntegrationType> TYPE;
		public PropertiedObject.Property CUSTOMER_NO;
		public PropertiedObject.Property<StockArea> STOCK_AREA;
		public PropertiedObject.Property<StockSupplier> SUPPLIER;
		public PropertiedObject.Property DEFAULT_FILE_PATH;

	}
	public static final InvoiceIntegrationConfig.Props Properties = new InvoiceIntegrationConfig.Props();
	
	/**
	 * Leaves type at its ALM default.
	 */
	public InvoiceIntegrationConfig(){
		
	}
	
	public InvoiceIntegrationConfig(InvoiceIntegrationType type) {
		super();
		setType(type);		
	}

	public enum InvoiceIntegrationType{
		ALM,
		LightYear,
		InvitBox
	}

	private InvoiceIntegrationType type = InvoiceIntegrationType.ALM;
	private String customerNo;
	private Reference<StockArea> stockArea = createReference(Properties.STOCK_AREA);
	private Reference<StockSupplier> supplier = createReference(Properties.SUPPLIER);
	private String defaultFilePath;
	
	public InvoiceIntegrationType getType() {
		return type;
	}

	/**
	 * Protected, so outside this package and its subclasses the type can only be chosen through
	 * the constructor.
	 */
	protected void setType(InvoiceIntegrationType type) {
		this.type = type;
	}

	public String getCustomerNo() {
		return customerNo;
	}

	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}

	public StockArea getStockArea() {
		return stockArea.get();
	}

	public void setStockArea(StockArea stockArea) {
		this.stockArea.set(stockArea);
	}

	public StockSupplier getSupplier() {
		return supplier.get();
	}

	public void setSupplier(StockSupplier supplier) {
		this.supplier.set(supplier);
	}

	public String getDefaultFilePath() {
		return defaultFilePath;
	}

	public void setDefaultFilePath(String defaultFilePath) {
		this.defaultFilePath = defaultFilePath;
	}

	public static InvoiceIntegrationConfig getConfigForType(InvoiceIntegrationType type) {
		ObjectQuery query = Query.select(InvoiceIntegrationConfig.class)
					.equals(Properties.TYPE, type).limit(1);
		InvoiceIntegrationConfig result = PersistenceManager.getObject(InvoiceIntegrationConfig.class, query.toString(), null);
		// A missing row gives a fresh unsaved config, never null.
		if (result == null)
			result = new InvoiceIntegrationConfig(type);
		return result;
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}
	
	@Override
	public String toString()
	{
		// Returns the constant name, e.g. "LightYear"; a null type throws NullPointerException
		// here.
		return type.name();
	}
	
}
