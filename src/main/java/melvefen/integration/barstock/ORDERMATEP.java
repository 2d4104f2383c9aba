/*
 * Runs as a standalone program that pulls prices from a BarStock file into inventory. It starts
 * logging, configuration and a server connection, then reads the file named in the BarStock
 * configuration line by line. Each line holds an external ID followed by price tokens separated by
 * spaces or commas. Each price found is written onto the matching inventory unit at the configured
 * price level. After the last line it records a menu update and exits.
 */
package melvefen.integration.barstock;

import au.com.melvefen.guicore.task.CompositeTask;
import au.com.melvefen.guicore.task.ProgressLogger;
import au.com.melvefen.util.Price;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import melvefen.database.integration.BarStockConfiguration;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.startup.ConfigurationTask;
import melvefen.startup.LoggerSetupTask;
import melvefen.startup.ServerConnectionSetupTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Program to retrieve prices from a side system.
 * 
 */
public class ORDERMATEP {

    private static final Log LOG = LogFactory.getLog("ORDERMATEP");

    public static void main(String[] args) {
	CompositeTask startup = new CompositeTask("Starting barstock integration");
	startup.addTask(new LoggerSetupTask("BarStock%u-%g.log"));
	startup.addTask(new ConfigurationTask("BarstockConfig.ini"));
	startup.addTask(new ServerConnectionSetupTask(null, "Integration"));
	startup.run();
	startup.taskStarted.connect(new ProgressLogger(), "logProgress");

	BarStockConfiguration bsConfig = BarStockConfiguration.getInstance();

	String inputFileName = bsConfig.getInputFileName();
	String filePath = bsConfig.getWorkingDirectoryPath();
	PriceLevel priceLevel = bsConfig.getPriceLevel();

	getUpdatedPrices(filePath, inputFileName, priceLevel);
	System.exit(0);
    }

    private static void getUpdatedPrices(String filePath, String inputFileName, PriceLevel priceLevel) {
	FileInputStream fin = null;
	try {
	    // The directory path is joined to the file name with no separator in between, so the
	    // configured working directory must end with one.
	    fin = new FileInputStream(filePath + inputFileName);
	} catch (FileNotFoundException e) {
	    LOG.error("Error getting BarStock inputFile\n" + e, e);
	}
	BufferedReader myInput = new BufferedReader(new InputStreamReader(fin));
	String current = null;
	try {
	    current = myInput.readLine();
	} catch (IOException e) {
	    LOG.error("Error reading in BarStock inputFile", e);
	}
	String currentExternalID = "";
	double currentPrice = 0;
	while (current != null) {
	    StringTokenizer s = new StringTokenizer(current, " ,");
	    // These flags stop an ID or price left over from an earlier line being used, since both
	    // variables live outside the loop.
	    boolean gotExternalID = false;
	    if (s.hasMoreTokens()) {
		currentExternalID = s.nextToken();
		gotExternalID = true;
	    }
	    boolean gotNewPrice = false;
	    // Tokens that do not parse are skipped and the first numeric one wins, e.g. "A12, abc,
	    // 4.50" gives ID A12 and price 4.50, while "A12" alone gives no price and the line is
	    // skipped.
	    while (!gotNewPrice && s.hasMoreTokens()) {
		try {
		    currentPrice = Double.parseDouble(s.nextToken());
		    gotNewPrice = true;
		} catch (NumberFormatException e) {
		    // Ignore dodgy prices
		}
	    }
	    if (gotExternalID && gotNewPrice) {
		// Lines whose ID matches no unit are dropped without logging.
		InventoryItemUnit unit = InventoryItemUnit.getUnitByExtID(currentExternalID);
		if (unit != null) {
		    UnitPriceLevel price = unit.getUnitPriceLevel(priceLevel);
		    // A unit with no price at this level gets a new entry, linked to both the unit and the
		    // level before the price is set.
		    if (price == null) {
			price = new UnitPriceLevel();
			unit.addUnitPriceLevel(price);
			priceLevel.addUnitPriceLevel(price);
		    }
		    price.setPrice(new Price(currentPrice));
		    price.save();
		}
	    }
	    try {
		current = myInput.readLine();
	    } catch (IOException e) {
		LOG.error("Error reading in BarStock inputFile", e);
	    }
	}
	// Runs once, after every line is processed, whether or not any price changed.
	forceUpdateAllMenus();
    }

    private static void forceUpdateAllMenus() {
	SystemCurrentInfo.setMenuUpdate("Barstock Prices Changed");
    }

}
