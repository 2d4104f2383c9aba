/*
 * Writes MYOB customer CSV exports. exportCustomerAccount works out which debtors to export and
 * fetches their sales in the date range. It writes them through a CSVExporter and, only if the
 * file was created, marks each sale exported. It then records a payment transaction per debtor and
 * logs the export. exportAllCustomers runs two queries, merges per-customer spending into the
 * customer rows, and writes a quoted CSV file itself.
 */
package melvefen.integration.finance.myob;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateDMY;
import au.com.melvefen.util.Price;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.DebtorPaymentAgent;
import melvefen.database.finance.debtors.group.DebtorGroup;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.OfficeMateEventLog;
import melvefen.database.queries.finance.debtors.DebtorQueries;
import melvefen.database.users.User;
import melvefen.integration.csv.CSVExporter;
import melvefen.integration.finance.myob.mapping.DebtorSalesMYOBServiceSalesMapping;
import melvefen.maps.finance.debtors.DebtorSaleMap;

public class Export {
	/**
	 * Holds an IOException caught while writing so it can be rethrown after the writer is flushed
	 * and closed; it is reset to null before the rethrow.
	 */
	private static IOException thrownException = null;

	public static void exportCustomerAccount(String filename, User user, List<AbstractDebtor> debtors, AbstractDebtor customer, DebtorGroup forGroup, Date from, Date to, GuiHandler guiHandler) {

		// Debtor choice in priority order: a non-empty explicit list, else the single customer,
		// else the group's debtors, else every customer-account debtor.
		List<AbstractDebtor> debtorsToExport = debtors;
		if (debtors == null || debtors.size() < 1) {

			debtorsToExport = new ArrayList<AbstractDebtor>();

			if (customer != null) {
				debtorsToExport.add(customer);
			} else if (forGroup != null){
				debtorsToExport.addAll(forGroup.getDebtors());
			} else {
				debtorsToExport = DebtorQueries.getAllCustomerAccountDebtors();
			}
		}

		// With no GUI handler an empty selection is an error; with one, the user gets a dialog and
		// nothing is written.
		if (debtorsToExport.size() == 0) {			
			if (guiHandler == null) {
				throw new IllegalArgumentException("No debtors to export: " + debtorsToExport.size());
			} else {
				guiHandler.displayOkDialog("No debtors to export", "There are no debtors in the current selection to export");
				return;
			}
		}

		List debtorSales = DebtorSaleMap.getSalesBetweenDatesForDebtors(from, to, debtorsToExport);


		DebtorSalesMYOBServiceSalesMapping mapping = DebtorSalesMYOBServiceSalesMapping.createDebtorSalesMYOBServiceSalesMapping(debtorSales);
		CSVExporter integrator = new CSVExporter(mapping);
		// Sales are only marked exported and paid when the export file was created successfully;
		// on failure nothing is changed.
		if (integrator.createExportFile(filename)) {


			// Groups the exported sales by debtor, marking and saving each sale as it goes, so
			// each debtor gets a single payment for all of its sales.
			Iterator it = debtorSales.iterator();
			HashMap<AbstractDebtor, List<DebtorSale>> salesMap = new HashMap<AbstractDebtor, List<DebtorSale>>();
			while (it.hasNext()) {
				DebtorSale currentSale = (DebtorSale)it.next();

				if (!salesMap.containsKey(currentSale.getDebtor())) {
					salesMap.put(currentSale.getDebtor(), new ArrayList<DebtorSale>());
				}

				salesMap.get(currentSale.getDebtor()).add(currentSale);

				currentSale.setExported(true);

				currentSale.saveChild();
			}

			for (AbstractDebtor currentDebtor : salesMap.keySet()) {
				// The total is taken from the outstanding amounts before agent.pay runs, so it
				// reflects what was owed at export time.
				Price total = totalSales(salesMap.get(currentDebtor));
				DebtorPaymentAgent agent = new DebtorPaymentAgent(currentDebtor, salesMap.get(currentDebtor));
				agent.addExportTransaction(total, new EventContext(Terminal.getServerMateTerminal(), user));
				agent.pay();

				logExport(currentDebtor, total, filename, from, to, user);
			}
		} else {
			if (guiHandler == null) {
				throw new RuntimeException(integrator.getError());
			} else {
				guiHandler.displayOkDialog("Unable to export accounts", "An error occurred when exporting accounts.  No sales have been marked as exported.");
			}
		}
	}

	/**
	 * Sums getAmountOutstanding over the sales starting from zero; an empty list yields
	 * Price.ZERO_DOLLAR.
	 */
	private static Price totalSales(List<DebtorSale> sales) {

		Price price = Price.ZERO_DOLLAR;

		for (DebtorSale sale : sales) {
			price = price.add(sale.getAmountOutstanding());
		}

		return price;
	}

	/**
	 * A null debtor is skipped silently, and a null amount is logged as zero.
	 */
	private static void logExport(AbstractDebtor debtor, Price pricePaid, String filename, Date from, Date to, User user) {
		if (debtor == null) {
			return;
		}

		DebtorGroup tabGroup = debtor.getGroup();

		Price balance = pricePaid;
		if (balance == null) {
			balance = Price.ZERO_DOLLAR;
		}

		OfficeMateEventLog.logExportCustomerAccounts(user, debtor, balance, filename, from, to, tabGroup);

		StringBuilder SB = new StringBuilder(); 
		SB.append("Customer account data successfully exported into ");
		SB.append(filename);
		SB.append(":");
		SB.append("\nCustomer: ").append(debtor.getLabel());
		SB.append("\nTotal: ").append(balance);
		SB.append("\nFile: \"").append(filename).append("\"");
		SB.append("\nDate range: ").append(new DateDMY(from));
		SB.append(" to ").append(new DateDMY(to));
		SB.append("\nAcct group: ").append(tabGroup);

		MelveFen.LOG.info(SB.toString());
	}

	/**
	 * Quotes a field and doubles any embedded quotes, e.g. a"b becomes "a""b".
	 */
	private static String filterForCSV(String field) {
		return "\"" + field.replaceAll("\"", "\"\"") + "\"";
	}

	/**
	 * Writes every ACTIVE customer as a CSV row, with the header row first. The first query
	 * returns a placeholder 0 for spending plus 23 columns, with ID last. The second returns
	 * actual spending only for customers with sales, sorted the same way.
	 */
	public static void exportAllCustomers(String filename) throws IOException {

		// Retrieve customer data
		// ======================
		Object[][] allCustomers = PersistenceManager.getPersistenceDelegate().executeQuery(
				"SELECT 0 AS Spending, " +
				"config_customer_group.Name, " +
				"sales_customer.title, " +
				"sales_customer.first_name, " +
				"sales_customer.last_name, " +
				"sales_customer.occupation, " +
				"sales_customer.company, " +
				"sales_customer.primary_phone, " +
				"sales_customer.secondary_phone, " +
				"sales_customer.email, " +
				"DAYOFMONTH(sales_customer.dob) AS Dob_Day, " +
				"MONTH(sales_customer.dob) AS Dob_Month, " +
				"YEAR(sales_customer.dob) AS Dob_Year, " +
				"sales_customer.house_number, " +
				"sales_customer.street_name, " +
				"sales_customer.street_type, " +
				"sales_customer.suburb, " +
				"sales_customer.postcode, " +
				"sales_customer.state, " +
				"sales_customer.street_directory_ref, " +
				"sales_customer_points.total_points, " +
				"sales_customer.card_id, " +
				"sales_customer.comments, " +
				"sales_customer.ID " +
				"FROM sales_customer " +
				"\tLEFT JOIN config_customer_group " +
				"\t\tON sales_customer.FK_config_customer_group = config_customer_group.ID " + 
			    " LEFT JOIN sales_customer_points ON sales_customer_points.fk_sales_customer = sales_customer.id " + 
				"WHERE sales_customer.system_state = 'ACTIVE' " +
				"ORDER BY sales_customer.last_name, " +
				"\tsales_customer.first_name, " +
				"\tsales_customer.ID ",							
				null);		
		
		// Sorted by last name, first name and ID like the first query, which lets the loop below
		// match rows by walking both arrays once.
		Object[][] customersWithSpending = PersistenceManager.getPersistenceDelegate().executeQuery(
				"SELECT " +
				"sales_customer.ID, " +
				"SUM(sales_component.unit_price * sales_item_quantity.Quantity) AS Spending, " +
				"sales_customer.last_name, " +
				"sales_customer.first_name " +
				"FROM sales_customer, sales_item, sales_component, sales_item_quantity " +
				"WHERE sales_item.FK_sales_customer = sales_customer.ID " +
				"AND sales_item_quantity.FK_sales_item = sales_item.ID " +
				"AND sales_component.FK_sales_item = sales_item.ID " +
				"AND sales_customer.system_state = 'ACTIVE' " +
				"GROUP BY sales_customer.ID " +
				"ORDER BY sales_customer.last_name, sales_customer.first_name, sales_customer.ID ",							
				null);

		
		// These field names are going into the CSV header row:
		String[] fields = new String[] {
				"Spending",
				"Group",
		        "Title",
		        "First name",
		        "Last name",
		        "Occupation",
		        "Company",
		        "Primary Phone",
		        "Secondary Phone",
		        "Email Address",
		        "DOB Day",
		        "DOB Month",
		        "DOB Year",
		        "House Number",
		        "Street Name",
		        "Street Type",
		        "Suburb",
		        "Postcode",
		        "State",
		        "Street Directory Ref", 
		        "Loyalty Points",
		        "Card ID",
		        "Comments"
			};
		
		// Write out the data to a CSV-format text file
		// ============================================
		FileWriter writer = new FileWriter(filename);
		try {
			// Write out the header row
			for (int f = 0; f < fields.length; ++f) {
				if (f != 0) {
					writer.write(",");
				}
				writer.write(fields[f]);
			}
			writer.write("\r\n");
			
		
			// Index into customersWithSpending. It only advances on a match, e.g. customer IDs 5,
			// 9, 12 against spending IDs 5, 12: 5 matches (j=1), 9 does not, and 12 matches (j=2).
			int j = 0;
			// Write out the customer data
			for (int i = 0; i < allCustomers.length; ++i) {
				Object[] rowFields = allCustomers[i];
				
				// Check to see if this customer has spending amount:
				int customerID = ((Number)rowFields[rowFields.length -1]).intValue();
				if (j < customersWithSpending.length) {
					int spendingCustomerID = ((Number)customersWithSpending[j][0]).intValue();
					if (customerID == spendingCustomerID) {
						// Yes, this customer has spending data, so set it to the first field
						Double cost = (Double)customersWithSpending[j][1];
						// Replaces the placeholder 0 in column 0; customers with no sales keep 0
						// as their spending.
						rowFields[0] = cost;
						// Move to the next row of the customersWithSpending table, so that we match data up
						// with the next customer record
						j++;
					}
				}
				
				// Write out the customer details as comma separated
				for (int f = 0; f < fields.length; ++f) {
					if (f != 0) {
						writer.write(",");
					}
					// Null column values are written as an empty quoted field.
					String fieldStr = rowFields[f] != null ? rowFields[f].toString() : "";
					writer.write(filterForCSV(fieldStr));
				}
				// New line for next customer:
				writer.write("\r\n");
			}
		} catch (IOException e) {
			// Hold onto this exception until we can close the file stream properly
			thrownException = e;
		}
		
		// Runs after the catch, so the file is flushed and closed even when a write failed with an
		// IOException.
		writer.flush();
		writer.close();
		
		// Throw an exception (if one occurred) - we can't wrap this within the try-catch block because of the above.
		IOException e = thrownException;
		thrownException = null;
		if (e != null) {
			throw e;
		}
	}
}
