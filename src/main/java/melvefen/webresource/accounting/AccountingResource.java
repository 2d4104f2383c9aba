/*
 * Serves accounting exports as XML or JSON over HTTP: sales and finance line items, stock
 * movements, stock orders, stock suppliers and stock reports. Each date-range endpoint turns its
 * fromDate and toDate text into a two-date list with getDateInterval, then moves the bounds its
 * own way. It builds an AccountExportInput from the bounds and asks the matching
 * AccountingWebExport constant for an AccountExportList. An empty list gives the no-content
 * response, and an unexpected exception is logged and answered as a 500 with the message in plain
 * text.
 */
package melvefen.webresource.accounting;

import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import melvefen.MelveFen;
import melvefen.integration.finance.common.AccountExportInput;
import melvefen.integration.finance.common.AccountingWebExport;
import melvefen.integration.jaxb.webservice.accounting.AccountExportList;
import melvefen.integration.jaxb.webservice.accounting.StockOrderType;
import melvefen.webresource.AbstractResource;

@Path("")
public class AccountingResource extends AbstractResource {

    @GET
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @Path("/sales_finance")
    public Response getSalesAndFinance(@QueryParam("fromDate") String from, @QueryParam("toDate") String to) {
        // getDateInterval runs before the try block, so anything it raises skips this method's
        // catch clauses.
        List<Date> dateInterval = getDateInterval(from, to);
        Date fromDate = dateInterval.get(0);
        Date toDate = dateInterval.get(1);
        // Moves the upper bound one calendar day later, so a toDate of day N is sent as day N+1;
        // stock_movement and stock_report use end of day instead.
        toDate = DateTimeUtils.addTime(toDate, Calendar.DATE, 1);

        try {
            AccountExportInput exportInput = new AccountExportInput.AccountExportInputBuilder(fromDate, toDate).build();
            AccountExportList accountExportList = AccountingWebExport.SHIFT_LINE_ITEM.getAccountExportList(exportInput);

            // An empty list still goes to getNoContentResponse together with the list object,
            // rather than to the normal response.
            if (accountExportList.getShiftLineItems().isEmpty()) {
                return getNoContentResponse(accountExportList);
            }
            return getResponse(accountExportList);
        } catch (Exception e) {
            MelveFen.LOG.error("General exception is occurred attempting to call sales_finance webservice!", e);
            return getResponse(e.getMessage(), Status.INTERNAL_SERVER_ERROR, MediaType.TEXT_PLAIN_TYPE);
        }
    }

    @GET
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @Path("/stock_movement")
    public Response getStockMovements(@QueryParam("fromDate") String from, @QueryParam("toDate") String to) {
        List<Date> dateInterval = getDateInterval(from, to);
        Date fromDate = dateInterval.get(0);
        Date toDate = dateInterval.get(1);
        toDate = DateTimeUtils.getEndOfDay(toDate);

        try {
            AccountExportInput exportInput = new AccountExportInput.AccountExportInputBuilder(fromDate, toDate).build();
            AccountExportList accountExportList = AccountingWebExport.STOCK_MOVEMENT.getAccountExportList(exportInput);

            if (accountExportList.getStockMovements().isEmpty()) {
                return getNoContentResponse(accountExportList);
            }
            return getResponse(accountExportList);
        } catch (IllegalStateException e) {
            return getResponse(e.getMessage(), Status.NOT_FOUND, MediaType.TEXT_PLAIN_TYPE);
        } catch (Exception e) {
            MelveFen.LOG.error("General exception is occurred attempting to call stock_movement webservice!", e);
            return getResponse(e.getMessage(), Status.INTERNAL_SERVER_ERROR, MediaType.TEXT_PLAIN_TYPE);
        }
    }

    @GET
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @Path("/stock_order")
    public Response getStockOrders(@QueryParam("fromDate") String from,
            @QueryParam("toDate") String to,
            @QueryParam("orderType") String orderType) {
        List<Date> dateInterval = getDateInterval(from, to);
        Date fromDate = dateInterval.get(0);
        Date toDate = dateInterval.get(1);

        // Widens the range by one day on each side, so from day N to day M becomes day N-1 to day
        // M+1.
        fromDate = DateTimeUtils.addTime(fromDate, Calendar.DATE, -1);
        toDate = DateTimeUtils.addTime(toDate, Calendar.DATE, 1);

        try {
            // parseOrderTypes runs inside the try, so anything it raises goes to the catch clauses
            // below.
            AccountExportInput exportInput = new AccountExportInput.AccountExportInputBuilder(fromDate, toDate).types(parseOrderTypes(orderType)).build();
            AccountExportList accountExportList = AccountingWebExport.ORDER.getAccountExportList(exportInput);

            if (accountExportList.getStockOrders().isEmpty()) {
                return getNoContentResponse(accountExportList);
            }
            return getResponse(accountExportList);
        } catch (WebApplicationException e) {
            return e.getResponse();
        } catch (Exception e) {
            MelveFen.LOG.error("General exception is occurred attempting to call stock_orders webservice!", e);
            return getResponse(e.getMessage(), Status.INTERNAL_SERVER_ERROR, MediaType.TEXT_PLAIN_TYPE);
        }
    }

    /**
     * Splits the comma-separated text, trims each entry and compares it case-insensitively with
     * the four StockOrderType values, mapping each match to a label. For example, the PURCHASE
     * value and the INVOICE value joined by a comma give ["Purchase Order", "Invoice"]. Duplicates
     * are kept in input order, and an unmatched entry goes to throwBadRequestException with the
     * untrimmed text.
     */
    private List<String> parseOrderTypes(String typesText) {
        List<String> invoiceTypes = new ArrayList<>();
        for (String type : StringUtils.splitToList(typesText, ",")) {
            if (StockOrderType.PURCHASE.value().equalsIgnoreCase(type.trim())) {
                invoiceTypes.add("Purchase Order");
            } else if (StockOrderType.CREDIT.value().equalsIgnoreCase(type.trim())) {
                invoiceTypes.add("Credit Note");
            } else if (StockOrderType.INVOICE.value().equalsIgnoreCase(type.trim())) {
                invoiceTypes.add("Invoice");
            } else if (StockOrderType.DELIVERY.value().equalsIgnoreCase(type.trim())) {
                invoiceTypes.add("Delivery Note");
            } else {
                throwBadRequestException("Invalid stock order type: " + type);
            }
        }
        return invoiceTypes;
    }

    @GET
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @Path("/stock_supplier")
    public Response getStockSuppliers(@QueryParam("changedSince") String changedSince) {
        // With no changedSince, or an empty one, the range starts at DateTimeUtils.MINIMUM_DATE.
        Date date = DateTimeUtils.MINIMUM_DATE;
        if (changedSince != null && !changedSince.isEmpty()) {
            date = getBasicDate(changedSince);
        }
        // date can only be null here when getBasicDate could not parse a non-empty parameter.
        if (date == null) {
            throwBadRequestException("Invalid date parameter: " + changedSince);
        }

        try {
            // The upper bound is the current time at the moment of the request, not a parsed date.
            AccountExportInput exportInput = new AccountExportInput.AccountExportInputBuilder(date, new Date()).build();
            AccountExportList accountExportList = AccountingWebExport.SUPPLIER.getAccountExportList(exportInput);
            // Unlike the other endpoints, a null supplier list is also treated as empty.
            if (accountExportList.getStockSuppliers() == null || accountExportList.getStockSuppliers().isEmpty()) {
                return getNoContentResponse(accountExportList);
            }
            return getResponse(accountExportList);
        } catch (Exception e) {
            MelveFen.LOG.error("General exception is occurred attempting to call stock_suppliers webservice!", e);
            return getResponse(e.getMessage(), Status.INTERNAL_SERVER_ERROR, MediaType.TEXT_PLAIN_TYPE);
        }
    }

    /**
     * Parses both parameters with getBasicDate and returns [fromDate, toDate] in that order.
     * Callers read index 0 and 1. An unparseable value, or a toDate earlier than fromDate, is
     * passed to throwBadRequestException.
     */
    private List<Date> getDateInterval(String from, String to) {
        Date fromDate = getBasicDate(from);
        if (fromDate == null) {
            throwBadRequestException("Invalid date parameter, fromDate: " + from);
        }

        Date toDate = getBasicDate(to);
        if (toDate == null) {
            throwBadRequestException("Invalid date parameter, toDate: " + to);
        }

        // compareTo is checked for less than zero only, so equal from and to dates are accepted as
        // a one-day range.
        if (toDate != null && toDate.compareTo(fromDate) < 0) {
            throwBadRequestException(" toDate cannot be smaller than fromDate parameter! fromDate:" + fromDate + " / toDate:" + toDate);
        }

        List<Date> dateInterval = new ArrayList<>();
        dateInterval.add(fromDate);
        dateInterval.add(toDate);

        return dateInterval;
    }

    @GET
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @Path("/stock_report")
    public Response getStockReport(@QueryParam("fromDate") String from, @QueryParam("toDate") String to) {
        List<Date> dateInterval = getDateInterval(from, to);
        Date fromDate = dateInterval.get(0);
        Date toDate = dateInterval.get(1);
        // Only the upper bound is pushed to end of day; fromDate keeps whatever time getBasicDate
        // gave it.
        toDate = DateTimeUtils.getEndOfDay(toDate);

        try {
            AccountExportInput exportInput = new AccountExportInput.AccountExportInputBuilder(fromDate, toDate).build();
            AccountExportList accountExportList = AccountingWebExport.STOCK_REPORT.getAccountExportList(exportInput);

            if (accountExportList.getStockReports().isEmpty()) {
                return getNoContentResponse(accountExportList);
            }
            return getResponse(accountExportList);
        } catch (Exception e) {
            MelveFen.LOG.error("General exception is occurred attempting to call stock_report webservice!", e);
            return getResponse(e.getMessage(), Status.INTERNAL_SERVER_ERROR, MediaType.TEXT_PLAIN_TYPE);
        }
    }
}
