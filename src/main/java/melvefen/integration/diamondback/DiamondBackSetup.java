/*
 * Walks a user through choosing an integration provider of one type for this store on a cloud
 * server. doSetup first checks the store id, then asks the server whether the store already has an
 * integration of this type. If it has one, it moves to the requirements step. Otherwise it fetches
 * the provider list, shows a choice dialog and PUTs the chosen provider back. Every request URL is
 * built from the configured server URL plus the store id and type, and problems are reported
 * through the GUI handler.
 */
package melvefen.integration.diamondback;

import au.com.melvefen.gui.DummyGUIHandler;
import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.util.StringUtils;

import com.sun.jersey.api.client.WebResource;

import java.util.List;

import javax.ws.rs.core.Response;

import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.integration.webservice.RestHelper;

public class DiamondBackSetup {
    private final GuiHandler gui;
    private final RestHelper rest;
    private final String type;
    private final long storeId;
    private final CloudBackConfig config;
    
    public DiamondBackSetup(GuiHandler gui, String type) {
        // A null handler is swapped for a DummyGUIHandler, so the dialog calls below never run
        // against a null gui.
        this.gui = gui == null ? new DummyGUIHandler() : gui;
        this.rest = new RestHelper();
        this.type = type;
        // The store id is read once, at construction, so a later change to it is not seen by this
        // instance.
        this.storeId = SystemCurrentInfo.getInstance().getRedbackId();
        config = CloudBackConfig.getCloudBackConfig(CloudServerType.DiamondBack);
    }
    
    
    public void doSetup() {
        // Only negative ids count as unset; zero goes on to the server calls.
        if (storeId < 0) {
            gui.displayErrorDialog("Cannot Setup Integration", "Store ID has not been set, setup cannot continue", 
            "Please contact MelveFen POS for your Store ID");
            return;
        }
        
        // Null covers both no integration and a failed lookup (its error dialog is already shown),
        // so both cases lead to provider selection.
        String current = getCurrentIntegration();
        if (current != null) {
            doRequirements();
        } else {
            doSelectIntegrator();
        }
    }


    private String getCurrentIntegration() {
        // For store 42 and type T the path is base URL + "common/getStoreIntegration/42/T".
        WebResource resource = rest.getResource(config.getWebConfig().getUrl() + "common/getStoreIntegration/" + storeId + "/" + type);
        Response response = resource.get(Response.class);
        if (response == null || response.getStatus() != 200) {
            gui.displayErrorDialog("Cannot Setup Integration", "The setup cannot continue", "No response received from Cloud Server.");
            return null;
        } else {
            String value = String.valueOf(response.getEntity());
            // An empty entity means the store has no integration of this type yet.
            if (StringUtils.isEmpty(value)) {
                return null;
            }
            return value;
        }
    }
    
    private void doSelectIntegrator() {
        WebResource resource = rest.getResource(config.getWebConfig().getUrl() + "common/getIntegrations/" + type);
        Response response = resource.get(Response.class);
        if (response == null || response.getStatus() != 200) {
            gui.displayErrorDialog("Cannot Setup Integration", "The setup cannot continue", String.valueOf(response.getEntity()));
            return;
        } 
        // The server sends comma-separated provider names, so "A,B" becomes [A, B]; the first
        // entry is preselected, so the list needs at least one entry.
        List<String> providers = StringUtils.splitToList(String.valueOf(response.getEntity()), ",");
        
        String provider = (String) gui.displayChoiceDialog(type + " Provider", 
            "Please select the required provider", providers, providers.get(0));
        
        // A null choice sends nothing to the server.
        if (provider != null) {
            setProvider(provider);
        }        
    }

    private void setProvider(String provider) {
        WebResource resource = rest.getResource(config.getWebConfig().getUrl() + "common/getIntegrations/" + type);
        Response response = resource.get(Response.class);
        resource = rest.getResource(config.getWebConfig().getUrl() + "common/setStoreIntegration/" + storeId + "/" + type);
        // The provider travels as a request parameter on the PUT to setStoreIntegration for this
        // store and type.
        resource = rest.addParameter(resource, "provider", provider);
        response = resource.put(Response.class);        
        
    }
    
    
    private void doRequirements() {
        WebResource resource = rest.getResource(config.getWebConfig().getUrl() + "common/getStoreIntegration/" + storeId + "/" + type);
        Response response = resource.get(Response.class);
    }    
    
}
