package melvefen.database.sales;

import au.com.melvefen.glazedlists.PropertyComparator;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.inventory.InventoryDefaultAdd;
import melvefen.database.inventory.InventoryDefaultMod;
import melvefen.database.inventory.InventoryDefaultOption;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryOptionGroupLink;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.SystemProperty;
import melvefen.integration.onlinesales.unknownitem.UnknownItemResolver;

/**
 * Keeps a lazily built map from each option group link of the component's unit to the sales
 * options chosen in that group; reset() discards it so the next use rebuilds it from the
 * component.
 */
public class SalesComponentHelper {
	private Map<InventoryOptionGroupLink, List<SalesOption>> optionMap;
	private final SalesComponent component;
	private UnknownItemResolver unknownItemResolver;

	SalesComponentHelper(SalesComponent yourComponent) {
		component = yourComponent;
	}

	/**
	 * Calculate the Loyalty Add and Redeem for the SalesComponent.
	 * 
	 * @param unitPL
	 *            - The InventoryItemUnit PriceLevel linked to.
	 * @param priceLevel
	 *            - The PriceLevel of the Sale.
	 */
	public void calculateLoyalty(UnitPriceLevel unitPL, PriceLevel priceLevel) {
		// If neither branch runs, the component's loyalty values are left unchanged.
		int menuLoyaltyAdd = 0;
		int menuLoyaltyRedeem = 0;
		// If having to force the Loyalty factor then calculate from Saved Unit Price
		if (priceLevel.isForceLoyaltyFactor()) {
			menuLoyaltyAdd = calculateEarnLoyaltyFromSavedUnitPrice(priceLevel);
			menuLoyaltyRedeem = calculateRedeemLoyaltyFromSavedUnitPrice(priceLevel);

			component.setMenuLoyaltyAdd(menuLoyaltyAdd);
			component.setMenuLoyaltyRedeem(menuLoyaltyRedeem);
		}
		// Else, if the UnitPL is already there then just set from that
		else if (unitPL != null) {
			menuLoyaltyAdd = unitPL.getLoyaltyAdd();
			menuLoyaltyRedeem = unitPL.getLoyaltyRedeem();

			component.setMenuLoyaltyAdd(menuLoyaltyAdd);
			component.setMenuLoyaltyRedeem(menuLoyaltyRedeem);
		}
	}

	/**
	 * Truncates toward zero, e.g. price 12.50 with earn factor 1.5 gives 18.75, stored as 18.
	 */
	int calculateEarnLoyaltyFromSavedUnitPrice(PriceLevel priceLevel) {
		int toReturn = (int) (component.getPrice().doubleValue() * priceLevel.getLoyaltyEarnFactor());

		return toReturn;
	}

	/**
	 * Same truncation as the earn side, but based on the saved unit price rather than the current
	 * price.
	 */
	int calculateRedeemLoyaltyFromSavedUnitPrice(PriceLevel priceLevel) {
		int toReturn = (int) (component.getSavedUnitPrice().doubleValue() * priceLevel.getLoyaltyRedeemFactor());

		return toReturn;
	}

	void applyDefaultMods(InventoryItemUnit unit) {
		primeOptionMap();

		// Sorts a copy, so the unit's own list keeps its order.
		List<InventoryDefaultMod> mods = new ArrayList<InventoryDefaultMod>(unit.getDefaultMods());

		// Defaults are applied in SEQUENCE order; this matters because a group's maximum can block
		// later default options.
		Collections.sort(mods, new PropertyComparator<InventoryDefaultMod>(InventoryDefaultMod.Properties.SEQUENCE));
		for (InventoryDefaultMod mod : mods) {
			if (mod instanceof InventoryDefaultOption) {
				applyDefaultOption((InventoryDefaultOption) mod);
			}
			else if (mod instanceof InventoryDefaultAdd) {
				applyDefaultAdd((InventoryDefaultAdd) mod);
			}
		}
	}

	void applyForcedMods(InventoryItemUnit unit) {
		primeOptionMap();

		// A sale with no account gives the event context a null user.
		EventContext eContext = new EventContext(component.getSalesItem().getAccount() == null ? null : component.getSalesItem()
				.getAccount().getUser());
		TriggerActivationContext tContext = new TriggerActivationContext(eContext, component.getSalesItem().getAccount());
		// Forced groups with nothing chosen get their first option before the second pass runs.
		for (InventoryOptionGroupLink link : unit.getActiveOptionGroupLinks(tContext)) {
			if (link.isForcedChoice() && optionMap.get(link).isEmpty()) {
				component.addOption(link.getOptionGroup().getOptions().get(0));
			}
		}
		// The second pass adds a group's default option only where that group's list is still
		// empty.
		for (InventoryOptionGroupLink link : unit.getActiveOptionGroupLinks(tContext)) {
			if (optionMap.get(link).isEmpty() && link.getOptionGroup().getDefaultOption() != null) {
				component.addOption(link.getOptionGroup().getDefaultOption());
			}
		}
	}

	private void applyDefaultOption(InventoryDefaultOption defOption) {
		// Only ACTIVE options are added; any other state is logged and skipped.
		if ("ACTIVE".equals(defOption.getOption().getSystemState())) {
			if (!component.getCurrentOptions().contains(defOption.getOption())) {
				InventoryOptionGroupLink examine = null;
				for (InventoryOptionGroupLink link : component.getUnit().getOptionGroupLinks()) {
					if (link.getOptionGroup().equals(defOption.getOption().getOptionGroup())) {
						examine = link;
						break;
					}
				}

				// The option's group is not linked to this unit
				if (examine == null) {
					return;
				}

				// At or above the group's maximum, the default is dropped rather than pushing the
				// group past it.
				if (examine.hasRealMaximum() && optionMap.get(examine).size() >= examine.getMaxQty()) {
					MelveFen.LOG.warn("Cannot order past the maximum options for " + examine.getOptionGroup());
					return;
				}

				component.addOption(defOption.getOption());
			}
		}
		else {
			MelveFen.LOG.warn("Deleted option cannot be added by default:" + defOption);
		}
	}

	private void applyDefaultAdd(InventoryDefaultAdd add) {
		if ("ACTIVE".equals(add.getAdd().getSystemState())) {
			if (!component.getCurrentPluses().contains(add.getAdd())) {
				component.addPlus(add.getAdd());
			}
		}
		else {
			MelveFen.LOG.warn("Deleted plus cannot be added by default:" + add);
		}
	}

	/**
	 * The grand zone structure is such that the first x number of options added will have their price mapped to the reduced price.
	 * 
	 * @param salesOption
	 *            The option just added.
	 */
	void adjustForOptionAdded(SalesOption salesOption) {
		// If the reduced factor is 0 then do nothing, since we don't need to check anything here
		if (salesOption.getOption().getReducedFactor() == 0) {
			return;
		}

		InventoryOptionGroupLink groupLink = null;
		for (InventoryOptionGroupLink link : component.getUnit().getOptionGroupLinks()) {
			if (link.getOptionGroup().equals(salesOption.getOption().getOptionGroup())) {
				// Found it
				groupLink = link;
				break;
			}
		}

		primeOptionMap();
		// A null groupLink is also used as a key here, which HashMap permits.
		if (!optionMap.containsKey(groupLink)) {
			// Place the destination in the map if it does not already exist
			optionMap.put(groupLink, new ArrayList<SalesOption>());
		}
		// Get the index of the option
		int index = optionMap.get(groupLink).indexOf(salesOption);
		// The option's position in its group decides whether it falls in the reduced zone.
		if (index == -1) {
			// Add the option to the list
			optionMap.get(groupLink).add(salesOption);
			// Now recalculate the index
			index = optionMap.get(groupLink).indexOf(salesOption);
		}
		// No link or the link has no grand zone, so the price is left as it is
		if (groupLink == null || groupLink.getReducedZone() == 0) {
			// completed with no mapping
			return;
		}

		// Now that we have the connected sales options, see where we are
		if (index < groupLink.getReducedZone()) {
			// We are in the grand zone, set the price to the reduced price
			salesOption.setPrice(salesOption.getOption().getReducedPrice());
		}

	}

	public void reset() {
		optionMap = null;
	}

	/**
	 * Built only when the map is null; each option is listed under every link whose group it
	 * matches.
	 */
	private void primeOptionMap() {
		if (optionMap == null) {
			optionMap = new HashMap<InventoryOptionGroupLink, List<SalesOption>>();

			List<SalesOption> allOptions = component.getOptions();
			for (InventoryOptionGroupLink link : component.getUnit().getOptionGroupLinks()) {
				List<SalesOption> optionList = new ArrayList<SalesOption>();
				for (SalesOption nextOption : allOptions) {

					InventoryOption inventoryOption = nextOption.getOption();
					InventoryOptionGroup inventoryOptionGroup = inventoryOption.getOptionGroup();

					// An option with no group is given one from the resolver and saved, so the
					// equals check below cannot fail on null.
					if (inventoryOptionGroup == null) {
						if (unknownItemResolver == null) {
							unknownItemResolver = new UnknownItemResolver();
						}

						inventoryOptionGroup = unknownItemResolver.handleUnknownOptionGroup();
						inventoryOption.setOptionGroup(inventoryOptionGroup);
						inventoryOption.saveChild();
					}

					if (nextOption.getOption().getOptionGroup().equals(link.getOptionGroup())) {
						optionList.add(nextOption);
					}
				}
				optionMap.put(link, optionList);
			}
		}
	}

	/**
	 * The grand zone structure is such that the first x number of options added will have their price mapped to the reduced price.
	 * 
	 * @param option
	 *            The option just removed.
	 */
	void adjustForRemovedOption(SalesOption option) {
		primeOptionMap();

		InventoryOptionGroupLink link = null;
		// There is no break, so if several links share the group, the last one is used.
		for (InventoryOptionGroupLink nextLink : component.getUnit().getOptionGroupLinks()) {
			if (nextLink.getOptionGroup().equals(option.getOption().getOptionGroup())) {
				link = nextLink;
			}
		}

		// Could be deleted, in which case no adjustment can be made
		if (link == null) {
			MelveFen.LOG.warn("Cannot find the option group link to which this sales component is connected. No adjustment.");
			return;
		}

		if (link.getReducedZone() <= 0) {
			// No grand zone length, just remove our option
			optionMap.get(link).remove(option);
			return;
		}

		// All of the components in the connecting option group list
		List<SalesOption> currentOptions = optionMap.get(link);

		// Where the removed option sits
		int currentIndex = currentOptions.indexOf(option);

		if (currentIndex >= 0) {
			currentOptions.remove(option);

			// All remaining components below the one we removed
			for (int i = currentIndex; i < currentOptions.size(); i++) {
				if (i < link.getReducedZone()) {
					currentOptions.get(i).setPrice(currentOptions.get(i).getOption().getReducedPrice());
				}
			}
		}
		else {
			// The current options list for this link group should always contain the one being removed
			MelveFen.LOG.warn("Cannot find option in sales component, never added? " + option + " in " + component);
		}
	}

	/**
	 * @return any option links relevant to this component that are not valid.
	 */
	public List<InventoryOptionGroupLink> getInvalidOptionGroups(TriggerActivationContext context) {
		primeOptionMap();

		List<InventoryOptionGroupLink> dudLinks = new ArrayList<InventoryOptionGroupLink>();
		// Only the links in the map are checked. An unsatisfied link whose group is inactive in
		// the context is not reported.
		for (InventoryOptionGroupLink nextLink : optionMap.keySet()) {
			if (!nextLink.isSatisfied(false, optionMap.get(nextLink))) {
				if (nextLink.getOptionGroup().isActive(context)) {
					dudLinks.add(nextLink);
				}
			}
		}
		return dudLinks;
	}

	/**
	 * Make sure the incoming price conforms to the minimum allowed price given this sales component and its option mods.
	 * 
	 * @param price
	 *            The price to be enforce.
	 * @return The price that should be assigned, which may or may not be the same as the incoming one.
	 */
	public Price enforcePriceBoundaries(Price price) {
		// Our return price defaults to the incoming price
		Price boundedPrice = price;

		// Is the price currently being edited and the setting that the price overrides mods 
		boolean priceAlreadyOverridesMods = component.isPriceEdited() && SystemProperty.getInstance().isPriceOverrideMods();
		// If we are enforcing the base prices and we do not already override mods
		if (SystemProperty.getInstance().isEnforceBasePricesEnabled() && !priceAlreadyOverridesMods) {
			// Holds this components base price
			Price basePrice = component.getBasePrice();

			// The provided price is lower than the base price
			if (price.lessThan(basePrice)) {
				// Set our return price to the base one, overriding the provided one
				boundedPrice = basePrice;
			}
		}

		return boundedPrice;
	}

	/**
	 * Attempts to remove an amount of options if too many were added.
	 * 
	 * @param dudOption
	 *            The link that has too many options selected.
	 */
	public void attemptToSatisfyOption(InventoryOptionGroupLink dudOption) {
		// The link does not have a maximum, so it will be satisfied by getting more options
		if (!dudOption.hasRealMaximum()) {
			return;
		}

		// We must be ordered to have something
		if (dudOption.isForcedChoice()) {
			return;
		}

		primeOptionMap();
		List<SalesOption> options = optionMap.get(dudOption);
		// Only an excess over the maximum is handled; a shortfall is left alone.
		if (dudOption.getMaxQty() < options.size()) {
			List<SalesOption> toRemove = new ArrayList<SalesOption>();
			// Takes the first option flagged default, then one matching option for each default
			// mod in the same group.
			for (SalesOption option : options) {
				if (option.getOption().isDefault()) {
					toRemove.add(option);
					break;
				}
			}
			for (InventoryDefaultMod defMod : component.getUnit().getDefaultMods()) {
				if (defMod instanceof InventoryDefaultOption && ((InventoryDefaultOption) defMod).getOption().getOptionGroup().equals(options.get(0).getOption().getOptionGroup())) {
					for (SalesOption option : options) {
						if (option.getOption().equals(((InventoryDefaultOption) defMod).getOption())) {
							toRemove.add(option);
							break;
						}
					}
				}
			}
			// Remove them until the link is satisfied
			if (!toRemove.isEmpty()) {
				MelveFen.LOG.warn("Removing default options to attept to satify min/max. Please use Exclude next time.");
				for (SalesOption option : toRemove) {
					component.removeOption(option);
					// Satisfaction is checked after each removal, so no more defaults are removed
					// than needed.
					if (dudOption.isSatisfied(false, optionMap.get(dudOption))) {
						break;
					}
				}
			}
			else {
				MelveFen.LOG.warn("Couldn't find a default option to remove to satisfy the option group link " + dudOption.getOptionGroup());
			}
		}
	}
}
