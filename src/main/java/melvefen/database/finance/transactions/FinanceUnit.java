/*
 * Represents a persisted payment method, such as a card, cash, voucher or web payment, mapped to
 * the finance_unit table through its getters. Each unit stores a type string taken from the
 * FinanceUnitType constants, plus accounting group, EFTPOS, surcharge and cash-drawer settings.
 * Static finders build ObjectQuery SQL and load single units or lists through PersistenceManager;
 * some restrict results to active units and some do not. Deletion is soft: delete() sets the state
 * to DELETED and saves the row. createUnit builds a unit, copies settings from the first existing
 * unit of the same type, and saves it.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.reference.QueryReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.finance.FinanceAccountingGroup;
import melvefen.database.queries.finance.transactions.FinanceUnitQueries;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Property access means Hibernate reads and writes columns through the annotated getters and their
 * matching setters. READ_ONLY keeps instances in the second-level cache under Hibernate's
 * read-only strategy.
 */
@Entity
@Table(name = "finance_unit")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_ONLY)
public class FinanceUnit extends PersistentDisplayableObject implements Saveable
{
    /**
     * Together with CREDIT_TYPE, this label identifies the paper cheque unit in paperChequeType.
     */
    private static final String PAPER_CHEQUE_NAME = "Paper Cheque";
    /**
     * The type every constructor assigns before any setType call; it matches WEB_TYPE's name.
     */
    private static final String DEFAULTTYPE = "WEB";
    /**
     * Property handles used to name columns in the query builder, for example Properties.TYPE and
     * Properties.LABEL in the finders below.
     */
    public static final Props Properties = new Props();

    public static class Props extends PersistentDisplayableObject.Props
    {
        //@formatter:off
        public PropertiedObject.Property<String> TYPE;
        public PropertiedObject.Property SYSTEM_STATE;
        public PropertiedObject.Property<FinanceAccountingGroup> ACCOUNTING_GROUP;
        public PropertiedObject.Property SKIMMABLE;
        public PropertiedObject.Property USES_EFTPOS;
        public PropertiedObject.Property SURCHARGE;
        public PropertiedObject.Property KICK_CASHDRAWER;
        public PropertiedObject.Property MODIFIABLE;
        public PropertiedObject.Property USERDEFINED;

        //@formatter:on
    }

    /**
     * Card and account kinds, each carrying the display name returned by getUnitName.
     */
    public enum EftposUnitType
    {
        VISA("Visa"), MASTERCARD("Mastercard"), BANKCARD("Bankcard"), SAVINGS_ACC("Savings Acc"), CHEQUE_ACC("Cheque Acc");

        private String unitName;

        EftposUnitType(String name)
        {
            unitName = name;
        }

        public String getUnitName()
        {
            return unitName;
        }
    };

    /**
     * Fixed type values whose names are stored in the unit_type column. FinanceUnitType's
     * constructor is private, so only code inside FinanceUnit can create them.
     */
    public static final FinanceUnitType CREDIT_TYPE = new FinanceUnitType("CREDIT");

    public static final FinanceUnitType DEBIT_TYPE = new FinanceUnitType("DEBIT");

    public static final FinanceUnitType MOTO_TYPE = new FinanceUnitType("MOTO");

    public static final FinanceUnitType CASH_TYPE = new FinanceUnitType("CASH");

    public static final FinanceUnitType WEB_TYPE = new FinanceUnitType("WEB");

    public static final FinanceUnitType VOUCHER_TYPE = new FinanceUnitType("VOUCHER");

    public static final FinanceUnitType LOYALTY_TYPE = new FinanceUnitType("LOYALTY");

    /**
     * Resolves to the active CREDIT-type unit labelled "Paper Cheque"; getTipableUnits removes
     * this unit from its list.
     */
    private static final Reference<FinanceUnit> paperChequeType = new QueryReference<FinanceUnit>(FinanceUnit.class, Query
            .select(FinanceUnit.class).equals(Properties.TYPE, CREDIT_TYPE).equals(Properties.LABEL, PAPER_CHEQUE_NAME)
            .active(FinanceUnit.class));

    public static FinanceUnit getPaperChequeType()
    {
        return paperChequeType.get();
    }

    /**
     * Static, so it is shared by every instance; each constructor appends CREDIT, DEBIT, WEB and
     * VOUCHER to it.
     */
    public static List<String> userDefinedTypes = new ArrayList<String>();

    /**
     * Maps lower-case keys to type constants; "moto" maps to CREDIT_TYPE, not to MOTO_TYPE. Only
     * the constructors fill it, so it stays empty until the first FinanceUnit is created.
     */
    public static final Map<String, FinanceUnitType> financeUnitTypeMap = new HashMap<String, FinanceUnitType>();

    // fields
    private String type;
    private boolean skimmable;
    /**
     * Created in every constructor from the ACCOUNTING_GROUP property, so getAccountingGroup and
     * setAccountingGroup go through Reference.get and set.
     */
    private Reference<FinanceAccountingGroup> accountingGroup;
    private String systemState;
    private boolean usesEftpos;
    /**
     * Held as a fraction; see setSurcharge for how percentages are converted.
     */
    private double surcharge;
    private KickCashdrawer kickCashdrawer;
    private boolean modifiable;
    private boolean userdefined;

    /**
     * Sets the defaults that all constructors share: WEB type, ACTIVE state, drawer kick Always,
     * and modifiable and user-defined both true. Skimmable, EFTPOS and surcharge keep the Java
     * defaults of false and 0, and no label is set.
     */
    @Deprecated
    public FinanceUnit()
    {
        super();

        financeUnitTypeMap.put("giftcard", FinanceUnit.VOUCHER_TYPE);
        financeUnitTypeMap.put("loyalty", FinanceUnit.LOYALTY_TYPE);
        financeUnitTypeMap.put("credit", FinanceUnit.CREDIT_TYPE);
        financeUnitTypeMap.put("moto", FinanceUnit.CREDIT_TYPE);

        type = DEFAULTTYPE;
        accountingGroup = createReference(Properties.ACCOUNTING_GROUP);
        systemState = "ACTIVE";
        kickCashdrawer = KickCashdrawer.Always;
        modifiable = true;
        userdefined = true;

        userDefinedTypes.add("CREDIT");
        userDefinedTypes.add("DEBIT");
        userDefinedTypes.add("WEB");
        userDefinedTypes.add("VOUCHER");
    }

    /**
     * Create a new finance unit. The type passed in must be static (eg FinanceUnit.CREDIT_TYPE etc)
     * 
     * @param label
     * @param type
     * @param usesEftpos
     */
    public FinanceUnit(final String label, final FinanceUnitType type, final boolean usesEftpos)
    {
        super();

        financeUnitTypeMap.put("giftcard", FinanceUnit.VOUCHER_TYPE);
        financeUnitTypeMap.put("loyalty", FinanceUnit.LOYALTY_TYPE);
        financeUnitTypeMap.put("credit", FinanceUnit.CREDIT_TYPE);
        financeUnitTypeMap.put("moto", FinanceUnit.CREDIT_TYPE);

        this.type = DEFAULTTYPE;
        accountingGroup = createReference(Properties.ACCOUNTING_GROUP);
        systemState = "ACTIVE";
        kickCashdrawer = KickCashdrawer.Always;
        modifiable = true;
        userdefined = true;

        userDefinedTypes.add("CREDIT");
        userDefinedTypes.add("DEBIT");
        userDefinedTypes.add("WEB");
        userDefinedTypes.add("VOUCHER");

        // After the same defaults as the no-argument constructor, the caller's label, type name
        // and EFTPOS flag replace them. The typeName is stored, so CREDIT_TYPE gives "CREDIT".
        setLabel(label);
        setType(type.typeName);
        setUsesEftpos(usesEftpos);
        systemState = "ACTIVE";
    }

    public FinanceUnit(final String label, final FinanceUnitType type, final boolean usesEftpos, final boolean modifiable)
    {
        super();

        financeUnitTypeMap.put("giftcard", FinanceUnit.VOUCHER_TYPE);
        financeUnitTypeMap.put("loyalty", FinanceUnit.LOYALTY_TYPE);
        financeUnitTypeMap.put("credit", FinanceUnit.CREDIT_TYPE);
        financeUnitTypeMap.put("moto", FinanceUnit.CREDIT_TYPE);

        this.type = DEFAULTTYPE;
        accountingGroup = createReference(Properties.ACCOUNTING_GROUP);
        systemState = "ACTIVE";
        kickCashdrawer = KickCashdrawer.Always;
        this.modifiable = true;
        userdefined = true;

        userDefinedTypes.add("CREDIT");
        userDefinedTypes.add("DEBIT");
        userDefinedTypes.add("WEB");
        userDefinedTypes.add("VOUCHER");

        setLabel(label);
        setType(type.typeName);
        setUsesEftpos(usesEftpos);
        // The caller's flag overrides the true set above; passing false leaves the unit
        // non-modifiable.
        setModifiable(modifiable);
        systemState = "ACTIVE";
    }

    /**
     * Mapped as a many-to-one join on FK_finance_accounting_group; each call resolves the value
     * from the Reference.
     */
    @ManyToOne
    @JoinColumn(name = "FK_finance_accounting_group")
    public FinanceAccountingGroup getAccountingGroup()
    {
        return accountingGroup.get();
    }

    @Column(name = "unit_type")
    public String getType()
    {
        return type;
    }

    @Column(name = "skimmable")
    public boolean isSkimmable()
    {
        return skimmable;
    }

    @Column(name = "system_state")
    public String getSystemState()
    {
        return systemState;
    }

    /**
     * The first unit of the given type, or null if there is none.
     */
    public static FinanceUnit getDefaultUnitFor(final String type)
    {
        // The query has no active filter and no ordering, so the "first" unit is whichever row the
        // database returns first, and it may be a DELETED one.
        List<FinanceUnit> units = getUnitsFor(type);
        // A null or empty list yields null, so callers such as createUnit must handle a missing
        // default.
        if (units == null || units.isEmpty())
        {
            return null;
        }
        return units.get(0);
    }

    public static FinanceUnit getDefaultUnitFor(final FinanceUnitType type)
    {
        // Passes the constant's name; CASH_TYPE becomes "CASH".
        return getDefaultUnitFor(type.toString());
    }

    @Column(name = "uses_eftpos")
    public boolean isUsesEftpos()
    {
        return usesEftpos;
    }

    public void setUsesEftpos(final boolean value)
    {
        this.usesEftpos = value;
    }

    @Column(name = "surcharge")
    public double getSurcharge()
    {
        return surcharge;
    }

    public void setSurcharge(final double value)
    {
        // Values above 0.2 are read as percentages and others as fractions. For example, 15
        // becomes 0.15 and 2.5 becomes 0.025, while 0.1 and 0.2 are stored unchanged as fractions.
        if (value > 0.2)
        {
            surcharge = value / 100;
        }
        else
        {
            surcharge = value;
        }
    }

    /**
     * Stored as the constant's name, "Always" or "Never".
     */
    @Column(name = "kick_cashdrawer")
    @Enumerated(EnumType.STRING)
    public KickCashdrawer getKickCashdrawer()
    {
        return kickCashdrawer;
    }

    public void setKickCashdrawer(final KickCashdrawer yourDrawer)
    {
        kickCashdrawer = yourDrawer;
    }

    /**
     * Package-visible. It matches the type exactly with no active filter, so deleted units are
     * included; getDefaultUnitFor and getVoucherUnits use it.
     */
    static List<FinanceUnit> getUnitsFor(final String type)
    {
        String sql = Query.select(FinanceUnit.class).equals(Properties.TYPE, type).toString();
        return PersistenceManager.getObjectList(FinanceUnit.class, sql);
    }

    public static List<FinanceUnit> getAllUnits()
    {
        // Returns every unit, whatever its system state.
        String sql = Query.select(FinanceUnit.class).toString();
        return PersistenceManager.getObjectList(FinanceUnit.class, sql);
    }

    /**
     * Get all unit types in the database. Duplicate types should not occur
     * 
     * @return
     */
    public static Set getAllUnitTypes()
    {
        String sql = Query.select(FinanceUnit.class).toString();
        List<FinanceUnit> ofFinanceUnits = PersistenceManager.getObjectList(FinanceUnit.class, sql);
        // The LinkedHashSet keeps types in first-seen order and drops repeats, so each type
        // appears once even when several units share it.
        LinkedHashSet<String> allUnitTypes = new LinkedHashSet<String>();
        Iterator it = ofFinanceUnits.iterator();
        while (it.hasNext())
        {
            FinanceUnit fu = (FinanceUnit) it.next();
            allUnitTypes.add(fu.getType());
        }
        return allUnitTypes;
    }

    /**
     * Get all unit types in the database except cash. Duplicate types should not occur
     * 
     * @return
     */
    public static List<String> getAllUnitTypesWithoutCash()
    {
        String sql = Query.select(FinanceUnit.class).toString();
        List<FinanceUnit> ofFinanceUnits = PersistenceManager.getObjectList(FinanceUnit.class, sql);
        List<String> allUnitTypes = new ArrayList<String>();
        Iterator it = ofFinanceUnits.iterator();
        while (it.hasNext())
        {
            FinanceUnit fu = (FinanceUnit) it.next();
            // Skips units with no type, any type whose name contains "CASH" anywhere, and types
            // already collected. The list check keeps types in first-seen order.
            if (fu.getType() != null && !fu.getType().contains("CASH") && !allUnitTypes.contains(fu.getType()))
            {
                allUnitTypes.add(fu.getType());
            }
        }
        return allUnitTypes;
    }

    public static List<FinanceUnit> getElectronicUnits()
    {
        // Returns only active CREDIT and DEBIT units, sorted by type and then by label.
        ObjectQuery q = Query.select(FinanceUnit.class).wherePropertyIn(Properties.TYPE, Arrays.asList(new Object[] { CREDIT_TYPE, DEBIT_TYPE }))
                .active(FinanceUnit.class);
        String sql = q.orderBy(FinanceUnit.Properties.TYPE).orderBy(FinanceUnit.Properties.LABEL).toString();
        return PersistenceManager.getObjectList(FinanceUnit.class, sql);
    }

    public static List<FinanceUnit> getCardPayableUnits()
    {
        // Returns the same units as getElectronicUnits, narrowed to those whose EFTPOS flag is
        // set.
        ObjectQuery q = Query.select(FinanceUnit.class).wherePropertyIn(Properties.TYPE, Arrays.asList(new Object[] { CREDIT_TYPE, DEBIT_TYPE }))
                .equals(Properties.USES_EFTPOS, "1").active(FinanceUnit.class);
        String sql = q.orderBy(FinanceUnit.Properties.TYPE).orderBy(FinanceUnit.Properties.LABEL).toString();
        return PersistenceManager.getObjectList(FinanceUnit.class, sql);
    }

    public static List<FinanceUnit> getWebUnits()
    {
        // Matches on the string name "WEB".
        ObjectQuery q = Query.select(FinanceUnit.class).equals(Properties.TYPE, WEB_TYPE.toString()).active(FinanceUnit.class);
        return PersistenceManager.getObjectList(FinanceUnit.class, q.toString());
    }

    /**
     * May return null if not in finance setup
     * 
     * @return
     */
    public static FinanceUnit getPayPalUnit()
    {
        FinanceUnit paypalUnit = null;
        // Searches active web units for the exact, case-sensitive label "PayPal". The first match
        // wins; if none is found, the initial null is returned.
        for (FinanceUnit nextUnit : getWebUnits())
        {
            if ("PayPal".equals(nextUnit.getLabel()))
            {
                paypalUnit = nextUnit;
                break;
            }
        }
        return paypalUnit;
    }

    public static List<FinanceUnit> getTipableUnits()
    {
        List<FinanceUnit> list = getElectronicUnits();
        // Appends the unit getDefaultUnitFor finds for CASH after the card units. The following
        // remove leaves the list unchanged if the cheque unit is not in it.
        list.add(getDefaultUnitFor(CASH_TYPE));
        // you can't tip cheque!
        list.remove(getPaperChequeType());
        return list;
    }

    public static FinanceUnit getUnitForName(final String label)
    {
        // A null label returns null without running a query; otherwise the query asks for at most
        // one active unit with exactly this label.
        if (label == null)
        {
            return null;
        }
        ObjectQuery q = Query.select(FinanceUnit.class).equals(Properties.LABEL, label).active(FinanceUnit.class).limit(1);
        return PersistenceManager.getObject(FinanceUnit.class, q.toString(), null);
    }

    public static FinanceUnit getUnitForUnitType(final String unitType)
    {
        // Follows the same pattern as getUnitForName, but matches the exact type string instead of
        // the label.
        if (unitType == null)
        {
            return null;
        }
        ObjectQuery q = Query.select(FinanceUnit.class).equals(Properties.TYPE, unitType).active(FinanceUnit.class).limit(1);
        return PersistenceManager.getObject(FinanceUnit.class, q.toString(), null);
    }

    /**
     * Works like getUnitForName without the active filter, so a soft-deleted unit with this label
     * is still found. FinanceUnitCreator uses this so that it does not re-create JCB.
     */
    public static FinanceUnit getUnitForNameIgnoreSystemState(final String label)
    {
        if (label == null)
        {
            return null;
        }
        ObjectQuery q = Query.select(FinanceUnit.class).equals(Properties.LABEL, label).limit(1);
        return PersistenceManager.getObject(FinanceUnit.class, q.toString(), null);
    }

    public final static List<FinanceUnit> getAllEftposUnits()
    {
        // Returns active units with the EFTPOS flag set, ordered by type and then by label.
        final ObjectQuery query = Query.select(FinanceUnit.class).equals(Properties.USES_EFTPOS, 1.0).active(FinanceUnit.class)
                .orderBy(Properties.TYPE).orderBy(Properties.LABEL);

        final List<FinanceUnit> eftposUnits = PersistenceManager.getObjectList(FinanceUnit.class, query.toString(), null);
        return eftposUnits;
    }

    /**
     * Wraps a type name. toString returns that name, which is how the constants become column
     * values such as "CREDIT".
     */
    public static class FinanceUnitType
    {
        private String typeName;

        @Override
        public String toString()
        {
            return typeName;
        }

        private FinanceUnitType(final String name)
        {
            typeName = name;
        }
    }

    // mutators
    public void setSkimmable(final boolean skimmableValue)
    {
        skimmable = skimmableValue;
    }

    public void setAccountingGroup(final FinanceAccountingGroup newAccountingGroup)
    {
        // Writes through the Reference created in the constructor.
        accountingGroup.set(newAccountingGroup);
    }

    public void setType(final String newType)
    {
        type = newType;
    }

    public void setSystemState(final String newSystemState)
    {
        systemState = newSystemState;
    }

    /**
     * Does no preparation before saving.
     */
    @Override
    public void prepareForSave(final SaveContext context)
    {
    }

    /**
     * Includes deleted voucher units, because getUnitsFor has no active filter.
     */
    public static List<FinanceUnit> getVoucherUnits()
    {
        return getUnitsFor(VOUCHER_TYPE.toString());
    }

    public static List<FinanceUnit> getActiveDebitUnits()
    {
        return getActiveFinanceUnits(DEBIT_TYPE.toString());
    }

    public static List<FinanceUnit> getActiveMOTOUnits()
    {
        return getActiveFinanceUnits(MOTO_TYPE.toString());
    }

    public static List<FinanceUnit> getActiveCreditUnits()
    {
        return getActiveFinanceUnits(CREDIT_TYPE.toString());
    }

    /**
     * FinanceUnitQueries builds the filter; this method only runs the built query.
     */
    private static List<FinanceUnit> getActiveFinanceUnits(final String type)
    {
        String query = FinanceUnitQueries.getActiveFinanceUnits(type).toString();
        return PersistenceManager.getObjectList(FinanceUnit.class, query);
    }

    /**
     * A list of units that can be applied to tips:
     * 
     * CASH, CREDIT, DEBIT, MOTO, WEB
     * 
     * @return
     */
    public static List<FinanceUnit> getActiveTipsFinanceUnits()
    {
        // A raw list of type names, "CASH" through "WEB", used for the IN clause; only active
        // units are kept, sorted by label.
        List types = new ArrayList();
        types.add(CASH_TYPE.toString());
        types.add(CREDIT_TYPE.toString());
        types.add(DEBIT_TYPE.toString());
        types.add(MOTO_TYPE.toString());
        types.add(WEB_TYPE.toString());

        ObjectQuery query = Query.select(FinanceUnit.class).active(FinanceUnit.class).wherePropertyIn(FinanceUnit.Properties.TYPE, types)
                .orderBy(FinanceUnit.Properties.LABEL);
        return PersistenceManager.getObjectList(FinanceUnit.class, query.toString(), null);
    }

    @Override
    public void save()
    {
        PersistenceManager.save(this);
    }

    /**
     * Soft delete: the row stays with system state DELETED, so finders without the active filter,
     * such as getUnitsFor and getUnitForNameIgnoreSystemState, still return it.
     */
    @Override
    public void delete()
    {
        this.systemState = "DELETED";

        PersistenceManager.save(this);
    }

    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }

    /**
     * Creates and saves a new FinanceUnit, taking the accounting group, modifiable attribute and cashdrawer setting from the default
     * FinanceUnit of the same type, if there is one.
     */
    public static FinanceUnit createUnit(final FinanceUnitType theType, final String unitName, boolean usesEftpos)
    {
        // If a unit of the same type already exists, the new unit takes that unit's accounting
        // group, modifiable flag and drawer setting, and is then saved. For example, a new CREDIT
        // unit copies these from the first CREDIT row returned.
        FinanceUnit unit = new FinanceUnit(unitName, theType, usesEftpos);
        FinanceUnit defUnit = getDefaultUnitFor(theType);
        if (defUnit != null)
        {
            unit.setAccountingGroup(defUnit.getAccountingGroup());
            unit.setModifiable(defUnit.isModifiable());
            unit.setKickCashdrawer(defUnit.kickCashdrawer);
        }
        unit.save();
        return unit;
    }

    public static FinanceUnit createUnit(final FinanceUnitType theType, final String unitName, boolean usesEftpos, boolean modifiable)
    {
        // Unlike the three-argument overload, this keeps the caller's modifiable flag; only the
        // accounting group and drawer setting are copied from the default unit.
        FinanceUnit unit = new FinanceUnit(unitName, theType, usesEftpos, modifiable);
        FinanceUnit defUnit = getDefaultUnitFor(theType);
        if (defUnit != null)
        {
            unit.setAccountingGroup(defUnit.getAccountingGroup());
            unit.setKickCashdrawer(defUnit.kickCashdrawer);
        }
        unit.save();
        return unit;
    }

    @Column(name = "modifiable")
    public boolean isModifiable()
    {
        return modifiable;
    }

    public void setModifiable(boolean modifiable)
    {
        this.modifiable = modifiable;
    }

    /**
     * @return the userdefined
     */
    @Column(name = "userdefined")
    public boolean isUserdefined()
    {
        return userdefined;
    }

    /**
     * @param userdefined
     *            the userdefined to set
     */
    public void setUserdefined(boolean userdefined)
    {
        this.userdefined = userdefined;
    }
}
