/*
 * Serves HTTP endpoints for a Tyro mobile pay-at-table device: it lists open sales, records the
 * payment results the device posts back, and answers a fixed diagnostic reply. Every reply carries
 * an x-tyro-mac header, which is an HMAC of the exact body computed with a key read from the
 * TyroPayAtTable WebResource. A posted result is checked in this order: its HMAC, then its
 * transaction reference is claimed in the shared txnList, then the operator and the device are
 * checked and stored duplicates are skipped. Only then is it turned into an EftposTransaction and
 * added to an account locked for the system user, which is closed or saved and then unlocked.
 * Table sales listed by getOpenSalesForTable are relocked to the system user, so a later result
 * can unlock them through unlockAccount.
 */
package melvefen.webresource.tyromobile;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.gui.DummyGUIHandler;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.config.webresource.WebResource;
import melvefen.database.config.webresource.WebResourceType;
import melvefen.database.finance.FinanceSurchargeCalculator;
import melvefen.database.finance.transactions.CreditTransaction;
import melvefen.database.finance.transactions.DebitTransaction;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposType;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountState;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.SimplePrintAccount;
import melvefen.database.sales.TableAccount;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.users.User;
import melvefen.gui.SimpleSaveAccount;
import melvefen.integration.eftpos.tyro.TyroHelper;
import melvefen.webresource.WebResourceHelper;

import org.eclipse.jetty.util.ajax.JSON;

/**
 * An empty class path puts /opensales, /transactionresult and /diagnostic directly under the
 * application root.
 */
@Path("")
public class TyroMobileResource
{
    /**
     * This is the name of the WebResource property that holds the HMAC key, not the key itself;
     * getSecretKey reads the value.
     */
    private static final String SECRET_KEY = "secret";

    /**
     * This is the body of every error reply and of a successful transactionResult; it is still
     * signed, so even empty replies carry a header.
     */
    private static final String EMPTY_RESULT_STR = "";
    /**
     * This is the fixed body of getDiagnostic: an open-sales list with no entries and no
     * always-return-outcome field.
     */
    private static final String NO_OPEN_SALES_STR = "{\"open-sales\":[]}";

    /*
     * Transaction references currently being processed, so that the same transaction is not saved/processed
     * more than once at the same time, e.g. when Tyro sends it multiple times.
     */
    //Keyed by transaction reference.
    private static final List<String> txnList = new ArrayList<String>();

    /**
     * This is the open sales list for Tyro, either all open non-table sales or the open sales for the given table.
     *
     * @param operatorId
     * @param mid
     * @param tid
     * @param table
     * @return the Response with the list of open sales
     */
    @GET
    @Produces("text/plain")
    @Path("/opensales")
    public Response getOpenSales(@QueryParam("operatorId") Long operatorId, @QueryParam("mid")String mid, @QueryParam("tid")String tid, @QueryParam("table")Long table)
    {
        try
        {
            // The null check comes first because validateOperatorId takes a primitive long, and
            // unboxing a null Long would throw into the catch and give a 405 instead of a 401.
            if(operatorId == null || !validateOperatorId(operatorId))
            {
                return getInvalidOperatorResponse();
            }

            // This only checks that the device is registered; the VirtualEftpos it returns is not
            // used further here.
            if(getEftposTerminal(mid, tid) == null)
            {
                return getUnknownDeviceResponse();
            }

            String responseStr;

            if(table != null)
            {
                // The table number is matched against a physical table name as text, so table=12
                // matches an active table named "12".
                if(!validateTableExists(table))
                {
                    return getTableDoesNotExistResponse();
                }

                // As a side effect, every listed table account not held by another user is
                // relocked to the system user.
                responseStr = getOpenSalesForTable(table);
            }
            else
            {
                responseStr = getOpenSalesList();
            }

            // The header is computed over the very string used as the body, so the two must not be
            // built separately.
            Response.ResponseBuilder response = Response.ok(responseStr).header("x-tyro-mac", WebResourceHelper.generateHMAC(responseStr, getSecretKey()));
            return response.build();
        }
        catch(Exception ex)
        {
            MelveFen.LOG.error("TyroMobileResource - Error occured within the getOpenSales method.", ex);
            // Any failure, including one during table lookup or JSON building, answers 405 with a
            // signed empty body.
            Response.ResponseBuilder response = Response.status(405).header("x-tyro-mac", WebResourceHelper.generateHMAC(EMPTY_RESULT_STR, getSecretKey()));
            return response.build();
        }
    }

    /**
     * This is for Tyro to send us the results of a transaction, we are to save them.
     *
     * @param tyroMac
     * @param transactionData
     * @return the Response of EMPTY_RESULT_STR
     */
    @POST
    @Consumes("text/plain")
    @Produces("text/plain")
    @Path("/transactionresult")
    public Response transactionResult(@HeaderParam("x-tyro-mac") String tyroMac, String transactionData)
    {
        // These are declared outside the try so the finally block can see them; a null map makes
        // unlockAccount do nothing.
        Map<String, String> transactionMap = null;
        boolean wasUnlocked = false;
        String txnRef = null;
        try
        {
            // The HMAC is checked against the raw body before parsing. A mismatch returns 403
            // before any reference is claimed, so wasUnlocked stays false.
            if(!validateHMAC(transactionData, tyroMac))
            {
                return getInvalidHMACResponse();
            }

            //We need to convert the transactionData from JSON to a Map
            transactionMap = (Map<String, String>) TyroMobileJSONHelper.convertFromJSON(transactionData);

            // True means this call added the transaction reference to txnList and so must remove
            // it; false means another call already holds it.
            wasUnlocked = lockIfNotAlreadyWorkingOnIt(transactionMap);

            /*
             * We only want one thread to be saving a given tyro transaction, all other attempts get a 405 while it is being worked on.
             */
            if(!wasUnlocked)
            {
                //Another thread is already processing this transaction
                Response.ResponseBuilder response = Response.status(405).header("x-tyro-mac", WebResourceHelper.generateHMAC(EMPTY_RESULT_STR, getSecretKey()));
                return response.build();
            }

            txnRef = transactionMap.get("transaction-reference");

            // The device is looked up before the operator check but is only tested afterwards, so
            // an unknown operator is reported ahead of an unknown device.
            VirtualEftpos eftposTerminal = getEftposTerminal(transactionMap.get("mid"), transactionMap.get("tid"));

            // Integer.valueOf throws on a missing or non-numeric operator-id, which falls to the
            // catch and answers 405.
            if(!validateOperatorId(Integer.valueOf(transactionMap.get("operator-id"))))
            {
                // This cleanup is repeated in the finally block; both calls tolerate being run
                // twice.
                unlockAccount(transactionMap);
                safeRemoveTransactionFromList(txnRef);
                return getInvalidOperatorResponse();
            }

            if(eftposTerminal == null)
            {
                unlockAccount(transactionMap);
                safeRemoveTransactionFromList(txnRef);
                return getUnknownDeviceResponse();
            }

            // A duplicate skips processing but still reaches the 200 reply below, so a resent
            // result is acknowledged without being saved again.
            if(checkNotDuplicateTransaction(transactionMap))
            {
                processTransaction(transactionMap, eftposTerminal);
                unlockAccount(transactionMap);
            }

            // The reply signs EMPTY_RESULT_STR whether or not the transaction was saved.
            Response.ResponseBuilder response = Response.ok(EMPTY_RESULT_STR).header("x-tyro-mac", WebResourceHelper.generateHMAC(EMPTY_RESULT_STR, getSecretKey()));
            //We can safely remove from the list here, as we have finished processing the transaction.
            safeRemoveTransactionFromList(txnRef);
            return response.build();
        }
        catch(Exception ex)
        {
            // Failures inside processing, such as a bad account id or a failing save, end here as
            // 405; the finally block still runs afterwards.
            MelveFen.LOG.error("TyroMobileResource - Error occured within the transactionResult method.", ex);
            Response.ResponseBuilder response = Response.status(405).header("x-tyro-mac", WebResourceHelper.generateHMAC(EMPTY_RESULT_STR, getSecretKey()));
            return response.build();
        }
        finally
        {
            // The finally block runs on every return, early ones included, so a claimed reference
            // is never left in txnList after this call.
            if(wasUnlocked)
            {
                //Release the transaction reference taken by this thread.
                safeRemoveTransactionFromList(txnRef);
            }

            // This repeats the unlock for paths that returned or threw before their own unlock; it
            // only unlocks an account held by the system user.
            unlockAccount(transactionMap);
        }
    }

    /**
     * Here we need to check the transaction list to see if it has already been added to, this is synchronized as we don't want two threads checking at the same time with both passing
     * and thus trying to save the same transaction.
     *
     * @param transactionMap
     * @return
     */
    synchronized private boolean lockIfNotAlreadyWorkingOnIt(Map<String, String> transactionMap)
    {
        // A missing reference is null, which the list can hold, so all results without a reference
        // share a single claim.
        String txnRef = transactionMap.get("transaction-reference");

        // The check and the add happen inside one synchronized method, so two calls synchronized
        // on the same instance cannot both find the reference absent.
        if(!txnList.contains(txnRef))
        {
            txnList.add(txnRef);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * This is safe to call multiple times, as we aren't sure where we are in the process when an exception happens.
     *
     * @param txnRef
     */
    synchronized private void safeRemoveTransactionFromList(String txnRef)
    {
        // Claims are added only after contains fails, so the list holds each reference at most
        // once, and one remove clears it.
        if(txnList.contains(txnRef))
        {
            txnList.remove(txnRef);
        }
    }

    /**
     * This is sending a hard coded empty json list, signed with the HMAC, back to the providing terminal.
     *
     * @return
     */
    @GET
    @Produces("text/plain")
    @Path("/diagnostic")
    public Response getDiagnostic()
    {
        // No HMAC or operator check is made here; the fixed body is signed with the same
        // configured key as every other reply.
        Response.ResponseBuilder response = Response.ok(NO_OPEN_SALES_STR).header("x-tyro-mac", WebResourceHelper.generateHMAC(NO_OPEN_SALES_STR, getSecretKey()));
        return response.build();
    }

    private FinanceUnit getFinanceUnit(String cardType)
    {
        // TyroHelper maps the card type reported by Tyro to a FinanceUnit; null means no match.
        FinanceUnit unit = TyroHelper.getFinanceUnitFor(cardType);

        if(unit == null)
        {
            //Let's default to savings
            unit = FinanceUnit.getUnitForName("Savings Acc");
            MelveFen.LOG.warn("TyroMobileResource cannot match finance unit, defaulting to savings.");
        }

        return unit;
    }

    /**
     * Returns true when no stored FinanceTransaction has this rrn as its tip reference, this
     * transaction reference and this payoff account.
     */
    private boolean checkNotDuplicateTransaction(Map<String, String> transactionMap)
    {
        //Let's just make sure it is not a duplicate, we will use the rrn and the identifying reference.
        String posReference = transactionMap.get("pos-reference");
        //Only a numeric account id may go into the query.
        String payoffAccount = posReference != null && posReference.matches("-?\\d+") ? posReference : "null";

        // The rrn is matched against the tip reference because getFinanceTransaction stores the
        // rrn there unless a tip completion reference replaces it.
        FinanceTransaction eftTrans = PersistenceManager.getObject(FinanceTransaction.class,
                Query.select(FinanceTransaction.class).equals(EftposTransaction.Properties.TIP_REFERENCE, transactionMap.get("rrn"))
                .equals(EftposTransaction.Properties.TRANSACTION_REFERENCE, transactionMap.get("transaction-reference"))
                .whereFunction("fk_payoff_account = " + payoffAccount)
                .limit(1).toString(), null);

        if(eftTrans != null)
        {
            MelveFen.LOG.info("TyroMobileResource - Duplicate transaction rrn: " + transactionMap.get("rrn") + ", reference: "
                    + transactionMap.get("transaction-reference") + ", pos reference: " + transactionMap.get("pos-reference"));
        }

        return eftTrans == null;
    }

    private void unlockAccount(Map<String, String> transactionMap)
    {
        // The map is null when the body failed to parse or was never parsed, for example after a
        // bad HMAC.
        if(transactionMap != null)
        {
            Account account = resolveAccount(transactionMap);

            if(account != null)
            {
                // Only a lock held by the system user is released; a lock held by any other user
                // is left in place and logged.
                if(account.isLocked(User.getSystemUser()))
                {
                    MelveFen.LOG.info("Tyro Mobile Resource unlocking account held by system user " + account.getID());
                    account.unlock();
                }
                else
                {
                    MelveFen.LOG.warn("Cannot unlock account - " + account.toString() + " locked by " + account.getUser());
                }
            }
        }
    }

    /**
     * The steps run in order: build the transaction, resolve the account, hold its lock, apply any
     * surcharge, attach the transaction, then close or save.
     */
    private void processTransaction(Map<String, String> transactionMap, VirtualEftpos virtualEftpos)
    {
        FinanceTransaction financeTrans = getFinanceTransaction(transactionMap, virtualEftpos);

        // Null means a cancelled or voided result, or a card unit that is neither debit nor
        // credit; nothing is saved.
        if(financeTrans == null)
        {
            return;
        }

        Account account = resolveAccount(transactionMap);

        if(account == null)
        {
            return;
        }

        //If the lock could not be taken, force it for the system user.
        if(!account.lock(User.getSystemUser()) || !account.isLocked())
        {
            //We need to now lock it and start over.
            MelveFen.LOG.warn("TyroMobileResource - Locking the account to process transaction, account ID: " + account.getID());
            // Unlocking first clears any other holder's lock, so the relock always leaves the
            // account held by the system user.
            account.unlock();
            account.lock(User.getSystemUser());
        }

        // In the code shown, a surcharge is set only when the device has auto surcharge and Tyro
        // sent a parseable surcharge-amount.
        if(financeTrans.getSurcharge() != null && !Price.ZERO_DOLLAR.equals(financeTrans.getSurcharge()))
        {
            // The surcharge is credited to the operator whose PIN equals operator-id, on the
            // current trading day and the server terminal's shift.
            EventContext context = new EventContext(Terminal.getServerMateTerminal(), User.getUserByPin(transactionMap.get("operator-id")), TradingDay.getCurrentTradingDay(),
                    Terminal.getServerMateTerminal().getShift());
            FinanceSurchargeCalculator.applySurcharge(account, financeTrans.getSubType(),
                    financeTrans.getSurcharge(), context);
        }

        account.addFinanceTransaction(financeTrans);

        // The transaction must be added before saving, because the save may close the account once
        // it is fully paid.
        saveAccount(account);
    }

    private void saveAccount(Account account)
    {
        // The account is closed or saved with a DummyGUIHandler and SimplePrintAccount, under an
        // EventContext for the system user.
        SimpleSaveAccount simpleSaveAccount = new SimpleSaveAccount(new DummyGUIHandler(), new SimplePrintAccount());
        EventContext eventContext = new EventContext(Terminal.getServerMateTerminal(), User.getSystemUser());

        // If closing fails, for example because the account is not fully paid, the account is
        // saved and stays open.
        if(!simpleSaveAccount.closeAccount(account, true, true, eventContext))
        {
            //Let's just save it without closing.
            simpleSaveAccount.saveAccount(account, eventContext);
            MelveFen.LOG.info("The account " + account + " is saved, but it was unable to be closed.");
        }
    }

    private Account resolveAccount(Map<String, String> transactionMap)
    {
        String accountId = transactionMap.get("pos-reference");

        Account account;

        if(accountId != null)
        {
            // pos-reference is taken as the account's numeric id; Long.valueOf throws
            // NumberFormatException for a non-numeric value.
            account = PersistenceManager.getByID(Long.valueOf(accountId), Account.class);
        }
        else
        {
            //No account id was given, lets try and do it by the table name and get it from there.
            accountId = transactionMap.get("table");

            MelveFen.LOG.info("Tyro cannot resolve by null id, will attempt by table name " + accountId);

            // Without an id, the account is the open TableAccount whose logical table's primary
            // physical table is active and named by the "table" field.
            account = PersistenceManager.getObject(TableAccount.class,
                Query.select(TableAccount.class).linkUsing(TableAccount.Properties.TABLE).linkUsing(LogicalTable.Properties.PRIMARY_PHYSICAL_TABLE)
                .equals(TableAccount.Properties.ACCOUNT_STATE, "OPEN").equals(PhysicalTable.Properties.NAME, accountId).active(PhysicalTable.class).toString());
        }

        if(account == null)
        {
            // A null account makes processTransaction skip the transaction and unlockAccount do
            // nothing.
            MelveFen.LOG.error("Cannot find account for " + accountId + " cannot process the transaction.");
        }

        return account;
    }

    private FinanceTransaction getFinanceTransaction(Map<String, String> transactionMap, VirtualEftpos virtualEftpos)
    {
        //Cancelled or voided transactions have no amount or reference, we don't want to save them.
        if(transactionMap.get("base-amount") == null && transactionMap.get("transaction-reference") == null)
        {
            MelveFen.LOG.info("Cancelled or voided transaction with no amount or reference.");
            return null;
        }

        FinanceUnit financeUnit = getFinanceUnit(transactionMap.get("card-type"));

        // This repeats the device query made by getEftposTerminal and may return null when the
        // device has no cash drawer.
        CashDrawer cashDrawer = getCashdrawerForDevice(transactionMap.get("mid"), transactionMap.get("tid"));

        EftposTransaction financeTran = null;

        // A missing tip or base amount counts as zero.
        Price tipAmt = transactionMap.get("tip-amount") != null ? Price.parsePrice(transactionMap.get("tip-amount")) : Price.ZERO_DOLLAR;

        Price paid = transactionMap.get("base-amount") == null ? Price.ZERO_DOLLAR : Price.parsePrice(transactionMap.get("base-amount"));

        // The unit type chooses the class: DebitTransaction takes an extra zero price argument,
        // while CreditTransaction does not.
        if(FinanceUnit.DEBIT_TYPE.toString().equals(financeUnit.getType()))
        {
            financeTran = new DebitTransaction(User.getUserByPin(transactionMap.get("operator-id")), Terminal.getServerMateTerminal(),
                    paid, tipAmt, Price.ZERO_DOLLAR, cashDrawer, financeUnit, Terminal.getServerMateTerminal().getShift());
        }
        else if(FinanceUnit.CREDIT_TYPE.toString().equals(financeUnit.getType()))
        {
            financeTran = new CreditTransaction(User.getUserByPin(transactionMap.get("operator-id")), Terminal.getServerMateTerminal(),
                    paid, tipAmt, cashDrawer, financeUnit, Terminal.getServerMateTerminal().getShift());
        }
        else
        {
            // Returning null here means the result is dropped but still answered with 200 by
            // transactionResult.
            MelveFenLog.LOG.warn("Type is not an Eftpos type: " + financeUnit.getType());
            return null;
        }

        // Tip adjustment is allowed only when the device enables tips and Tyro sent a tip
        // completion reference; otherwise the rrn becomes the tip reference.
        if(!virtualEftpos.isEnableTip() || transactionMap.get("tip-completion-reference") == null)
        {
            financeTran.setTipReference(transactionMap.get("rrn"));
            financeTran.setAllowTipAdjustment(false);
        }
        else
        {
            financeTran.setTipReference(transactionMap.get("tip-completion-reference"));
            financeTran.setAllowTipAdjustment(true);
        }

        // With auto surcharge, the surcharge is added to paid, and tendered is set to the same
        // total; with paid P and surcharge S both become P + S.
        if(virtualEftpos.isAutoSurcharge())
        {
            String srchgAmount = transactionMap.get("surcharge-amount");

            if(srchgAmount != null)
            {
                // A surcharge that fails to parse leaves the paid amount as it was and only logs a
                // warning.
                try
                {
                    Price surchargeAmount = Price.parsePrice(srchgAmount);
                    financeTran.setSurcharge(surchargeAmount);

                    Price totalPaid = financeTran.getPaid().add(surchargeAmount);

                    financeTran.setPaid(totalPaid);
                    financeTran.setTendered(totalPaid);
                }
                catch(Exception ex)
                {
                    //Can't get the surcharge amount cleanly
                    MelveFen.LOG.warn("TyroMobileResource - Invalid surcharge amount from TYRO, given: " + srchgAmount);
                }
            }
        }

        financeTran.setTransactionReference(transactionMap.get("transaction-reference"));
        financeTran.setAuthCode(transactionMap.get("approval-code"));

        //For this to be here, it has been processed
        financeTran.setTransactionProcessed(true);

        financeTran.setVirtualEftpos(virtualEftpos);

        // String.valueOf turns a missing result into the text "null", which is not APPROVED.
        String transactionResult = String.valueOf(transactionMap.get("result"));

        if(!"APPROVED".equals(transactionResult))
        {
            // A declined or failed result is still attached and saved, but in the DELETED state.
            financeTran.setSystemState("DELETED");
        }

        return financeTran;
    }

    private boolean validateHMAC(String message, String givenHMAC)
    {
        // The key is fetched again on each call, so a changed WebResource property applies without
        // a restart.
        String calcedHMC = WebResourceHelper.generateHMAC(message, getSecretKey());
        // The comparison ignores case; a missing header gives a null givenHMAC, for which
        // equalsIgnoreCase returns false.
        boolean result = calcedHMC.equalsIgnoreCase(givenHMAC);
        if(!result)
        {
            MelveFen.LOG.info("TyroMobileResource - Invalid HMAC given: " + givenHMAC);
        }
        return result;
    }

    private boolean validateOperatorId(long operatorId)
    {
        // The operator id is looked up as a user PIN in its decimal form, for example 1234 becomes
        // "1234".
        boolean result = (User.getUserByPin(String.valueOf(operatorId)) != null);
        if(!result)
        {
            MelveFen.LOG.info("TyroMobileResource - Invalid operator id: " + operatorId);
        }
        return result;
    }

    private boolean validateTableExists(long tableId)
    {
        // A table exists when an active physical table is named with the decimal form of the
        // number.
        PhysicalTable table = PersistenceManager.getObject(PhysicalTable.class, Query.select(PhysicalTable.class).equals(PhysicalTable.Properties.NAME, String.valueOf(tableId)).active(PhysicalTable.class).limit(1).toString(), null);
        if(table == null)
        {
            MelveFen.LOG.info("TyroMobileResource - Invalid table, does not exist table: " + tableId);
        }

        return table != null;
    }

    /**
     * Basically this is checking to see that it exists, so we can return an accurate response.
     *
     * @param mid
     * @param tid
     * @return
     */
    private VirtualEftpos getEftposTerminal(String mid, String tid)
    {
        // The device is the first active TYROMOBILE VirtualEftpos whose merchant id and terminal
        // id equal mid and tid.
        VirtualEftpos eftpos = PersistenceManager.getObject(VirtualEftpos.class,
                Query.select(VirtualEftpos.class).equals(VirtualEftpos.Properties.EFTPOS_TYPE, EftposType.TYROMOBILE)
                .equals(VirtualEftpos.Properties.MERCHANT_ID, mid).equals(VirtualEftpos.Properties.TERMINAL_ID, tid).active(VirtualEftpos.class).limit(1).toString(), null);

        if(eftpos == null)
        {
            MelveFen.LOG.info("TyroMobileResource - Invalid terminal, not found mid: " + mid + ", tid: " + tid);
        }
        return eftpos;
    }

    private CashDrawer getCashdrawerForDevice(String mid, String tid)
    {
        VirtualEftpos eftPosDevice = PersistenceManager.getObject(VirtualEftpos.class,
                Query.select(VirtualEftpos.class).equals(VirtualEftpos.Properties.EFTPOS_TYPE, EftposType.TYROMOBILE)
                .equals(VirtualEftpos.Properties.MERCHANT_ID, mid).equals(VirtualEftpos.Properties.TERMINAL_ID, tid).active(VirtualEftpos.class).limit(1).toString(), null);

        if(eftPosDevice != null)
        {
            return eftPosDevice.getCashDrawer();
        }
        else
        {
            MelveFen.LOG.info("TyroMobileResource - Cashdrawer cannot be found for device mid: " + mid + ", tid: " + tid);
            return null;
        }
    }

    private String getOpenSalesList()
    {
        // This returns at most 10 open accounts that are not table accounts, oldest first by
        // creation time.
        List<Account> accounts = PersistenceManager.getObjectList(Account.class,
                Query.select(Account.class).equals(Account.Properties.ACCOUNT_STATE, AccountState.OPEN).not().equals(Account.Properties.ACCOUNT_TYPE, AccountType.tableType)
                .orderBy(Account.Properties.CREATION_DATE_TIME).limit(10).toString());

        // The reply is joined as text: the JSON list, then the always-return-outcome field, inside
        // one object.
        return "{\"open-sales\":" + JSON.toString(TyroMobileJSONHelper.convertToJSONObject(accounts)) + getReturnOutcomeString() + "}";
    }

    private String getReturnOutcomeString()
    {
        // The leading comma lets this field follow the open-sales array inside the same object.
        return ",\"always-return-outcome\":\"true\"";
    }

    private String getOpenSalesForTable(long tableNo)
    {
        // Open table accounts are matched through their logical table to an active primary
        // physical table named by the number.
        List<TableAccount> accounts = PersistenceManager.getObjectList(TableAccount.class,
                Query.select(TableAccount.class).equals(Account.Properties.ACCOUNT_STATE, AccountState.OPEN)
                .linkUsing(TableAccount.Properties.TABLE, LogicalTable.Properties.ID).linkUsing(LogicalTable.Properties.PRIMARY_PHYSICAL_TABLE, PhysicalTable.Properties.ID)
                .equals(PhysicalTable.Properties.NAME, tableNo).active(LogicalTable.class).active(PhysicalTable.class)
                .toString());

        List<TableAccount> accountsLocked = new ArrayList<TableAccount>();

        if(accounts != null)
        {
            for(TableAccount tableAccount : accounts)
            {
                // Accounts held by another user are left out of the list and only logged.
                if(tableAccount.isLocked() && !tableAccount.isLocked(User.getSystemUser()))
                {
                    LogicalTable table = tableAccount.getTable();

                    MelveFen.LOG.warn("TyroMobileResource - table locked when trying to get open sales, table " + table.getID() + " " + table.getGroupAndLabel());
                }
                else
                {
                    //So we can proceed in a thread safe manner.
                    tableAccount.relock(User.getSystemUser());

                    // Only the accounts relocked above are listed, so every listed sale is held by
                    // the system user.
                    accountsLocked.add(tableAccount);
                }
            }
        }

        return "{\"open-sales\":" + JSON.toString(TyroMobileJSONHelper.convertToJSONObject(accountsLocked)) + getReturnOutcomeString() + "}";
    }

    private Response getInvalidHMACResponse()
    {
        // Status codes for failed checks: 403 for a bad HMAC, 401 for an unknown operator, 400 for
        // an unknown table and 404 for an unknown device.
        Response.ResponseBuilder response = Response.status(403).header("x-tyro-mac", WebResourceHelper.generateHMAC(EMPTY_RESULT_STR, getSecretKey()));
        return response.build();
    }

    private Response getInvalidOperatorResponse()
    {
        // An unknown operator answers 401 with a signed empty body.
        Response.ResponseBuilder response = Response.status(401).header("x-tyro-mac", WebResourceHelper.generateHMAC(EMPTY_RESULT_STR, getSecretKey()));
        return response.build();
    }

    private Response getTableDoesNotExistResponse()
    {
        // An unknown table, used only by getOpenSales, answers 400.
        Response.ResponseBuilder response = Response.status(400).header("x-tyro-mac", WebResourceHelper.generateHMAC(EMPTY_RESULT_STR, getSecretKey()));
        return response.build();
    }

    private Response getUnknownDeviceResponse()
    {
        // An unknown device answers 404.
        Response.ResponseBuilder response = Response.status(404).header("x-tyro-mac", WebResourceHelper.generateHMAC(EMPTY_RESULT_STR, getSecretKey()));
        return response.build();
    }

    private String getSecretKey()
    {
        // The key is read from the TyroPayAtTable web resource; if no such resource exists, this
        // returns null.
        WebResource resource = PersistenceManager.getObject(WebResource.class,  WebResource.getByType(WebResourceType.TyroPayAtTable).toString());
        if(resource != null)
        {
            return resource.getResourceProperty(SECRET_KEY, null).getValue();
        }
        return null;
    }
}
