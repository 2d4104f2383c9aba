/*
 * Sends monthly store group sales figures to the store group's application server over HTTP. When
 * run with the store group set, load walks the records returned by
 * StoreGroupMonthlySales.findNotSent and posts each one. A record is stamped sent and saved only
 * if post returns true, and a record whose post fails is left as it was. Each post encodes the
 * store details and the record's figures as form parameters and tries up to NB_RETRY times. An
 * attempt counts as successful only on HTTP 200 with a body starting with "Received".
 */
package melvefen.integration.storegroup;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ws.rs.core.Response;

import melvefen.MelveFen;
import melvefen.database.misc.StoreGroup;
import melvefen.database.reports.StoreGroupMonthlySales;
import melvefen.scheduler.Task;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

public class StoreGroupMonthlyReportLoader implements Task
{
    /**
     * Limit passed to getResponseBodyAsString when reading the server's reply for logging and
     * checking.
     */
    private static final int MAX_RESPONSE_SIZE = 16096;
    public static final String NAME = "Group Monthly Performance Report Loader";
    /**
     * Maximum number of POST attempts per record.
     */
    private static final int NB_RETRY = 3;

    @Override
    public String getName()
    {
        return NAME;
    }

    /**
     * Ignored, because the records to send come from the database and not from the data passed in.
     */
    @Override
    public void setData(Object data)
    {
    }

    @Override
    public void run()
    {
        if (StoreGroup.getInstance().isSet())
        {
            load();
        }
    }

    private void load()
    {
        List notSent = StoreGroupMonthlySales.findNotSent();
        if (!notSent.isEmpty())
        {
            for (Iterator it = notSent.iterator(); it.hasNext();)
            {
                StoreGroupMonthlySales sales = (StoreGroupMonthlySales)it.next();
                if (post(sales))
                {
                    sales.setSent(new Date());
                    sales.save();
                }
            }
        }
    }

    /**
     * Exceptions are never rethrown here. A failure only yields false, so load carries on with the
     * next record.
     */
    protected boolean post(StoreGroupMonthlySales sales)
    {
        return post(sales, false);
    }

    /**
     * With rethrowException true, the first HttpException or IOException is wrapped in a
     * RuntimeException and ends the retry loop. With false, the error is logged and the next
     * attempt follows.
     */
    boolean post(StoreGroupMonthlySales sales, boolean rethrowException)
    {
        boolean success = false;
        HttpClient client = new HttpClient();
        PostMethod method = new PostMethod(StoreGroup.getInstance().getAppServer());
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        // Twelve parameters are added once, and the same request is re-executed on each retry.
        NameValuePair[] pairs = new NameValuePair[12];
        pairs[0] =          new NameValuePair("code", StoreGroup.getInstance().getStoreNumber());
        pairs[1] =          new NameValuePair("name", StoreGroup.getInstance().getStoreName());
        pairs[2] =          new NameValuePair("month", Integer.toString(sales.getMonth()));
        pairs[3] =          new NameValuePair("year", Integer.toString(sales.getYear()));
        // intValue drops any fractional part, so the server receives whole numbers only.
        pairs[4] =          new NameValuePair("cash_sales", Integer.toString(sales.getCashSales().intValue()));
        pairs[5] =          new NameValuePair("cash_gross_profit_percent", Integer.toString(sales.getCashGrossProfitPercent()));
        pairs[6] =          new NameValuePair("cost_of_goods", Integer.toString(sales.getCostOfGoods()));
        pairs[7] =          new NameValuePair("debtors", Integer.toString(sales.getDebtors().intValue()));
        pairs[8] =          new NameValuePair("cash_customer_numbers", Integer.toString(sales.getCashCustomersNumber().intValue()));
        pairs[9] =          new NameValuePair("wastage", Integer.toString(sales.getWastage()));
        pairs[10] =         new NameValuePair("stock_on_hand", Integer.toString(sales.getStockOnHand()));
        // A missing last stock take is sent as an empty string; otherwise the date is sent as
        // day/month/year.
        pairs[11] =         new NameValuePair("last_stock_take", sales.getLastStockTake()==null?"":df.format(sales.getLastStockTake()));
        method.addParameters(pairs);
        for (int i = 0; i < NB_RETRY; i++)
        {
            // if correctly posted, no need to retry
            if (success)
            {
                break;
            }

            try
            {
                MelveFen.LOG.info("Post " + method + " to " + StoreGroup.getInstance().getAppServer());

                // Execute the method.
                int statusCode = client.executeMethod(method);
                // Any status other than 200 is logged together with the response body, and the
                // loop tries again.
                if (statusCode != Response.Status.OK.getStatusCode())
                {
                    MelveFen.LOG.warn("Method failed: " + method.getStatusLine() + " with " +
                            method.getResponseBodyAsString(MAX_RESPONSE_SIZE));
                }
                else // statusCode = 200
                {
                    String responseBody = method.getResponseBodyAsString(MAX_RESPONSE_SIZE);
                    MelveFen.LOG.info(responseBody);
                    // A 200 alone is not enough: the body must also start with "Received" before
                    // success is set.
                    if (!responseBody.startsWith("Received"))
                    {
                        MelveFen.LOG.warn("Invalid response, should start by 'Received'.");
                    }
                    else
                    {
                        success = true;
                    }
                }
            }
            catch (HttpException e)
            {
                MelveFen.LOG.error("Fatal protocol violation: " + e.getMessage());
                // print the offending parameter
                for (int l = 0; l < pairs.length; l++)
                {
                    // Lists the parameters whose value is null or empty. This includes
                    // last_stock_take whenever the record has no stock take date.
                    if (pairs[l].getValue() == null || pairs[l].getValue().isEmpty())
                    {
                        MelveFen.LOG.info("The value of " + pairs[l].getName() + " was " + pairs[l].getValue());
                    }
                }
                if (rethrowException)
                {
                    throw new RuntimeException(e);
                }
            }
            catch (IOException e)
            {
                MelveFen.LOG.warn("Fatal transport error: " + e.getMessage());
                if (rethrowException)
                {
                    throw new RuntimeException(e);
                }
            }
            finally
            {
                // Release the connection.
                method.releaseConnection();
            }
        }
        // True only if some attempt got a 200 reply starting with "Received".
        return success;
    }
}
