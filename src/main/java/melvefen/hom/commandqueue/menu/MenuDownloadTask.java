/*
 * Scheduled task that downloads a menu as XML over REST and imports it through a PosXMLIntegrator.
 * setData must supply a MenuDownloadAction before run. run builds the address from the action's
 * properties, fetches the text with basic authentication, writes a copy to a fixed local file and
 * imports from the in-memory text. Whatever happens, run then reports the outcome to head office,
 * emails a results summary and discards its helper and integrator, so each later run builds fresh
 * ones.
 */
package melvefen.hom.commandqueue.menu;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;

import com.sun.jersey.api.client.WebResource;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Date;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.StoreGroup;
import melvefen.database.misc.SystemProperty;
import melvefen.database.users.User;
import melvefen.hom.commandqueue.webresource.HOWebNotifier;
import melvefen.integration.cloudback.nudge.NudgeUtil;
import melvefen.integration.nudgeback.EmailBuilder;
import melvefen.integration.webservice.RestHelper;
import melvefen.jaxb.exporter.handlers.posdatabase.PosXMLIntegrator;
import melvefen.scheduler.Task;

import org.apache.activemq.util.ByteArrayInputStream;

public class MenuDownloadTask implements Task {
    private static final String MAIL_IMPORT = "Mail Import Results";

    private static final String DEFAULT_MAILOUT = "menu-reports@company.example";

    /**
     * Fallback timeouts in milliseconds: 60000 to connect and 600000 to read, used when the system
     * property is zero or negative.
     */
    private static final Integer CONNECT_TIMEOUT = 1 * 60 * 1000;
    private static final Integer TIMEOUT = 10 * 60 * 1000;

    public static final String NAME = "Menu Download Task";

    private MenuDownloadAction action;
    private PosXMLIntegrator posIntegrator = null;
    private RestHelper restHelper = null;

    public MenuDownloadTask() {
    }

    /**
     * Objects passed here are used only for the first run, since clearObjects nulls both fields
     * afterwards.
     */
    protected MenuDownloadTask(RestHelper helper, PosXMLIntegrator integrator) {
        this.restHelper = helper;
        this.posIntegrator = integrator;
    }

    @Override
    public void run() {
        String menuUrl = null;
        Exception exception = null;
        try {
            initObjects();

            MelveFen.LOG.info("Starting menu download task");
            // Concatenation still succeeds when a property is missing, producing the text null;
            // e.g. location loc, id 42 and mode FULL give loc/42/FULL.
            menuUrl = action.getProperty(MenuDownloadAction.PROPERTY_DOWNLOAD_MENU_DOWNLOAD_LOCATION) + "";
            menuUrl += "/" + action.getProperty(MenuDownloadAction.PROPERTY_DOWNLOAD_MENU_MENU_ID);
            menuUrl += "/" + action.getProperty(MenuDownloadAction.PROPERTY_DOWNLOAD_MENU_EXPORT_MODE);
            MelveFen.LOG.info("Downloading menu from :" + menuUrl);
            HOWebNotifier.getInstance().notifyHeadOffice("Menu", "Downloading menu...", menuUrl);
            String xmlText = downloadXML(menuUrl);

            // The downloaded text is also written to this fixed path, creating the file if absent;
            // the import below reads the in-memory text, not this file.
            File file = new File("C:\\temp\\downloadedMenu.xml");

            if (!file.exists()){
                file.createNewFile();
            }
            StringUtils.writeTextToFile(file, xmlText);
            MelveFen.LOG.info("Downloaded XML Menu, starting menu import");
            // Integer division reports whole kilobytes, e.g. 1500 bytes shows as 1kB and anything
            // under 1024 bytes as 0kB.
            HOWebNotifier.getInstance().notifyHeadOffice("Menu", "Downloaded menu: " + (file.length()/1024) + "kB", null);
            posIntegrator.importDB(new BufferedInputStream(new ByteArrayInputStream(xmlText.getBytes("UTF-8"))));
            MelveFen.LOG.info("Completed menu download task");
        } catch (Exception ex) {
            exception = ex;
            MelveFen.LOG.error("Could not import menu from " + menuUrl, ex);
        } finally {
            // Runs on success and failure alike; a null exception selects the success wording.
            HOWebNotifier.getInstance().notifyHeadOffice("Menu", exception != null ? "Unsuccessful" : "Successfully Imported Menu",
                    getResultsString(posIntegrator, exception));
            doEmail(posIntegrator, exception);
            // Must come after the notice and email, because getResultsString reads the
            // posIntegrator field that clearObjects sets to null.
            clearObjects();
        }
    }

    private void initObjects() {
        if (restHelper == null) {
            restHelper = new RestHelper();
        }
        if (posIntegrator == null) {
            posIntegrator = new PosXMLIntegrator(new EventContext(Terminal.getServerMateTerminal(),
                    User.getSystemUser()), PersistenceManager.getPersistenceDelegate());
        }
    }

    private void clearObjects() {
        restHelper = null;
        posIntegrator.clearAfterImport();
        posIntegrator = null;
        System.gc();
    }

    private void doEmail(PosXMLIntegrator integrator, Exception ex) {
        try {
            // The feature's value, read with the default as its fallback argument, overrides the
            // default recipient; an empty result skips the email.
            String mailTo = DEFAULT_MAILOUT;
            ExperimentalFeature mailItOut = ExperimentalFeature.find(MAIL_IMPORT);
            if (mailItOut != null) {
                mailTo = mailItOut.getStringValue(mailTo);
            }

            if (!StringUtils.isEmpty(mailTo)) {
                BusinessInfo info = BusinessInfo.getInstance();
                String result = getResultsString(integrator, ex);
                EmailBuilder email = new EmailBuilder("Menu Import for " + info.getName() + ": " + info.getAddressString(),
                        result, true, mailTo);
                new NudgeUtil().sendEmail(email.build());
            }
        } catch (Exception ee) {
            // Exceptions while mailing are only logged and do not propagate out of run.
            MelveFen.LOG.warn("Couldn't mail out the results, sorry", ee);
        }
    }

    /**
     * Builds a CRLF-separated summary with the timestamp, the outcome and the change logger's CSV
     * from the posIntegrator field. On failure it adds the exception message and stack trace.
     */
    private String getResultsString(PosXMLIntegrator integrator, Exception ex) {
        StringBuilder SB = new StringBuilder("Import at ");
        SB.append(new Date()).append(" has been performed. It was ");
        SB.append(ex != null ? "unsuccessful" : "successful").append("\r\n\r\n");
        SB.append("Here are the results:").append("\r\n\r\n").append(posIntegrator.getChangeLogger().getAsCsv());
        if (ex != null) {
            SB.append("\r\n\r\n");
            SB.append("The Exception was " + ex.getMessage()).append("\r\n");
            SB.append(Arrays.toString(ex.getStackTrace()));
        }
        return SB.toString();
    }

    private int getWebserviceConnTimeout() {
        SystemProperty property = SystemProperty.getInstance();
        int connTimeout = property.getWebserviceConnTimeout();
        // A configured value of zero or less falls back to the default, e.g. 0 gives 60000 ms.
        if (connTimeout <= 0) {
            return CONNECT_TIMEOUT;
        }
        return connTimeout;
    }

    private int getWebserviceReadTimeout() {
        SystemProperty property = SystemProperty.getInstance();
        int readTimeout = property.getWebserviceReadTimeout();
        if (readTimeout <= 0) {
            return TIMEOUT;
        }
        return readTimeout;
    }

    protected String downloadXML(String menuURL) {
        int connTimeout = getWebserviceConnTimeout();
        int readTimeout = getWebserviceReadTimeout();

        WebResource resource = restHelper.getResource(menuURL, connTimeout, readTimeout);

        // The store id as a string and the store name are passed as the basic-auth credentials; a
        // null store id throws NullPointerException here.
        resource = restHelper.addBasicAuth(resource, StoreGroup.getInstance().getStoreId().toString(),
                StoreGroup.getInstance().getStoreName());

        return restHelper.getText(resource);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void setData(Object data) {
        // Rejects null and any type other than MenuDownloadAction, since run reads its properties
        // from the action.
        if (data == null) {
            throw new IllegalArgumentException("Data for menu download task should not be null");
        }

        if (data instanceof MenuDownloadAction) {
            action = (MenuDownloadAction) data;
        } else {
            throw new IllegalArgumentException("Data for menu download task should be a MenuDownloadAction but was" + data.getClass());
        }
    }
}
