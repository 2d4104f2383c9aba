package melvefen.integration.liquorfile.pricebook;

import au.com.bytecode.opencsv.CSVReader;
import au.com.melvefen.MelveFenLog;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;
import melvefen.integration.csv.CSVExporter;

/**
 * Manages the entry and export of LiquorFiles
 * found in Stock Usage Items.
 *
 */
public class PricebookManager
{
    /**
     * Singleton instance
     */
    private static PricebookManager instance;
    
    /**
     * The last set of valid imported
     * link files.
     * A List of Strings which
     * are the Unique IDs of StockInventoryItemUsageLink
     */
    private List lastValids;
    
    /**
     * The last set of invalid imported
     * link files.
     * A List of Strings which
     * are the Unique IDs of StockInventoryItemUsageLink
     * which were unable to be read. 
     */
    private List lastInvalids;
    
    /**
     * Constructor
     */
    private PricebookManager()
    {
        
    }
    
    /**
     * Returns this class' singleton instance.
     * @return PricebookManager 
     */
    public final static PricebookManager getInstance()
    {
        // Lazily creates the single instance on first request; every caller then shares the same
        // last-import lists.
        if( instance == null )
        {
            instance = new PricebookManager();
        }
        
        return instance;
    }
    
    /**
     * Imports Liquorfile IDs from the LFID Import
     * file to the StockInventoryItemUsageLinks.
     * 
     * @param file the file to import from
     * @return true if LiquorFile imports were a success
     */
    public boolean importLiquorfileIds(File file)
    {
        CSVReader reader = null;
        boolean success = true;
        
        /* Clear out the last lists */
        if( lastValids == null )
        {
            lastValids = new ArrayList();
        }
        // The same list objects are cleared and reused, so a list obtained earlier from
        // getLastValidImports sees this reset. The clearing runs before the null-file check, so a
        // call with a null file still empties the previous results.
        lastValids.clear();
        
        if( lastInvalids == null )
        {
            lastInvalids = new ArrayList();
        }
        lastInvalids.clear();
        
        if( file == null )
        {
            throw new NullPointerException("Cannot read in a null file.");
        }
        
        try
        {
            reader = new CSVReader(new BufferedReader(new FileReader( file ) ) );
            
            /* Read in the first line which forms the header. Any unrecognised
             * columns will be ignored, but there needs to be at least a Unique ID
             * and a Liquorfile ID or nothing can be done.
             */
            String[] header = reader.readNext();
            // Columns are located by header name, not position, so the export column order can
            // change without breaking import. The names must still match the export template
            // constants.
            int PKCol = findColumn(PricebookNonConUsageExportTemplate.UNIQUE_ID_COL, header );
            int LFIDCol = findColumn(PricebookNonConUsageExportTemplate.LIQUORFILE_COL, header );
            if( PKCol == -1 || LFIDCol == -1 )
            {
                throw new IllegalArgumentException("Liquorfile ID columns are corrupt, "
                                + "Unique ID: " + PKCol + " Liquorfile ID:" + LFIDCol);
            }
            
            // Each row is saved as soon as it is read, so an IOException part way through leaves
            // the earlier rows already persisted even though false is returned.
            String[] data = reader.readNext();
            while( data != null )
            {
                if(  updateStockInventoryItemUsageLink( data, PKCol, LFIDCol ) )
                {
                    // The raw Unique ID text is recorded, including rows whose ID did not parse or
                    // matched no link.
                    lastValids.add(data[PKCol]);
                } else
                    {
                        lastInvalids.add(data[PKCol]);
                    }
                
                data = reader.readNext();
            }
        } catch(IOException ex)
          {
            /* Issue reading the Linking file */
            success = false;
            MelveFen.LOG.warn("Problem reading Pricebook linking file.", ex);
          } catch(IllegalArgumentException ex)
              {
                /* Given a corrupt header */
                success = false;
                MelveFen.LOG.error("Problem reading the Pricebook linking file.", ex);
              }
        finally 
        {
          if( reader != null )
          {
            try
            {
                reader.close();
            } catch(IOException ex)
                {
                    // A failure to close also reports the whole import as failed, although every
                    // row update has already been saved.
                    success = false;
                    MelveFen.LOG.error("Problem closing the Pricebook Linking file", ex);
                }
          }
        }
            
        return success;
    }
    
    /**
     * Gets the last set of file imports that were valid.
     * @return List of Strings which are the Unique IDs of 
     *          StockInventoryItemUsageLink
     */
    public final List getLastValidImports()
    {
        return lastValids;
    }
    
    /**
     * Gets the last set of file imports that were
     * invalid.
     * @return List of Strings which are the Unique IDs
     *          of StockInventoryItemUsageLink that were
     *          invalid.
     */
    public final List getLastInvalidImports()
    {
        return lastInvalids;
    }
    
    /**
     * Writes an update to a Log file from the
     * last attempted import of PricebookLink file.
     * @param file the log file
     */
    public final void writeUpdateToLogFile(File file)
    {
        // Does nothing until an import has run at least once, because both lists start out null.
        if(file != null && lastValids != null && lastInvalids != null )
        {
            try
            {
                // The file is overwritten, not appended to.
                DataOutputStream dos = new DataOutputStream( new FileOutputStream( file ) );
                
                // writeBytes writes only the low eight bits of each character, so characters
                // outside Latin-1 in IDs or text come out altered.
                dos.writeBytes("Pricebook Linking Report.\n\n");
                
                /* Valid updates first */
                dos.writeBytes("Valid Imports:\n");
                
                if(lastValids.size() > 0 )
                {
                    Iterator validItr = lastValids.iterator();
                    while( validItr.hasNext() )
                    {
                        dos.writeBytes(validItr.next().toString() );
                        dos.writeBytes("\n");
                    }
                } else
                      {
                        dos.writeBytes("No valid imports were found.");
                      }
                
                dos.writeBytes("\n\n");
                
                /* Invalid updates last */
                dos.writeBytes("Invalid Imports:\n");
                if( lastInvalids.size() > 0 )
                {
                    /* Invalid imports were found. */
                    Iterator itr = lastInvalids.iterator();
                    while( itr.hasNext() )
                    {
                        dos.writeBytes(itr.next().toString() );
                        dos.writeBytes("\n");
                    }
                    
                    dos.writeBytes("Check that the Liquorfile IDs are not duplicates, and that the Unique IDs have not been altered.");
                } else
                      {
                          dos.writeBytes("No invalid imports were found.");
                      }
                
                /* Finish up */
                dos.flush();
                dos.close();
                
            } catch(IOException ex)
                {
                    // The error is only logged, so the caller gets no sign that the report was not
                    // written.
                    MelveFenLog.LOG.error("Error writing to Pricebook Linking Log file.", ex);
                }
        }
    }
    
    /**
     * Checks a csv header String array
     * for a particular column and returns
     * the index of the column if found,
     * -1 otherwise.
     * @param columnToFind
     * @param csvHeader
     * @return int index of item if found, -1 otherwise
     */
    private int findColumn( String columnToFind, String[] csvHeader )
    {
        int index = -1;
        // The match ignores case and the first matching column wins. Setting i to the length ends
        // the loop early. For example, a header of {"unique id", "Liquorfile Number"} gives 0 for
        // the Unique ID and 1 for the Liquorfile Number.
        for( int i=0; i<csvHeader.length; i++ )
        {
            if( columnToFind.equalsIgnoreCase( csvHeader[i] ) )
            {
                index = i;
                i = csvHeader.length;
            }
        }
        return index;
    }
    
    /**
     * Updates a single StockInventoryItemUsageLink
     * with a new Liquor File ID.
     * @param csvData the csv line holding the Unique ID and Liquorfile ID
     * @param pkCol column of the StockInventoryItemUsageLink id
     * @param LFIDCol column of the new LiquorFile ID
     * @return successful or not
     */
    private boolean updateStockInventoryItemUsageLink( String[] csvData, int pkCol, int LFIDCol )
    {
        boolean updated = true;
        
        /* Check the Liquorfile Id to see if it is recognised properly */
        Integer liquorfileId = null;
        try
        {
            // A blank Liquorfile cell is valid and clears the link's ID to null.
            if( csvData[LFIDCol].trim().length() == 0 )
            {
                liquorfileId = null;
            } else
                {
                    // Only the blank check trims the cell. A padded value such as " 12" fails to
                    // parse, and the row is reported invalid.
                    liquorfileId = Integer.valueOf(csvData[LFIDCol]);
                }
        } catch(NumberFormatException ex)
          {
            /* Cannot understand the Liquorfile number, so
             * cannot import this line.
             */
            return false;
        }
        
        /* Parse out the String id */
        Integer pkId = null;
        try
        {
            pkId = Integer.valueOf(csvData[pkCol]);
        } catch(NumberFormatException ex)
            {
                updated = false;
            }
        
        
        if( updated )
        {
            updated = false;
            
            StockInventoryUsageLink linkToUpdate = null;
            /* Retrieve the StockInventoryItemUsageLink in question */
            linkToUpdate = (StockInventoryUsageLink)PersistenceManager.getObject(StockInventoryUsageLink.class,
                                Query.select(StockInventoryUsageLink.class).equals(StockInventoryUsageLink.Properties.ID, pkId ).toString(), null);
            // An ID that parses but matches no stored link leaves updated false, so the row is
            // counted invalid.
            if( linkToUpdate != null )
            {
                updated = updateLink( linkToUpdate, liquorfileId );
            }
        }
        return updated;
    }
    
    /**
     * Updates the link with new
     * Liquorfile ID and persists it.
     * @param linkToUpdate
     * @param liquorfileId
     * @return
     */
    private boolean updateLink( StockInventoryUsageLink linkToUpdate, Integer liquorfileId )
    {
        linkToUpdate.setLiquorfileId( liquorfileId );
        // Persists right away; there is no batching or rollback across rows.
        linkToUpdate.saveChild();
        return true;
    }
    
    /**
     * Exports Liquorfile export data 
     * based on the list of usage links
     * provided.
     * @param usages List of StockInventoryItemUsageLink
     * of which export data is required.
     * 
     * @param filename the name of the file to export to
     * @return boolean true if file exported successfully
     */
    public boolean exportLiquorfileIds(String filename, boolean ignoreLiquorfileIds, List usages)
    {
        if( usages == null )
        {
            throw new NullPointerException("Cannot export a null list of usages.");
        }
        if( filename == null )
        {
            throw new NullPointerException( "Cannot export to a null file." );
        }
        if( filename.trim().length() == 0 )
        {
            throw new IllegalArgumentException( "Cannot export to an empty-named file." );
        }
        
        /* Create the mapping class */
        PricebookNonConUsageMapping mapping = new PricebookNonConUsageMapping(usages, ignoreLiquorfileIds);
        
        /* Export */
        CSVExporter exporter = new CSVExporter(mapping);
        
        File file = new File( filename );
        // A bare filename has no parent, so it skips directory creation and resolves against the
        // working directory.
        if( file.getParentFile() != null && !file.getParentFile().exists() )
        {
            if( !file.getParentFile().mkdirs() )
            {
                throw new IllegalArgumentException("Cannot create parent directory, bad or no permission:" + file.getParentFile() );
            }
        }
        
        // Directory creation happens before export, so a failed export can still leave new
        // directories behind.
        exporter.createExportFile( filename );
        
        /* Success if no error string, or error string blank */
        return (exporter.getError().trim().length() == 0 );
    }
    
    /**
     * Determines if a linkable LiquorFile ID
     * already exists for a product in the current
     * profile. The link in question is implied.
     * @param link StockInventoryUsageLink in question
     * @param liquorfileID Liquorfile ID of the Stock-Inventory Usage Link, if one exists
     * @return true if no already-linked item for the link and a ID exists
     */
    public boolean isDuplicateID(StockInventoryUsageLink link, Integer liquorfileID)
    {
        boolean duplicate = true;
        
        if( liquorfileID != null && link != null )
        {
            // The link must have its item unit, item, menu group and profile all set, since each
            // one is dereferenced to find the profile.
            List assignedLinks = getAssignedLinks(liquorfileID, link.getInventoryItemUnit().getItem().getMenuGroup().getProfile() );
            
            if( assignedLinks.size() > 0 )
            {
                /* Other links already use this ID */
                duplicate = ( assignedLinks.size() == 0 );
                
                /* A single assigned link may be the link in question itself */
                if( assignedLinks.size() == 1 )
                {
                    /* It is possible that the link in question is already in the list. 
                     * This is indicated by the same PK
                     */
                    duplicate = ( ( (StockInventoryUsageLink)assignedLinks.get(0)).equals( link ) );
                }
            }
        }
        
        return duplicate;
    }
    
    /**
     * Retrieves a List of usage links that already link to
     * a liquorfile ID within a particular inventory profile
     * @param liquorfileID Liquorfile ID in question
     * @param profile the Inventory profile to look in
     * @return List of StockInventoryUsageLink that share the Liquorfile ID
     */
    public List getAssignedLinks(Integer liquorfileID, InventoryProfile profile)
    {
        // Only links whose inventory item unit is active count, and the profile is reached through
        // item unit, item and menu group.
        return PersistenceManager.getObjectList(StockInventoryUsageLink.class,
                Query.select(StockInventoryUsageLink.class).equals(StockInventoryUsageLink.Properties.LIQUORFILE_ID, liquorfileID)
                     .linkUsing(StockInventoryUsageLink.Properties.INVENTORY_ITEM_UNIT, InventoryItemUnit.Properties.ID )
                     .linkUsing(InventoryItemUnit.Properties.ITEM, InventoryItem.Properties.ID )
                     .linkUsing(InventoryItem.Properties.MENU_GROUP, InventoryGroup.Properties.ID )
                     .equals(InventoryGroup.Properties.PROFILE, profile )
                     .active( InventoryItemUnit.class ).toString(), null );
    }
    
    /**
     * Checks if all the Links in a particular profile
     * are valid or not
     */
    public boolean allLinksValid()
    {
        return true;
    }
    
    /**
     * Retrieves a List of Usage links
     * within a particular profile that have
     * the same non-null Liquorfile ID
     * @param profile current inventory profile
     * @return List of usage links with matching IDs, null if none found
     */
    public List getDuplicateUsageLinks( InventoryProfile profile )
    {
        ArrayList toReturn = null;
        
        // A null profile fails here on getID before any query runs.
        ObjectQuery uglyQuery = Query.select(StockInventoryUsageLink.class)
                   .linkUsing(StockInventoryUsageLink.Properties.INVENTORY_ITEM_UNIT, InventoryItemUnit.Properties.ID )
                   .linkUsing(InventoryItemUnit.Properties.ITEM, InventoryItem.Properties.ID )
                   .linkUsing(InventoryItem.Properties.MENU_GROUP, InventoryGroup.Properties.ID )
                   .linkUsing(InventoryGroup.Properties.PROFILE, InventoryProfile.Properties.ID )
                   .not().isNull(StockInventoryUsageLink.Properties.LIQUORFILE_ID )
                   .equals(InventoryProfile.Properties.ID, profile.getID() )
                   .active(InventoryItemUnit.class).groupBy( StockInventoryUsageLink.Properties.LIQUORFILE_ID );
        // The generated query must end with the GROUP BY for these appended clauses to apply.
        // HAVING keeps only Liquorfile IDs shared by two or more links, and LIMIT caps the result
        // at five such IDs. Each row returned stands in for one duplicated ID.
        String uglySQL = uglyQuery.toString() + " HAVING COUNT(*) >1 LIMIT 5";
        
        List duplicateIds = PersistenceManager.getObjectList( StockInventoryUsageLink.class, uglySQL , null );

        // When no duplicates are found this returns null, not an empty list, so callers must check
        // for null.
        if( duplicateIds.size() > 0 )
        {
            toReturn = new ArrayList();
            /* Go through each id and add the items */
            Iterator ids = duplicateIds.iterator();
            Integer nextID = null;
            while( ids.hasNext() )
            {
                nextID = ((StockInventoryUsageLink)ids.next()).getLiquorfileId();
                // Fetches every active link in the profile for this ID. For example, ID 100 on
                // three links and ID 200 on two links return five links, grouped by ID.
                toReturn.addAll( PersistenceManager.getObjectList(StockInventoryUsageLink.class,
                        Query.select( StockInventoryUsageLink.class )
                        .linkUsing(StockInventoryUsageLink.Properties.INVENTORY_ITEM_UNIT, InventoryItemUnit.Properties.ID )
                        .linkUsing(InventoryItemUnit.Properties.ITEM, InventoryItem.Properties.ID )
                        .linkUsing(InventoryItem.Properties.MENU_GROUP, InventoryGroup.Properties.ID )
                        .linkUsing(InventoryGroup.Properties.PROFILE, InventoryProfile.Properties.ID )
                        .active(InventoryItemUnit.class)
                        .equals(InventoryProfile.Properties.ID, profile.getID() )
                        .equals(StockInventoryUsageLink.Properties.LIQUORFILE_ID, nextID ).toString(), null ) );
            }
        }

        return toReturn;
    }
    
}
