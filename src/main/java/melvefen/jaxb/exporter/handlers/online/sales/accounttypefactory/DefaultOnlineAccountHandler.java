/*
 * Builds a fresh OnlineAccount from a sale's paid and delivery flags and its due date and time,
 * and accepts any sale that has at least one line item.
 */
package melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory;

import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

import melvefen.database.EventContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.OnlineAccount;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

public class DefaultOnlineAccountHandler implements AccountTypeHandler {

    @Override
    public Account buildAccount(EventContext context, MelveFenSale entity) {

        OnlineAccount account = new OnlineAccount(context);
        // Null flags count as false, because Boolean.TRUE.equals(null) is false.
        account.setExtPaidFlag(Boolean.TRUE.equals(entity.isIsPaid()));
        account.setDeliverable(Boolean.TRUE.equals(entity.isIsDelivery()), context);

        // A combined due date-time takes priority over the separate time and date fields.
        if (entity.getDateTimeDue() != null) {
            // normalize moves the value to UTC before it becomes a Date; the due date is the same
            // instant passed through DateTimeUtils.clearTimePart.
            Date theDate = entity.getDateTimeDue().normalize().toGregorianCalendar().getTime();
            account.setTimeDue(theDate);
            account.setDateDue(DateTimeUtils.clearTimePart(theDate));
        } else {
            XMLGregorianCalendar timeDue = entity.getTimeDue();
            XMLGregorianCalendar dateDue = entity.getDateDue();
            if (timeDue != null) {
                account.setTimeDue(timeDue.toGregorianCalendar().getTime());
                // A time with no date takes today's date, passed through clearTimePart.
                account.setDateDue(dateDue != null ? dateDue.toGregorianCalendar().getTime() : DateTimeUtils.clearTimePart(new Date()));
            } else if(dateDue != null ){
                account.setDateDue(dateDue.toGregorianCalendar().getTime());
            }
        }
        return account;
    }

    @Override
    public OnlineOrderPrework prepareForImport(EventContext eventContext, MelveFenSale element) {

        // An empty line-item list gives a prework that is not ready, with an error and no account.
        if(element.getLineItems().isEmpty()) {
            return new OnlineOrderPrework(element, null, "Sale line items should be sent for the default Online Accounts!", false,false);
        }

        // Ready with no account; buildAccount always creates a new one.
        return new OnlineOrderPrework(element, true);
    }

}
