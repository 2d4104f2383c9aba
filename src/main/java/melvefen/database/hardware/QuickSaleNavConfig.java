/*
 * Holds the layout of the quick-sale navigation bar: its rows, columns, pages and button width,
 * the terminals that use it, and its QuickSaleNavInfo buttons. create builds a new config with a
 * default button set, choosing the card buttons by the EFTPOS integration license. It then calls
 * checkPriceLevelButtons to add one button per price level. save writes this object, then the
 * terminal list, then the button list. delete removes the object and then its buttons.
 */
package melvefen.database.hardware;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import melvefen.database.inventory.PriceLevel;
import melvefen.database.misc.license.LicenseType;
import melvefen.database.misc.license.PersistentLicenseManager;

@Entity
@Table(name="config_gui_quicksale_nav")
public class QuickSaleNavConfig extends PersistentDisplayableObject implements Saveable{

	public static class Props extends PersistentDisplayableObject.Props{
		public PropertiedObject.Property<Terminal> TERMINALS;
		public PropertiedObject.Property ROWS_PER_PAGE;
		public PropertiedObject.Property NUM_COLUMNS;
		public PropertiedObject.Property NUM_PAGES;
		public PropertiedObject.Property<QuickSaleNavInfo> NAV_BUTTONS;
		public PropertiedObject.Property BUTTON_WIDTH; 
	}

	public static final Props Properties   = new Props();
	
	/**
	 * A freshly built config defaults to one row of eight columns over two pages.
	 */
	private int rowsPerPage = 1;
	private int numColumns  = 8;
	private int numPages    = 2;
	private ButtonWidth buttonWidth = ButtonWidth.NORMAL;
	/**
	 * Both child lists are handed out only as unmodifiable views, so changes must go through the
	 * add and remove methods here.
	 */
	private PersistentWriteableList<Terminal> terminals = createWriteableList(Properties.TERMINALS);
	private PersistentWriteableList<QuickSaleNavInfo> navButtons = createWriteableList(Properties.NAV_BUTTONS);
	
	
	@Column(name="button_width")
	@Enumerated(EnumType.STRING)
	public ButtonWidth getButtonWidth() {
		
		return this.buttonWidth;
	}
	
	
	public void setButtonWidth(ButtonWidth buttonWidth) {
		
		this.buttonWidth = buttonWidth;
	}
	

	@Column(name="rows_per_page")
	public int getRowsPerPage() {
	
		return rowsPerPage;
	}

	
	public void setRowsPerPage(int rows) {
		
		// Accepts only 1 or 2. For example, 3 throws and the stored value stays as it was.
		if(rows < 1 || rows > 2)
		{
			throw new IllegalArgumentException("Invalid num of rows, can only have 1 to 2 rows");
		}
		this.rowsPerPage = rows;
	}


	@Column(name="num_pages")
	public int getNumPages() {
		
		return numPages;
	}
	
	public void setNumPages(int pages) {
		
		// Accepts only 1 to 3. For example, 0 or 4 throws and the stored value stays as it was.
		if(pages < 1 || pages > 3)
		{
			throw new IllegalArgumentException("Invalid num of pages, can only have 1 to 3 pages");
		}
		this.numPages = pages;
	}
	
	public void addTerminal(Terminal term) {
	
		// Skips a terminal that is already listed, so adding the same terminal twice keeps one
		// entry.
		if(terminals.contains(term) == false)
		{
			terminals.add(term);
		}
		
	}
	
	
	public void removeTerminal(Terminal term) {
		
		terminals.remove(term);
	}

	@OneToMany(mappedBy="quickSaleNavConfig", targetEntity=Terminal.class)
	public List<Terminal> getTerminals() {
		
		return terminals.getUnmodifiable();
	}
	
	protected void setTerminals(List<Terminal> values) {
		
		// Sets the new contents on a clone of the current list and swaps that clone in, rather
		// than changing the list in place.
		terminals = terminals.clone();
		terminals.set(values);
	}
	
	
	
	@OneToMany(mappedBy="config", targetEntity=QuickSaleNavInfo.class)
	public List<QuickSaleNavInfo> getNavButtons() {
		
		return this.navButtons.getUnmodifiable();
	}
	
	protected void setNavButtons(List<QuickSaleNavInfo> value) {
		
		navButtons = navButtons.clone();
		navButtons.set(value);
	}
		
	
	protected void addNavButton(QuickSaleNavInfo button) {
		
		navButtons.add(button);
	}
	
	
	protected void remoteNavButton(QuickSaleNavInfo button) {
		
		navButtons.remove(button);
	}
	
	

	@Column(name="num_columns")
	public int getNumColumns() {

		return numColumns;
	}
	
	
	public void setNumColumns(int cols) {
		
		this.numColumns = cols;
	}
	
	
	public static QuickSaleNavConfig create() {
		
		QuickSaleNavConfig c = new QuickSaleNavConfig();
		
		// Page 1 holds the sale actions, and the last argument is the sequence within the page.
		// Several buttons share sequence 1 (Print Order, Customer Message, Dine In, Takeaway,
		// PayPal), so sequence alone does not pick a unique slot.
		c.addNavButton(new QuickSaleNavInfo("Show Order", QuickSaleButtonId.ShowOrder, 1, 2));
		c.addNavButton(new QuickSaleNavInfo("Print Order",QuickSaleButtonId.PrintOrder, 1, 1));
		c.addNavButton(new QuickSaleNavInfo("Quick Pay",QuickSaleButtonId.fastCash, 1, 3));
		c.addNavButton(new QuickSaleNavInfo("Pay", QuickSaleButtonId.Pay, 1, 4));
		c.addNavButton(new QuickSaleNavInfo("Order Info",   QuickSaleButtonId.ticketData, 1, 5));
		c.addNavButton(new QuickSaleNavInfo("Discount",     QuickSaleButtonId.discount, 1, 8));
		c.addNavButton(new QuickSaleNavInfo("Tab/Debtor",   QuickSaleButtonId.tabDebtor, 1, 6));
		c.addNavButton(new QuickSaleNavInfo("Set Customer", QuickSaleButtonId.SetCustomer, 1, 9));
		
		c.addNavButton(new QuickSaleNavInfo("No Sale", QuickSaleButtonId.cashdrawer, 1, 7));
		
		// Page 2 holds the lookup and admin buttons. Find Item, Previous Sales and Make Combo all
		// share sequence 0.
		c.addNavButton(new QuickSaleNavInfo("Find Item", QuickSaleButtonId.findItem, 2, 0));
		c.addNavButton(new QuickSaleNavInfo("Previous Sales", QuickSaleButtonId.previousSales, 2, 0));
		c.addNavButton(new QuickSaleNavInfo("Make Combo", QuickSaleButtonId.makeCombo, 2, 0));
		c.addNavButton(new QuickSaleNavInfo("Print Last", QuickSaleButtonId.printReceipt, 2, 1));
		c.addNavButton(new QuickSaleNavInfo("Account Admin", 	QuickSaleButtonId.configButton, 2, 2));
		c.addNavButton(new QuickSaleNavInfo("System Admin", 	QuickSaleButtonId.adminButton, 2, 3));
		c.addNavButton(new QuickSaleNavInfo("Logout",			QuickSaleButtonId.logoutButton, 2, 4));
		c.addNavButton(new QuickSaleNavInfo("Quick Transfer",   QuickSaleButtonId.quickTransfer, 2, 5));
		c.addNavButton(new QuickSaleNavInfo("Purchase Voucher",   QuickSaleButtonId.purchaseVoucher, 2, 6));
		
		c.addNavButton(new QuickSaleNavInfo("Pay To Card",   QuickSaleButtonId.payToCard, 1, 0));
		c.addNavButton(new QuickSaleNavInfo("Loyalty",   QuickSaleButtonId.loyalty, 1, 10));
		c.addNavButton(new QuickSaleNavInfo("Customer Message",   QuickSaleButtonId.customerMessage, 1, 1));
		
		c.addNavButton(new QuickSaleNavInfo("Dine In",   QuickSaleButtonId.dineInSaleBtn, 1, 1));
		c.addNavButton(new QuickSaleNavInfo("Takeaway",   QuickSaleButtonId.takeawaySaleBtn, 1, 1));
		c.addNavButton(new QuickSaleNavInfo("PayPal",   QuickSaleButtonId.payPal, 1, 1));
		
		// With EFTPOS integration licensed, one Quick Eftpos button goes at page 3, sequence 1.
		// Otherwise five card buttons take page 3, sequences 1 to 5.
		if(PersistentLicenseManager.getInstance().getBoolean(LicenseType.EftposIntegrationEnabled)){
			c.addNavButton(new QuickSaleNavInfo("Quick Eftpos",   QuickSaleButtonId.quickEftpos, 3, 1));
		}else{
			c.addNavButton(new QuickSaleNavInfo("Visa",   		  QuickSaleButtonId.visaPay, 3, 1));
			c.addNavButton(new QuickSaleNavInfo("Mastcard",   	  QuickSaleButtonId.mastercardPay, 3, 2));
			c.addNavButton(new QuickSaleNavInfo("Amex",   		  QuickSaleButtonId.amexPay, 3, 3));
			c.addNavButton(new QuickSaleNavInfo("Diners",   	  QuickSaleButtonId.dinersPay, 3, 4));
			c.addNavButton(new QuickSaleNavInfo("Eftpos",   	  QuickSaleButtonId.eftposPay, 3, 5));
		}
		
		
		
		// Runs after the fixed set is added. On a new config there are no price-level buttons yet,
		// so it appends one page 3 button for each existing price level.
		c.checkPriceLevelButtons();
		
		return c;
	}


	@Override
	public void delete() {
		
		PersistenceManager.delete(this);
		// Only the button list gets deleteChild. Terminals are left in place.
		this.navButtons.deleteChild();
	}


	@Override
	public boolean hasChanged() {
	
		return PersistenceManager.hasChanged(this);
	}


	@Override
	public void save() {
		
		PersistenceManager.save(this);
		terminals.saveChild();
		navButtons.saveChild();
	}


	@Override
	public void prepareForSave(SaveContext context) { }


	/**
	 * Brings the specificPriceLevel buttons into line with the current price levels. Each such
	 * button whose level is null or no longer exists is deleted. Each existing level keeps one
	 * button, and a level with no button gets a new one. Example: levels A, B and C, with buttons
	 * for A and for a removed level D, ends with D's button deleted and new buttons added for B
	 * and C.
	 */
	public void checkPriceLevelButtons() {
		
		// Copied into a new list because levels are removed from it as buttons claim them. What
		// remains afterwards is the levels that still lack a button.
		List<PriceLevel> allPriceLevels = new ArrayList<>(PriceLevel.getAllPriceLevels());
		// Deletions are collected here and applied after the loop, instead of removing buttons
		// while looping over getNavButtons.
		List<QuickSaleNavInfo> buttonsToDelete = new ArrayList<>();
		for(QuickSaleNavInfo info: this.getNavButtons()) {
			
			if(QuickSaleButtonId.specificPriceLevel.equals(info.getButtonIdentifier())) {
				
				// A second button for a level that is already claimed also lands here, because
				// that level was already taken out of allPriceLevels. So duplicate buttons get
				// deleted.
				if(info.getPriceLevel() == null || !allPriceLevels.contains(info.getPriceLevel())) {
					
					buttonsToDelete.add(info);
				}
				else {
					
					if(allPriceLevels.contains(info.getPriceLevel())) {
						
						allPriceLevels.remove(info.getPriceLevel());
					}
				}
			}
		}
		
		for(QuickSaleNavInfo info : buttonsToDelete) {
			
			// info.delete passes the button to PersistenceManager.delete at once, rather than
			// waiting for this config's save.
			this.remoteNavButton(info);
			info.delete();
		}
		
		for(PriceLevel priceLevel: allPriceLevels) {
			
			// The label is the level's label plus " - Price Level", and the button goes on page 3
			// at sequence 0.
			QuickSaleNavInfo newNavInfo = new QuickSaleNavInfo(priceLevel.getLabel() + " - Price Level", QuickSaleButtonId.specificPriceLevel, 3, 0);
			newNavInfo.setPriceLevel(priceLevel);
			this.addNavButton(newNavInfo);
		}
	}
	
	
}
