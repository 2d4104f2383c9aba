/*
 * Builds a status entry for an online order. getStatus validates the id, loads the account and
 * checks that the caller's vendor id may see it; then doStatus fills in the external id, expected
 * ready time and a status code. Each failed check sets NOT_AVAILABLE on the entry before getStatus
 * throws IllegalArgumentException, so the caller receives the exception and not the entry.
 * doStatus is public and can also be called on an account that is already loaded.
 */
package melvefen.webresource.online;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;

import java.util.Date;

import melvefen.MelveFen;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.OnlineAccount;
import melvefen.database.sales.TableAccount;
import melvefen.integration.jaxb.online.status.OnlineOrderStatusEntry;
import melvefen.integration.jaxb.online.status.StatusCodeType;
import melvefen.jaxb.exporter.XMLHelper;

public class AccountStatusHelper {

    private static final String DOSHII = "Doshii";

    public OnlineOrderStatusEntry getStatus(Long orderId, String vendorId) throws Exception {
        final OnlineOrderStatusEntry entry = new OnlineOrderStatusEntry();
        entry.setOrderId(orderId); // echo back the ID given 
        entry.setRequestDatetime(XMLHelper.getDateType(new Date()));

        if (!isGoodEntry(orderId, entry)) {
            throw new IllegalArgumentException("orderId was invalid!");
        }

        final Account account = getAccount(orderId, entry);
        if (account == null) {
            throw new IllegalArgumentException("orderId was invalid!");
        }

        if (!isValidVendor(account, vendorId, entry)) {
            throw new IllegalArgumentException("vendorId was invalid!");
        }

        doStatus(account, entry);

        return entry;
    }

    /**
     * Status is chosen in order. A closed account with no items is REJECTED and nothing else is
     * set. Otherwise any ETA is copied, and a closed account is CLOSED. An open online account is
     * VALID until acknowledged and APPROVED after, and every other open account is APPROVED.
     */
    public void doStatus(Account account, final OnlineOrderStatusEntry entry) {

        entry.setOrderExtId(account.getExtOrderID());

        // a closed account without items counts as rejected
        if (!account.isOpen() && account.getItems().isEmpty()) {
            MelveFen.LOG.warn("Online account is marked as rejected:" + entry.getOrderId());
            entry.setStatusCode(StatusCodeType.REJECTED);
            return;
        }

        if (account.getEta() != null) {
            entry.setExpectedReadyTime(XMLHelper.getDateType(account.getEta()));
        }

        if (!account.isOpen()) {

            entry.setStatusCode(StatusCodeType.CLOSED);

        } else if (account instanceof OnlineAccount) {

            // Doshii orders are treated as approved without an acknowledgement
            if (DOSHII.equals(account.getSource())) {

                entry.setStatusCode(StatusCodeType.APPROVED);

            } else if (((OnlineAccount) account).getAcknowledgedTime() == null) {

                entry.setStatusCode(StatusCodeType.VALID);

            } else {

                entry.setStatusCode(StatusCodeType.APPROVED);
            }

        } else {
            entry.setStatusCode(StatusCodeType.APPROVED);
        }
    }

    /**
     * Ids of zero or below are rejected along with null, so 0 and -5 both yield NOT_AVAILABLE.
     */
    private boolean isGoodEntry(Long orderId, final OnlineOrderStatusEntry entry) {
        // check for null or 0 Ids
        if (orderId == null || orderId <= 0) {
            MelveFen.LOG.warn("Cannot retrieve online status for null or 0 id: " + orderId);
            entry.setStatusCode(StatusCodeType.NOT_AVAILABLE);
            return false;
        }

        return true;
    }

    private Account getAccount(Long orderId, final OnlineOrderStatusEntry entry) {
        final Account account = PersistenceManager.getByID(orderId, Account.class);
        if (account == null) {
            MelveFen.LOG.warn("Cannot retrieve online status for account:" + orderId);
            entry.setStatusCode(StatusCodeType.NOT_AVAILABLE);
            return null;
        }
        return account;
    }

    /**
     * Bar tab accounts pass with no check. Any other account passes when its source is non-blank
     * and equal, case-sensitively, to the given vendor id, or when the table check below holds; a
     * null vendor id never matches. For an OnlineAccount with source "A" requested by "B", the
     * first warning is logged, the later source checks fail again, and unless the table check
     * holds the status becomes NOT_AVAILABLE.
     */
    private boolean isValidVendor(final Account account, String providerId, final OnlineOrderStatusEntry entry) {

        if (account instanceof BarTabAccount) {

            // no further checking
            return true;
        }

        final String source = account.getSource();
        if (account instanceof OnlineAccount) {
            if (source != null && !source.trim().isEmpty() && source.equals(providerId)) {
                return true;
            }
            MelveFen.LOG.warn("Vendor cannot access other party's accounts:" + source + " but was " + providerId);
        }

        if (source != null && !source.trim().isEmpty() && source.equals(providerId)) {
            return true;
        }

        // Online table accounts are visible to any vendor, even with a different or empty source.
        if (account instanceof TableAccount && AccountType.onlineTableType.equals(account.getAccountType())) {
            return true;
        }

        if (!StringUtils.isEmpty(source) && source.equals(providerId)) {
            return true;
        }

        MelveFen.LOG.warn("Vendor cannot access other party's accounts:" + source + " but was " + providerId);
        entry.setStatusCode(StatusCodeType.NOT_AVAILABLE);
        return false;
    }
}
