/*
 * Persistent entity for one line of a skim transaction: a count of units of a single denomination,
 * whose money value is derived as count times the denomination's value. The parent transaction and
 * denomination are held in Reference wrappers built from the shared Props descriptors. Mapping
 * annotations sit on the getters, so persistence reads and writes through the getters and setters.
 * The public constructor validates, then sets the transaction, denomination and count in that
 * order. Child save, delete and change checks are passed to PersistenceManager.
 */
package melvefen.database.finance;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.Price;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

// Think about splitting into two classes: SkimTransactionEntry and SkimAccountEntry
// Do we want to allow any skim transactions like this... or allow only one skim account entry per denomination per skim txn.

@Entity
@Table(name = "finance_skim_transaction_entry")
@AccessType("property")
public class SkimTransactionEntry extends PersistentObject implements SaveableChild {

    /**
     * Property descriptors shared by every instance; createReference uses them to build the two
     * reference fields below.
     */
    public static final Props Properties = new Props();

    private Reference<SkimTransaction> skimTransaction = createReference(Properties.SKIM_TRANSACTION);
    private Price value;
    private int unitCount;
    private Reference<Denomination> denomination = createReference(Properties.DENOMINATION);

    /**
     * JPA needs a no-argument constructor for entities; this one leaves the references empty and
     * value and count unset.
     */
    @Deprecated
    public SkimTransactionEntry() {
    }

    public SkimTransactionEntry(SkimTransaction txn, Denomination den, int count) {
        // Only the denomination and count are checked; a null transaction is accepted, and a count
        // of zero is allowed.
        if (count < 0 || den == null) {
            throw new IllegalArgumentException("Cannot have a null denomination or a negative count");
        }

        setSkimTransaction(txn);
        // The denomination must be set before updateCount, because updateCount multiplies by
        // getDenomination().getValue().
        setDenomination(den);
        updateCount(count);
    }

    @ManyToOne(targetEntity = SkimTransaction.class)
    @JoinColumn(name = "fk_finance_skim_transaction")
    public SkimTransaction getSkimTransaction() {
        return skimTransaction.get();
    }

    protected void setSkimTransaction(SkimTransaction value) {
        skimTransaction.set(value);
    }

    @Column(name = "value")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
    public Price getValue() {
        return value;
    }

    protected void setValue(Price amount) {
        this.value = amount;
    }

    @Column(name = "unit_count")
    public int getUnitCount() {
        return unitCount;
    }

    /**
     * Unlike updateCount, this does not recompute value, so a count and value loaded from the
     * database stay as stored.
     */
    protected void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }

    public void updateCount(int newCount) {
        this.unitCount = newCount;
        // The value is recomputed from the new count and rounded to cents; for example, 3 units of
        // a denomination worth 0.05 give a Price of 0.15.
        this.value = new Price(newCount * getDenomination().getValue(), 0.01);
    }

    @ManyToOne(targetEntity = Denomination.class)
    @JoinColumn(name = "fk_finance_denomination")
    public Denomination getDenomination() {
        return denomination.get();
    }

    protected void setDenomination(Denomination value) {
        denomination.set(value);
    }

    /**
     * Nothing needs preparing before save; the entry has no derived state beyond what updateCount
     * already keeps.
     */
    public void prepareForSave(SaveContext context) {
    }

    public void saveChild() {
        PersistenceManager.saveChild(this);
    }

    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }


    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<SkimTransaction> SKIM_TRANSACTION;
        public PropertiedObject.Property<Denomination> DENOMINATION;
        public PropertiedObject.Property<Integer> UNIT_COUNT;
        public PropertiedObject.Property<Price> VALUE;
    }
}
