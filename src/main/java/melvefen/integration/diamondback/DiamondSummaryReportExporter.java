/*
 * Builds a summary report for one trading day and posts it as XML to the cloud server's report
 * endpoint. performExport picks the date, using the last closed trading day when none is given,
 * and builds the report through DiamondBackDataHelper. It then calls exportData and saves the last
 * push date in the report config. That date is saved only after a successful post, or when the
 * date has no trading day. getBaseURL appends the report path, so setupResource paths resolve
 * under it.
 */
package melvefen.integration.diamondback;

import au.com.diamondback.xmlintegration.report.DiamondSummaryReport;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.util.Date;

import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.integration.diamondback.DiamondReportConfig;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.misc.TradingDayQueries;
import melvefen.integration.cloudback.CloudBackClient;
import melvefen.integration.types.PosIntegrationSummaryFactory;

public class DiamondSummaryReportExporter  extends CloudBackClient{
    
    /**
     * For store 42 the final URL is base + "report/v1/general/" + "42" + "/summary_report".
     */
    private static final String REPORT = "report/v1/general/";
    private static final String SUMMARY_REPORT = "/summary_report";
   
    
    /**
     * Loaded once per exporter; performExport updates and saves this same object.
     */
    private DiamondReportConfig diamondReportConfig = DiamondReportConfig.getConfig();
    private final PosIntegrationSummaryFactory factory = new PosIntegrationSummaryFactory();
    
    public DiamondSummaryReportExporter(){
        super(CloudBackConfig.getCloudBackConfig(CloudServerType.DiamondBack));
    }
    
    @Override
    protected String getSSLProtocol() {
        // Sets the SSL protocol name the base client uses to TLSv1.2.
        return "TLSv1.2";
    }
    
     @Override
    protected String getBaseURL() {
        String url = super.getBaseURL();
        return url + REPORT;
    }
    
    /**
     * Only the enabled flag is checked; when it is off, the reason is logged and false is
     * returned.
     */
    public boolean canExport(){
        if (!diamondReportConfig.isEnabled()) {
            MelveFen.LOG.info("Cannot push Diamond Summary Report if DiamondSummaryReport is disabled");
            return false;
        }
        
        return true;
    }
    
    public DiamondReportConfig getDiamondReportConfig() {
        return diamondReportConfig;
    }
    
    public boolean performExport(Date date){
        Date pushDate = date;
        if (pushDate == null) {
            // A null date means the last closed trading day is exported.
            pushDate = TradingDayQueries.getLastClosedTradingDay().getDate();
        }
        
        TradingDay tradingDay = TradingDayQueries.getTradingDay(pushDate);
        
        MelveFen.LOG.info("Performing Push DiamondBack Summary Report for " + pushDate);

        // A date with no trading day is still recorded as pushed and reported as success, so it
        // counts as done.
        if (tradingDay == null) {
            MelveFen.LOG.info("No trading day for date " + pushDate);
            diamondReportConfig.setLastPushDate(pushDate);
            diamondReportConfig.save();
            return true;
        }
        
        DiamondBackDataHelper diamondDataHelper = new DiamondBackDataHelper();
        DiamondSummaryReport summaryReport = diamondDataHelper.createDiamondBackSummaryReport(tradingDay);
        
        boolean exported = exportData(summaryReport);
        // The last push date only moves forward on success, so after a failed post the config
        // keeps its earlier date.
        if (exported) {        
            diamondReportConfig.setLastPushDate(pushDate);
            diamondReportConfig.save();
        }
        return exported;
    }
    
    public boolean exportData(DiamondSummaryReport summaryReport){
        
        if(summaryReport == null){
            // A null report counts as success, so performExport still records the date.
            return true;
        }
        
        MelveFen.LOG.info("Pushing DiamondBack Summary Report");
        
        final WebResource.Builder builder = super.setupResource(SystemCurrentInfo.getInstance().getRedbackId()+SUMMARY_REPORT);
        final ClientResponse response = builder.accept(MediaType.APPLICATION_XML).type(MediaType.APPLICATION_XML).
                post(ClientResponse.class, summaryReport);

        // Integer division maps any 2xx status to 2, e.g. 201/100 = 2, while 302/100 = 3 fails.
        if(response.getStatus()/100 == 2){
            String entity = response.getEntity(String.class);
            MelveFen.LOG.info("Upload Booking to Diamondback successful:" + entity);
            return true;
        }else{
            MelveFen.LOG.error("Cannot upload Booking information to Diamondback.");
            // Reading the error body may throw; it is caught, so the method still returns false.
            try {
                MelveFen.LOG.error("Response:" + response.getEntity(String.class));
            } catch (Exception ex) {
                MelveFen.LOG.error("Unable to parse the response.");
            }            
        }
        return false;
    }          
}
