/*
 * Builds an ingredient costing report for active inventory item units by running one raw SQL query
 * and reading each result row into an instance. The static report methods pass the SQL from
 * getRawSQL to PersistenceManager, optionally filtered by an inventory group with its subgroups
 * and by a profile. Each row carries names, the usage measure and quantity, the ingredient count,
 * computed and custom costs, and the lowest sales price across price levels. Instance methods then
 * choose the effective cost, format stock usage and test profitability against the system profit
 * margin setting.
 */
package melvefen.database.reports;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.database.config.MeasureUnit;
import melvefen.database.config.MeasureUnitHelper;
import melvefen.database.config.Quantity;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.misc.SystemProperty;

public class ItemIngredients extends PersistentSummaryObject 
{
	public static class Props extends PersistentSummaryObject.Props 
	{
		public Property 			GROUP_NAME;
		public Property 			ITEM_NAME;
		public Property 			ITEM_SIZE;
		public Property 			ITEM_PORTION;
		public Property 			USAGE_MEASURE;
		public Property 			USAGE_QUANTITY;
		public Property 			INGREDIENT_COUNT;
		public Property 			INGREDIENT_COST;
		public Property 			CUSTOM_COST;
		public Property 			MIN_SALES_PRICE;
		public Property<InventoryItemUnit> INVENTORY_ITEM_UNIT;
		
		/**
		 * Gives display labels to eight of the properties; custom cost, minimum sales price and
		 * the item unit reference get none here.
		 */
		protected void initFieldLabels()
		{
			addFieldLabel( GROUP_NAME 			, "Group" );
			addFieldLabel( ITEM_NAME 			, "Name" );
			addFieldLabel( ITEM_SIZE 			, "Size" );
			addFieldLabel( ITEM_PORTION 		, "Portion" );
			addFieldLabel( USAGE_MEASURE 		, "Usage Measure" );
			addFieldLabel( USAGE_QUANTITY 		, "Usage Quantity" );
			addFieldLabel( INGREDIENT_COUNT		, "Number of Ingredients" );
			addFieldLabel( INGREDIENT_COST 		, "Cost (Ex Tax)" );			
		}
	}
	public static final Props Properties = new Props();

	private String 	groupName;
	private String 	itemName;
	private String 	itemSize;
	private String 	itemPortion;
	private String 	usageMeasure;
	private Double 	usageQuantity;
	private Integer ingredientCount;
	private Price 	ingredientCost;
	private Price	customCost;
	private Price 	minSalesPrice;

	private Reference<InventoryItemUnit> 	inventoryItemUnit = createReference( Properties.INVENTORY_ITEM_UNIT );
	/**
	 * Caches the measure unit looked up from usageMeasure; it stays null until getUsageMeasure
	 * first finds one.
	 */
	private MeasureUnit 					displayMeasureUnit = null; 

	public static List getItemIngredientsReport() {
		return PersistenceManager.getObjectList( ItemIngredients.class, getRawSQL( null, null ), new Object() );
	}
	
	/**
	 * Restricts the report to the group and its recursive subgroups; the three-argument form also
	 * restricts it to one inventory profile.
	 */
	public static List getItemIngredientsReport( InventoryGroup group ) {
		return PersistenceManager.getObjectList( ItemIngredients.class, getRawSQL( group, null ) );
	}
	
	public static List getItemIngredientsReport( InventoryGroup group, InventoryProfile profile ) {
		return PersistenceManager.getObjectList( ItemIngredients.class, getRawSQL( group, profile ) );
	}
	
	public void setGroupName( String newGroupName ) {
		groupName = newGroupName;
	}
	
	public String getGroupName() {
		return groupName;
	}	

	public void setItemName( String newItemName ) {
		itemName = newItemName;
	}
	
	public String getItemName() {
		return itemName;
	}

	public void setItemSize( String newItemSize ) {
		itemSize = newItemSize;
	}
	
	public String getItemSize() {
		return itemSize;
	}

	public void setItemPortion( String newItemPortion ) {
		itemPortion = newItemPortion;
	}
	
	public String getItemPortion() {
		return itemPortion;
	}

	/**
	 * Combines the cached measure unit with the usage quantity; the quantity must be set, since
	 * its doubleValue is read.
	 */
	public String getDisplayStockUsage()
	{
		Quantity usageQty = new Quantity( getUsageMeasure(), getUsageQuantity().doubleValue() );
		return usageQty.toString();
	}
	
	public void setIngredientCount( int newIngredientCount ) {
		ingredientCount = newIngredientCount;
	}
	
	public int getIngredientCount() {
		return ingredientCount;
	}

	/**
	 * A custom cost takes precedence over the ingredient cost, and with neither set a new zero
	 * price is returned, so callers never get null.
	 */
	public Price getCost()
	{
		if( getCustomCost() != null )
		{
			return getCustomCost();
		}
		if( getIngredientCost() != null )
		{
			return getIngredientCost();
		}
		return new Price( 0.0, 0.0 );
	}
	
	public Price getCustomCost()
	{
		return customCost;
	}
	
	public Price getIngredientCost()
	{
		return ingredientCost;
	}
	
	public void setMinSalesPrice( Price newMinSalesPrice ) {
		minSalesPrice = newMinSalesPrice;
	}
	
	public Price getMinSalesPrice() {
		return minSalesPrice;
	}

	protected List<TaxCode> getUnitTaxCodes() {
		return inventoryItemUnit.get().getTaxCodes();
	}

	/**
	 * Chooses the text by ingredient count: 0 gives "(empty)", 1 shows that ingredient's usage,
	 * and e.g. 3 gives "(3 items)".
	 */
	public String getLinkedStockUsage() 
	{
		if ( getIngredientCount() == 0 ) 
		{
			return "(empty)";
		}
		if ( getIngredientCount() == 1 ) 
		{
			return getDisplayStockUsage();
		}
		return "(" + getIngredientCount() + " items)";
	}
	
	protected void setInventoryItemUnit( InventoryItemUnit newInventoryItemUnit ) {
		inventoryItemUnit.set( newInventoryItemUnit );
	}
	
	public InventoryItemUnit getInventoryItemUnit() {
		return inventoryItemUnit.get();
	}
	
	public void setUsageMeasure( String newUsageMeasure ) {
		this.usageMeasure = newUsageMeasure;
	}
	
	/**
	 * Looks the unit up once and keeps it, so later calls return the cached unit even after
	 * setUsageMeasure, unless the lookup returned null, in which case it is tried again.
	 */
	public MeasureUnit getUsageMeasure() {
		if ( displayMeasureUnit == null ) 
		{
			return displayMeasureUnit = MeasureUnitHelper.getMeasureUnit( usageMeasure );
		}
		else 
		{
			return displayMeasureUnit;
		}
	}
	
	public void setUsageQuantity( Double newUsageQuantity ) {
		usageQuantity = newUsageQuantity;
	}
	
	public Double getUsageQuantity() {
		return usageQuantity;
	}

	/**
	 * Adds up the tax that each of the unit's tax codes charges on the minimum sales price, then
	 * computes the gross profit margin from that price, the tax and getCost. The margin and the
	 * system profit margin threshold are both rounded to two places before they are compared, and
	 * a margin equal to the threshold counts as profitable. A linked item unit is needed, since
	 * its tax codes are read.
	 */
	public boolean isItemProfitable() 
	{
		Price taxAmount = Price.ZERO_NO_ROUND;
		
		for( TaxCode code : getUnitTaxCodes() )
		{
			taxAmount = taxAmount.add( code.getTaxAmount( getMinSalesPrice() ) );
		}
		
		double profitMargin = 
			MathsUtils.roundDoubleToDecPlaces( 
				FinanceUtils.calcGrossProfitMargin( 
						getMinSalesPrice(), taxAmount, getCost() ) , 2 );
		
		double profitThreshold = 
			MathsUtils.roundDoubleToDecPlaces( 
				SystemProperty.getInstance().getProfitMarginPerc(), 2 );

		if ( profitMargin >= profitThreshold )
		{
			return true;
		}

		return false;
	}

	/**
	 * With a group, its ID and every recursive subgroup ID form an IN list; e.g. group 5 with
	 * subgroups 7 and 9 gives "(5,7,9) ".
	 */
	private static String getRawSQL( InventoryGroup group, InventoryProfile profile ) 
	{
		StringBuilder inventoryGroupIDs = new StringBuilder();
		if ( group != null ) 
		{
			inventoryGroupIDs.append( "(" ).append( group.getID() );
			for ( InventoryGroup currentGroup : group.getRecursiveSubGroups() ) 
			{
				inventoryGroupIDs.append(",").append( currentGroup.getID().toString() );
			}
			inventoryGroupIDs.append( ") " );
		}

		// Each item unit joins to every one of its price level links, so its ingredient rows
		// repeat once per link; dividing the cost sum by the distinct link count undoes that
		// repetition, and MIN picks the lowest price level price. Left joins keep units with no
		// ingredients, which then get an ingredient count of 0 and a null cost. Costs of
		// tax-included stock items are scaled by the system base tax factor, which is read when
		// the query text is built.
		String rawSQL = "SELECT inventory_item_unit.ID AS ID, " +
						"inventory_item_unit.FK_system_tax_code AS FK_system_tax_code, " +
						"inventory_group.Name AS group_name, " +
						"inventory_item.Name AS item_name, " +
						"inventory_size.Name AS size, " +
						"inventory_portion.Name AS portion, " +
						"stock_item.IngredientMeasureUnit AS measure_unit, " +
						"stock_inventory_item_unit.Quantity AS ingredient_qty, " +

						// ingredient cost is the quantity of the ingredient * the cost per unit for that ingredient
						"SUM(stock_inventory_item_unit.Quantity * stock_item.CurrentCost / stock_item.Quantity * if(stock_item.tax_included, "+SystemProperty.getInstance().getBaseTaxFactor()+",1)) / COUNT(DISTINCT inventory_unit_price_level_link.ID)" +
							" AS ingredient_cost ," +
						"COUNT( DISTINCT stock_inventory_item_unit.ID) AS num_of_ingredients, " +
						"inventory_item_unit.custom_stock_cost AS custom_cost , " +
						"MIN(inventory_unit_price_level_link.Price) AS min_sales_price " +
						"FROM inventory_item_unit " +
						"INNER JOIN inventory_item " +
						"	ON inventory_item_unit.FK_inventory_item = inventory_item.ID " +
						"INNER JOIN inventory_group " +
						"	ON inventory_item.FK_inventory_group = inventory_group.ID " +
						"INNER JOIN inventory_size " +
						"	ON inventory_item_unit.FK_inventory_size = inventory_size.ID " +
						"INNER JOIN inventory_portion " +
						"	ON inventory_item_unit.FK_inventory_portion = inventory_portion.ID " +
						"INNER JOIN inventory_unit_price_level_link " +
						"	ON inventory_item_unit.ID = inventory_unit_price_level_link.FK_inventory_item_unit " +
						"LEFT JOIN stock_inventory_item_unit " +
						"	ON stock_inventory_item_unit.FK_inventory_item_unit = inventory_item_unit.ID " +
						"LEFT JOIN stock_item " +
						"	ON stock_inventory_item_unit.FK_stock_item = stock_item.ID " +
						"		AND stock_item.system_state = 'ACTIVE' " +
						"WHERE inventory_item_unit.system_state = 'ACTIVE' " +
						"	AND inventory_item.system_state = 'ACTIVE' " +
						"	AND inventory_group.system_state = 'ACTIVE' ";

		// Group and profile filters are added only when given; the profile filter compares against
		// the profile's ID directly.
		if ( group != null ) {
			rawSQL += " AND inventory_item.FK_inventory_group IN " + inventoryGroupIDs;
		}
		
		if ( profile != null ) {
			rawSQL += " AND inventory_group.FK_inventory_profile = " + profile.getID();
		}
		
		// need to group these together
		rawSQL += " GROUP BY inventory_item_unit.ID ";
		rawSQL += " ORDER BY inventory_group.Name ASC , inventory_item.Name ASC, ingredient_qty, portion, size ";

		return rawSQL;
	}
}
