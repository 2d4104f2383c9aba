/*
 * Converts sales components to and from their online-order XML form. On export, the component's
 * unit ID, label, price level, portion and saved unit price are copied into a menu unit
 * description. Its options, pluses and minuses are passed to the handlers found for each type. On
 * import, the unit is found through a chain of lookups that ends in a placeholder unknown item. A
 * price-level link is then chosen or created, and the component is built on the sales item and
 * filled in by the option, add, remove and ingredient handlers. Option groups whose min/max rules
 * still fail after one repair pass are only logged.
 */
package melvefen.jaxb.exporter.handlers.online.sales;

import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.util.StringUtils;

import java.util.List;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOptionGroupLink;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.AbstractSalesRemove;
import melvefen.database.sales.SalesAdd;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesOption;
import melvefen.database.sales.SalesRemove;
import melvefen.database.sales.SalesRemoveStocked;
import melvefen.database.sales.unknown.SalesUnknownType;
import melvefen.integration.jaxb.online.sales.ExportMenuUnitDesc;
import melvefen.integration.jaxb.online.sales.ExportSaleAdds;
import melvefen.integration.jaxb.online.sales.ExportSaleIngredientRemove;
import melvefen.integration.jaxb.online.sales.ExportSaleOption;
import melvefen.integration.jaxb.online.sales.ExportSaleRemoves;
import melvefen.integration.jaxb.online.sales.ExportSalesItem;
import melvefen.integration.jaxb.online.sales.MenuRef;
import melvefen.integration.jaxb.online.sales.ObjectFactory;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.DetailedHandlerException;
import melvefen.jaxb.exporter.handlers.online.sales.resolver.SalesUnknownInventoryItemUnitResolver;

import org.apache.commons.lang.NotImplementedException;
import org.json.JSONObject;

/**
 * The option, add and remove handlers are injected and used only on import, while the ingredient
 * handler is created per instance; export instead looks handlers up by type through getHandler.
 */
class SalesComponentHandler extends AbstractSalesHandler<SalesComponent, ExportMenuUnitDesc> {

	private final SalesOptionHandler optionHandler;
	private final SalesRemoveHandler removeHandler;
	private final SalesAddHandler addHandler;
	private final SalesIngredientHandler ingredientHandler;
	/**
	 * Holds the same context given to the superclass; it is kept here to reach the inventory
	 * profile used by the name lookups.
	 */
	private final SalesXMLIntegrationContext salesHandlerVendor;

	protected SalesComponentHandler(
			SalesOptionHandler optionHandler,
			SalesAddHandler addHandler,
			SalesRemoveHandler removeHandler,
			SalesXMLIntegrationContext context) {
		super(SalesComponent.class, ExportMenuUnitDesc.class, context);
		this.salesHandlerVendor = context;
		this.optionHandler = optionHandler;
		this.addHandler = addHandler;
		this.removeHandler = removeHandler;
		this.ingredientHandler = new SalesIngredientHandler(context);
	}

	@Override
	public ExportMenuUnitDesc exportDomainObject(SalesComponent salesComponent, ObjectFactory objectFactory) throws ExportException {
		ExportMenuUnitDesc menuUnitDesc = objectFactory.createExportMenuUnitDesc();
		InventoryItemUnit unit = salesComponent.getUnit();

		menuUnitDesc.setID(getID(unit));
		menuUnitDesc.setLabel(salesComponent.getLabel());
		menuUnitDesc.setMenuPriceRef(exportMenuRef(salesComponent.getPriceLevel(), objectFactory));
		menuUnitDesc.setPortion(unit.getPortion().getLabel());
		menuUnitDesc.setUnitSalePrice(salesComponent.getSavedUnitPrice().toBigDecimal());

		// Each child is exported through the handler registered for its type, and addIfNotNull is
		// used because a handler can return null, as the ingredient handler does when no usage
		// link matches.
		for (SalesOption option : salesComponent.getCurrentOptions()) {
			addIfNotNull(menuUnitDesc.getOptions(), getHandler(SalesOption.class, ExportSaleOption.class).exportDomainObject(option, objectFactory));
		}
		for (SalesAdd add : salesComponent.getCurrentPluses()) {
			addIfNotNull(menuUnitDesc.getAdds(), getHandler(SalesAdd.class, ExportSaleAdds.class).exportDomainObject(add, objectFactory));
		}
		// Minuses are split by runtime type: plain removes go to the removes list and stocked
		// removes to the ingredient removes list, and any other subtype is not exported.
		for (AbstractSalesRemove remove : salesComponent.getCurrentMinuses()) {
			if (remove instanceof SalesRemove)
				addIfNotNull(menuUnitDesc.getRemoves(), getHandler(SalesRemove.class, ExportSaleRemoves.class).exportDomainObject((SalesRemove) remove, objectFactory));
			else if (remove instanceof SalesRemoveStocked)
				addIfNotNull(menuUnitDesc.getIngredientRemoves(), getHandler(SalesRemoveStocked.class, ExportSaleIngredientRemove.class).exportDomainObject((SalesRemoveStocked) remove, objectFactory));
		}

		return menuUnitDesc;
	}

	/**
	 * The generic import path is rejected because a component needs its sales item and the
	 * enclosing exported item, which only the three-argument overload receives.
	 */
	@Override
	public SalesComponent importElement(ExportMenuUnitDesc element, PersistentObject parent) throws UnmarshalException {
		throw new NotImplementedException("use ImportElement(parent, element");
	}

	/**
	 * Returns null for a null element. When the unit or price level cannot be resolved, no
	 * component is built, component stays null and the option-rule check below is skipped.
	 */
	public SalesComponent importElement(SalesItem item, ExportMenuUnitDesc exportComponent, ExportSalesItem exportSalesItem) {
		if (exportComponent == null)
			return null;

		SalesComponent component = null;
		InventoryItemUnit unit = resolveInventoryItemUnit(exportComponent, exportSalesItem);
		if (unit != null) {
			UnitPriceLevel unitPriceLevel = resolveUnitPriceLevel(unit, exportComponent);
			if (unitPriceLevel != null) {
				// The resolved price-level link is used to create the component and is also set on
				// the item for that component.
				component = item.createComponent(unit, unitPriceLevel);
				item.setComponentPriceLevel(component, unitPriceLevel);

				addUnknownToNotes(item, unit, exportComponent);

				// Children are imported only after the component exists, because each handler
				// attaches its result to it.
				for (ExportSaleOption exportOption : exportComponent.getOptions())
					optionHandler.importElement(component, exportOption);
				for (ExportSaleAdds exportAdd : exportComponent.getAdds())
					addHandler.importElement(component, exportAdd);
				for (ExportSaleRemoves exportRemove : exportComponent.getRemoves())
					removeHandler.importElement(component, exportRemove);
				// ingredient removes are skipped for unknown items
				if(!unit.getItemLabel().contains("!Unknown Online Item!")){
					for (ExportSaleIngredientRemove ingredientRemove : exportComponent.getIngredientRemoves())
						ingredientHandler.importElement(component, ingredientRemove);
				}
			}
			else {
				logErrorAndThrowException("Could not import sales component as the price level was unable to be resolved!",component,exportComponent,"priceLevelId",exportComponent.getMenuPriceRef().getMenuID());
			}
		}
		else {
			// The item ID defaults to 0 when the item reference or its ID is missing, so the error
			// details always carry a number.
			Long itemId = 0L;
			MenuRef menuRef = exportComponent.getMenuItemRef();
			if(menuRef != null && menuRef.getMenuID() != null)
				itemId = menuRef.getMenuID().longValue();
			logErrorAndThrowException("Could not find menu unit with the given unit ID: "+exportComponent.getID(),
					null, exportComponent, new String[]{"unitId","itemId"}, (new Object[]{exportComponent.getID(),itemId}));
		}


		if(component != null){
			// Option group rules are checked only after every child has been imported, when the
			// chosen options are complete.
			TriggerActivationContext context = new TriggerActivationContext(this.getIntegrationContext().getEventContext());
			component.getHelper().reset();
			List<InventoryOptionGroupLink> duds = component.getHelper().getInvalidOptionGroups(context);
			if(!duds.isEmpty()){
				// Each failing group gets a single attemptToSatisfyOption call and the check runs
				// once more; groups that still fail are only logged as a warning, and the
				// component is still returned.
				for (InventoryOptionGroupLink nextDud : duds)
					component.getHelper().attemptToSatisfyOption(nextDud);
				duds = component.getHelper().getInvalidOptionGroups(context);
				if(!duds.isEmpty()){
					String logMsg = getLogForUnsatisfiedOptions(duds,component);
					MelveFen.LOG.warn("Ignoring Unsatisfied Options for Online Order! Details: " + logMsg);
				}
			}
		}

		return component;
	}


	/**
	 * Returns false as soon as any current option label contains the unknown-option marker, and
	 * true for a component with no options.
	 */
	private boolean areAllKnownOptions(SalesComponent component){
		for (SalesOption option : component.getCurrentOptions()){
			if(option.getLabel().contains("!Unknown Online Option!")){
				return false;
			}
		}
		return true;
	}

	/**
	 * Appends a description of an unknown online item to the sales item's existing notes. The
	 * identity falls back from the exported label, to the item ref name or its menu ID when the
	 * component ID is null, and then to the component ID; for example, an empty label and ID 42
	 * give "!Unknown Online Item! 42". Price, size and a non-whole portion follow.
	 */
	private void addUnknownToNotes(SalesItem item, InventoryItemUnit unit, ExportMenuUnitDesc exportComponent) {
		if(unit.getItemLabel().equals("!Unknown Online Item!")){
			StringBuilder allNotes = (item.getNotes()==null ? new StringBuilder() : new StringBuilder(item.getNotes()));
			allNotes.append("!Unknown Online Item!");
			if(exportComponent!=null){
				allNotes.append(" ");
				if(!StringUtils.isEmpty(exportComponent.getLabel())){
					allNotes.append(exportComponent.getLabel());
				}else if(exportComponent.getID() == null){
					if(exportComponent.getMenuItemRef()!=null){
						if(!StringUtils.isEmpty(exportComponent.getMenuItemRef().getName())){
							allNotes.append(exportComponent.getMenuItemRef().getName());
						}else{
							allNotes.append(exportComponent.getMenuItemRef().getMenuID());
						}
					}
				}else{
					allNotes.append(exportComponent.getID());
				}
				MenuRef menuRef = exportComponent.getMenuPriceRef();
				// Price is added only when the reference has a name or an ID; the name wins,
				// otherwise the ID is written after " ID ". The size block below follows the same
				// rule.
				if(menuRef != null && (!StringUtils.isEmpty(menuRef.getName())  || menuRef.getMenuID()!= null)){
					allNotes.append(", Price ");

					if(!StringUtils.isEmpty(menuRef.getName())){
						allNotes.append(menuRef.getName());
					}else{
						allNotes.append(" ID ").append(menuRef.getMenuID());
					}
				}
				menuRef = exportComponent.getMenuSizeRef();
				if(menuRef != null && (!StringUtils.isEmpty(menuRef.getName())  || menuRef.getMenuID()!= null)){
					allNotes.append(", Size ");

					if(!StringUtils.isEmpty(menuRef.getName())){
						allNotes.append(menuRef.getName());
					}else{
						allNotes.append(" ID ").append(menuRef.getMenuID());
					}
				}

				// A portion of "whole", in any case, is left out; any other non-empty portion
				// label is appended.
				if(!StringUtils.isEmpty(exportComponent.getPortion()) && !exportComponent.getPortion().equalsIgnoreCase("whole") ){
					allNotes.append(", Portion: ").append(exportComponent.getPortion()).append(" ");
				}

				item.setNotes(allNotes.toString());
			}
		}
	}

	/**
	 * Tries the following steps in order: the ID strategy on the component ID; an inventory item
	 * found by exported item ID, item-ref name, sales item label or component label, and that
	 * item's unit for the resolved size and portion; a menu resolver; a unit remembered for this
	 * sale's unknown ID; and the missing-object handler's unknown unit. Returns null when every
	 * step fails or no label exists.
	 */
	private InventoryItemUnit resolveInventoryItemUnit(ExportMenuUnitDesc menuUnitDesc, ExportSalesItem exportSalesItem) {
		InventoryItemUnit unit = null;
		if (menuUnitDesc.getID() != null)
			unit = getIntegrationContext().getIDGenStrategy().find(InventoryItemUnit.class, menuUnitDesc.getID());
		if (unit == null) {
			// A missing item reference or ID becomes 0, and findExportable is then called with 0.
			long itemID = menuUnitDesc.getMenuItemRef() != null && menuUnitDesc.getMenuItemRef().getMenuID() != null ? menuUnitDesc.getMenuItemRef().getMenuID().longValue() : 0;
			String sizeName = menuUnitDesc.getMenuSizeRef() != null ? menuUnitDesc.getMenuSizeRef().getName() : null;
			String portionName = menuUnitDesc.getPortion();

			InventoryItemPortion portion = InventoryItemPortion.findPortion(portionName);
			InventoryItemSize invSize = null;
			// Size is looked up by ID first, and the name lookup runs only if that returns
			// nothing.
			if(menuUnitDesc.getMenuSizeRef() != null && menuUnitDesc.getMenuSizeRef().getMenuID() != null)
				invSize =  PersistenceManager.getByID(menuUnitDesc.getMenuSizeRef().getMenuID().longValue(), InventoryItemSize.class);
			if(invSize == null)
				invSize = InventoryItemSize.findSize(sizeName);

			// Name lookups go from the item ref name to the sales item label to the component
			// label, all within the context's inventory profile, and stop at the first hit.
			InventoryItem item = findExportable(InventoryItem.class, itemID);
			if (item == null){
				if(menuUnitDesc.getMenuItemRef() != null && !StringUtils.isEmpty(menuUnitDesc.getMenuItemRef().getName())){
					item = InventoryItem.findInventoryItem(menuUnitDesc.getMenuItemRef().getName(),salesHandlerVendor.getInventoryProfile());
				}
				if(item == null){
					if(exportSalesItem != null && !StringUtils.isEmpty(exportSalesItem.getLabel())){
						item = InventoryItem.findInventoryItem(exportSalesItem.getLabel(),salesHandlerVendor.getInventoryProfile());
					}
					if(item == null){
						if(!StringUtils.isEmpty(menuUnitDesc.getLabel())){
							item = InventoryItem.findInventoryItem(menuUnitDesc.getLabel(),salesHandlerVendor.getInventoryProfile());
						}
					}
				}
			}

			if(item != null){
				// A failure here is logged and treated as no match, so the single-unit fallback
				// below can still apply.
				try{
					unit = InventoryItemUnit.findInventoryItemUnit(item, invSize, portion);
				}catch (Exception ex){
					MelveFen.LOG.error("Cannot import unit directly", ex);
				}
				if(unit == null){
					// With exactly one unit, size and portion are ignored and that unit is
					// returned at once, skipping the later resolvers; with two or more units
					// nothing is guessed.
					if(item.getUnits().size()==1){
						unit = item.getUnits().get(0);
						MelveFen.LOG.warn("Unit for item "+item+" with size "+sizeName+" and portion "+portionName+ " not found, there is only one unit, using that "+unit);
						return unit;
					}
				}
			}
		}


		if(unit == null){
			HOMenuResolver resolver = new HOMenuResolver();
			unit = resolver.resolveUnit(menuUnitDesc);
		}

		MelveFenSale melveFenSale = getIntegrationContext().getCurrentObject(MelveFenSale.class);

		SalesUnknownInventoryItemUnitResolver sutr = new SalesUnknownInventoryItemUnitResolver(melveFenSale);

		//Verifying if we've come across this one before.
		if(unit==null){
			// Looks up a unit recorded earlier in this sale for the same exported unit ID.
			unit = sutr.resolveFromSalesUnknown(menuUnitDesc.getID());
		}

		//Resolve Unknown Standard Item, either saving the current one in local profile or returning the already existing one.
		if (unit == null){
			String unitLabel = getItemUnitLabel(menuUnitDesc,exportSalesItem);
			if(StringUtils.isEmpty(unitLabel))
			{
				MelveFen.LOG.error("Unable to create Unknown Item since there is NO item unit name in the request! " + menuUnitDesc);
				return null;
			}else{

				// Only a component with an ID is recorded, so unknowns without an ID are resolved
				// again each time.
				if(menuUnitDesc.getID() != null){
					sutr.saveToSalesUnknown(menuUnitDesc.getID(),SalesUnknownType.ItemUnit,unitLabel);
				}

				// If no strategy handler is found, unit stays null and only the error below is
				// logged.
				MissingObjectHandler missingObjHandler = missingObjectHelper.resolveStrategyHandler(this.getIntegrationContext());
				if(missingObjHandler != null){
					unit = missingObjHandler.resolveUnknownItemUnit();
				}

			}
		}


		if (unit == null) {
			MelveFen.LOG.error("Could not find unit :" + menuUnitDesc);
		}
		return unit;
	}

	/**
	 * Falls back from the component label to the item-ref name and then to the sales item label;
	 * for example, an empty label, a null ref and a sales item labelled Latte return "Latte", and
	 * with no sales item the result is empty.
	 */
	private String getItemUnitLabel(ExportMenuUnitDesc menuUnitDesc, ExportSalesItem exportSalesItem) {
		String unitLabel = menuUnitDesc.getLabel();
		if (StringUtils.isEmpty(unitLabel))
		{
			unitLabel = menuUnitDesc.getMenuItemRef() != null ? menuUnitDesc.getMenuItemRef().getName() : "";
			if (StringUtils.isEmpty(unitLabel)) {
				unitLabel = exportSalesItem != null ? exportSalesItem.getLabel() : "";
			}
		}
		return unitLabel;
	}

	/**
	 * Chooses the unit's price-level link in this order: a price-level ID equal to the exported
	 * price ref ID, a label match that ignores case and outer spaces, the missing-object handler's
	 * link for the unknown placeholder item, the default price level, the first link, and finally
	 * a new default link.
	 */
	private UnitPriceLevel resolveUnitPriceLevel(InventoryItemUnit unit, ExportMenuUnitDesc menuUnitDesc) {
		// A missing price ref ID maps to 0, which matches only a price level whose ID is 0.
		long priceLevelID = menuUnitDesc.getMenuPriceRef().getMenuID() != null ? menuUnitDesc.getMenuPriceRef().getMenuID().longValue() : 0;
		for (UnitPriceLevel unitPriceLevel : unit.getUnitPriceLevels()) {
			Long id = getID(unitPriceLevel.getPriceLevel());
			if (id != null && id.equals(priceLevelID))
				return unitPriceLevel;
		}

		// No ID link exists, check link label
		String priceLevelName = menuUnitDesc.getMenuPriceRef().getName();
		if (priceLevelName != null) {
			for (UnitPriceLevel unitPriceLevel : unit.getUnitPriceLevels())
				if (unitPriceLevel.getPriceLevel().getLabel().trim().equalsIgnoreCase(priceLevelName.trim()))
					return unitPriceLevel;
		}

		if(unit.getItemLabel().equals("!Unknown Online Item!")){

			MissingObjectHandler missingObjHandler = missingObjectHelper.resolveStrategyHandler(this.getIntegrationContext());
			if(missingObjHandler != null){
				UnitPriceLevel missingUnitPriceLevel = missingObjHandler.resolveUnknownUnitPriceLevel();
				if(missingUnitPriceLevel!=null){
					// The handler's link is attached to the unit before it is returned, so the
					// unit keeps it.
					unit.addUnitPriceLevel(missingUnitPriceLevel);
					return missingUnitPriceLevel;
				}
			}
		}

		PriceLevel defLevel = PriceLevel.getDefaultPriceLevel();
		for (UnitPriceLevel unitPriceLevel : unit.getUnitPriceLevels()) {
			if (unitPriceLevel.getPriceLevel().equals(defLevel)) {
				MelveFen.LOG.warn("Could not find price level for link unit : " + unit +" with name :" + priceLevelName + " using Default");
				return unitPriceLevel;
			}
		}

		if (!unit.getUnitPriceLevels().isEmpty()) {
			MelveFen.LOG.warn("Could not find price level link for unit : " + unit +" with name :" + priceLevelName + " using first");
			return unit.getUnitPriceLevels().get(0);
		}

		// Reached only when the unit has no links at all. The new default link is added and saved
		// through the unit, so the default check above finds it on later imports.
		UnitPriceLevel link = new UnitPriceLevel(unit, defLevel);
		unit.addUnitPriceLevel(link);
		unit.saveChild();
		return link;
	}

	/**
	 * Names the component's unit and lists, for each failing group, its min and max followed by
	 * the component's current options in that group in brackets, for example "G min=1 max=1[],"
	 * for a group printed as G with nothing chosen.
	 */
	private String getLogForUnsatisfiedOptions(List<InventoryOptionGroupLink> duds, SalesComponent component) {
		StringBuilder SB = new StringBuilder("Cannot import component ").append(component.getUnit().getLabel()).append(", min/max on options are not satisfied: ");
		for (InventoryOptionGroupLink link : duds) {
			SB.append(link.getOptionGroup()).append(" min=").append(link.getMinQty()).append(" max=").append(link.getMaxQty());
			SB.append("[");
			for (SalesOption option : component.getCurrentOptions())
				if (option.getOption().getOptionGroup().equals(link.getOptionGroup())) {
					SB.append(option.getOption()).append(",");
				}
			SB.append("],");
		}
		return SB.toString();
	}


	/**
	 * Logs the same text, then throws a DetailedHandlerException, an unchecked type since nothing
	 * is declared, with one JSON detail per failing group giving its ID, min and max. An error
	 * while filling a detail is swallowed, and that detail is still added even if it is partial.
	 */
	private void logErrorAndThrowException(List<InventoryOptionGroupLink> duds, SalesComponent component, ExportMenuUnitDesc exportComponent) {
		String logMsg = getLogForUnsatisfiedOptions(duds,component);
		MelveFen.LOG.warn(logMsg);
		DetailedHandlerException hotPotato = new DetailedHandlerException(logMsg,exportComponent);
		JSONObject optGroup;
		for(InventoryOptionGroupLink link : duds){
			optGroup = new JSONObject();

			try{
				optGroup.put("optionGroupId",link.getOptionGroup().getID());
				optGroup.put("min",link.getMinQty());
				optGroup.put("max",link.getMaxQty());
			}catch (Exception e){}
			hotPotato.addDetail(optGroup);
		}
		throw hotPotato;
	}
}
