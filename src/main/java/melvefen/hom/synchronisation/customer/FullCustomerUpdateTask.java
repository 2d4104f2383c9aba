/*
 * Runs as a scheduled task that pulls customer data from head office over REST and applies it
 * locally. When head office is enabled, run builds the root URL from the server location plus
 * RESOURCE. It first downloads every customer category, then pages through deleted customer ids,
 * then pages through changed active customers, handing each batch to a processor. The last-update
 * time is advanced and saved only after both loops finish. Exceptions are not caught here, so a
 * failure part-way leaves the old time in place and the next run requests the same window again.
 */
package melvefen.hom.synchronisation.customer;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

import com.sun.jersey.api.client.WebResource;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.StoreGroup;
import melvefen.database.sales.CustomerCategory;
import melvefen.hom.synchronisation.LocalIdTranslator;
import melvefen.integration.webservice.RestHelper;
import melvefen.scheduler.Task;

public class FullCustomerUpdateTask implements Task {

   /**
    * These path segments are appended to the server location: RESOURCE plus UPDATE, DELETED or
    * CATEGORIES gives each of the three endpoint URLs.
    */
   public static final String RESOURCE = "synchronize/customer/";
   public static final String UPDATE = "activeChanged";
   public static final String DELETED = "deletedChanged";
   public static final String CATEGORIES = "categories";
   
   private CustomerUpdateProcessor processor;
   private CustomerCategoryUpdateProcessor categoryProcessor;
   private RestHelper helper;
      
   /**
    * Leaves every field null; run creates the REST client and processors on first use.
    */
   public FullCustomerUpdateTask() {
      // normal Task constructor does nothing.
   }

   /**
    * Injects the REST client used by both the customer processor and this task's own requests.
    * Because processor is then non-null, run skips its own setup.
    */
   protected FullCustomerUpdateTask( RestHelper yourHelper ) {
      this.processor = new CustomerUpdateProcessor( yourHelper );
      this.helper = yourHelper;
   }
   
   @Override
   public String getName() {
      return "Full Customer Update";
   }

   @Override
   public void run() {
	   
      if ( HOConfig.getInstance().isEnabled() ) {

         // One RestHelper is shared by the customer processor and the task, so all requests go
         // through the same client.
         if ( this.processor == null ) {
            RestHelper  yourHelper = new RestHelper();
            this.processor = new CustomerUpdateProcessor( yourHelper );
            this.categoryProcessor = new CustomerCategoryUpdateProcessor();
            this.helper = yourHelper;
         }
         
        	MelveFen.LOG.info( "Performing Full Customer Update" );

   			StringBuilder sb = new StringBuilder( HOConfig.getInstance().getServerLocation() )
   		  					.append( RESOURCE );
  		   String resourceRoot = sb.toString();
  		   	
  		   updateCategories( resourceRoot );
  		   updateCustomers( resourceRoot );
      }
      else {
         MelveFen.LOG.info( "HeadOffice is not configured, will not run Customer Updater" );
      }
   }
   
   /**
    * Retrieves all of the complete CustomerCategories from HO.
    *
    * Failures to retrieve from HO are not caught here.
    *
    * @param resourceRoot
    */
   private void updateCategories( String resourceRoot ) {
	   MelveFen.LOG.info( "Updating Categories..." );
	   
	   String categoryResource = resourceRoot + CATEGORIES;	   	   
	   ArrayList<SynchronisationSnapshot> list = null;
	   WebResource resource = helper.getResource( categoryResource );
	   resource = helper.addBasicAuth( resource, StoreGroup.getInstance().getStoreNumber(), StoreGroup.getInstance().getStoreName() );
	   list = helper.getObject( resource, ArrayList.class );
	   
	   LocalIdTranslator translater = new LocalIdTranslator();

	   // we have a response
	   if ( list != null ) { 
		   for ( SynchronisationSnapshot snapshot : list ) {
			   // The snapshot carries the head-office id, which is translated to the local id
			   // before the lookup. The processor is passed true when no local category with that
			   // id exists yet.
			   Long id = (Long)snapshot.get( CustomerCategory.Properties.ID.getName() );
			   // convert to the local category id
			   id = translater.convertToLocalId( id );
			   categoryProcessor.processCustomerCategory( snapshot, PersistenceManager.getByID( id, 
					   									  CustomerCategory.class ) == null ? true : false );
		   }
	   }
   }
   
   /**
    * Retrieves the deleted and the changed active customers from HO.
    *
    */
   private void updateCustomers( String resourceRoot ) {
	   
      MelveFen.LOG.info( "Updating Customer..." );
   	
   	String updateResource = resourceRoot + UPDATE;
   	String deleteResource = resourceRoot + DELETED;
   	
       // the time before which we do not care if the mod date is earlier - this is recorded from the db of HO
       long   newTime = System.currentTimeMillis() - HOConfig.getInstance().getTimeDifference();
       
       // find out the last DB update of customer details
       HOConfig          config = HOConfig.getInstance();
       long              modTime = config.getLastCustomerUpdate().getTime();
       
       int              processed = 1;
       int              start = 0;
       int              max = 1000;
       
       // Pages advance by the count actually returned. With max 1000, pages of 1000 and then 250
       // move start to 1000 and then 1250, and the first empty or null page ends the loop.
       while( processed > 0 ) {
          processed = processDeletedCustomers( start, max, modTime, deleteResource );
          start += processed;
       }
       
       // Reset so active customers are paged from the first record, using the same modTime filter
       // as the deletions.
       processed = 1;
       start = 0;
       
       while( processed > 0 ) {
          processed = processActiveCustomers( start, max, modTime, updateResource );
          start += processed;
       }
      
       config.setLastCustomerUpdate( new Date( newTime ));
       config.save();
   }
   
   /**
    * Processes a request for deleted customers from HO.
    * 
    * @param start
    * @param max
    * @param modDate
    * @param resourceLocation
    * @return the number of modified ids processed 
    */
   private int processDeletedCustomers( int start, int max, long modDate, String resourceLocation ) {
            
      // Each request carries basic auth built from the store number and name, plus the modDate,
      // start and max query parameters.
      WebResource resource = helper.getResource( resourceLocation );
      resource = helper.addBasicAuth( resource, StoreGroup.getInstance().getStoreNumber(), StoreGroup.getInstance().getStoreName() );
      resource = helper.addParameter( resource, "modDate", Long.toString( modDate ));
      resource = helper.addParameter( resource, "start", Integer.toString( start ));
      resource = helper.addParameter( resource, "max", Integer.toString( max ));
      
      // A null response is still passed on, because processDeletedIds returns at once for a null
      // or empty set. The 0 returned here then stops the paging loop.
      Set<Long> set = helper.getObject( resource, HashSet.class );
      processor.processDeletedIds( set );
      
      return set == null ? 0 : set.size();
   }
   
   /**
    * Retrieves a list of active customers from HO. 
    * 
    * @param start
    * @param max
    * @param modDate
    * @param resourceLocation
    * @return the number of customers processed
    */
   private int processActiveCustomers( int start, int max, long modDate, String resourceLocation ) {

	   WebResource resource = helper.getResource( resourceLocation );
	   resource = helper.addBasicAuth( resource, StoreGroup.getInstance().getStoreNumber(), StoreGroup.getInstance().getStoreName() );
	   resource = helper.addParameter( resource, "modDate", Long.toString( modDate ));
	   resource = helper.addParameter( resource, "start", Integer.toString( start ));
	   resource = helper.addParameter( resource, "max", Integer.toString( max ));
      
	   // Each snapshot is processed with forceUpdate true, so it is saved even when the stored
	   // modification time is newer than the incoming one.
	   List<SynchronisationSnapshot> list = helper.getObject( resource, ArrayList.class );

	   if ( list != null ) { 
		   for ( SynchronisationSnapshot snapshot : list ) {
			   processor.processCustomerSnapshot( snapshot, true );
		   }
	   }
      
	   return list == null ? 0 : list.size();
   }
   
   
   /**
    * Task data is ignored; all settings come from HOConfig and StoreGroup.
    */
   @Override
   public void setData(Object data) {
       // not needed for now
   }

}
