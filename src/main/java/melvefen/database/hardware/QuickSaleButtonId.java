/*
 * Lists the actions a quick-sale navigation button can trigger. Each constant carries a flag for
 * whether it needs a cash drawer and a rule for whether a given Terminal allows it. Constants
 * declared without an argument get false for the cash-drawer flag. isEnabled returns true unless a
 * constant overrides it with a check on the terminal's settings.
 */
package melvefen.database.hardware;

public enum QuickSaleButtonId {

	ShowOrder,
	PrintOrder
	{public boolean isEnabled(Terminal term) {return term.getManuallyPrintPrep();}},	
	Pay(true),	
	fastCash(true),	
	ticketData
	{public boolean isEnabled(Terminal term) {return term.ticketDataRequired();}},
	discount
	{public boolean isEnabled(Terminal term) {return term.getQuickDiscount();}},
	/**
	 * Needs a cash drawer, and is enabled only when pay tab/debtor is on and the terminal has bar
	 * tabs mode or debtors mode.
	 */
	tabDebtor(true)
	{public boolean isEnabled(Terminal term) {return term.getPayTabDebtor() && ((term.hasBarTabsMode() || term.hasDebtorsMode()));}},	
	SetCustomer
	{public boolean isEnabled(Terminal term) {return term.getQuickCustomer();}},	
	
	cashdrawer(true),
	
	findItem,
	previousSales
	{public boolean isEnabled(Terminal term) {return term.isPreviousSalesQuickSale();}},	
	makeCombo,	
	printReceipt,	
	
	configButton,
	adminButton,
	logoutButton,	
	/**
	 * Enabled only when quick transfer and quick sale are both on and the terminal has table,
	 * takeaway or phone mode.
	 */
	quickTransfer
	{public boolean isEnabled(Terminal term) {return term.isQuickSaleQuickTransfer() && term.hasQuickSale() &&
		(term.hasTableMode() || term.hasTakeawayMode() || term.hasPhoneMode());}},

	eftposPay(true),
	visaPay(true),
	mastercardPay(true),
	amexPay(true),
	dinersPay(true),
	quickEftpos(true),
	payPal,
	voucherPay,
	payToCard,
	priceLevel,
	loyalty,
	customerMessage, 
	dineInSaleBtn,
	takeawaySaleBtn,
	specificPriceLevel,
	quickDebtorPayment,
	purchaseVoucher(true);
	
	private final boolean cashDrawerRequired;

	
	private QuickSaleButtonId(){
		
		this(false);
	}
	
	private QuickSaleButtonId(boolean mustHaveCashdrawer){
		
		this.cashDrawerRequired = mustHaveCashdrawer;
	}
	
	
	public boolean isEnabled(Terminal term){
		
		return true;
	}
	
	
	public boolean isCashdrawerRequired() {
		
		return this.cashDrawerRequired;
	}
}
