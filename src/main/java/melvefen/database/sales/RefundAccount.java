/*
 * Holds refund lines for a takeaway-style account of the refund type. addItems copies each line
 * item from another account with its quantity negated and marks the original's quantities
 * REFUNDED. A refund account's own items are rejected. The description and label follow the sign
 * of the net quantity: a positive total makes this a refund reversal, and getUsage then reports
 * the reinstated usage.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.units.SalesQuantity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.EventContext;

import org.hibernate.annotations.AccessType;

/**
 * Account holding refunded items, added as copies with reversed quantities.
 */
@Entity
@DiscriminatorValue(value = "REFUND")
@AccessType(value = "property")
public class RefundAccount extends AbstractTakeawayAccount {

    public static final AccountType TYPE = AccountType.refundType;
    public static final RefundAccount.Props Properties = new RefundAccount.Props();

    public static class Props extends AbstractTakeawayAccount.Props {
    }

    public RefundAccount() {
        super(TYPE);
    }

    /**
     * The context user is passed to the superclass and also set as the account user.
     */
    public RefundAccount(EventContext context) {
        super(context.getUser(), context.getTerminal(), TYPE);
        setUser(context.getUser());
    }

    private String reinstatedItemUsage = "NORMAL";

    @Transient
    @Override
    public String getLabel() {
        // Example: "Refund 3:05 PM", where the leading space in the pattern separates description
        // from time.
        SimpleDateFormat formatter = new SimpleDateFormat(" h:mm a");
        String timeString = formatter.format(getCreationDateTime());
        return getDescription() + timeString;
    }

    @Override
    @Transient
    public String getDescription() {
        if (isReinstatingRefund()) {
            return "Refund Reversal";
        } else {
            return "Refund";
        }
    }

    @Override
    public boolean needsInfo() {
        return false;
    }

    @Override
    @Transient
    public List<PropertiedObject.Property> getCustomerRequirements() {
        return new ArrayList();
    }

    /**
     * The reason is stored as ticket data, not in a field of its own.
     */
    public void setReason(String text) {
        addToTicketData(text);
    }

    public void addItems(List<SalesLineItem> items, EventContext context) {
        Iterator<SalesLineItem> itemIt = items.iterator();
        while (itemIt.hasNext()) {
            SalesLineItem item = itemIt.next();
            addItem(item, context);
        }
    }

    private void addItem(
            SalesLineItem toRefund,
            EventContext context) {

        // Items already on a refund account cannot be refunded again.
        if (toRefund.getAccount().getAccountType().equals(TYPE)) {
            throw new IllegalStateException("Cannot refund an already refunded item");
        }
        // The refund works on a copy, so the original line stays on its account.
        SalesLineItem copiedItem = toRefund.copy(context, true);
        if (copiedItem instanceof SalesCombo) {

            //If it is a combo then reverse the quantity for both
            //Combo and the components and change the component state to REFUNDED
            toRefund.setQuantity(toRefund.getQuantity().negate(), context);
            for (SalesItem item : copiedItem.getSalesItems()) {
                item.setQuantity(item.getQuantity().negate(), context);
                for (SalesItemQuantity qty : item.getSalesItemQuantities()) {
                    qty.changeItemState("REFUNDED");
                    qty.saveChild();
                }
            }
        } else {
            //If it is a regular item then just reverse the quantity
            copiedItem.setQuantity(copiedItem.getQuantity().negate(), context);
        }

        // The original's quantities are marked REFUNDED and saved one by one as child records.
        for (SalesItemQuantity qty : toRefund.getSalesItemQuantities()) {
            qty.changeItemState("REFUNDED");
            qty.saveChild();
        }
        // The copied item is added through the item helper.
        super.getItemHelper().addItem(copiedItem);
    }

    @Override
    @Transient
    public List<SalesLineItem> getItems() {
        return getAllItems();
    }

    /**
     * Sums the quantity of every item, and a positive total means a reversal. Example: items of -1
     * and -2 sum to -3, which reads as "Refund". An empty account sums to zero and also reads as
     * "Refund".
     */
    @Transient
    protected boolean isReinstatingRefund() {
        SalesQuantity quantity = SalesQuantity.ZERO;
        Iterator items = getAllItems().iterator();
        while (items.hasNext()) {
            SalesLineItem currentItem = (SalesLineItem) items.next();
            quantity = quantity.add(currentItem.getQuantity());
        }
        if (quantity.greaterThan(0L)) {
            return true;
        }
        return false;
    }

    @Transient
    public String getUsage() {
        if (isReinstatingRefund()) {
            return reinstatedItemUsage;
        }
        return "NORMAL";
    }
}
