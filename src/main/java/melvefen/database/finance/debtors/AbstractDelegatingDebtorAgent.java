/*
 * Wraps an AbstractDebtor and passes persistence, display, identity and credit-limit calls on to
 * it, so the agent can stand in for the debtor in saves and lists. Its only state of its own is a
 * list of selected debtor sales, which is replaced, read and cleared directly. The class is
 * abstract, so concrete agents extend it.
 */
package melvefen.database.finance.debtors;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.Transient;

import melvefen.database.finance.CreditLimited;
import melvefen.database.finance.debtors.transactions.DebtorSale;

public abstract class AbstractDelegatingDebtorAgent implements DebtorAgent, Displayable, CreditLimited {

    public AbstractDelegatingDebtorAgent(AbstractDebtor theDebtor) {
        this.debtor = theDebtor;
    }

    public AbstractDebtor getDebtor() {
        return debtor;
    }

    /**
     * Set once in the constructor; every passed-on call goes through getDebtor to this instance.
     */
    private final AbstractDebtor debtor;
    /**
     * getSelectedSales returns this live list, so callers who change that list change the agent's
     * selection.
     */
    private List<DebtorSale> selectedSales = new ArrayList<DebtorSale>();

    public void delete() {
        getDebtor().delete();
    }

    public boolean hasChanged() {
        return getDebtor().hasChanged();
    }

    public void prepareForSave(SaveContext context) {
        getDebtor().prepareForSave(context);
    }

    public void save() {
        getDebtor().save();
    }

    public Color getBackgroundColor() {
        return getDebtor().getBackgroundColor();
    }

    public Color getForegroundColor() {
        return getDebtor().getForegroundColor();
    }

    public String getIcon() {
        return getDebtor().getIcon();
    }

    public String getLabel() {
        return getDebtor().getLabel();
    }

    @Override

    public String toString() {
        return getLabel();
    }

    public void setSelectedSales(Collection<DebtorSale> selectedDebtorSales) {
        // The list is cleared before copying, so passing the list returned by getSelectedSales
        // leaves the selection empty.
        selectedSales.clear();
        selectedSales.addAll(selectedDebtorSales);
    }

    public List<DebtorSale> getSelectedSales() {
        return selectedSales;
    }

    public void clearSelectedSales() {
        selectedSales.clear();
    }

    public boolean exceedsCreditLimit(Price newSaleAmount) {
        return getDebtor().exceedsCreditLimit(newSaleAmount);
    }

    public Price getCreditLimit() {
        return getDebtor().getCreditLimit();
    }

    public Price getCreditLimitRemaining() {
        return getDebtor().getCreditLimitRemaining();
    }

    public void setCreditLimit(Price newLimit) {
        getDebtor().setCreditLimit(newLimit);
    }

    public Long getID() {
        return getDebtor().getID();
    }

    public Class getObjectType() {
        return getDebtor().getObjectType();
    }

    public boolean isPersistent() {
        return getDebtor().isPersistent();
    }

    /**
     * Marked transient so it is not mapped; a credit-limit change is always allowed for these
     * agents.
     */
    @Transient

    public boolean isCreditLimitChangeAllowed() {
        return true;
    }

}
