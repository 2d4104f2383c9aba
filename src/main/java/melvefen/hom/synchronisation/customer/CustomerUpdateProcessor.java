package melvefen.hom.synchronisation.customer;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.synchronisation.PosPersistentObjectCreator;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;
import au.com.melvefen.sql.SQL;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.config.CustomerGroup;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCategory;
import melvefen.hom.synchronisation.BusinessObjectRequestor;
import melvefen.hom.synchronisation.SyncUpdateProcessor;
import melvefen.integration.webservice.RestHelper;

/**
 * Applies head office customer changes to the local sales_customer table. It bulk-marks deleted
 * ids and merges incoming snapshots after resolving their category and group references.
 */
public class CustomerUpdateProcessor extends SyncUpdateProcessor {

   private final PosPersistentObjectCreator    creator;
   private final BusinessObjectRequestor		objRequestor;
   
   // A query to check to see if a record with the given id exists.
   private final String idExists = "SELECT modTime from sales_customer where sales_customer.id = ?";
   /**
    * Flag used to determine whether to download the Customer Group or not.
    * Initially false; set from the "Download Customer Group" experimental feature.
    */
   private boolean	skipGroup	= false;
   
   /**
    * Public constructor results in the uses the RestHelper client.
    * 
    * @see RestHelper
    */
   public CustomerUpdateProcessor() {
      // this(...) must come first, so the feature lookup runs after the requestor exists. When the
      // feature is absent, skipGroup stays false and groups are fetched.
      this( new RestHelper() );
      
      // checks to see if we are to download customer groups or not
      ExperimentalFeature skipGroupFeature = ExperimentalFeature.find( "Download Customer Group" );

      if ( skipGroupFeature != null ) { 
         this.skipGroup = skipGroupFeature.getBooleanValue( false );
      }
   }
   
   /**
    * Protected constructor primarily for testing.
    * @param restHelper injected RestHelper client.
    */
   protected CustomerUpdateProcessor( RestHelper restHelper ) {
      // The creator is built before the requestor because the requestor is given it.
      this.creator = new PosPersistentObjectCreator( getIdTranslator() );
      this.objRequestor = new BusinessObjectRequestor( restHelper,
                                                       creator, 
                                                       new CustomerCategoryPrePersistInterceptor() );
   }
   
   /**
    * Fetches the customer with the given id from HO.
    * @param id the id of the customer
    * @return the fetched customer
    */
   public Customer retrieveById( long id ) {
	   return objRequestor.fetch( id, Customer.class, Customer.Properties.ID );
   }
   
   /**
    * Each call builds a new processor, repeating the feature lookup and creating a new RestHelper.
    */
   public static Customer fetchCustomerFromHO( long id ) {
	   return new CustomerUpdateProcessor().retrieveById( id );
   }
   
   /**
    * Update the customer table so that any of these customers that are downloaded
    * have stated they have been deleted.
    * 
    * @param ids the ids of customers marked as deleted.
    */
   public void processDeletedIds ( Set<Long> ids ) {
      // A null or empty set is a no-op, so no update with an empty id list is ever issued.
      if ( ids == null || ids.size() == 0 ) {
         return;
      }
      
      // Null ids are rejected before any SQL runs, so no partial update happens.
      if ( ids.contains( null ) ) {
         throw new IllegalArgumentException( "Cannot mark a customer with a null id as being deleted." );
      }
      
      // create an update statement which will set the state to DELETED
      // for all id's that have been marked as being deleted from
      // above.
      String sql = SQL.updateBulk( "sales_customer" , new String[] { "system_state" }, ids.size() );
      
      List<Object> paramList = new ArrayList<Object>();
      // order of the params in the query is the state then the id list.
      paramList.add( "DELETED" );
      // The placeholder count is ids.size(), matching the ids added here after the state value.
      paramList.addAll( ids );
      
      PersistenceManager.getPersistenceDelegate().executeUpdate( sql, paramList.toArray() );
   }
   
   
   /**
    * Merges one head office customer snapshot. forceUpdate bypasses the modification-date check,
    * and the customer is inserted when no row exists, otherwise updated.
    */
   public void processCustomerSnapshot( SynchronisationSnapshot snapshot, boolean forceUpdate ) {
      
       MelveFen.LOG.info( "Processing customer snapshot:\r\n" + snapshot );
       CustomerCategory cat = null;
       
       // A failed lookup is only logged; the customer is still saved.
       if ( !objRequestor.fetch( Customer.Properties.CATEGORY, 
    		   					 CustomerCategory.class, snapshot, CustomerCategory.Properties.MASTER_ID ) ) {
    	   // did not correctly find this CustomerCategory, so leave it... (!)
    	   MelveFen.LOG.info( "Still going to update, but CustomerCategory master id is unknown:" + snapshot.get( Customer.Properties.CATEGORY.getName() ) );
       }
       
       if ( !skipGroup ) {
    	   if ( !objRequestor.fetch( Customer.Properties.CUSTOMER_GROUP, 
    			   				     CustomerGroup.class, snapshot, CustomerGroup.Properties.ID ) ) {
    		   // did not find this CustomerGroup, so leave it
    		   MelveFen.LOG.info( "Still going to update, but CustomerGroup master id is unknown: " + snapshot.get( Customer.Properties.CUSTOMER_GROUP.getName() ) );
    	   }
       }
       
       // Built after the fetches above so the category and group references can be resolved.
       Customer incoming = (Customer) creator.createFromSnapShotContent( snapshot );
       
       // if incoming customer has a NULL category, use the 'default' one
       if ( incoming.getCategory() == null ) {
    	   MelveFen.LOG.info( "Using the default category since incoming was null" );
    	   cat = CustomerCategory.getDefaultCategory();
       }
          
       // THEN do something with the categories (if they need to be set/updated)
       if ( cat != null ) {
    	   incoming.setCategory( cat );
       }
 
      
//      Check to see if we've already got the customer.
      Date myDate = getDateIfExists( incoming.getID() );
      
      // unless forced, don't update when the stored mod date is later than the incoming mod date less one second
      if ( !forceUpdate && myDate != null && incoming.getMod() != null && myDate.getTime() > incoming.getMod().getTime() - 1000l ) {
         // An update needs an incoming mod at least one second newer. Stored 10:00:00.000 with
         // incoming 10:00:00.999 is skipped; incoming 10:00:01.000 updates.
         MelveFen.LOG.debug( "Not going to update, mod date is equal to or before db date:" + incoming.getMod() );
         return;
      }
      
//    create the customer points on the customer as part
     // of the saving process.
      if ( myDate == null ) {
    	  // Only new customers get a points record created; existing ones keep theirs.
    	  incoming.ensureHasPoints();
      }
      
//    set the points so that they are the same as retrieved on the snapshot
      try {
    	  Number pointsNumber = (Number)snapshot.get( Customer.Properties.LOYALTY_POINTS.getName() );
    	  if ( pointsNumber != null ) {
    		  // intValue truncates fractional or out-of-range values.
    		  int points = pointsNumber.intValue();
    		  incoming.getCustomerPoints().setTotalPoints( points );
    		  // Points are saved separately and before the customer save below.
    		  incoming.getCustomerPoints().save();
    	  } else {
    		  MelveFen.LOG.warn( "Incoming points for customer not found." );
    	  }
      } catch ( NumberFormatException ex ) {
    	  MelveFen.LOG.error( "Incoming points object poorly formed.", ex );
      }
      
      // true only when no row existed, so the customer is inserted.
      saveToDB( incoming, myDate == null );
   }
   
   /**
    * Returns a date object containing the last modification date of the customer as it exists in the database.
    * 
    * @param id the id of the customer to check.
    * @return a non null date if the account exists in the database. Null if not existing on the DB already
    */
   private Date getDateIfExists( Long id ) {
      
      if ( id == null ) {
         throw new IllegalArgumentException( "We should not have a null id for a customer from HO" );
      }
      
      Object[][] result = PersistenceManager.getPersistenceDelegate().executeQuery( idExists, new Object[] { id } );
      
      if ( result.length > 0 && result[0].length > 0 ) {
         // if the DB returned a row with the given id existing
         // return either a blank date (i.e. 1/1/1970) or the date in the DB
         if ( result[0][0] == null ) {
            // A row with a null modTime counts as existing but older than any incoming mod date.
            return new Date( 0 );
         }
         else {
            return (Date) result[0][0];
         }
      }
      
      // We do not currently have this key in the database.
      return null;
   }
}
