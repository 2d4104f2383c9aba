/*
 * Stores one shift within a trading day, linked to its configured shift and to the terminals
 * assigned to it, and offers static lookups that build queries and pass them to
 * PersistenceManager. The createShift factories build through the private constructor, which takes
 * the trading day, the config and the config's label as name, and then save at once. The label
 * joins the trading day's label with the stored name, and toString returns it. Shifts refuse
 * deletion and always report no changes, and compareTo orders them by trading day open time and
 * then by config sequence.
 */
package melvefen.database.finance;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.finance.ShiftQueries;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "finance_shift")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE )
public class Shift extends PersistentObject implements Saveable, Comparable, Displayable {
	/**
	 * Property handles that back the fields below and also name the columns used by the Query
	 * builders in getShift and getShifts.
	 */
	public static final Props Properties = new Props();      
			
	public static class Props extends PersistentObject.Props {      
		public PropertiedObject.Property<Terminal> TERMINALS;             
		public PropertiedObject.Property<TradingDay> TRADING_DAY;   
                public PropertiedObject.Property<ConfigShift> CONFIG_SHIFT;
                public PropertiedObject.Property<String> NAME;
	}

	/**
	 * Terminals assigned to this shift; callers see only the read-only view from getTerminals and
	 * add through addTerminal.
	 */
	private PersistentList<Terminal> terminals = createList( Properties.TERMINALS );
	private Reference<TradingDay> tradingDay = createReference( Properties.TRADING_DAY );
		private Reference<ConfigShift>configShift =  createReference( Properties.CONFIG_SHIFT );
	private String name;

	
	/**
	 * shiftConfig must be non-null, because its label becomes the name. getShift(day, name)
	 * filters on that same config label.
	 */
	private Shift(TradingDay day, ConfigShift shiftConfig){
		this.tradingDay.set( day );
		setConfigShift( shiftConfig );
		this.name = shiftConfig.getLabel();
	}
	
	public Shift(){		
	}
	
	/**
	 * After the base initialisation, getLabel is called and its result dropped; its only effect is
	 * to read the trading day and log an error when it is null.
	 */
	@Override
	public void init() {
		super.init();
		//need to call this;
		getLabel();
	}

        @OneToMany( mappedBy="shift", targetEntity = Terminal.class )
	public List<Terminal> getTerminals(){
		// Returns a read-only view, so the assignment list can only grow through addTerminal.
		return terminals.getUnmodifiable();
	}
        
        @ManyToOne
	@JoinColumn( name = "FK_finance_trading_day"  )
	public TradingDay getTradingDay(){
		return tradingDay.get();
	}
        
        @ManyToOne
        @JoinColumn(name = "FK_config_shift")
        public ConfigShift getConfigShift(){
            return configShift.get();
        }

    protected void setConfigShift(ConfigShift shiftConfig) {
        configShift.set( shiftConfig );
    }

        @Column( name = "name" )
	public String getName(){
		return name;
	}
		
       
	@Override
	@Transient
	public String getLabel() {
		if(getTradingDay() == null){
			MelveFen.LOG.error("Shift should not have null trading day.  ID : "+getID());
			return "Missing Trading Day - "+name;
		}
		return getTradingDay().getLabel()+" - "+name;
	}

	@Override
	@Transient
	public String getIcon() {
		return null;
	}

	@Override
	@Transient
	public Color getBackgroundColor() {
		return null;
	}

	@Override
	@Transient
	public Color getForegroundColor() {
		return null;
	}
	
	
	/**
	 * A terminal already in the list is ignored. Otherwise it is added, the terminal itself is
	 * saved and an update message is posted; the shift is not saved here.
	 */
	public void addTerminal(Terminal toAdd){
            if ( terminals.contains( toAdd) == false ) {
                terminals.add( toAdd );
                toAdd.save();
                SystemCurrentInfo.setUpdate( toAdd.getName()+"added to the shift");
            }
	}

        /**
         * Saves before returning, so the caller always receives a persisted shift.
         */
        public static Shift createShift(TradingDay day, ConfigShift shiftConfig) {
            Shift shift = new Shift(day,shiftConfig);
            shift.save();
            return shift;
        }
	
	/**
	 * Replaces the label-derived name before the first save. getShift(day, name) still matches on
	 * the config's label, not on this name.
	 */
	public static Shift createShift(TradingDay day,ConfigShift configShift, String missingShift) {
		Shift shift = new Shift(day, configShift);
		shift.setName(missingShift);
		shift.save();
		return shift;
	}

	/**
	 * Nothing is prepared; all state is set before save is called.
	 */
	@Override
	public void prepareForSave(SaveContext context) {
		
	}

	@Override
	public void save() {
		PersistenceManager.save( this );		
	}

	/**
	 * Shifts are permanent, so any delete attempt fails with UnsupportedOperationException.
	 */
	@Override
	public void delete(){
		throw new UnsupportedOperationException( "Shifts cannot be deleted.");
	}

	/**
	 * Always reports no change, whatever has been set since loading.
	 */
	@Override
	public boolean hasChanged() {
		return false;
	}
		
	public static Shift getCurrentShift(){
            return PersistenceManager.getObject( Shift.class, ShiftQueries.getCurrentShift().toString() );
	}
	
        /**
         * Joins to the config shift through CONFIG_SHIFT and matches the trading day plus the
         * config label; the rows are ordered by ID. hasShift treats a null result as "no such
         * shift".
         */
        public static Shift getShift(TradingDay day, String name) {
            String sql = Query.select( Shift.class )
                .equals( Properties.TRADING_DAY, day)
                .equals( ConfigShift.Properties.LABEL , name )
                .linkUsing(Properties.CONFIG_SHIFT)
                .orderBy( Properties.ID )
                .toString();
            
            Shift shift = PersistenceManager.getObject( Shift.class, sql, null );            
            return shift;
	}
        /**
         * Same lookup, but matches the config shift reference directly, so no join is needed.
         */
        public static Shift getShift(TradingDay day, ConfigShift configShift) {
            String sql = Query.select( Shift.class )
                .equals( Properties.TRADING_DAY, day)
                .equals( Properties.CONFIG_SHIFT , configShift)
                .orderBy( Properties.ID )
                .toString();
            
            Shift shift = PersistenceManager.getObject( Shift.class, sql, null );            
            return shift;
	}
	
	/**
	 * Marked deprecated; getLastShiftForDate and getLastShiftClosedInBetween are the remaining
	 * date lookups.
	 */
	@Deprecated
	public static Shift getLastShiftClosedOnOrBefore(Date endDate){
		return PersistenceManager.getObject(Shift.class, ShiftQueries.getLastShiftClosedOnOrBefore(endDate).toString());
	}
	
	public static Shift getLastShiftForDate(Date date){
            return PersistenceManager.getObject(Shift.class, ShiftQueries.getLastShiftForDate(date).toString());
	}
	
	public static Shift getLastShiftClosedInBetween(Date startDate, Date endDate){
		return PersistenceManager.getObject(Shift.class, ShiftQueries.getLastShiftClosedInBetween(startDate, endDate).toString());
	}
	
	public static Shift getFirstShiftForDate(Date startDate){
		return PersistenceManager.getObject(Shift.class, ShiftQueries.getFirstShiftForDate(startDate).toString());
	}
        
        /**
         * @param theDate the date to look up
         * @return the shifts for the specified date.
         */
        public static List<Shift> getShiftsForDate(Date theDate){
            return PersistenceManager.getObjectList(Shift.class, ShiftQueries.getShiftsForDate(theDate).toString());
        }
        
	/**
	 * Matches on the config label, through getShift.
	 */
	public static boolean hasShift(TradingDay day, String name){
		return getShift( day, name ) != null; 
	}
	
	public static String[] getShiftNames(){
		// Plain SQL reads the names of active config shifts in their sequence order. An empty
		// result gives an empty array.
		Object[][] rawNames = PersistenceManager.getPersistenceDelegate().executeQuery("SELECT config_shift.Name FROM config_shift WHERE system_state = 'ACTIVE' ORDER BY sequence", new Object[0]);
		String[] shiftNames = new String[rawNames.length];
		for(int i = 0; i < shiftNames.length; i++){
			// Each row has one column, the name, which is cast to String.
			shiftNames[i] = (String)rawNames[i][0];
		}
		return shiftNames;
	}
	
	public static List<Shift> getShifts(){
		// Every shift, ordered by ID, with no filter on date or state.
		String sql = Query.select(Shift.class).orderBy( Properties.ID ).toString();
		List<Shift> shifts = PersistenceManager.getObjectList( Shift.class, sql, null );
		return shifts;
	}

	/**
	 * The do-while always queries the from date, even when to is not after it. Example: from Mon
	 * 10:00 to Wed 09:00 queries Mon, then Tue (Tue 10:00 is before Wed 09:00), then stops because
	 * Wed 10:00 is not before the end. The time of day in from is kept at each step.
	 */
	public static List<Shift> getAllShiftsFor(Date from, Date to) {
		List<Shift> shifts = new ArrayList<Shift>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(from);
		do{
			shifts.addAll(getShiftsForDate(cal.getTime()));
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}while(cal.getTime().before(to));
		return shifts;
	}

	protected void setName(String newName){
		name = newName;
	}

	/**
	 * Clones the list before loading the given terminals, so the list object used until now is not
	 * refilled.
	 */
	protected void setTerminals( List<Terminal> terms ){
		terminals = terminals.clone();
		terminals.set( terms );
	}

	protected void setTradingDay( TradingDay day ){
		tradingDay.set( day );
	}
   
         @Override
         public String toString(){
             // Shares getLabel's behaviour, including the error log when the trading day is
             // missing.
             return getLabel();
         }  

    // Orders by trading day open time, then by shift sequence; non-shifts sort after.
    @Override
    public int compareTo(Object o) {
        if (o instanceof Shift){
            if (this.getTradingDay().getOpenDateTime().before(((Shift) o).getTradingDay().getOpenDateTime())){
                return -1;
            }
            else if (this.getTradingDay().getOpenDateTime().after(((Shift) o).getTradingDay().getOpenDateTime())){
                return 1;
            }
            else{
                // Same open time, so the config sequence decides. A missing trading day or config
                // shift on either side throws NullPointerException.
                return this.getConfigShift().getSequence().compareTo(((Shift)o).getConfigShift().getSequence());
            }
        }
        return 1;
    }
   
}
