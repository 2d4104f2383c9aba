/*
 * Reconciles one cash drawer within a shift reconciliation by comparing counted entries (float,
 * over-rings, cash by denomination, petty cash, card, web, tips and cash out) with system figures
 * from report queries. The constructor or the lazy getters create the entries, and addEntry routes
 * each one to its own typed list. The derived getters sum those lists and subtract the
 * query-backed system figures. The system query references are built on first use and cached;
 * resetQueries clears them when the drawer changes and after save. Saving writes an unsaved parent
 * first, then this object, then each child list.
 */
package melvefen.database.finance.reconciliation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.reference.QueryReference;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.finance.Denomination;
import melvefen.database.finance.reconciliation.entries.ActualCashEntry;
import melvefen.database.finance.reconciliation.entries.CashOutEntry;
import melvefen.database.finance.reconciliation.entries.CreditEntry;
import melvefen.database.finance.reconciliation.entries.FloatEntry;
import melvefen.database.finance.reconciliation.entries.OverRingEntry;
import melvefen.database.finance.reconciliation.entries.PettyCashEntry;
import melvefen.database.finance.reconciliation.entries.TipsEntry;
import melvefen.database.finance.reconciliation.entries.WebEntry;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.SystemProperty;
import melvefen.database.queries.reports.CashdrawerReconciliationQueries;
import melvefen.database.reports.general.PriceReport;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "finance_reconciliation_cashdrawer")
@AccessType("property")
public class CashdrawerReconciliation extends PersistentObject implements Saveable {
   /**
    * Property descriptors for this entity. Each string passed to a DerivedProperty matches the
    * name of a getter below, for example "cashVariance" and getCashVariance.
    */
   public static class Props extends PersistentObject.Props {

      public Property<ShiftReconciliation> PARENT;
      public Property<CashDrawer> CASHDRAWER;
      public Property<FloatEntry> FLOAT_ENTRY;
      public Property<OverRingEntry> OVERRING_ENTRY;
      public Property<ActualCashEntry> ACTUAL_CASH_ENTRIES;
      public Property<PettyCashEntry> PETTY_CASH_ENTRIES;
      public Property<CreditEntry> CREDIT_ENTRIES;
      public Property<WebEntry> WEB_ENTRIES;
      public Property<TipsEntry> TIPS_ENTRIES;
      public Property<CashOutEntry> CASH_OUT_ENTRY;

      public final DerivedProperty<List<User>> USERS = new DerivedProperty(CashdrawerReconciliation.class,
            "users");
      public final DerivedProperty<Price> ACTUAL_CASH_TOTAL = new DerivedProperty(
            CashdrawerReconciliation.class, "actualCashTotal");
      public final DerivedProperty<Price> PETTY_CASH_TOTAL = new DerivedProperty(
            CashdrawerReconciliation.class, "pettyCashTotal");

      public final DerivedProperty<Price> CASH_VARIANCE = new DerivedProperty(
            CashdrawerReconciliation.class, "cashVariance");

      public final DerivedProperty<Price> CREDIT_TOTAL = new DerivedProperty(
            CashdrawerReconciliation.class, "creditTotal");


      public final DerivedProperty<Price> WEB_TOTAL = new DerivedProperty(CashdrawerReconciliation.class,
            "webTotal");

      public final DerivedProperty<Price> WEB_VARIANCE = new DerivedProperty(CashdrawerReconciliation.class,
            "webVariance");

      public final DerivedProperty<Price> CREDIT_VARIANCE = new DerivedProperty(
            CashdrawerReconciliation.class, "creditVariance");

      public final DerivedProperty<Price> TIPS_TOTAL = new DerivedProperty(
            CashdrawerReconciliation.class, "tipsTotal");

      public final DerivedProperty<Price> TIPS_VARIANCE = new DerivedProperty(
            CashdrawerReconciliation.class, "tipsVariance");
      public final DerivedProperty<Price> CASH_OUT_VARIANCE = new DerivedProperty(
            CashdrawerReconciliation.class, "cashOutVariance");
      public final DerivedProperty<Price> TOTAL = new DerivedProperty(CashdrawerReconciliation.class,
            "total");

      public final DerivedProperty<Price> SYSTEM_TOTAL = new DerivedProperty(CashdrawerReconciliation.class,
            "systemTotal");

      public final DerivedProperty<Price> TOTAL_VARIANCE = new DerivedProperty(
            CashdrawerReconciliation.class, "totalVariance");

      public final DerivedProperty<Price> TOTAL_CASH_LESS_FLOAT = new DerivedProperty(
            CashdrawerReconciliation.class, "totalCashLessFloat");

      public final DerivedProperty<Price> ALL_COMPONENTS_TOTAL = new DerivedProperty(
            CashdrawerReconciliation.class,
            "allComponentsTotal");

      /**
       * These system figures are declared raw. The cached QueryReference or query list behind each
       * one is built by the getter of the same name.
       */
      public DerivedProperty SYSTEM_CASH = new DerivedProperty(CashdrawerReconciliation.class, "systemCash");
      public DerivedProperty SYSTEM_CREDIT = new DerivedProperty(CashdrawerReconciliation.class,
            "systemCredit");
      public DerivedProperty SYSTEM_WEB = new DerivedProperty(CashdrawerReconciliation.class, "systemWeb");
      public DerivedProperty SYSTEM_TIPS = new DerivedProperty(CashdrawerReconciliation.class, "systemTips");
      public DerivedProperty SYSTEM_CASH_OUT = new DerivedProperty(CashdrawerReconciliation.class,
            "systemCashOut");
      public DerivedProperty SYSTEM_VOUCHER = new DerivedProperty(CashdrawerReconciliation.class,
            "systemVoucher");

      public DerivedProperty TOTAL_SKIMS = new DerivedProperty(CashdrawerReconciliation.class, "totalSkims");

   }

   /**
    * Shared descriptor instance. The two arrays below and the field initialisers read their
    * properties from it.
    */
   public static final Props Properties = new Props();

   /**
    * Groups only the cash, credit, web and total variances. Tips and cash-out variances are not in
    * this array.
    */
   public static final Property<?>[] VARIANCE_PROPERTIES = { Properties.CASH_VARIANCE,
         Properties.CREDIT_VARIANCE, Properties.WEB_VARIANCE, Properties.TOTAL_VARIANCE };
   public static final Property<?>[] SYSTEM_TOTAL_PROPERTIES = { Properties.SYSTEM_TOTAL,
         Properties.SYSTEM_CASH, Properties.SYSTEM_CREDIT, Properties.SYSTEM_WEB, Properties.SYSTEM_CASH_OUT,
         Properties.SYSTEM_TIPS, Properties.SYSTEM_VOUCHER };

   /**
    * Parent shift reconciliation. The constructor sets it directly, so the containment assertion
    * in setParent is not applied there.
    */
   private Reference<ShiftReconciliation> parent = createReference(Properties.PARENT);

   private Reference<CashDrawer> cashDrawer = createReference(Properties.CASHDRAWER);

   /**
    * Float, over-ring and cash-out entries each live in a list that should hold at most one
    * element. The set methods keep that rule by clearing before adding, and
    * getResolvedReferenceFromSingletonList throws if the list holds more.
    */
   private PersistentWriteableList<FloatEntry> floatEntry = (PersistentWriteableList<FloatEntry>) createList(Properties.FLOAT_ENTRY);
   private PersistentWriteableList<OverRingEntry> overringEntry = (PersistentWriteableList<OverRingEntry>) createList(Properties.OVERRING_ENTRY);
   /**
    * Holds one entry per denomination. addActualCashEntry keeps this by removing any entry with an
    * equal denomination before appending.
    */
   private volatile PersistentWriteableList<ActualCashEntry> actualCashEntries = (PersistentWriteableList<ActualCashEntry>) createList(Properties.ACTUAL_CASH_ENTRIES);
   private PersistentWriteableList<PettyCashEntry> pettyCashEntries = (PersistentWriteableList<PettyCashEntry>) createList(Properties.PETTY_CASH_ENTRIES);

   private volatile PersistentWriteableList<CreditEntry> creditEntries = (PersistentWriteableList<CreditEntry>) createList(Properties.CREDIT_ENTRIES);

   private volatile PersistentWriteableList<WebEntry> webEntries = (PersistentWriteableList<WebEntry>) createList(Properties.WEB_ENTRIES);
   private PersistentWriteableList<TipsEntry> tipsEntries = (PersistentWriteableList<TipsEntry>) createList(Properties.TIPS_ENTRIES);
   private PersistentWriteableList<CashOutEntry> cashOutEntry = (PersistentWriteableList<CashOutEntry>) createList(Properties.CASH_OUT_ENTRY);

   //Queries - these are reset when the cashdrawer is set and after saving.
   private QueryReference systemCash;
   private QueryReference systemCredit;
   private QueryReference systemWeb;
   private QueryReference systemTips;
   private QueryReference systemCashOut;
   private QueryReference systemVoucher;

   /**
    * Cached skims query. resetQueries does not clear it; only setTotalSkims replaces it.
    */
   private QueryReference totalSkims;

   /**
    * Lazily built query list of users for this parent and drawer. resetQueries sets it back to
    * null.
    */
   private PersistentList<User> users;

   /**
    * Nulling a reference makes the matching getter rebuild its query from the current parent and
    * drawer on its next call.
    */
   private void resetQueries() {
      systemCash = null;
      systemCredit = null;
      systemWeb = null;
      systemTips = null;
      systemCashOut = null;
      systemVoucher = null;
      users = null;
   }

   /**
    * JPA entities need a no-argument constructor. An object built this way starts with empty
    * lists, and the lazy getters create the float, over-ring and cash-out entries on first access.
    */
   @Deprecated
   public CashdrawerReconciliation() {
   }

   /**
    * Sets the drawer before creating entries, so a null drawer throws IllegalArgumentException
    * before any entry is made. It then adds one blank float, over-ring and cash-out entry, one
    * cash entry per denomination, a credit entry for each electronic unit whose state is "ACTIVE",
    * and a web entry for every web unit regardless of state.
    */
   public CashdrawerReconciliation(ShiftReconciliation theParent, CashDrawer drawer) {
      this.parent.set(theParent);
      this.setCashDrawer(drawer);

      setFloatEntry(new FloatEntry());
      setOverRingEntry(new OverRingEntry());
      setCashOutEntry(new CashOutEntry());

      for (int i = 0; i < Denomination.getDenominations().length; i++) {
         this.addEntry(new ActualCashEntry(Denomination.getDenominations()[i]));
      }

      for (FinanceUnit element : FinanceUnit.getElectronicUnits()) {
         if ("ACTIVE".equals(element.getSystemState())) {
            this.addEntry(new CreditEntry(element));
         }
      }

      for (FinanceUnit element : FinanceUnit.getWebUnits()) {
         this.addEntry(new WebEntry(element));
      }

   }

   @Override
   public synchronized void init() {
      // The call after this runs getTotalVariance, which builds and reads the credit, cash and
      // cash-out query references used in the variance total. Tips, voucher and skims stay unbuilt
      // until their own getters run.
      super.init();
      //Triggers the live query
      this.getTotalVariance();
   }

   protected synchronized void setParent(ShiftReconciliation shiftRecon) {
      // The assertion only runs when assertions are enabled, so this object must already be in the
      // parent's collection before this is called.
      assert (shiftRecon.getCashDrawerReconciliations()
            .contains(this)) : "Cannot set parent when parent does not contain this.";
      this.parent.set(shiftRecon);
   }

   @ManyToOne()
   @JoinColumn(name = "fk_finance_reconciliation_shift")
   public synchronized ShiftReconciliation getParent() {
      return parent.get();
   }

   /**
    * Changing the drawer changes what every system query measures. Clearing the cached queries
    * first makes the next read re-query against the new drawer.
    */
   protected synchronized void setCashDrawer(CashDrawer theCashdrawer) {
      if (theCashdrawer == null) {
         throw new IllegalArgumentException("Cannot set cashdrawer to null");
      }

      this.resetQueries();
      this.cashDrawer.set(theCashdrawer);
   }

   @ManyToOne()
   @JoinColumn(name = "fk_config_cashdrawer")
   public synchronized CashDrawer getCashDrawer() {
      return cashDrawer.get();
   }

   /**
    * Builds a new list on each call in a fixed order: float, over-ring, actual cash, petty cash,
    * credit, web, tips, then cash out. Calling it creates any missing single entry through the
    * lazy getters.
    */
   @Transient
   public synchronized List<AbstractReconciliationEntry> getEntries() {
      List<AbstractReconciliationEntry> entries = new ArrayList<AbstractReconciliationEntry>();
      entries.add(getFloatEntry());
      entries.add(getOverringEntry());
      entries.addAll(getActualCashEntries());
      entries.addAll(getPettyCashEntries());
      entries.addAll(getCreditEntries());
      entries.addAll(getWebEntries());
      entries.addAll(getTipsEntries());
      entries.add(getCashOutEntry());
      return entries;
   }

   /*
    * Entries are lazy initialized
    */
   @Transient
   @OneToMany(mappedBy = "parent", targetEntity = FloatEntry.class)
   public synchronized FloatEntry getFloatEntry() {
      // When the list is empty, addEntry stores a new entry and sets its parent, and the recursive
      // call then finds it. Java monitors are reentrant, so the nested synchronized calls do not
      // block.
      Object obj = getResolvedReferenceFromSingletonList(floatEntry);
      if (obj == null) {
         addEntry(new FloatEntry());
         return this.getFloatEntry();
      } else {
         return (FloatEntry) obj;
      }
   }

   /**
    * Clearing before adding keeps at most one float entry. Passing null leaves the list empty, and
    * the next getFloatEntry then creates a fresh entry. Unlike addEntry, this method does not call
    * setParent on the entry.
    */
   public synchronized void setFloatEntry(FloatEntry theEntry) {
      floatEntry.clear();
      if (theEntry != null) {
         floatEntry.add(theEntry);
      }
   }

   public synchronized void setOverRingEntry(OverRingEntry theEntry) {
      overringEntry.clear();
      if (theEntry != null) {
         overringEntry.add(theEntry);
      }
   }

   public synchronized void setCashOutEntry(CashOutEntry entry) {
      cashOutEntry.clear();
      if (entry != null) {
         cashOutEntry.add(entry);
      }
   }

   /*
    * Entries are lazy initialized
    */
   @Transient
   @OneToMany(mappedBy = "parent", targetEntity = OverRingEntry.class)
   public synchronized OverRingEntry getOverringEntry() {
      // Same lazy pattern as getFloatEntry: a missing entry is added through addEntry and then
      // found by the recursive call.
      OverRingEntry entry = (OverRingEntry) this.getResolvedReferenceFromSingletonList(overringEntry);
      if (entry == null) {
         addEntry(new OverRingEntry());
         return this.getOverringEntry();
      } else {
         return entry;
      }
   }

   @Override
   public synchronized void delete() {
      // Deletes this object first, then asks each of the eight child lists to delete its entries.
      PersistenceManager.delete(this);
      this.floatEntry.deleteChild();
      this.overringEntry.deleteChild();
      this.actualCashEntries.deleteChild();
      this.pettyCashEntries.deleteChild();
      this.creditEntries.deleteChild();
      this.webEntries.deleteChild();
      this.tipsEntries.deleteChild();
      this.cashOutEntry.deleteChild();
   }

   @Override
   public synchronized boolean hasChanged() {
      // Uses short-circuit evaluation, so it returns true as soon as this object or any one child
      // list reports a change.
      return PersistenceManager.hasChanged(this) || this.floatEntry.hasChildChanged()
            || this.overringEntry.hasChildChanged() || this.actualCashEntries.hasChildChanged()
            || this.pettyCashEntries.hasChildChanged() || this.creditEntries.hasChildChanged()
            || this.webEntries.hasChildChanged() || this.tipsEntries.hasChildChanged()
            || this.cashOutEntry.hasChildChanged();
   }

   @Override
   public void prepareForSave(SaveContext context) {

   }

   @Override
   public synchronized void save() {
      // An unsaved parent is saved first, so the parent row exists before this row refers to it
      // through fk_finance_reconciliation_shift.
      if ((this.getParent() != null) && (!this.getParent().isPersistent())) {
         this.getParent().save();
      }

      // This object is saved before its children because every entry list is mapped by the entry's
      // parent.
      PersistenceManager.save(this);
      this.floatEntry.saveChild();
      this.overringEntry.saveChild();
      this.actualCashEntries.saveChild();
      this.pettyCashEntries.saveChild();
      this.creditEntries.saveChild();
      this.webEntries.saveChild();
      this.tipsEntries.saveChild();
      this.cashOutEntry.saveChild();
      // After saving, the cached system queries are dropped so the next read queries again.
      this.resetQueries();
   }

   /**
    * A null entry is silently ignored. Float, over-ring and cash-out entries replace the current
    * one. Actual cash, credit and web entries replace any entry with the same denomination or
    * finance unit. Petty cash and tips entries are appended with no duplicate check.
    */
   public synchronized void addEntry(AbstractReconciliationEntry entry) {
      if (entry == null) {
         return;
      }
      if (entry instanceof FloatEntry) {
         this.setFloatEntry((FloatEntry) entry);
      } else if (entry instanceof OverRingEntry) {
         this.setOverRingEntry((OverRingEntry) entry);
      } else if (entry instanceof ActualCashEntry) {
         this.addActualCashEntry((ActualCashEntry) entry);
      } else if (entry instanceof PettyCashEntry) {
         pettyCashEntries.add((PettyCashEntry) entry);
      } else if (entry instanceof CreditEntry) {
         this.addCreditEntry((CreditEntry) entry);
      } else if (entry instanceof WebEntry) {
         this.addWebEntry((WebEntry) entry);
      } else if (entry instanceof TipsEntry) {
         tipsEntries.add((TipsEntry) entry);
      } else if (entry instanceof CashOutEntry) {
         this.setCashOutEntry((CashOutEntry) entry);
      } else {
         // An unknown subtype throws here, before setParent runs, so nothing is stored and no
         // parent is set.
         throw new IllegalStateException("Could not find appropriate subclass.");
      }
      // The parent is set after storing. Every branch that returns normally gets here, including
      // the replacing branches.
      entry.setParent(this);
   }

   /**
    * Single-valued kinds are replaced with a fresh blank entry instead of being emptied, so their
    * getters still find exactly one. A null or unknown entry matches no branch and nothing
    * happens.
    */
   public synchronized void removeEntry(AbstractReconciliationEntry entry) {
      if (entry instanceof FloatEntry) {
         this.setFloatEntry(new FloatEntry());
      } else if (entry instanceof OverRingEntry) {
         this.setOverRingEntry(new OverRingEntry());
      } else if (entry instanceof ActualCashEntry) {
         this.actualCashEntries.remove(entry);
      } else if (entry instanceof PettyCashEntry) {
         this.pettyCashEntries.remove(entry);
      } else if (entry instanceof CreditEntry) {
         this.creditEntries.remove(entry);
      } else if (entry instanceof WebEntry) {
         this.webEntries.remove(entry);
      } else if (entry instanceof TipsEntry) {
         this.tipsEntries.remove(entry);
      } else if (entry instanceof CashOutEntry) {
         this.setCashOutEntry(new CashOutEntry());
      }
   }

   @Transient
   @OneToMany(mappedBy = "parent", targetEntity = ActualCashEntry.class)
   public synchronized List<ActualCashEntry> getActualCashEntries() {
      return actualCashEntries.getUnmodifiable();
   }

   /*
    * Loop through entries to find the appropriate entry. One is lazy initialized if no entry is found.
    */
   public synchronized ActualCashEntry getActualCashEntry(Denomination denomination) {
      // Linear scan using equals on the denomination. It iterates the live list, not the
      // unmodifiable view.
      for (Object element : this.actualCashEntries){
         ActualCashEntry currentEntry = (ActualCashEntry) element;
         if (currentEntry.getDenomination().equals(denomination)) {
            return currentEntry;
         }
      }

      //Hasnt found entry, lazylazy.

      this.addEntry(new ActualCashEntry(denomination));
      // After addEntry appends the new entry, the recursive call finds it on the next scan and
      // returns it.
      return this.getActualCashEntry(denomination);
   }

   //There should only be one for each denomination so it will overwrite any older entries.
   @SuppressWarnings("rawtypes")
   private synchronized void addActualCashEntry(ActualCashEntry entry) {
      // Removes every entry with an equal denomination, then appends. For example, with 5c, 10c
      // and 20c entries present, adding a new 10c entry leaves 5c, 20c and then the new 10c, so
      // the list order changes.
      for (Iterator it = actualCashEntries.iterator(); it.hasNext(); ) {
         ActualCashEntry currentEntry = (ActualCashEntry) it.next();
         if (currentEntry.getDenomination().equals(entry.getDenomination())) {
            it.remove();
         }
      }
      actualCashEntries.add(entry);
   }

   /*
    * Add and replace if necessary.
    */
   @SuppressWarnings("rawtypes")
   private synchronized void addCreditEntry(CreditEntry entry) {
      // Entries are matched by finance unit. Any existing entry for the same unit is removed
      // before the new one is appended at the end.
      for (Iterator it = creditEntries.iterator(); it.hasNext(); ) {
         CreditEntry currentEntry = (CreditEntry) it.next();
         if (currentEntry.getFinanceUnit().equals(entry.getFinanceUnit())) {
            it.remove();
         }
      }

      creditEntries.add(entry);
   }

   public synchronized CreditEntry getCreditEntry(FinanceUnit unit) {
      // Rejects units that are not electronic, such as web units. Unlike the constructor, it does
      // not check "ACTIVE", so it can create an entry for an inactive electronic unit.
      if (!FinanceUnit.getElectronicUnits().contains(unit)) {
         throw new IllegalArgumentException("Finance unit should be of type credit or debit");
      }
      for (Object element : this.getCreditEntries()){
         CreditEntry currentEntry = (CreditEntry) element;
         if (currentEntry.getFinanceUnit().equals(unit)) {
            return currentEntry;
         }
      }

      //Hasnt found entry, lazylazy.
      this.addEntry(new CreditEntry(unit));
      return this.getCreditEntry(unit);
   }

   /*
    * Add and replace if necessary.
    */
   @SuppressWarnings({ "rawtypes" })
   private synchronized void addWebEntry(WebEntry entry) {
      // Same replace-by-finance-unit rule as addCreditEntry, applied to the web list.
      for (Iterator it = webEntries.iterator(); it.hasNext(); ) {
         WebEntry currentEntry = (WebEntry) it.next();
         if (currentEntry.getFinanceUnit().equals(entry.getFinanceUnit())) {
            it.remove();
         }
      }
      webEntries.add(entry);
   }

   public synchronized WebEntry getWebEntry(FinanceUnit unit) {
      // Only units in the web unit list are accepted; any other unit throws
      // IllegalArgumentException.
      if (!FinanceUnit.getWebUnits().contains(unit)) {
         throw new IllegalArgumentException("Finance unit should be of type web");
      }
      for (Object element : this.getWebEntries()){
         WebEntry currentEntry = (WebEntry) element;
         if (currentEntry.getFinanceUnit().equals(unit)) {
            return currentEntry;
         }
      }

      //Hasnt found entry, lazylazy.

      this.addEntry(new WebEntry(unit));
      return this.getWebEntry(unit);
   }

   @Transient
   @OneToMany(mappedBy = "parent", targetEntity = PettyCashEntry.class)
   public synchronized List<PettyCashEntry> getPettyCashEntries() {
      return pettyCashEntries.getUnmodifiable();
   }

   @Transient
   @OneToMany(mappedBy = "parent", targetEntity = CreditEntry.class)
   public synchronized List<CreditEntry> getCreditEntries() {
      return creditEntries.getUnmodifiable();
   }

   @Transient
   @OneToMany(mappedBy = "parent", targetEntity = WebEntry.class)
   public synchronized List<WebEntry> getWebEntries() {
      return webEntries.getUnmodifiable();
   }

   @Transient
   @OneToMany(mappedBy = "parent", targetEntity = TipsEntry.class)
   public synchronized List<TipsEntry> getTipsEntries() {
      return tipsEntries.getUnmodifiable();
   }

   /**
    * Tips entries are matched by the type string of their finance unit against type.toString(). A
    * missing entry is created with the default unit for that type, and the recursive call then
    * returns it.
    */
   public synchronized TipsEntry getTipsEntry(FinanceUnit.FinanceUnitType type) {
      for (Object element : this.getTipsEntries()){
         TipsEntry currentEntry = (TipsEntry) element;
         if (currentEntry.getFinanceUnit().getType().equals((type.toString()))) {
            return currentEntry;
         }
      }
      //Hasnt found entry, lazylazy.

      this.addEntry(new TipsEntry(FinanceUnit.getDefaultUnitFor(type)));
      return this.getTipsEntry(type);
   }

   @SuppressWarnings("rawtypes")
   private synchronized void addTipsEntry(TipsEntry entry) {
      for (Iterator it = this.getTipsEntries().iterator(); it.hasNext(); ) {
         TipsEntry currentEntry = (TipsEntry) it.next();
         if (currentEntry.getFinanceUnit().getType().equals(entry.getFinanceUnit().getType())) {
            it.remove();
         }
      }
      tipsEntries.add(entry);
   }

   /*
    * Entries are lazy initialized
    */
   @Transient
   @OneToMany(mappedBy = "parent", targetEntity = CashOutEntry.class)
   public synchronized CashOutEntry getCashOutEntry() {
      Object obj = this.getResolvedReferenceFromSingletonList(cashOutEntry);
      if (obj == null) {
         addEntry(new CashOutEntry());
         return this.getCashOutEntry();
      } else {
         return (CashOutEntry) obj;
      }
   }

   /**
    * Returns null for an empty list and the only element for a one-element list. Any larger size
    * throws IllegalStateException.
    */
   private Object getResolvedReferenceFromSingletonList(@SuppressWarnings("rawtypes") List list) {
      switch (list.size()) {
         case 0:
            return null;
         case 1:
            return list.get(0);
         default:
            throw new IllegalStateException("List should not contain more than one value.");
      }
   }

   /**
    * Starts from a zero Price and adds each entry's value, so an empty list totals zero.
    */
   private Price getTotalFromList(List<? extends AbstractReconciliationEntry> entries) {
      Price total = new Price(0.0d, 0.01d);
      for (AbstractReconciliationEntry entry : entries){
         total = total.add(entry.getValue());
      }
      return total;
   }

   /**
    * The query is built once, from the parent and drawer current at that moment, and then reused
    * until resetQueries clears it.
    */
   @Transient
   public synchronized Price getSystemTips() {
      if (systemTips == null) {
         systemTips = new QueryReference(PriceReport.class,
               CashdrawerReconciliationQueries.getSystemTips(this.getParent(), this.getCashDrawer()));
      }
      return ((PriceReport) systemTips.get()).getPrice();
   }

   /**
    * Cached the same way as system tips. getSystemCash and getTotalVariance both subtract this
    * figure.
    */
   @Transient
   public synchronized Price getSystemCashOut() {
      if (systemCashOut == null) {
         systemCashOut = new QueryReference(PriceReport.class,
               CashdrawerReconciliationQueries.getSystemCashOut(this.getParent(), this.getCashDrawer()));
      }
      return ((PriceReport) systemCashOut.get()).getPrice();
   }


   /*
     * Return the total of skims for this cashdrawer
     */
   @Transient
   public synchronized Price getTotalSkims() {
      if (totalSkims == null) {
         totalSkims = new QueryReference(PriceReport.class,
               CashdrawerReconciliationQueries.getTotalSkims(this.getParent(), this.getCashDrawer()));
      }
      return ((PriceReport) totalSkims.get()).getPrice();
   }


   /**
    * Replaces the cached skims query. Passing null makes getTotalSkims rebuild it on its next
    * call.
    */
   protected void setTotalSkims(QueryReference newSkims) {
      this.totalSkims = newSkims;
   }

   /**
    * The query list is built once and kept until resetQueries clears it. Callers receive an
    * unmodifiable view.
    */
   @Transient
   public synchronized List<User> getUsers() {
      if (this.users == null) {
         this.users = Query.createQueryList(User.class,
               CashdrawerReconciliationQueries.getReconciliationUsers(this.getParent(), this.getCashDrawer()));
      }
      return this.users.getUnmodifiable();
   }

   @Transient
   public synchronized Price getActualCashTotal() {
      return this.getTotalFromList(actualCashEntries);
   }

   @Transient
   public synchronized Price getCreditTotal() {
      return this.getTotalFromList(creditEntries);
   }

   @Transient
   public synchronized Price getWebTotal() {
      return this.getTotalFromList(webEntries);
   }

   @Transient
   public synchronized Price getTipsTotal() {

      return this.getTotalFromList(tipsEntries);
   }

   @Transient
   public synchronized Price getPettyCashTotal() {
      return this.getTotalFromList(pettyCashEntries);
   }

   @Transient
   public synchronized Price getCashOutTotal() {
      // Reads the single-entry list directly, so it yields the cash-out value, or zero when the
      // list is empty, without creating an entry as getCashOutEntry would.
      return this.getTotalFromList(cashOutEntry);
   }

    /*
     * Return the actual cash less the float, plus petty cash, less the system cash.
     */

   @Transient
   public synchronized Price getCashVariance() {
      // Worked example: actual cash 500 minus float 200 gives 300, plus petty cash 20 gives 320,
      // minus system cash 310 gives a variance of 10.
      return this.getTotalCashLessFloat().add(this.getPettyCashTotal()).subtract(getSystemCash());
   }

   /*
      * Return the difference between the total actual credit entry subtracting from the system credit.

      */
   @Transient
   public synchronized Price getCreditVariance() {
      // Counted credit minus the combined CREDIT and DEBIT system figure. For example, 295 minus
      // 300 gives -5.
      return this.getCreditTotal().subtract(getSystemCredit());
   }

   @Transient
   public synchronized Price getTipsVariance() {
      return this.getTipsTotal().subtract(this.getSystemTips());
   }

   @Transient
   public synchronized Price getCashOutVariance() {
      // Goes through getCashOutEntry, so a missing cash-out entry is created before its value is
      // read.
      return this.getCashOutEntry().getValue().subtract(getSystemCashOut());
   }

    /*
      * Return the difference between the total actual web entry subtracting from the system web.

      */
   @Transient
   public synchronized Price getWebVariance() {
      return this.getWebTotal().subtract(this.getSystemWeb());
   }

    /*
     * Query methods
     */
   @SuppressWarnings("rawtypes")
   @Transient
   public synchronized Price getSystemCash() {
      if (systemCash == null) {
         // The query covers only the "CASH" finance unit type.
         systemCash = new QueryReference(PriceReport.class, this.getSystemFinanceTotalQuery(Collections.singletonList("CASH")));
      }
      // System cash here is the cash query result less system cash out. For example, 350 minus 40
      // gives 310.
      return ((PriceReport) systemCash.get()).getPrice().subtract(this.getSystemCashOut());
   }


   /*
      * Query which takes ObjectQuery and the parent into consideration.
      */

   @SuppressWarnings("rawtypes")
   @Transient
   public synchronized Price getSystemCredit() {
      if (systemCredit == null) {
         // Credit and debit units are added together in one query, so the system credit figure is
         // their combined total.
         List<String> financeUnitTypes = new ArrayList<String>(2);
         financeUnitTypes.add("CREDIT");
         financeUnitTypes.add("DEBIT");
         systemCredit = new QueryReference(PriceReport.class, this.getSystemFinanceTotalQuery(financeUnitTypes));
      }
      return ((PriceReport) systemCredit.get()).getPrice();
   }


    /*
     * Query which takes ObjectQuery and the parent into consideration.
     */

   @SuppressWarnings("rawtypes")
   @Transient
   public synchronized Price getSystemWeb() {
      if (systemWeb == null) {
         systemWeb = new QueryReference(PriceReport.class, this.getSystemFinanceTotalQuery(Collections.singletonList("WEB")));
      }
      return ((PriceReport) systemWeb.get()).getPrice();
   }


   /*
     * Query which takes ObjectQuery and the parent into consideration.
     */

   @SuppressWarnings("rawtypes")
   @Transient
   public synchronized Price getSystemVoucher() {
      if (systemVoucher == null) {
         // Voucher figures are queried on their own. They do not feed into any total or variance
         // in this class.
         systemVoucher = new QueryReference(PriceReport.class,
               this.getSystemFinanceTotalQuery(Collections.singletonList(FinanceUnit.VOUCHER_TYPE.toString())));
      }
      return ((PriceReport) systemVoucher.get()).getPrice();
   }

   @Transient
   public synchronized Price getTotal() {
      // Tips and over-ring entries are not included. Example: cash less float 300, petty cash 20,
      // credit 295, cash out 40 and web 50 give 705.
      return this.getTotalCashLessFloat().add(this.getPettyCashTotal()).add(this.getCreditTotal())
            .add(this.getCashOutEntry().getValue()).add(this.getWebTotal());
   }

   /*
     * Sums system credit, system cash, the cash out total and system web
     */
   @Transient
   public synchronized Price getSystemTotal() {
      // Example: system credit 300, plus system cash 310 (already net of cash out) plus the
      // counted cash-out total 40, plus system web 50, gives 700.
      return this.getSystemCredit().add(this.getSystemCash().add(this.getCashOutTotal())).add(this.getSystemWeb());

   }

    /*
     * Return the total less the system total and the system cash out
     */

   @Transient
   public synchronized Price getTotalVariance() {
      // Continuing the examples, total 705 minus system total 700 minus system cash out 40 gives
      // -35.
      return this.getTotal().subtract(this.getSystemTotal()).subtract(this.getSystemCashOut());
   }


   /*
    * Total of all entry components less the float; tips are included when the system property says so
    */
   @Transient
   public synchronized Price getAllComponentsTotal() {
      // Unlike getTotal, this adds the full actual cash and the tips (when the property allows
      // them) before subtracting the float once. Example: cash 500, cash out 40, petty 20, credit
      // 295, tips 15, web 50, float 200 gives 720.
      return this.getActualCashTotal().add(this.getCashOutTotal()).add(this.getPettyCashTotal())
            .add(this.getCreditTotal()).add(
                  SystemProperty.getInstance().isReconciliationSystemTotalIncludesTips() ? this.getTipsTotal()
                        : new Price("0.0")).add(this.getWebTotal()).subtract(this.getFloatEntry().getValue());
   }

   @Transient
   public synchronized Price getTotalCashLessFloat() {
      // Goes through getFloatEntry, so a missing float entry is created and its value is
      // subtracted.
      return this.getActualCashTotal().subtract(this.getFloatEntry().getValue());
   }

   /**
    * Builds a new query on each call from the current parent and drawer. The callers cache the
    * result in their own QueryReference fields.
    */
   private ObjectQuery getSystemFinanceTotalQuery(List<String> financeUnitTypes) {
      return CashdrawerReconciliationQueries.getSystemFinanceTotal(this.getParent(), this.getCashDrawer(), financeUnitTypes);
   }

   /*
    * Methods used by hibernate.
    */
   protected void setActualCashEntries(List<ActualCashEntry> newActualCashEntries) {
      // Replaces the field with a clone of the current list and loads the supplied entries into
      // that clone, so the previous list object does not receive them. The other list setters
      // below follow the same pattern.
      this.actualCashEntries = actualCashEntries.clone();
      actualCashEntries.set(newActualCashEntries);
   }


   /**
    * Replaces the cached query. Passing null makes getSystemTips rebuild it on the next call. The
    * other query setters below work the same way for their figures.
    */
   protected void setSystemTips(QueryReference newSystemTips) {
      this.systemTips = newSystemTips;
   }

   protected void setOverringEntry(List<OverRingEntry> newOverringEntry) {
      this.overringEntry = overringEntry.clone();
      overringEntry.set(newOverringEntry);
   }


   protected void setPettyCashEntries(List<PettyCashEntry> newPettyCashEntries) {
      this.pettyCashEntries = pettyCashEntries.clone();
      pettyCashEntries.set(newPettyCashEntries);
   }

   protected void setSystemCashOut(QueryReference newSystemCashOut) {
      this.systemCashOut = newSystemCashOut;
   }

   protected void setSystemCredit(QueryReference newSystemCredit) {
      this.systemCredit = newSystemCredit;
   }

   protected void setSystemWeb(QueryReference newSystemWeb) {
      this.systemWeb = newSystemWeb;
   }

   protected void setSystemVoucher(QueryReference newSystemVoucher) {
      this.systemVoucher = newSystemVoucher;
   }

   protected void setSystemCash(QueryReference newSystemCash) {
      this.systemCash = newSystemCash;
   }

   protected void setCreditEntries(List<CreditEntry> newCreditEntries) {
      this.creditEntries = creditEntries.clone();
      creditEntries.set(newCreditEntries);
   }

   protected void setWebEntries(List<WebEntry> newWebEntries) {
      this.webEntries = webEntries.clone();
      webEntries.set(newWebEntries);
   }

   protected void setTipsEntries(List<TipsEntry> newTipsEntries) {
      this.tipsEntries = tipsEntries.clone();
      tipsEntries.set(newTipsEntries);
   }

}
