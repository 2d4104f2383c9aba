package melvefen.integration.barstock;

import au.com.melvefen.guicore.task.CompositeTask;
import au.com.melvefen.guicore.task.ProgressLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melvefen.database.integration.BarStockConfiguration;
import melvefen.database.misc.TradingDay;
import melvefen.startup.ConfigurationTask;
import melvefen.startup.LoggerSetupTask;
import melvefen.startup.ServerConnectionSetupTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Program to retrieve raw trading data from POS that can then be transferred to
 * a BarStock remote system.
 */
public class ORDERMATER {

	/** Apache log for this class. */
	private static final Log LOG = LogFactory.getLog("ORDERMATER");

	/**
	 * Main method for barstock integration.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		CompositeTask startup = new CompositeTask(
				"Starting barstock integration");
		startup.addTask(new LoggerSetupTask("BarStock%u-%g.log"));
		startup.addTask(new ConfigurationTask("BarstockConfig.ini"));
		startup.addTask(new ServerConnectionSetupTask(null, "Integration"));
		startup.run();
		startup.taskStarted.connect(new ProgressLogger(), "logProgress");

		BarStockConfiguration bsConfig = BarStockConfiguration.getInstance();

		String outputFileName = bsConfig.getOutputFileName();
		String filePath = bsConfig.getWorkingDirectoryPath();
		String pluFileName = bsConfig.getItemPluFileName();

		sendSalesData(filePath, outputFileName, pluFileName);
		System.exit(0);
	}

	/**
	 * Sends sales data to output file to be picked up and imported into
	 * BarStock.
	 * 
	 * @param filePath
	 *            the directory for input and output files.
	 * @param outputFileName
	 *            the output file name.
	 * @param pluFileName
	 *            the PLU file name.
	 */
	private static void sendSalesData(String filePath, String outputFileName,
			String pluFileName) {
		// One trading day is fetched up front, so every count comes from the same current day.
		TradingDay today = TradingDay.getCurrentTradingDay();

		try {

			// Read in barstock plus
			List plus = getListOfBarstockPLUS(filePath, pluFileName);

			// This section writes the csv file
			// Create file
			File dumpFile = new File(filePath + outputFileName);
			// FileWriter truncates an existing output file.
			FileWriter fileWriter = new FileWriter(dumpFile);
			BufferedWriter out = new BufferedWriter(fileWriter);

			// Get sales and write out
			Iterator pluIterator = plus.iterator();
			while (pluIterator.hasNext()) {
				Integer currentPlu = (Integer) pluIterator.next();
				int numSales = today.getNumSalesForPlu(currentPlu);
				// Rows follow the PLU file order, and duplicate PLUs are written again. For
				// example, PLU 1234 with 5 sales gives "1234, 5".
				String line = currentPlu + ", " + numSales;
				out.write(line);
				out.newLine();
			}

			// Closing flushes the buffer. It is reached only when every row was written.
			out.close();
		} catch (FileNotFoundException e) {
			// This catch sits before IOException because it is the subclass. It covers a missing
			// PLU file or an output path that cannot be opened.
			LOG.error("File not found", e);
		} catch (IOException e) {
			LOG.error("Error writing out sales to BarStock", e);
		}

	}

	/**
	 * Parses a file for PLU and returns a List of them.
	 * 
	 * @param filePath
	 *            the directory for input and output files.
	 * 
	 * @param pluFileName
	 *            the PLU file name.
	 * @return A List of PLUS.
	 * @throws IOException
	 *             if unable to read from file.
	 */
	private static List getListOfBarstockPLUS(String filePath,
			String pluFileName) throws IOException {
		// Each line must hold exactly one integer once trimmed. A blank or non-numeric line throws
		// NumberFormatException, which neither catch in sendSalesData handles.
		List pluList = new ArrayList();
		File pluFile = new File(filePath + pluFileName);
		FileReader fileReader = new FileReader(pluFile);
		BufferedReader in = new BufferedReader(fileReader);

		String line = in.readLine();
		while (line != null) {
			pluList.add(new Integer(line.trim()));
			line = in.readLine();
		}

		in.close();
		return pluList;
	}

}
