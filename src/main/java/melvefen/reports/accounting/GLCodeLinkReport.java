/*
 * One row linking a GL account to a single accounting target: a finance accounting group, stock
 * area, stock group, inventory category, inventory group (optionally per sales location), gift
 * voucher link, or a named settings entry. save checks the references in a fixed order and writes
 * the account to the first target set. getDisplayableGLAccount uses a similar order to pick the
 * default shown when no account is set. The references are created from the shared static Props
 * descriptors, and hasChanged always reports true.
 */
package melvefen.reports.accounting;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.FinanceAccountingGroup;
import melvefen.database.integration.accounting.settings.BaseAccountingConfiguration;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.integration.giftvoucher.GiftVoucherConfigurationGLAccountLink;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.integration.finance.AccountingExportManager;
import melvefen.integration.finance.AccountingExportType;

public class GLCodeLinkReport extends PersistentSummaryObject implements Saveable {

	public static class Props extends PersistentSummaryObject.Props {
		public Property<AccountingExportType> EXPORT_TYPE;
		public Property<String> DESCRIPTION;
		public Property<GLAccount> GL_ACCOUNT;
		public Property<StockArea> STOCK_AREA;
		public Property<StockGroup> STOCK_GROUP;
		public Property<InventoryGroup> INVENTORY_GROUP;
		public Property<InventoryCategory> INVENTORY_CATEGORY;
		public Property<FinanceAccountingGroup> FINANCE_ACCOUNTING_GROUP;
		public Property<SalesLocation> SALES_LOCATION;
		/**
		 * The name string keeps the same spelling as the getDisplaybleDescription getter below.
		 */
		public PersistentObject.DerivedProperty<String> DISPLAYABLE_DESCRIPTION = new PersistentObject.DerivedProperty<String>(
				GLCodeLinkReport.class, "displaybleDescription");
		public PropertiedObject.Property<GLType> GL_TYPE;
		public PropertiedObject.Property<GiftVoucherConfigurationGLAccountLink> VOUCHER_LINK;
	}

	/**
	 * One shared descriptor instance; each reference field below is created from its fields.
	 */
	public static final GLCodeLinkReport.Props Properties = new GLCodeLinkReport.Props();

	private AccountingExportType exportType;
	private String description;
	private Reference<GLAccount> glAccount = createReference(Properties.GL_ACCOUNT);
	private Reference<StockArea> stockArea = createReference(Properties.STOCK_AREA);
	private Reference<StockGroup> stockGroup = createReference(Properties.STOCK_GROUP);
	private Reference<InventoryGroup> inventoryGroup = createReference(Properties.INVENTORY_GROUP);
	private Reference<InventoryCategory> inventoryCategory = createReference(Properties.INVENTORY_CATEGORY);
	private Reference<FinanceAccountingGroup> financeAccountingGroup = createReference(Properties.FINANCE_ACCOUNTING_GROUP);
	private Reference<SalesLocation> salesLocation = createReference(Properties.SALES_LOCATION);
	/**
	 * Used only for stock areas, where it picks which of the area's accounts save writes and which
	 * default is displayed.
	 */
	private GLType glType;
	private Reference<GiftVoucherConfigurationGLAccountLink> voucherLink = createReference(Properties.VOUCHER_LINK);
	
	public AccountingExportType getExportType() {
		return exportType;
	}

	public void setExportType(AccountingExportType exportType) {
		this.exportType = exportType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public StockArea getStockArea() {
		return stockArea.get();
	}

	public void setStockArea(StockArea stockArea) {
		this.stockArea.set(stockArea);
	}

	public StockGroup getStockGroup() {
		return stockGroup.get();
	}

	public void setStockGroup(StockGroup stockGroup) {
		this.stockGroup.set(stockGroup);
	}

	public InventoryGroup getInventoryGroup() {
		return inventoryGroup.get();
	}

	public void setInventoryGroup(InventoryGroup inventoryGroup) {
		this.inventoryGroup.set(inventoryGroup);
	}

	public InventoryCategory getInventoryCategory() {
		return inventoryCategory.get();
	}

	public void setInventoryCategory(InventoryCategory inventoryCategory) {
		this.inventoryCategory.set(inventoryCategory);
	}

	public FinanceAccountingGroup getFinanceAccountingGroup() {
		return financeAccountingGroup.get();
	}

	public void setFinanceAccountingGroup(
			FinanceAccountingGroup financeAccountingGroup) {
		this.financeAccountingGroup.set(financeAccountingGroup);
	}

	public GLAccount getGlAccount() {
		return glAccount.get();
	}

	public void setGlAccount(GLAccount glAccount) {
		this.glAccount.set(glAccount);
	}
	
	/**
	 * Returns the explicit account when one is set. Otherwise it takes a default from the first
	 * target present, in order: finance group, stock area, stock group, inventory category,
	 * inventory group, then voucher link. For example, a stock group with a parent and no account
	 * shows the parent's getGlAccountOrDefault, and a top-level stock group shows the default COGs
	 * code. With no account and no target, it returns null.
	 */
	public GLAccount getDisplayableGLAccount() {
		if (getFinanceAccountingGroup() != null && getGlAccount() == null) {
			return BaseAccountingConfiguration.getInstance().getDefaultFinanceGLCode();
		} else if (getStockArea() != null && getGlAccount() == null) {
			return getStockAreaDefaultGL();
		} else if (getStockGroup() != null && getGlAccount() == null) {
			if(getStockGroup().getParentGroup() != null) {
				return getStockGroup().getParentGroup().getGlAccountOrDefault();
			}else {
				return AccountingExportManager.getInstance().getAccountingSettings().getDefaultCOGsGLCode();
			}

		} else if (getInventoryCategory() != null && getGlAccount() == null) {
			return BaseAccountingConfiguration.getInstance().getDefaultSalesIncomeGLCode();
		} else if (getInventoryGroup() != null && getGlAccount() == null) {
			if(getInventoryGroup().getParentGroup() != null) {
				return getInventoryGroup().getParentGroup().getGlAccountOrDefault();
			} else {
				return AccountingExportManager.getInstance().getAccountingSettings().getDefaultSalesIncomeGLCode();
			}
			
		}  else if (getGlAccount() == null && getVoucherLink() != null) {
			return BaseAccountingConfiguration.getInstance().getDefaultVoucherGLCode(getVoucherLink().getType());			    
		} else {
			return getGlAccount();
		}
		
	}

	/**
	 * Checks inventory group first, then stock group, and uses each one's full label. For a
	 * voucher link whose configuration is missing or in the deleted state, it prefixes the plain
	 * description, e.g. "Gift Card" becomes "[DELETED] Gift Card".
	 */
	public String getDisplaybleDescription() {
		if (getInventoryGroup() != null) {
			return getInventoryGroup().getLabelFull();
		} else if (getStockGroup() != null) {
			return getStockGroup().getLabelFull();
		}  else if (getVoucherLink() != null) {
			if (getVoucherLink().getGiftVoucherConfig() == null || SystemState.DELETED_STATE.equals(getVoucherLink().getGiftVoucherConfig().getSystemState())) {				
				return "[DELETED] " + description;
			}			
		}
		return description;
	}

	public SalesLocation getSalesLocation() {
		return salesLocation.get();
	}

	public void setSalesLocation(SalesLocation terminalLocation) {
		this.salesLocation.set(terminalLocation);
	}

	/**
	 * Only the first matching branch writes, so a row with both a stock area and a stock group
	 * updates only the area. A voucher link is checked before an inventory group with a sales
	 * location. In every branch, a null account is written as null, which clears the link.
	 */
	public void save() {
		if (getFinanceAccountingGroup() != null) {
			getFinanceAccountingGroup().setGlCode(getGlAccount());
			getFinanceAccountingGroup().save();
		} else if (getStockArea() != null) {
			// With a type set, only that type's account on the stock area changes; without one,
			// its general GL code is replaced.
			if (getGlType() != null) {
				getStockArea().setGLAccountByType(getGlAccount(), getGlType());
			} else {
				getStockArea().setGlCode(getGlAccount());
			}
			getStockArea().save();
		} else if (getStockGroup() != null) {
			getStockGroup().setGlCode(getGlAccount());
			getStockGroup().save();
		} else if (getInventoryCategory() != null) {
			getInventoryCategory().setGlAccount(getGlAccount());
			getInventoryCategory().save();
		} else if (getInventoryGroup() != null && getSalesLocation() == null) {
			getInventoryGroup().setGlAccount(getGlAccount());
			getInventoryGroup().save();
		} else if (getVoucherLink() != null) {
			getVoucherLink().setGlAccount(getGlAccount());
			getVoucherLink().saveChild();				
		} else if (getInventoryGroup() != null && getSalesLocation() != null) {
			// Changes only an existing link row for this group and location; if no such row
			// exists, the UPDATE affects no rows.
			String query = "UPDATE config_integration_acc_group_location_link SET fk_config_integration_acc_gl_account = ? WHERE fk_inventory_group = ? AND fk_config_sales_location = ?";
			PersistenceManager.getPersistenceDelegate().executeUpdate(
					query,
					new Object[] {
							getGlAccount() != null ? getGlAccount().getID() : null,
							getInventoryGroup().getID(),
							getSalesLocation().getID() });
		} else {
			// The description is used as the settings name, so it must equal the stored setting
			// name for the value to change.
			String query = "UPDATE config_integration_acc_settings SET value = ? WHERE name = ?";
			PersistenceManager.getPersistenceDelegate().executeUpdate(query,
					new Object[] { getGlAccount() != null ? getGlAccount().getID() : null, getDescription() });
		}
	}

	/**
	 * Does nothing; save writes straight to the targets, so there is nothing to prepare.
	 */
	public void prepareForSave(SaveContext theContext) {
	}

	public void delete() {
	}

	/**
	 * Always true, so any caller that checks it treats every row as modified.
	 */
	public boolean hasChanged() {
		return true;
	}

	public GLType getGlType() {
		return glType;
	}

	public void setGlType(GLType glType) {
		this.glType = glType;
	}
	
	/**
	 * A null type falls back to the default invoice code. Each of the four current GLType
	 * constants has a case, so the exception is reached only if a constant is added without one.
	 */
	private GLAccount getStockAreaDefaultGL() {
		if (glType == null) {
			return BaseAccountingConfiguration.getInstance().getDefaultInvoiceGlCode();
		} 
		
		switch(glType) {
		case COGS :
			return BaseAccountingConfiguration.getInstance().getDefaultStockCOGsGLCode();	
		case Wastage :
			return BaseAccountingConfiguration.getInstance().getDefaultStockWastageGLCode();	
		case Adjustment :
			return BaseAccountingConfiguration.getInstance().getDefaultStockAdjustmentGLCode();	
		case Transfer :
			return BaseAccountingConfiguration.getInstance().getDefaultStockTransferGLCode();	
		default :
			throw new IllegalArgumentException("Stock area GL Type should be valid! " + glType);
		}
	}

	public GiftVoucherConfigurationGLAccountLink getVoucherLink() {
		return voucherLink.get();
	}

	protected void setVoucherLink(GiftVoucherConfigurationGLAccountLink voucherLink) {
		this.voucherLink.set(voucherLink);
	}

}
