package melvefen.database.finance.giftvoucher;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.Shift;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.VoucherTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.TerminalLocation;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.finance.voucher.VoucherTransactionQueries;
import melvefen.database.sales.Account;
import melvefen.database.users.User;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * GiftVoucherTransaction represents a transaction at the branch between 
 * a ( new ) gift voucher issued for the first time or an existing one
 * if a customer wishes to either topup or apply part or all of the voucher 
 * against a sale.
 *
 */
@Entity
@Table(name ="finance_gift_voucher_transaction")
public class GiftVoucherTransaction extends PersistentObject implements SaveableChild
{				
	public static final Props Properties = new Props();

	public static class Props extends PersistentObject.Props
	{		
		public PropertiedObject.Property<SystemState> SYSTEM_STATE;
		public PropertiedObject.Property<Price> AMOUNT;
		public PropertiedObject.Property<Date> CREATION_DATE;
		public PropertiedObject.Property<Date> CREATION_TIME;
		public PropertiedObject.Property<VoucherTransaction> FINANCE_TRANSACTION;
		public PropertiedObject.Property<TradingDay> TRADING_DAY;
		public PropertiedObject.Property<GiftVoucher> GIFT_VOUCHER;
		public PropertiedObject.Property<String> AUTH_ID;
		public PropertiedObject.Property<Account> ACCOUNT;
        public PropertiedObject.Property<Date> EXPIRY_DATE;
		public PropertiedObject.Property<Date> EXPIRY_TIME;
		public PropertiedObject.Property<Price> VOUCHER_BALANCE;
		public PropertiedObject.Property<Terminal> TERMINAL;
		public PropertiedObject.Property<User> USER;
		public PropertiedObject.Property<FinanceTransaction> PAYMENTS;
		public PropertiedObject.Property<TerminalLocation> LOCATION;
		public PropertiedObject.Property<SalesLocation> SALES_LOCATION;
		public PropertiedObject.Property<Shift> SHIFT;
		public PropertiedObject.Property<Boolean> CONFIRMED;
		public PropertiedObject.Property<GiftVoucherTransaction> REVERSED_VOUCHER_TRANSACTION;
		public PropertiedObject.Property<Boolean> BONUS;
		public PropertiedObject.Property<SalesPriceAdjustment> PRICE_ADJUSTMENT;
		public PropertiedObject.Property<GiftVoucherTransaction> BONUS_TRANSACTION;

		/**
		 * Each string names a getter on this class, for example voucherTransactionType for
		 * getVoucherTransactionType. Keep them in step when renaming.
		 */
		public DerivedProperty<String> VOUCHER_TRANSACTION_TYPE = new DerivedProperty( GiftVoucherTransaction.class, "voucherTransactionType" );
		public DerivedProperty<String> UUID                     = new DerivedProperty( GiftVoucherTransaction.class , "uuid" );
		public DerivedProperty<Long> FINANCE_TRANSACTION_ID     = new DerivedProperty( GiftVoucherTransaction.class , "financeTransactionId" );
		public DerivedProperty<Long> USER_ID                    = new DerivedProperty( GiftVoucherTransaction.class , "userId" );
		public DerivedProperty<Long> TERMINAL_ID                = new DerivedProperty( GiftVoucherTransaction.class , "terminalId" );
	}
	
	/**
	 * An enumeration for the type of gift voucher transaction
	 * title used for printing.
	 */
	public enum VoucherTransactionType
	{
		TOPUP( "Topup" ),
		REDEEM( "Redeem" ),
		TOPUP_REVERSAL( "Topup Reversal" ),
		REDEEM_REVERSAL( "Redeem Reversal" );
		
		private String name;
		
		/**
		 * Constructs a voucher transaction type with the display name
		 * of the type.
		 * 
		 * @param typeName
		 */
		private VoucherTransactionType( String typeName )
		{
			name = typeName;
		}
		
		/**
		 * Gets the voucher transaction type name, suitable for
		 * displaying.
		 * 
		 * @return String displayable voucher transaction type.
		 */
		public String getName()
		{
			return name;
		}
	}

	// the current system state
	private SystemState systemState = SystemState.ACTIVE_STATE;
	// the amount that is being consumed
    private Price amount;
	private Date creationDate;
	private Date creationTime;
	private String authId;
	private Long financeTransactionId;
    private Date expiryDate;
	private Date expiryTime;
	// the voucher balance at the time of this transaction
	private Price voucherBalance;
	// for response purposes, we need to have the string value of this to be
	// passed back.  this is type of voucher transaction.
	private String voucherTransactionType;
	// should the transaction be confirmed
	private boolean confirmed;
	// is this a bonus voucher transaction?
	private boolean bonus;

	// all the payments taken against this gift voucher transaction
	private PersistentWriteableList< FinanceTransaction > payments = 
		(PersistentWriteableList< FinanceTransaction > )createList( Properties.PAYMENTS );
	// trading day object, referenced
	private Reference< TradingDay > tradingDay = createReference( Properties.TRADING_DAY );
	// the transaction object for a transaction with a given gift voucher
	private Reference< VoucherTransaction > financeTransaction = 
		createReference( Properties.FINANCE_TRANSACTION );
	// the gift voucher this transaction is run against
	private Reference< GiftVoucher > giftVoucher = createReference( Properties.GIFT_VOUCHER );
	// the account if an account owns this gift voucher
	private Reference< Account > account = createReference( Properties.ACCOUNT );
	// user and terminal, persisted only by their ids
	private Reference< User > user = createReference( Properties.USER );
	private Reference< Terminal > terminal = createReference( Properties.TERMINAL );
	private Reference< TerminalLocation > location = createReference( Properties.LOCATION );
	private Reference< SalesLocation > salesLocation = createReference( Properties.SALES_LOCATION );
	private Reference< Shift > shift = createReference( Properties.SHIFT );
	// the other voucher transaction, if this is a reversal
    private Reference< GiftVoucherTransaction > reversedVoucherTransaction = createReference( Properties.REVERSED_VOUCHER_TRANSACTION );
	// price adjustment
	private Reference<SalesPriceAdjustment> priceAdjustment = createReference( Properties.PRICE_ADJUSTMENT );
	// if this voucher is linked to a bonus
	private Reference<GiftVoucherTransaction> bonusTransaction = createReference( Properties.BONUS_TRANSACTION );
	
	
	/**
     * Constructs the gift voucher transaction from Hibernate / 
     * persistence.  It is best to use the other alternative 
     * constructor.
     */
	@Deprecated
	public GiftVoucherTransaction()
	{
		
	}
	
	/**
	 * Constructs a gift voucher transaction with the given transaction amount and
	 * gift voucher.
	 * 
	 * @param theAmount transaction amount
     * @param voucher the gift voucher
     * @param transaction the finance transaction to link and record this VoucherTransaction under (can be null)
     * @param authId the authorisation code returned by the voucher authority (can be null)
     * @param theAccount optional account if the domain has accounts enabled
     * @param context the context
	 */		
    public GiftVoucherTransaction( Price theAmount, GiftVoucher voucher, 
    	VoucherTransaction transaction, String authId, Account theAccount, EventContext context )
	{
		setAmount( theAmount );
		setGiftVoucher( voucher );
		setFinanceTransaction( transaction );
		setAccount( theAccount );		
		setAuthId( authId );
		
		// Without a context, user, terminal, shift, trading day and both locations stay unset. The
		// location getters later fall back to the default locations.
		if ( context != null )
		{
			setUser( context.getUser() );
			setTerminal( context.getTerminal() );
			
			// The terminal is set before location and sales location so their null fallbacks can
			// use it. A non-null context must carry a terminal, since its location and sales
			// location are read directly.
			setLocation( context.getTerminal().getLocation() );
			setSalesLocation( context.getTerminal().getSalesLocation() );
			setShift( context.getShift() );
			setTradingDay( context.getTradingDay() );
		}
        
        // One Date feeds both columns so the date and the time describe the same instant.
        Date now = new Date();
		setCreationDate( now );
		setCreationTime( now );
        
         // The voucher and the account are told about this transaction last, once the amount,
         // links and timestamps are in place.
         if( voucher != null )
         {
             voucher.addGiftVoucherTransaction( this );
         }
        
        // register this transaction with the account, if any
        if ( theAccount != null )
            theAccount.addVoucherTransaction( this );
	}
    
/**
     * Constructs a gift voucher transaction with the given transaction amount and
     * gift voucher.
     * 
     * @param theAmount transaction amount
     * @param voucher the gift voucher
     * @param transaction the finance transaction to link and record this VoucherTransaction under (can be null)
     * @param authId the authorisation code returned by the voucher authority (can be null)
     * @param theAccount optional account if the domain has accounts enabled
     */     
    public GiftVoucherTransaction( Price theAmount, GiftVoucher voucher, 
            VoucherTransaction transaction, String authId, Account theAccount )
    {
        this( theAmount, voucher, transaction, authId, theAccount, null );
    }	
	
	/**
	 * Creates a new gift voucher transaction with the given amount against
	 * the gift voucher.
	 * 
	 * @param theAmount transaction amount
	 * @param voucher the gift voucher
	 * @param account the customer account
	 */
	public GiftVoucherTransaction( Price theAmount, GiftVoucher voucher, 
	        Account account )
	{
		// Neither a finance transaction nor an auth id is set, so the result starts unlinked and
		// unauthorised.
		this( theAmount, voucher, null, null, account );
	}
	
	/**
	 * Deletes this gift voucher transaction.  Once a transaction is 
	 * deleted, it will never be used for any purpose in usual operations.
	 */
	public void deleteTransaction()
	{		
		// This only changes the field. Nothing is written until the object is saved.
		systemState = SystemState.DELETED_STATE;
	}
	
	/**
	 * Gets the system state of this GiftVoucherTransaction.
	 * 
	 * @return SystemState
	 */
	@Type(type="au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
	@Column( name = "system_state" )
	public SystemState getSystemState()
	{
		return systemState;
	}
	
	/**
	 * Sets the system state.
	 * 
	 * @param state given system state
	 */
	protected void setSystemState( SystemState state )
	{
		systemState = state;
	}
	
	/**
     * Gets the transaction amount.
     * 
     * @return Price transaction amount.
     */
    @Type( type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter ( name = "rounding" , value = "0.01" ) )
	@Column( name = "amount" )
	public Price getAmount()
	{
		return amount;
	}
	
	public void setAmount( Price value )
	{
		amount = value;
	}
    
    /**
     * Gets the voucher balance.  THis is the balance of the given
     * transaction, not the balance of the voucher before/after.
     * 
     * @return Price transaction gift voucher balance.
     */
    @Type( type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping" , parameters = @Parameter ( name = "rounding" , value = "0.01" ) )
	@Column( name = "voucher_balance" )
	public Price getVoucherBalance()
	{
		return voucherBalance;
	}	
	
	/**
     * Sets the voucher balance.
     * @param voucherBalance
	 */
	public void setVoucherBalance( Price voucherBalance )
	{
		this.voucherBalance = voucherBalance;
	}
	
	/**
	 * Get the associated account if any
	 * @return Account or null
	 */
	@ManyToOne
	@JoinColumn( name ="fk_sales_account" )
	public Account getAccount()
	{
		return account.get();
	}
	
	public void setAccount( Account salesAccount )
	{
		account.set( salesAccount );
	}
	
	/**
	 * Gets the user that owns this gift voucher transction.
	 * 
	 * @return final User owner of this transaction.
	 */
	@Transient
    public User getUser()
	{
		return user.get();
	}
	
	/**
	 * Sets the user that owns this transaction.
	 * 
	 * @param configUser the user
	 */
	public void setUser( User configUser )
	{
		user.set( configUser );
	}
	
	/**
	 * Gets the terminal that this gift voucher transaction is
	 * being processed at. 
	 * 
	 * @return Terminal
	 */
	@Transient
    public Terminal getTerminal()
	{
		return terminal.get();
	}
	
	/**
	 * Sets the terminal this transaction is processed at.
	 * 
	 * @param configTerminal the terminal
	 */
	public void setTerminal( Terminal configTerminal )
	{
		terminal.set( configTerminal );
	}
	
	/**
	 * Gets the user id for Hibernate.
	 * 
	 * @return Long user id, or null if there is no user.
	 */
	@Column( name = "FK_config_user" )
    public Long getUserId()
	{
		// Null when no user is set, which leaves the column empty.
		if ( user.get() != null )
			return user.get().getID();
		
		return null;
	}
	
	/**
	 * Hibernate maps the id column through this getter and setter pair. The column is written only
	 * from the user reference, so this setter ignores the loaded value.
	 */
	@Deprecated
	public void setUserId( Long userId )
	{
		
	}
	
	/**
	 * Gets the terminal id for Hibernate.
	 * 
	 * @return Long terminal id, or null if there is no terminal.
	 */
	@Column( name = "FK_config_terminal" )
    public Long getTerminalId()
	{
		if ( terminal.get() != null )
			return terminal.get().getID();
		
		return null;
	}
	
	/**
	 * Same as setUserId: the column is written only from the terminal reference.
	 */
	@Deprecated
	public void setTerminalId( Long terminalId )
	{
		
	}
	
	/**
	 * Gets the shift for this gift voucher transaction
	 * 
	 * @return Shift
	 */
	@ManyToOne
	@JoinColumn( name = "FK_finance_shift" )
    public Shift getShift()
	{	
		return shift.get();
	}
	
	protected void setShift( Shift newShift )
	{
		shift.set( newShift );
	}
	
	/**
	 * The location the gift voucher transaction was processed at.
	 * 
	 * @return TerminalLocation location of the gift voucher transaction.
	 */
	@ManyToOne
	@JoinColumn( name = "FK_config_terminal_location" )
    public TerminalLocation getLocation()
	{
		// This getter fills the reference on first read: the terminal's location if a terminal is
		// set, else the default location. The result is stored, so a later change of terminal does
		// not alter it.
		if( location.get() == null )
        {
            if( getTerminal() == null )
            {
                location.set( TerminalLocation.getDefaultLocation() );
            }
            else
            {
                location.set( getTerminal().getLocation() );
            }
        }
		
		return location.get();
	}
	
	/**
	 * Sets the location, falling back to the terminal's location
	 * or the default location when none is given.
	 * 
	 * @param value for setting
	 */
	protected void setLocation( TerminalLocation value )
	{
		// didnt provide anything, make sure
		if( value == null )
        {
            // Null is never stored here. It is replaced by the terminal's location, or by the
            // default when no terminal is set yet.
            if( getTerminal() == null )
            {
                location.set( TerminalLocation.getDefaultLocation() );
            }
            else
            {
                location.set( getTerminal().getLocation() );
            }
        }
		else
        {
            location.set( value );
        }
	}
    
    /**
     * Gets the sales location this transaction was processed at.
     * 
     * @return SalesLocation 
     */
    @ManyToOne
    @JoinColumn( name = "FK_config_sales_location" )
    public SalesLocation getSalesLocation()
    {
        // Same lazy fill as the location: the terminal's sales location, else the default. The
        // value is stored on first read.
        if ( salesLocation.get() == null )
        {
            if ( getTerminal() != null )
                salesLocation.set( getTerminal().getSalesLocation() );
            else
                salesLocation.set( SalesLocation.getDefaultSalesLocation() );
        }
        
        return salesLocation.get();
    }
    
    /**
     * ONLY FOR internal use.
     * 
     * @param value
     */
    protected void setSalesLocation( SalesLocation value )
    {
        // Null falls back exactly as in getSalesLocation, so it ends up as the terminal's or the
        // default sales location.
        if ( value == null )
        {
            if ( getTerminal() != null )
                salesLocation.set( getTerminal().getSalesLocation() );
            else
                salesLocation.set( SalesLocation.getDefaultSalesLocation() );
        }
        else
            salesLocation.set( value );
    }
	
	/**
     * Gets the date this transaction was posted
     * at.
     * 
     * @return the date
     */
	@Column( name = "creation_date" )
    @Temporal(TemporalType.DATE)
    public Date getCreationDate() 
	{
		return creationDate;
	}
	
	public void setCreationDate( Date date )
	{
		creationDate = date;
	}
	
	/**
     * Gets the time this transaction was posted
     * at.
     * 
     * @return the time
     */
	@Column( name = "creation_time" )
    @Temporal(TemporalType.TIME)
    public Date getCreationTime() 
	{
		return creationTime;
	}
	
	protected void setCreationTime( Date time )
	{
		// Milliseconds are cleared here, while the creation date keeps the full Date.
		creationTime = DateTimeUtils.clearMillis( time );
	}
	
	/**
	 * Gets the authorisation id for this voucher. Will
	 * be null if not authorised for voucher authority.
	 * 
	 * @return String or null
	 */
	@Column( name = "auth_id" )
	public String getAuthId()
	{
		return authId;
	}
	
	/**
	 * Sets the authorisation id.
	 * @param value
	 */
	protected void setAuthId( String value )
	{
		authId = value;
	}
	
	/**
	 * The gift voucher object this transaction is being 
	 * ran against.
	 * 
	 * @return GiftVoucher
	 */
	@ManyToOne
	@JoinColumn( name = "fk_finance_gift_voucher" )
    public GiftVoucher getGiftVoucher()
	{
		return giftVoucher.get();
	}
	
	/**
	 * Sets the gift voucher this transaction is run against.
	 * @param voucher
	 */
	public void setGiftVoucher( GiftVoucher voucher )
	{
		giftVoucher.set( voucher );
	}
    
    /**
     * Gets the transaction that this transaction reverses.
     * 
     * @return GiftVoucherTransaction  reversed transaction or
     * null if none.
     */
    @OneToOne
    @JoinColumn( name = "fk_finance_gift_voucher_transaction" )
    public GiftVoucherTransaction getReversedVoucherTransaction()
    {
        return reversedVoucherTransaction.get();
    }
    
    /**
     * Sets the transaction that this transaction reverses, if
     * any.
     * 
     * @param reversedTransaction
     */
    public void setReversedVoucherTransaction( GiftVoucherTransaction reversedTransaction )
    {
        reversedVoucherTransaction.set( reversedTransaction );
    }
    
    /**
     * Gets a value indicating whether this is a reversal.
     * 
     * @return true if this transaction reverses another
     */
    @Transient
    public boolean isReversal()
    {
        // A transaction is a reversal whenever it points at another transaction; the sign of the
        // amount plays no part here.
        return !reversedVoucherTransaction.isNull();
    }
    
    /**
     * Gets a value indicating whether this transaction has been
     * reversed. A reversal itself is never considered reversed.
     * 
     * @return true if a reversal exists for this transaction
     */
    @Transient
    public boolean isReversed()
    {
        // A reversal never counts as reversed, and this also skips the query. Otherwise every call
        // runs a fresh lookup for a transaction reversing this one, because the result is not
        // cached.
        if( isReversal() )
        {
            return false;
        }
        GiftVoucherTransaction reversal = 
            ( GiftVoucherTransaction )PersistenceManager.getObject( 
                GiftVoucherTransaction.class, 
                VoucherTransactionQueries.getReversalForVoucherTxn( this ).toString() );
        return reversal != null;
    }
	
	/**
	 * Get the finance transaction this voucher transaction is
	 * recorded under.
	 * 
	 * @return VoucherTransaction
	 */
	@Transient
	public VoucherTransaction getFinanceTransaction()
	{
		return financeTransaction.get();
	}
	
	/**
	 * Sets the gift voucher transction against a ledger transaction.
	 * 
	 * @param transaction
	 */
	public void setFinanceTransaction( VoucherTransaction transaction )
	{
		// we cant set this transaction twice if it
		// is currently set..
		if( !financeTransaction.isNull() && !financeTransaction.get().equals( transaction ) )
		{
			// Once a finance transaction is linked, only an equal one may be set again. Passing a
			// different transaction or null throws, so the link can never be swapped or cleared. A
			// fresh object has no link, which is why the constructor's call with null passes.
			throw new IllegalArgumentException( "We cannot override the transaction for a voucher" );			
		}
		
		financeTransaction.set( transaction );
		
		// if we set it to null, we null the transaction id
		if ( transaction != null )
		{
			// The id is copied at the moment of linking, and this copy is what the
			// fk_finance_transaction column stores, since the reference itself is transient. A
			// transaction whose id is still null when linked is stored as null. Calling again with
			// the same transaction once it has an id refreshes the copy.
			financeTransactionId = transaction.getID();
		}
		else
		{
			financeTransactionId = null;
		}
	}
	
	/**
	 * get the finance transaction id for its 
	 * association later.
	 * 
	 * @return Long
	 */
	@Column( name = "fk_finance_transaction" )
	public Long getFinanceTransactionId()
	{
		return financeTransactionId;
	}
	
	/**
	 * OnLy for Hibernate.
	 * @param id
	 */
	@Deprecated
	protected void setFinanceTransactionId( Long id )
	{
		
	}
	
	/**
	 * Gets the transaction type name for printing on
	 * receipts.
	 * 
	 * @return String.
	 */
	@Transient
	public String getVoucherTransactionType()
	{
		
		// Reversal status is checked first because it decides between the two pairs of names.
		// Amount +5.00 with a reversed transaction gives "Redeem Reversal" and -5.00 with one
		// gives "Topup Reversal". +5.00 without one gives "Topup". Anything else, including a zero
		// amount, falls through to "Redeem". The field is rewritten on every call, so it always
		// matches the current amount and link.
		if(  isRedeemReversal() )
		{
		    voucherTransactionType = VoucherTransactionType.REDEEM_REVERSAL.getName();
		}
		else if( isTopupReversal() )
		{
		    voucherTransactionType = VoucherTransactionType.TOPUP_REVERSAL.getName();
		}
		else if( isTopup() )
		{
			voucherTransactionType = VoucherTransactionType.TOPUP.getName();
		}
		else
		{
			voucherTransactionType = VoucherTransactionType.REDEEM.getName();
		}
		
		return voucherTransactionType;
	}
	
	/**
     * Gets the trading day this gift voucher transaction took
     * place in.
     */
	@Transient
    public TradingDay getTradingDay() 
    {
        return tradingDay.get();
    }

    protected void setTradingDay( TradingDay day ) 
    {
        tradingDay.set( day );
    }

    @Column( name = "fk_finance_trading_day" )
    public Long getTradingDayId() 
    {
    	if( tradingDay.get() != null )
    	{
    		return tradingDay.get().getID();
    	}
    	
        return null;
    }
    
    /**
     * Same as setUserId: the column is written only from the trading day reference.
     */
    @Deprecated
    protected void setTradingDayId( Long id )
    {
    	
    }
	
	// ---------------------- BEGIN CHILD SAVING STUFF ---------------------------------------------
	
	/**
	 * @see au.com.melvefen.persistence.PersistentObject#prepareForSave(au.com.melvefen.persistence.SaveContext)
	 */
	@Override
	public void prepareForSave( SaveContext context ) 
	{
		//no-op
	}

	/**
	 * @see au.com.melvefen.persistence.SaveableChild#saveChild()
	 */
	@Override
	public void saveChild() 
	{
		// NB: We need to make sure the transaction
		// has been saved, and because of dirty no-op
		// saves, he non-child version would fail
		// before its an actual child.
        if ( financeTransaction != null )
            financeTransaction.saveChild();
        
        if( bonusTransaction != null )
        	bonusTransaction.saveChild();
        
        if( priceAdjustment != null )
        	priceAdjustment.saveChild();
        
        // no matter what, we must save payments, otherwise if we make changes,
        // we need to force the flag - if we don't we only save if the PARENT has changed
        payments.saveChild();
		// The linked objects and payments are saved before this row, so the row is written after
		// the things it points to.
		PersistenceManager.saveChild( this );			    
	}

	/**
	 * @see au.com.melvefen.persistence.SaveableChild#deleteChild()
	 */
	@Override
	public void deleteChild() 
	{
        // This is a soft delete. The state is set first so the row written by saveChild carries
        // the deleted state, and the payments are deleted along with it. The row itself is saved,
        // not removed.
        setSystemState( SystemState.DELETED_STATE );
        payments.deleteChild();
		saveChild();
	}

	/**
	 * @see au.com.melvefen.persistence.SaveableChild#hasChildChanged()
	 */
	@Override
	public boolean hasChildChanged() 
	{
		return PersistenceManager.hasChanged( this );
	}
	
	//------------------------ START HELPER METHODS ------------------------------------------
	
	/**
	 * Gets a value indicating whether this transaction is a redemption
	 * (a negative amount that is not a reversal).
	 * 
	 * @return
	 */
	@Transient
	public boolean isRedeeming()
	{
		// The sign of the amount sets the kind of transaction: negative means redeem and positive
		// means topup. A reversal flips that meaning. A zero amount matches none of the four
		// checks.
		return Price.ZERO_DOLLAR.greaterThan( amount ) && !isReversal();
	}
	
	/**
	 * Gets a value indicating whether this transaction is a topup
	 * (a positive amount that is not a reversal).
	 * 
	 * @return
	 */
	@Transient
	public boolean isTopup()
	{
		return Price.ZERO_DOLLAR.lessThan( amount ) && !isReversal();
	}
	
	/**
	 * Gets value indicating whether this transaction is a reversal
	 * of a topup, i.e. a redemption of tokens.
	 * 
	 * @return
	 */
	@Transient
	public boolean isTopupReversal()
	{
	    // A negative reversal undoes a topup, for example -10.00 reversing +10.00.
	    return Price.ZERO_DOLLAR.greaterThan( amount ) && isReversal();
	}
	
	/**
	 * Gets value indicating whether this transaction is a reversal
     * of a redemption, i.e. a topup of tokens.
     * 
     * @return
	 */
	@Transient
	public boolean isRedeemReversal()
	{
	    // A positive reversal undoes a redemption, for example +10.00 reversing -10.00.
	    return Price.ZERO_DOLLAR.lessThan( amount ) && isReversal();
	}
	
	/**
	 * Gets a value indicating whether this gift voucher transction is authorised,
	 * i.e. whether it has an authorisation id.
	 * 
	 * @return true if its authorised false if not
	 */
	@Transient
    public boolean isAuthorised()
	{
		return authId != null;
	}
	
	/**
	 * Gets a value indicating whether the gift voucher transaction
	 * is active and not currently deleted.
	 * 
	 * @return true if active, else false.
	 */
	@Transient
	public boolean isActive()
	{
	    return SystemState.ACTIVE_STATE.equals( systemState );
	}
	
	
	/**
	 * Apply the authorisation to the voucher transaction.
	 * 
	 * @param authorisationId
	 */
	public void authorise( String authorisationId )
	{
	    // Setting the same id again is allowed. Once an id is set, a different one, including
	    // null, throws. While no id is set, any value is accepted.
	    if ( authId != null && !authId.equals( authorisationId ) )
	    { 
	        throw new IllegalStateException( "Cannot re-set the authorisation id for a gift voucher transaction" );
	    }
	    
		authId = authorisationId;
	}
	
	/**
     * Gets the date the gift voucher for this transaction ceases to be
     * active.
     * 
     * @return Date  or null
     */
    @Column( name = "expiry_date" )
    @Temporal(TemporalType.DATE)
    public Date getExpiryDate()
    {
        return expiryDate;
    }
    
    /**
     * Sets the date for expiry of this transaction.
     * 
     * @param date
     */
    public void setExpiryDate( Date date )
    {
        expiryDate = date;
    }
	
	/**
     * Gets the time the gift voucher for this transaction ceases to be
     * active.
     * 
     * @return Date  or null
     */
    @Column( name = "expiry_time" )
    @Temporal(TemporalType.TIME)
    public Date getExpiryTime()
    {
        return expiryTime;
    }
    
    /**
     * Sets the time for the time of expiry.
     * 
     * @param time
     */
    public void setExpiryTime( Date time )
    {
        // Null is kept as null; otherwise milliseconds are cleared, as for the creation time.
        if ( time == null )
            expiryTime = time;
        else
            expiryTime = DateTimeUtils.clearMillis( time );
    }
	
	/**
     * Gets the set of up payments that have been made
     * for this transaction.
     *
     * This is ONLY here because hibernate needs to query for
     * child objects/payments for saving.
     *
     * @return List of finance transactions.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable
    (
        name = "finance_transaction_item",
        joinColumns = 
            @JoinColumn
            (
                name = "FK_finance_gift_voucher_transaction",
                referencedColumnName="ID"
            ),
            inverseJoinColumns = @JoinColumn
            (
                name="FK_finance_transaction",
                referencedColumnName="ID"
            )
    )
    @Cache( usage=CacheConcurrencyStrategy.READ_WRITE ) 
    protected List<FinanceTransaction> getPayments()
    {
        // Returns the field's own list for Hibernate, not the read-only view.
        return payments;
    }

    /**
     * Sets the list of payments for saving.
     *
     * @param newPayment
     */
    protected void setPayments( 
    	List<FinanceTransaction> newPayment )
    {
    	// The field keeps the same list object; only its contents are set from the given list.
    	this.payments.set( newPayment );
    }
    
    /**
     * Gets the finance payments that are being paid for the
     * given activity.
     * 
     * @return List of finance transactions.
     */    
    @Transient
    public List<FinanceTransaction> getFinancePayments()
    {
    	// Callers get a read-only view. Changes go through addFinancePayments and
    	// removeFinancePayments instead.
    	return payments.getUnmodifiable();
    }
    
    /**
     * Add the finance transaction as payment type and need to
     * push the change up to the gift voucher transaction
     * for saving later.
     *
     * @param toAdd FinanceTransaction to add.
     */
    public void addFinancePayments( FinanceTransaction toAdd )
    {
    	payments.add( toAdd );
    }
    
    /**
     * Remove the finance payment from the list of 
     * payments, need to push this up to the 
     * gift voucher transaction object for 
     * saving..
     *
     * @param toRemove FinanceTransaction to remove.
     */
    public void removeFinancePayments( FinanceTransaction toRemove )
    {
    	payments.remove( toRemove );
    }
    
    /**
     * Gets a value indicating whether the gift voucher transaction
     * has payments.
     * 
     * @return true if there are payments for this transaction
     */
    @Transient
    public boolean hasPayments()
    {
    	return !payments.isEmpty(); 
    }
    
    /**
     * Gets a value indicating whether the
     * gift voucher transaction has been confirmed.
     * 
     * @return
     */
    @Column( name = "confirmed" )
    public boolean isConfirmed()
    {
        return confirmed;
    }
    
    /**
     * Sets the confirmed flag.
     * 
     * @param value
     */
    protected void setConfirmed( boolean value )
    {
    	confirmed = value;
    }
    
    /**
     * Marks this transaction as confirmed.
     */
    public void confirm()
    {
        // This only ever sets the flag. Nothing here clears it except the protected setter.
        confirmed = true;
    }
    
    /**
     * Gets a value indicating whether this transaction has a
     * positive amount.
     * 
     * @return true if the amount is positive.
     */
    @Transient
    public boolean isPositive()
    {
        // Unlike isTopup, this ignores reversal status, so a redeem reversal also counts as
        // positive.
        return Price.ZERO_DOLLAR.lessThan( amount );
    }
    
    /**
     * Gets a value indicating whether this voucher is a bonus
     * to be deducted from the total if not applied
     * 
     * @return
     */
    @Column( name = "bonus" )
    public boolean isBonus()
    {
        return bonus;
    }
    
    /**
     * Sets the bonus flag.
     * @param value
     */
    protected void setBonus( boolean value )
    {
    	bonus = value;
    }
    
    /**
     * Gets the price adjustment for this voucher txn if one has been set
     * for the sales transaction
     * 
     * @return SalesPriceAdjustment
     */
    @Transient
    public SalesPriceAdjustment getPriceAdjustment()
    {
    	return priceAdjustment.get();
    }
    
    /**
     * Sets the sales price adjustment against this voucher
     * transaction.
     * 
     * @param yourAdj
     */
    public void setSalesPriceAdjustment( SalesPriceAdjustment yourAdj )
    {
    	priceAdjustment.set( yourAdj );
    }
    
    /**
     * Gets the bonus transaction for this voucher.
     * 
     * @return
     */
    @Transient
    public GiftVoucherTransaction getBonusTransaction()
    {
    	return bonusTransaction.get();
    }
    
    /**
     * Sets BONUS transaction for this voucher. this
     * is for bonus redemption purposes.
     * 
     * @param txn txn
     */
    public void setBonusTransaction( GiftVoucherTransaction txn )
    {
    	bonusTransaction.set( txn );
    }
    
    /**
     * Gets the UUID for printing reference
     * @return the voucher's unique id, or "-" if there is no voucher
     */
	public	@Transient
	String getUuid() 
	{
		// Falls back to "-" so the printed reference is never null when no voucher is linked.
		if( this.getGiftVoucher() != null )
		return this.getGiftVoucher().getUniqueId();
		else
			return "-";
	}
	    
}
