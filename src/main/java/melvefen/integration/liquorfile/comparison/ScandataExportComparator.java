/*
 * Compares an expected sales CSV against the Scandata export for one trading day and writes a
 * side-by-side CSV report. importCSV turns the file into ScandataComparison rows. compareExports
 * pairs each row with the first export entry whose description equals its item and appends
 * unclaimed entries. writeOutFile then exports the list. The result is false when the CSV cannot
 * be read or writing fails with IOException.
 */
package melvefen.integration.liquorfile.comparison;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.misc.TradingDay;
import melvefen.integration.csv.CSVExporter;
import melvefen.integration.liquorfile.scandata.ScandataInterface;
import melvefen.integration.liquorfile.scandata.ScandataManager;

public class ScandataExportComparator
{
  private static final String QTY_HEADER = "Quantity Sold";
  private static final String PRICE_HEADER = "Unit Price";
  private static final String ITEM_HEADER = "Item";
  private static final String TOTAL_VALUE_HEADER = "Takings";
  private static final ScandataManager scandataManager = new ScandataManager();


  public static boolean compareExports(String exportFile, String csvFileToCompare, TradingDay toCompare)
  {
    boolean fine = true;
    List listOfExpected = importCSV(new File(csvFileToCompare));
    List scandataExports = new ArrayList();

    // Copying into a new list lets matched entries be removed below without altering the list
    // returned by getScandataEntries.
    scandataExports.addAll(scandataManager.getScandataExport(toCompare).getScandataEntries());

    List finalList;

    if ((listOfExpected != null) && (scandataExports != null))
    {
      //SD imported successfully
      finalList = new ArrayList();
      Iterator it = listOfExpected.iterator();
      boolean found = false;

      // Example: expected rows A, B and export entries B, C give A unmatched, B paired, then C as
      // an export-only row, with CSV order first.
      while(it.hasNext())
      {
        found = false;
        ScandataComparison nextComp = (ScandataComparison) it.next();

        Iterator SDs = scandataExports.iterator();

        while (SDs.hasNext())
        {
          ScandataInterface nextSD = (ScandataInterface) SDs.next();

          // Matching is exact and case-sensitive; each export entry pairs with at most one CSV row
          // because it is removed once used.
          if (nextSD.getUnitDesc().equals(nextComp.getItem()))
          {
            nextComp.setReportObject(nextSD);
            // Because of the break, SDs is never advanced after this removal, which avoids
            // ConcurrentModificationException.
            scandataExports.remove(nextSD);
            finalList.add(nextComp);
            found = true;

            break;
          }
        }

        if (!found)
        {
          finalList.add(nextComp);
        }
      }

      // Export entries that no CSV row claimed become rows whose CSV fields are all null.
      Iterator remaining = scandataExports.iterator();

      while (remaining.hasNext())
      {
        finalList.add(new ScandataComparison( (ScandataInterface) remaining.next()));
      }
    }
    else
    {
      fine = false;
      finalList = null;
    }

    if (finalList != null)
    {
      try
      {
        // A null or blank exportFile makes writeOutFile throw an unchecked exception, which is not
        // caught here.
        writeOutFile(finalList, exportFile);
      }
      catch (IOException ex)
      {
        fine = false;
      }
    }

    return fine;
  }


  /**
   * Locates the four named columns from the header, then builds one row per data line; returns
   * null on a read or column error and throws on a null file.
   */
  private static List importCSV(File file)
  {
    ArrayList listOfExpected = new ArrayList();

    if (file != null)
    {
      CSVReader CSVReader;

      try
      {
        CSVReader = new CSVReader(new BufferedReader(new FileReader(file)));

        // read header line which has column names
        final String[] header = CSVReader.readNext();

        final int itemCol = findColumn(ITEM_HEADER, header);
        final int qtyCol = findColumn(QTY_HEADER, header);
        final int priceCol = findColumn(PRICE_HEADER, header);
        final int totalCol = findColumn(TOTAL_VALUE_HEADER, header);

        // A missing column gives -1; this throw lands in the IllegalArgumentException handler
        // below, so the method returns null.
        if (itemCol == -1 || qtyCol == -1 || priceCol == -1 || totalCol == -1)
        {
          throw new IllegalArgumentException("Liquorfile ID columns are corrupt" +
                                             ", itemCol: " + itemCol +
                                             ", qtyCol:" + qtyCol +
                                             " priceCol:" + priceCol +
                                             " totalCol:" + totalCol);
        }

        // read all the data
        String[] data = CSVReader.readNext();

        while (data != null)
        {
          // A NumberFormatException from the total or quantity also reaches the
          // IllegalArgumentException handler, being a subclass, and discards every row read so
          // far.
          listOfExpected.add(new ScandataComparison(data[itemCol], data[priceCol], data[totalCol], data[qtyCol]));
          data = CSVReader.readNext();
        }
      }
      catch (IOException ex)
      {
        listOfExpected = null;
        MelveFen.LOG.warn("Problem reading the Scandata Comparison input file.", ex);
      }
      catch (IllegalArgumentException ex)
      {
        listOfExpected = null;
        MelveFen.LOG.error("Problem reading the Scandata Comparison input file.", ex);
      }
    }
    else
    {
      throw new NullPointerException("Cannot read in a null file.");
    }

    return listOfExpected;
  }

  /**
   * Returns the first index whose header equals the name ignoring case, or -1; for headers Item,
   * Unit Price, Quantity Sold, Takings, QTY_HEADER gives 2.
   */
  private static int findColumn(String columnToFind, String[] csvHeader)
  {
    int index = -1;

    for (int i = 0; i < csvHeader.length; i++)
    {
      if (columnToFind.equalsIgnoreCase(csvHeader[i]))
      {
        index = i;
        i = csvHeader.length; // terminate
      }
    }
    return index;
  }

  /**
   * Creates any missing parent directories, then has CSVExporter write the list through
   * ScandataSalesReportComparisonMapping; a bare file name has a null parent and skips that step.
   */
  private static void writeOutFile(List listToWrite, String fileName) throws IOException
  {
    if (listToWrite != null)
    {
      if (fileName != null)
      {
        if (fileName.trim().length() != 0)
        {
          final CSVExporter exporter = new CSVExporter(new ScandataSalesReportComparisonMapping(listToWrite));
          final File file = new File(fileName);
          final File parent = file.getParentFile();

          if (parent != null && !parent.exists() && !parent.mkdirs())
          {
            throw new IllegalArgumentException("Cannot create parent directory, bad or no permission:" + parent);
          }

          exporter.createExportFile(fileName);
        }
        else
        {
          throw new IllegalArgumentException("Cannot export to an empty-named file.");
        }
      }
      else
      {
        throw new NullPointerException("Cannot export to a null file.");
      }
    }
    else
    {
      throw new NullPointerException("Cannot export a null list.");
    }
  }
}
