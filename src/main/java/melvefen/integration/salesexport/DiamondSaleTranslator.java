/*
 * Converts one MelveFen sales account into a Diamondback DiamondSale tree for export.
 * translateAccount fills the header fields itself, then passes each line item to doLineItem, which
 * branches to doCombo or doItem. Both of those use doQuantity, and items go down through
 * doComponent into doMod for options, adds and removes, and into doAdjustmentUsage for
 * per-component adjustments. Account-level adjustments, finance and voucher payments, debtor
 * details and tables are added afterwards by translateAccount. Inventory ids are replaced by
 * master ids when the online integration id strategy is MASTER_ID and a master id is present.
 */
package melvefen.integration.salesexport;

import au.com.diamondback.xmlintegration.sales.DiamondAddress;
import au.com.diamondback.xmlintegration.sales.DiamondFinanceTransaction;
import au.com.diamondback.xmlintegration.sales.DiamondModType;
import au.com.diamondback.xmlintegration.sales.DiamondPriceAdjustment;
import au.com.diamondback.xmlintegration.sales.DiamondSale;
import au.com.diamondback.xmlintegration.sales.DiamondSalesCombo;
import au.com.diamondback.xmlintegration.sales.DiamondSalesComponent;
import au.com.diamondback.xmlintegration.sales.DiamondSalesComponentTax;
import au.com.diamondback.xmlintegration.sales.DiamondSalesCustomer;
import au.com.diamondback.xmlintegration.sales.DiamondSalesDebtor;
import au.com.diamondback.xmlintegration.sales.DiamondSalesItem;
import au.com.diamondback.xmlintegration.sales.DiamondSalesLine;
import au.com.diamondback.xmlintegration.sales.DiamondSalesModifier;
import au.com.diamondback.xmlintegration.sales.DiamondSalesQuantity;
import au.com.diamondback.xmlintegration.sales.DiamondSalesTable;
import au.com.diamondback.xmlintegration.sales.DiamondSalesTerminal;
import au.com.diamondback.xmlintegration.sales.DiamondVoucherTransaction;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.StringUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.sales.PercentagePriceAdjustment;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;
import melvefen.database.sales.AbstractSalesRemove;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.SalesAdd;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesComponentTax;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.SalesMod;
import melvefen.database.sales.SalesOption;
import melvefen.database.sales.SalesPriceAdjustmentUsage;
import melvefen.database.sales.SalesRemove;
import melvefen.database.sales.SalesRemoveStocked;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationsHelper;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.jaxb.exporter.XMLHelper;

/**
 * Builds the Diamondback sales export objects from an MelveFen account, including its lines,
 * components, modifiers, adjustments, payments and any other accounts on the same booking. The
 * primary flag is per-instance state that changes while translateAccount runs.
 */
public class DiamondSaleTranslator {

  /**
   * Pattern "0.00###" keeps at least two and at most five decimals: 12.5 formats as "12.50" and
   * 0.123456 as "0.12346". The string is then parsed back into a BigDecimal, so exported
   * adjustment values carry that scale.
   */
  private DecimalFormat format = new DecimalFormat("0.00###");
  /**
   * Stays true except while applyOtherReservations runs. During that call, the nested
   * translateAccount calls for linked accounts see false and do not gather linked sales again.
   */
  private boolean primary = true;
  /**
   * Read once, when the translator is built, and used by doCombo and doMod. A change to the system
   * property afterwards does not reach an existing instance. doComponent reads the property again
   * on each call.
   */
  private boolean masterIdStratagy = OnlineIntegrationIDStrategy.MASTER_ID == SystemProperty.getInstance().getOnlineIntegrationIdStrategy();

  /**
   * Builds a complete DiamondSale for the account, including nested lines, payments and, for a
   * primary table account with a reservation, the other accounts on the booking. Optional parts
   * such as closing data, due time, ETA, customer, pax and tables are set only when present, so
   * absent values stay unset in the output.
   */
  public DiamondSale translateAccount(Account account) {
    DiamondSale dSale = new DiamondSale();
    dSale.setModCount(account.getModCount().intValue());
    // The store id comes from the system-wide current info, not from the account, so every sale
    // exported by this process carries the same store id.
    dSale.setStoreId(String.valueOf(SystemCurrentInfo.getInstance().getRedbackId()));
    //account stuff
    dSale.setOpenedDatetime(XMLHelper.getDateType(account.getCreationDateTime()));
    dSale.setOpenedUserId(String.valueOf(account.getOpeningUser().getID()));
    dSale.setOpenedUser(account.getOpeningUser().getName());
    dSale.setNote(account.getComment());
    dSale.setReceiptPrinted(Account.ReceiptPrintState.RECEIPT_PRINTED.equals(account.getReceiptState()));
    if (account.getClosedDateTime() != null) {
      dSale.setClosedDatetime(XMLHelper.getDateType(account.getClosedDateTime()));
    }
    if (account.getClosingUser() != null) {
      dSale.setClosedUserId(String.valueOf(account.getClosingUser().getID()));
      dSale.setClosedUser(account.getClosingUser().getName());
    }
    if (account.getTimeDue() != null) {
      // When only a time due is stored, today's date is used. A time due of 18:30 with no date
      // becomes 18:30 on the day of export.
      Date dateDue = account.getDateDue();
      if (dateDue == null) {
        dateDue = new Date();
      }
      dSale.setDueDatetime(XMLHelper.getDateType(DateTimeUtils.combineDateAndTime(dateDue, account.getTimeDue())));
    }

    if (account.getEta() != null) {
      dSale.setEtaDatetime(XMLHelper.getDateType(account.getEta()));
    }
    dSale.setExternalSource(account.getSource());

    if (account.getExtOrderID() != null) {
      dSale.setExternalId(account.getExtOrderID());
    }

    // The check-in URI is sent only for table accounts that have an external source.
    if (account instanceof TableAccount && account.getSource() != null) {
      dSale.setCheckinUri(account.getExtHRef());
    }

    if (account.getCustomer() != null) {
      Customer cust = account.getCustomer();
      DiamondSalesCustomer dCust = new DiamondSalesCustomer();
      dSale.setCustomer(dCust);
      dCust.setFirstName(cust.getFirstName());
      dCust.setLastName(cust.getLastName());
      dCust.setTitle(cust.getTitle());
      dCust.setPhone(cust.getPhoneNumber());
      dCust.setEmail(cust.getEmail());
      dCust.setCardNo(cust.getCardID());
      dCust.setExtId(cust.getExtWebId() == null ? null : String.valueOf(cust.getExtWebId()));
      dCust.setId(String.valueOf(cust.getID()));

      // An address is attached only when a street name is present. Other address parts without a
      // street name are dropped.
      if (!StringUtils.isEmpty(cust.getStreetName())) {
        //set address
        DiamondAddress dAdd = new DiamondAddress();
        dAdd.setAptNum(cust.getRoomAptNumber());
        dAdd.setHouseNum(cust.getHouseNumber());
        dAdd.setStreetName(cust.getStreetName());
        dAdd.setStreetType(cust.getStreetType());
        dAdd.setSuburb(cust.getSuburb());
        dAdd.setState(cust.getState());
        dAdd.setPostCode(cust.getPostcode());
        dCust.setAddress(dAdd);
      }
    }

    //lineItems
    List<SalesLineItem> lineItems = account.getAllItems();
    // Terminal and location for the whole sale come from the first line item and its first
    // quantity entry, so that line must have at least one quantity.
    if (lineItems != null && !lineItems.isEmpty()) {
      SalesLineItem first = lineItems.get(0);
      SalesItemQuantity qty = (SalesItemQuantity) first.getSalesItemQuantities().get(0);
      // This is the fallback location id. It is overwritten by the sales location's id below when
      // the quantity has one.
      dSale.setSalesLocationId(String.valueOf(qty.getLocation().getID()));
      Terminal terminal = first.getOriginalTerminal();
      if (terminal != null) {
        DiamondSalesTerminal dbTerminal = new DiamondSalesTerminal();
        dbTerminal.setTerminalId(terminal.getID().toString());
        dbTerminal.setTerminalLabel(terminal.getLabel());

        dSale.setTerminal(dbTerminal);
      }

      SalesLocation loc = qty.getSalesLocation();
      if (loc != null) {
        dSale.setSalesLocationId(loc.getID().toString());
        dSale.setSalesLocationLabel(loc.getLabel());
      }

      for (SalesLineItem item : lineItems) {
        // Line order in the export follows the order returned by getAllItems.
        dSale.getSalesLines().add(doLineItem(dSale, item));
      }



    }

    dSale.setPaid(account.getPaid().toBigDecimal());
    dSale.setSalesId(String.valueOf(account.getID()));
    dSale.setStatus(account.getAccountState().toString());

    // Pax is left unset when the patron count is zero or negative.
    if (account.getNumPatrons() > 0) {
      dSale.setPax(BigInteger.valueOf(account.getNumPatrons()));
    }

    if (account instanceof TableAccount) {
      LogicalTable table = ((TableAccount) account).getTable();
      if (table != null) {


        // One table entry is added per physical table, and each repeats the section id and name of
        // the logical table's group. A table joined from two physical tables therefore yields two
        // entries with the same section.
        for (PhysicalTable phTable : table.getPhysicalTables()) {
          DiamondSalesTable dTable = new DiamondSalesTable();

          dTable.setSectionId(String.valueOf(table.getTableGroup().getID()));
          dTable.setSectionName(String.valueOf(table.getTableGroup().getName()));
          dTable.setTableId(String.valueOf(phTable.getID()));
          dTable.setTableName(phTable.getName());
          dSale.getTables().add(dTable);
        }
        // Seats are exported only when the table account has a logical table.
        dSale.setSeats(BigInteger.valueOf(((TableAccount) account).getSeats()));
      }
    }

    //adjustments
    for (SalesPriceAdjustment adj : account.getPriceAdjustments()) {
      if (!PriceAdjustmentLevel.ITEM_LEVEL.equals(adj.getLevel())) { //do these at component level since they are already moved to correct comps.
        DiamondPriceAdjustment dAdj = new DiamondPriceAdjustment();
        dAdj.setAdjId(adj.getID().toString());
        dAdj.setDirection(adj.getDirection().toString());
        dAdj.setLabel(adj.getLabel());
        dAdj.setType(adj.getType().toString());
        // Account-level adjustments export their own original raw value. Component usages in
        // doAdjustmentUsage take the value from the usage instead.
        dAdj.setValue(new BigDecimal(format.format(adj.getValue().getOriginalRawValue())));
        dAdj.setLevel(adj.getLevel().getLabel());
        dAdj.setUnit(adj.getUnit().toString());
        // For percentage adjustments, amount holds the percentage amount while value holds the raw
        // value. For all other types, amount simply repeats value.
        if (adj instanceof PercentagePriceAdjustment) {
          dAdj.setAmount(new BigDecimal(format.format(((PercentagePriceAdjustment) adj).getPercentageAmount())));
        } else {
          dAdj.setAmount(dAdj.getValue());
        }
        dSale.getAdjustments().add(dAdj);
      }
    }

    dSale.setTax(account.getTax().toBigDecimal());
    dSale.setTotal(account.getTotal().toBigDecimal());
    dSale.setType(account.getType());


    //transactions
    for (FinanceTransaction txn : account.getAllFinanceTransactions()) {
      // Every finance transaction returned by the account is exported, inactive ones included. The
      // active flag on each entry tells them apart.
      dSale.getTransactions().add(doTransaction(txn));
    }

    //voucher transactions
    for (GiftVoucherTransaction txn : account.getVoucherTxns()) {
      dSale.getVoucherTransactions().add(doVoucherTransaction(txn));
    }

    // The debtor id and label on the sale come from the account's debtor. The nested
    // DiamondSalesDebtor is filled from the unique debtor sale and that sale's own debtor.
    if (account.isDebtorSale()) {
      dSale.setDebtorId(String.valueOf(account.getDebtor().getID()));
      dSale.setDebtorLabel(account.getDebtor().getLabel());

      DebtorSale sale = account.getUniqueDebtorSale();
      AbstractDebtor debtor = sale.getDebtor();

      DiamondSalesDebtor dSaleDebtor = new DiamondSalesDebtor();
      // An unsaved debtor or sale with no id is exported with an empty string here, not null.
      dSaleDebtor.setDebtorId(debtor.getID() == null ? "" : debtor.getID().toString());
      dSaleDebtor.setDebtorName(debtor.getLabel());
      dSaleDebtor.setDebtorGroup(debtor.getGroup() != null ? debtor.getGroup().getLabel() : null);
      dSaleDebtor.setSaleId(sale.getID() == null ? "" : sale.getID().toString());
      dSaleDebtor.setPaidAmount(sale.getAmount().toBigDecimal());
      dSaleDebtor.setSaleDatetime(XMLHelper.getDateType(sale.getSaleDate()));
      // The debtor sale's terminal is dereferenced without a check, so a debtor sale must have a
      // terminal.
      dSaleDebtor.setTerminalId(sale.getTerminal().getID().toString());

      dSale.setDebtorSale(dSaleDebtor);
    }


    if (account instanceof TableAccount) {
      // Only the first reservation found for the table account supplies the booking id and the
      // list of linked accounts.
      List<Reservation> reservations = ReservationsHelper.getReservationsForTableAccount((TableAccount) account);
      if (!reservations.isEmpty()) {
        Reservation res = reservations.get(0);
        dSale.setBookingId(res.getExternalId());
        //now add all other sales on this booking as linked sales
        if (primary) {
          // Clearing the flag before recursion means a linked account that is itself a table
          // account on the same booking will not add linked sales of its own. Restoring it
          // afterwards lets the next top-level call on this instance behave as primary again.
          primary = false;

          applyOtherReservations(dSale, res);

          primary = true;
        }
      }

    }
    return dSale;
  }

  private DiamondSalesLine doLineItem(DiamondSale dSale, SalesLineItem line) {
    DiamondSalesLine dLine = new DiamondSalesLine();

    // Any line that is not a SalesCombo is cast to SalesItem, so line items are expected to be one
    // of those two types.
    if (line instanceof SalesCombo) {
      dLine.setSalesCombo(doCombo((SalesCombo) line));
    } else {
      dLine.setSalesItem(doItem((SalesItem) line));
    }

    dLine.setNote(line.getNotes());
    return dLine;
  }

  private DiamondSalesCombo doCombo(SalesCombo combo) {
    DiamondSalesCombo dCombo = new DiamondSalesCombo();
    dCombo.setLabel(combo.getLabel());
    dCombo.setSalesComboId(combo.getID().toString());

    // The inventory combo id, not the sales combo id, is the one swapped for a master id. The
    // sales combo id above is always the local id.
    String id = combo.getCombo().getID().toString();
    if (combo.getCombo().getMasterId() != null && masterIdStratagy) {
      id = combo.getCombo().getMasterId().toString();
    }

    dCombo.setInvComboId(id);
    dCombo.setType(combo.getCombo().getType().toString());
    dCombo.setExtId(combo.getExtId());

    // Quantities are exported for the combo as a whole, and again for each item inside it through
    // doItem.
    for (SalesItemQuantity qty : combo.getSalesItemQuantities()) {
      dCombo.getQuantities().add(doQuantity(qty));
    }

    for (SalesItem item : combo.getSalesItems()) {
      dCombo.getItems().add(doItem(item));
    }

    // The discount is left unset when the combo has no discount.
    if (combo.getComboDiscount() != null) {
      dCombo.setDiscount(combo.getComboDiscount().toBigDecimal());
    }

    return dCombo;
  }

  private DiamondSalesItem doItem(SalesItem item) {



    DiamondSalesItem dItem = new DiamondSalesItem();
    dItem.setSalesItemId(item.getID().toString());
    dItem.setExtId(item.getExtId());

    for (SalesItemQuantity qty : item.getSalesItemQuantities()) {
      dItem.getQuantities().add(doQuantity(qty));
    }

    // Each component carries its own taxes, modifiers and adjustment usages, so this call produces
    // the full detail below the item.
    for (SalesComponent comp : item.getComponentList()) {
      dItem.getComponents().add(doComponent(comp));
    }

    return dItem;
  }

  private DiamondSalesComponent doComponent(SalesComponent comp) {
    DiamondSalesComponent dComp = new DiamondSalesComponent();
    dComp.setSalesCompId(comp.getID().toString());

    Long unitId = comp.getUnit().getID();
    // Unlike doCombo and doMod, this check reads the id strategy property on every call instead of
    // using the cached field.
    if (comp.getUnit().getMasterId() != null && OnlineIntegrationIDStrategy.MASTER_ID == SystemProperty.getInstance().getOnlineIntegrationIdStrategy()) {
      unitId = comp.getUnit().getMasterId();
    }

    dComp.setUnitId(unitId.toString());
    dComp.setUnitName(comp.getUnit().getLabel());

    // Replaces a placeholder unit name with text taken from the item notes. Example: for notes
    // "Extra !Beef Patty, no salt", the first "!" at or after index 6 is at 6, so start is 7. The
    // next comma is at 17, so the unit name becomes "Beef Patty". With no comma, the text runs to
    // the second-last character. With no "!" from index 6 onward, start becomes 0.
    if (dComp.getUnitName() != null && dComp.getUnitName().startsWith("!Unknown")) { //try for !! fix
      String notes = comp.getSalesItem().getNotes();
      int start = notes.indexOf("!", 6) + 1;
      int end = notes.indexOf(",", start);
      if (end < 0) {
        end = notes.length() - 1;
      }
      String substring = notes.substring(start, end).trim();
      dComp.setUnitName(substring);
    }

    // The total price is taken as stored, while tax and menu price are per-unit values scaled by
    // the item quantity. A menu price of 4.50 on an item of quantity 2 exports 9.00.
    dComp.setSalesPriceTotal(comp.getTotalPrice().toBigDecimal());
    dComp.setSalesTaxTotal(comp.getTax().multiply(comp.getSalesItem().getQuantity()).toBigDecimal());
    dComp.setMenuPriceTotal(comp.getMenuPrice().multiply(comp.getSalesItem().getQuantity()).toBigDecimal());

    //taxes
    for (SalesComponentTax tax : comp.getTaxes()) {
      DiamondSalesComponentTax dTax = new DiamondSalesComponentTax();
      // The percentage comes from the tax code's configured rate, while value is the tax actually
      // recorded on this component.
      dTax.setPercAmount(BigDecimal.valueOf(tax.getTaxCode().getRate()));
      dTax.setSalesCompTaxId(tax.getID().toString());
      dTax.setTaxId(tax.getTaxCode().getID().toString());
      dTax.setTaxName(tax.getTaxCode().getLabel());
      dTax.setValue(tax.getValue().toBigDecimal());

      dComp.getTaxes().add(dTax);
    }

    //modifiers
    for (SalesOption option : comp.getCurrentOptions()) {
      dComp.getModifiers().add(doMod(option));
    }
    for (SalesAdd add : comp.getCurrentPluses()) {
      dComp.getModifiers().add(doMod(add));
    }
    for (AbstractSalesRemove remove : comp.getCurrentMinuses()) {
      dComp.getModifiers().add(doMod(remove));
    }

    // Sales Adjustments
    for (SalesPriceAdjustmentUsage usage : comp.getPriceAdjustmentUsages()) {
      dComp.getAdjustments().add(doAdjustmentUsage(usage));
    }

    return dComp;
  }

  private DiamondPriceAdjustment doAdjustmentUsage(SalesPriceAdjustmentUsage usage) {
    DiamondPriceAdjustment dAdj = new DiamondPriceAdjustment();
    SalesPriceAdjustment adj = usage.getSalesPriceAdjustment();
    dAdj.setAdjId(adj.getID().toString());
    dAdj.setDirection(adj.getDirection().toString());
    // When the adjustment has no label, its value negated and turned into a string becomes the
    // label.
    dAdj.setLabel(adj.getLabel() != null ? adj.getLabel() : adj.getValue().negate().toString());
    dAdj.setType(adj.getType().toString());
    dAdj.setValue(new BigDecimal(format.format(usage.getValue().getOriginalRawValue())));
    dAdj.setUnit(adj.getUnit().toString());
    if (adj instanceof PercentagePriceAdjustment) {
      dAdj.setAmount(new BigDecimal(format.format(((PercentagePriceAdjustment) adj).getPercentageAmount())));
    } else {
      dAdj.setAmount(dAdj.getValue());
    }
    // The level is derived from whether the adjustment is tied to an account: no account gives
    // "item", otherwise "account". It does not read the adjustment's own level field.
    dAdj.setLevel(usage.getSalesPriceAdjustment().getAccount() == null ? "item" : "account");

    return dAdj;
  }

  private DiamondSalesModifier doMod(SalesMod mod) {
    DiamondSalesModifier dMod = new DiamondSalesModifier();
    dMod.setModName(mod.getLabel());
    dMod.setSalesModId(mod.getID().toString());
    // A modifier with no price is exported with price zero instead of being left empty.
    dMod.setPrice(mod.getPrice() == null ? BigDecimal.ZERO : mod.getPrice().toBigDecimal());
    dMod.setQuantity(BigDecimal.valueOf(mod.getModCount().longValue()));

    // Exactly one branch runs for each of the four modifier types. A modifier of any other type
    // keeps only the name, id, price and quantity set above.
    if (mod instanceof SalesOption) {
      dMod.setType(DiamondModType.OPTION);

      // For options the group is the inventory option group, and either id switches to its master
      // id independently when one exists.
      InventoryOptionGroup inventoryOptionGroup = ((SalesOption) mod).getOption().getOptionGroup();
      String groupId = inventoryOptionGroup.getID().toString();
      if (inventoryOptionGroup.getMasterId() != null && masterIdStratagy) {
        groupId = inventoryOptionGroup.getMasterId().toString();
      }


      dMod.setModGroup(groupId);
      dMod.setModGroupName(((SalesOption) mod).getOption().getOptionGroup().getLabel());

      InventoryOption invOp = ((SalesOption) mod).getOption();
      String id = invOp.getID().toString();
      if (invOp.getMasterId() != null && masterIdStratagy) {
        id = invOp.getMasterId().toString();
      }


      dMod.setModId(id);
    } else if (mod instanceof SalesAdd) {
      dMod.setType(DiamondModType.ADD);

      InventoryAddGroup inventoryAddGroup = ((SalesAdd) mod).getInventoryAdd().getAddGroup();
      String groupId = inventoryAddGroup.getID().toString();
      if (inventoryAddGroup.getMasterId() != null && masterIdStratagy) {
        groupId = inventoryAddGroup.getMasterId().toString();
      }

      dMod.setModGroup(groupId);
      dMod.setModGroupName(((SalesAdd) mod).getInventoryAdd().getAddGroup().getLabel());

      InventoryAdd invAdd = ((SalesAdd) mod).getInventoryAdd();
      String id = invAdd.getID().toString();
      if (invAdd.getMasterId() != null && masterIdStratagy) {
        id = invAdd.getMasterId().toString();
      }

      dMod.setModId(id);


    } else if (mod instanceof SalesRemove) {
      dMod.setType(DiamondModType.REMOVE);

      // For a plain remove, the group fields describe the inventory item the remove belongs to,
      // not a separate group.
      InventoryItem inventoryItem = ((SalesRemove) mod).getInventoryRemove().getItem();

      String groupId = inventoryItem.getID().toString();
      if (inventoryItem.getMasterId() != null && masterIdStratagy) {
        groupId = inventoryItem.getMasterId().toString();
      }



      dMod.setModGroup(groupId);
      dMod.setModGroupName(((SalesRemove) mod).getInventoryRemove().getItem().getLabel());

      InventoryRemove invRemove = ((SalesRemove) mod).getInventoryRemove();
      String id = invRemove.getID().toString();
      if (invRemove.getMasterId() != null && masterIdStratagy) {
        id = invRemove.getMasterId().toString();
      }
      dMod.setModId(id);

    } else if (mod instanceof SalesRemoveStocked) {
      dMod.setType(DiamondModType.INGREDIENT_REMOVE);


      // For an ingredient remove, the group is the stock group and the mod id is the stock item,
      // each switched to its master id when available.
      StockGroup stockGroup = ((SalesRemoveStocked) mod).getStockItem().getStockGroup();
      String groupId = stockGroup.getID().toString();
      if (stockGroup.getMasterId() != null && masterIdStratagy) {
        groupId = stockGroup.getMasterId().toString();
      }


      dMod.setModGroup(groupId);
      dMod.setModGroupName(((SalesRemoveStocked) mod).getStockItem().getStockGroup().getLabel());

      dMod.setModId(((SalesRemoveStocked) mod).getStockItem().getID().toString());
      StockItem stockItem = ((SalesRemoveStocked) mod).getStockItem();
      String id = stockItem.getID().toString();
      if (stockItem.getMasterId() != null && masterIdStratagy) {
        id = stockItem.getMasterId().toString();
      }
      dMod.setModId(id);
    }

    return dMod;
  }

  private DiamondSalesQuantity doQuantity(SalesItemQuantity qty) {
    DiamondSalesQuantity dQty = new DiamondSalesQuantity();
    // Quantity, creator, terminal and state are exported per quantity entry, so one line sold in
    // several rounds yields several entries.
    dQty.setQuantity(qty.getQuantity().getValue());
    dQty.setSalesQtyId(String.valueOf(qty.getID()));
    dQty.setCreated(XMLHelper.getDateType(qty.getCreationTime()));
    dQty.setState(qty.getItemState());
    dQty.setStaffId(qty.getUser().getID().toString());
    dQty.setTerminalId(qty.getTerminal().getID().toString());
    dQty.setTerminalName(qty.getTerminal().getLabel());

    return dQty;
  }

  private DiamondFinanceTransaction doTransaction(FinanceTransaction txn) {
    DiamondFinanceTransaction dTxn = new DiamondFinanceTransaction();
    dTxn.setTerminalId(txn.getTerminal().getID().toString());
    // Transactions without an id get a null txn id, while the terminal, paid amount, rounding
    // amount and sub type are dereferenced without checks.
    dTxn.setTxnId(txn.getID() == null ? null : txn.getID().toString());
    dTxn.setPaidAmount(txn.getPaid().toBigDecimal());
    // Cash-out and tip stay null when absent, but surcharge below is simply left unset.
    dTxn.setCashoutAmount(txn.getCashOut() == null ? null : txn.getCashOut().toBigDecimal());
    dTxn.setTipAmount(txn.getTip() == null ? null : txn.getTip().toBigDecimal());
    dTxn.setTxnDatetime(XMLHelper.getDateType(txn.getCreationTime()));
    dTxn.setActive(txn.isActive());
    dTxn.setRoundingAmount(txn.getRoundingAmt().toBigDecimal());
    dTxn.setUnitId(String.valueOf(txn.getSubType().getID()));
    dTxn.setUnitName(txn.getSubType().getLabel());
    dTxn.setSource(txn.getSource());
    dTxn.setReferenceId(txn.getTransactionReference());
    if (txn.getSurcharge() != null) {
      dTxn.setSurchargeAmount(txn.getSurcharge().toBigDecimal());
    }

    // An EFTPOS transaction with no virtual EFTPOS record is still tagged, with terminal id "-1"
    // and type "Unknown", so EFTPOS payments always carry both fields.
    if (txn instanceof EftposTransaction) {
      if (((EftposTransaction) txn).getVirtualEftpos() != null) {
        dTxn.setEftposTerminalId(((EftposTransaction) txn).getVirtualEftpos().getTerminalId());
        dTxn.setEftposType(((EftposTransaction) txn).getVirtualEftpos().getEftposType().getLabel());
      } else {
        dTxn.setEftposTerminalId("-1");
        dTxn.setEftposType("Unknown");
      }


    }


    return dTxn;
  }

  private DiamondVoucherTransaction doVoucherTransaction(GiftVoucherTransaction txn) {
    DiamondVoucherTransaction dTxn = new DiamondVoucherTransaction();
    dTxn.setTxnId(txn.getID().toString());
    dTxn.setReferenceId(txn.getAuthId());
    dTxn.setPaidAmount(txn.getAmount().toBigDecimal());
    // The reversal and top-up flags are derived only from the last and first character of the
    // voucher transaction type string.
    dTxn.setReversal(txn.getVoucherTransactionType().endsWith("L"));
    dTxn.setTopup(txn.getVoucherTransactionType().startsWith("T"));
    dTxn.setTerminalId(txn.getTerminalId().toString());
    dTxn.setVoucherId(txn.getUuid());
    // Creation date and time are held separately on the voucher transaction and merged here into
    // one timestamp.
    dTxn.setTxnDatetime(XMLHelper.getDateType(DateTimeUtils.mergeDateAndTime(txn.getCreationDate(), txn.getCreationTime())));
    // A voucher transaction counts as active only when its system state equals ACTIVE_STATE.
    dTxn.setActive(SystemState.ACTIVE_STATE.equals(txn.getSystemState()));


    return dTxn;
  }

  private void applyOtherReservations(DiamondSale dSale, Reservation reservation) {
    // Null or empty linked lists add nothing.
    List<Account> accounts = reservation.getLinkedAccounts();
    if (accounts != null && !accounts.isEmpty()) {
      for (Account account : accounts) {
        // Null entries and the reservation's own table account are skipped, so that account is not
        // nested inside its own export.
        if (account != null && account != reservation.getTableAccount()) {
          // Each linked account is translated on its own. If one throws, it is logged and left
          // out, and the remaining linked sales and the primary sale are still exported.
          try {
            DiamondSale linkedSale = translateAccount(account);
            if (linkedSale != null) {
              dSale.getLinkedSales().add(linkedSale);
            }
          } catch (Exception ex) {
            MelveFen.LOG.warn("Cannot translate linked account, will not be sent to Diamondback", ex);
          }
        }
      }
    }
  }
}
