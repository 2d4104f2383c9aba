/*
 * Picks the account for an online table order with no preparation or locking. An open account
 * carrying the sale's external href is reused. Otherwise a table is looked up from the sale's web
 * table id or name. With no table, the order goes to a new unallocated TableAccount. A paid order
 * gets a new ephemeral TableAccount on the table, and an unpaid one gets the default handler's
 * OnlineAccount with the table attached.
 */
package melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountState;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.OnlineAccount;
import melvefen.database.sales.TableAccount;
import melvefen.database.tables.LogicalTable;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.integration.onlinesales.OnlineTableUtil;

public class OnlineTableTypeHandler extends DefaultOnlineAccountHandler {

    @Override
    public Account buildAccount(EventContext context, MelveFenSale entity) {
        Account account = null;

        // Only accounts in the OPEN state match the href; an empty href skips the lookup.
        if(!StringUtils.isEmpty(entity.getExtHRef())) {
            account = PersistenceManager.getObject(Account.class, Query.select(Account.class)
                    .equals(Account.Properties.ACCOUNT_STATE, AccountState.OPEN)
                    .equals(Account.Properties.EXT_HREF, entity.getExtHRef()).toString());

            if(account != null) {
                return account;
            }
        }

        String exTableID = entity.getExtWebTableID();
        String tableName = entity.getExtWebTableName();
        LogicalTable tableToOrderTo = null;
        // getOrderTable is called only when an id or a name is given.
        if(exTableID == null && tableName == null) {
            MelveFen.LOG.info("An MelveFenSale of OnlineTable type had a null table - deferring it to unallocated!");
        } else {
            tableToOrderTo = OnlineTableUtil.getOrderTable(entity);
        }

        // The ticket name falls back from the web table name to the account name, then to "No
        // Name".
        if(tableName == null) {
            tableName = entity.getAccountName();
        }

        if(tableName == null) {
            tableName = "No Name";
        }

        if(tableToOrderTo == null) {
            // Without a table, an unallocated account is returned at once, so the paid and unpaid
            // branches below are skipped.
            TableAccount toBuild= new TableAccount(AccountType.onlineTableType, context.getUser(), null, 1, context.getTerminal());
            toBuild.setSource(entity.getExtSourceName());
            toBuild.setExtOrigin(entity.getExtChannelName());
            toBuild.addToTicketData(tableName);
            return toBuild;
        }

        // A null isPaid counts as unpaid.
        if(Boolean.TRUE.equals(entity.isIsPaid())) {
            account = new TableAccount(AccountType.onlineTableType, context.getUser(), tableToOrderTo, 1, context.getTerminal());
            account.setSource(entity.getExtSourceName());
            account.setExtOrigin(entity.getExtChannelName());
            account.setExtOrderID(entity.getExtOrderID());
            ((TableAccount) account).markEphemeral();
            account.addToTicketData(tableName);
            // The account name is added as a second ticket line only when present.
            if(entity.getAccountName() != null)
                account.addToTicketData(entity.getAccountName());
        } else {
            // The default handler sets the paid, delivery and due fields; the cast holds because
            // that handler always builds an OnlineAccount.
            account = super.buildAccount(context, entity); // Set logical table below
            ((OnlineAccount) account).setLogicalTable(tableToOrderTo);
            account.addToTicketData(tableName);
        }

        return account;
    }

    @Override
    public OnlineOrderPrework prepareForImport(EventContext eventContext, MelveFenSale element) {
        // Always ready with no account, so buildAccount does all the lookup.
        return new OnlineOrderPrework(element, true);
    }
}
