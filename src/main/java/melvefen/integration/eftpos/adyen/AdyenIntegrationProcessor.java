/*
 * Sends JSON requests over HTTPS with TLS 1.2, the JVM default trust store and an API key header
 * to terminal and pre-authorisation endpoints, then turns the replies into message objects. Each
 * call builds a fresh request builder and logs the outgoing body and the reply. On a non-2xx
 * status a method either logs and still parses the body, or returns null or false. Any exception
 * is logged and becomes null or false, so callers must handle those values. Pre-auth URLs combine
 * the cloud web URL from GreenBackIntegration's config with the fixed path pieces below. The class
 * is a lazily created singleton and also records the message category of the last doTransaction
 * call.
 */
package melvefen.integration.eftpos.adyen;

import au.com.melvefen.xmlintegration.adyen.AdyenMessage;
import au.com.melvefen.xmlintegration.adyen.AdyenNotificationRequest;
import au.com.melvefen.xmlintegration.adyen.AdyenPreauthMessage;
import au.com.melvefen.xmlintegration.adyen.AdyenTerminalSettingsMessage;
import au.com.melvefen.xmlintegration.adyen.AdyenTerminalsMessage;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import melvefen.MelveFen;
import melvefen.database.config.webresource.WebResourceUser;
import melvefen.database.integration.adyen.AdyenIntegrationConfig;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.integration.greenback.GreenBackIntegration;
import melvefen.integration.webservice.RestHelper;

import org.json.JSONObject;

public class AdyenIntegrationProcessor
{

    /**
     * Passed as both timeout arguments to RestHelper.getSSLWebResource for every builder this
     * class creates.
     */
    private static final Integer            TIMEOUT               = 150000;

    /**
     * Pre-auth URLs are the configured web URL plus these pieces; for example a transaction call
     * becomes base + "/preauth/v2/adyen/txn/" + PSP + "/" + preAuthCall, and opening becomes base
     * + "/preauth/v2/adyen/open".
     */
    private static final String             PREAUTH_ENDPOINT      = "/preauth/v2/adyen";
    private static final String             PREAUTH_OPEN          = "/open";
    private static final String             PREAUTH_TOPUP         = "/topup";
    private static final String             PREAUTH_TXN           = "/txn/";
    private static final String             FETCH_USER            = "/fetch_user";

    /**
     * Created on the first getInstance call; setInstance can replace it, after which getInstance
     * returns the replacement.
     */
    private static AdyenIntegrationProcessor instance            = null;
    
    /**
     * Static, so it is shared by every instance; only doTransaction updates it, and it does so
     * before sending, so it holds the category even when that request then fails.
     */
    private static String lastRequestType = AdyenEftposConstants.ADYEN_PAYMENT; //Initialise with default

    public static AdyenIntegrationProcessor getInstance()
    {
        if (instance == null) instance = new AdyenIntegrationProcessor();
        return instance;
    }

    public static void setInstance(AdyenIntegrationProcessor newInstance)
    {
        instance = newInstance;
    }

    /**
     * Initialising the factory with a null KeyStore loads the platform's default trust store; the
     * first X509 trust manager found is returned.
     */
    private static X509TrustManager defaultTrustManager()
    {
        try
        {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers())
                if (tm instanceof X509TrustManager) return (X509TrustManager) tm;
            // Callers reach this only inside try blocks, so the exception ends up as a logged
            // failure and a null or false result.
            throw new IllegalStateException("No X509TrustManager available");
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException("Unable to initialise trust manager", e);
        }
    }

    /**
     * Reads the API credential from AdyenIntegrationConfig on every call, so a changed credential
     * applies to the next request without a restart.
     */
    private static WebResource.Builder createBuilder(String uri)
    {

        RestHelper rest = new RestHelper();
        WebResource resource = rest.getSSLWebResource(uri, defaultTrustManager(), TIMEOUT, TIMEOUT, "TLSv1.2");
        return resource.header("Content-Type", "application/json").header("Accept", "application/json").header("x-api-key", AdyenIntegrationConfig.getInstance().getApiCredential());
    }

    /**
     * Adds one query parameter per map entry through RestHelper before the headers are set; an
     * empty map gives the same builder as createBuilder.
     */
    private static WebResource.Builder createBuilderWithParam(String uri, Map<String, String> parameterMap)
    {

        RestHelper rest = new RestHelper();
        WebResource resource = rest.getSSLWebResource(uri, defaultTrustManager(), TIMEOUT, TIMEOUT, "TLSv1.2");
        for (String key : parameterMap.keySet())
            resource = rest.addParameter(resource, key, parameterMap.get(key));

        return resource.header("Content-Type", "application/json").header("Accept", "application/json").header("x-api-key", AdyenIntegrationConfig.getInstance().getApiCredential());
    }

    /**
     * Sets only the API key header, with no Content-Type or Accept header.
     */
    private static WebResource.Builder createTopUpBuilder(String uri)
    {
        RestHelper rest = new RestHelper();
        WebResource resource = rest.getSSLWebResource(uri, defaultTrustManager(), TIMEOUT, TIMEOUT, "TLSv1.2");
        return resource.header("x-api-key", AdyenIntegrationConfig.getInstance().getApiCredential());
    }

    /**
     * Returns the parsed reply, or null if marshalling, the HTTP call or parsing throws.
     */
    public AdyenMessage doTransaction(AdyenMessage req, String endpoint)
    {
        try
        {
            // If the request has no SaleToPOIRequest or header, the exception is thrown before
            // this assignment, so lastRequestType keeps its previous value.
            lastRequestType = req.getSaleToPOIRequest().getMessageHeader().getMessageCategory();
            WebResource.Builder builder = createBuilder(endpoint);
            String r;
            String request;
            request = new AdyenMarshaller().marshal(req);
            MelveFen.LOG.info("Sending Oolio Request:\n" + request);
            ClientResponse response = builder.post(ClientResponse.class, request);
            // Integer division accepts the whole 2xx range, for example 204 / 100 = 2. Any other
            // status is only logged, and the body is still parsed, so an error body that fails to
            // parse leads to null through the catch block.
            if (response.getStatus() / 100 != 2) MelveFen.LOG.error("Did not return 200 from Oolio, error was " + response.getStatus());
            r = response.getEntity(String.class);
            MelveFen.LOG.info("Recieved Oolio Response:\n" + r);
            return new AdyenMarshaller().unmarshal(r, AdyenMessage.class);
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Oolio Request Failed: ", ex);
            return null;
        }
    }

    /**
     * Posts to the transaction path built from PSP and preAuthCall and sends URL in the
     * x-contact-url header. Returns null on any non-2xx status or exception.
     */
    public AdyenNotificationRequest doPreAuthTransaction(AdyenPreauthMessage req, String PSP, String preAuthCall, String URL)
    {
        try
        {
            CloudBackConfig cbCfg = GreenBackIntegration.getGreenBackConfig();

            String endpoint = cbCfg.getWebConfig().getUrl()+PREAUTH_ENDPOINT+PREAUTH_TXN+PSP+"/"+preAuthCall;
            
            WebResource.Builder builder = createBuilder(endpoint).header("x-contact-url", URL);

            MelveFen.LOG.info("Sending Oolio Request:\n" + new AdyenMarshaller().marshal(req));

            // The request object itself is the entity, so its wire form comes from the client's
            // entity providers; the AdyenMarshaller output above is used only for the log.
            ClientResponse response = builder.post(ClientResponse.class, req);
            if (response.getStatus() / 100 != 2)
            {
                MelveFen.LOG.error("Did not return 200 from Oolio, error was " + response.getStatus());
                // The error body is read only so it can be logged before returning null.
                String r = response.getEntity(String.class);
                MelveFen.LOG.info("Recieved Oolio Response:\n" + r);
                return null;
            }
            else
            {
                AdyenNotificationRequest r = response.getEntity(AdyenNotificationRequest.class);
                MelveFen.LOG.info("Recieved Oolio Response:\n" + new AdyenMarshaller().marshal(r));
                return r;
            }
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Oolio Request Failed: ", ex);
            return null;
        }
    }

    /**
     * Same flow as doTransaction but against the fixed open endpoint with the contact header, and
     * it does not update lastRequestType.
     */
    public AdyenMessage doPreAuthOpen(AdyenMessage req, String URL)
    {
        try
        {
            CloudBackConfig cbCfg = GreenBackIntegration.getGreenBackConfig();
            String endpoint = cbCfg.getWebConfig().getUrl()+PREAUTH_ENDPOINT+PREAUTH_OPEN;
            String r;
            String request;
            WebResource.Builder builder = createBuilder(endpoint).header("x-contact-url", URL);
            request = new AdyenMarshaller().marshal(req);
            MelveFen.LOG.info("Sending Oolio Request:\n" + request);
            ClientResponse response = builder.post(ClientResponse.class, request);
            if (response.getStatus() / 100 != 2) MelveFen.LOG.error("Did not return 200 from Oolio, error was " + response.getStatus());
            r = response.getEntity(String.class);
            MelveFen.LOG.info("Recieved Oolio Response:\n" + r);
            return new AdyenMarshaller().unmarshal(r, AdyenMessage.class);
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Oolio Request Failed: ", ex);
            return null;
        }
    }

    /**
     * Uses AdyenPreauthMarshaller in both directions, so property names are not converted to
     * PascalCase as they are for the terminal messages.
     */
    public AdyenPreauthMessage doPreAuthTopUp(AdyenPreauthMessage req, String URL)
    {
        try
        {
            CloudBackConfig cbCfg = GreenBackIntegration.getGreenBackConfig();
            String endpoint = cbCfg.getWebConfig().getUrl()+PREAUTH_ENDPOINT+PREAUTH_TOPUP;
            String entity;

            WebResource.Builder builder = createBuilder(endpoint).header("x-contact-url", URL + "/adjustAuthorisation");

            entity = new AdyenPreauthMarshaller().marshal(req);
            MelveFen.LOG.info("Sending Oolio Request:\n" + entity);
            ClientResponse response = builder.post(ClientResponse.class, entity);
            if (response.getStatus() / 100 != 2)
            {
                MelveFen.LOG.error("Did not return 200 from Oolio, error was " + response.getStatus());
                String r = response.getEntity(String.class);
                MelveFen.LOG.info("Recieved Oolio Response:\n" + r);
                return null;
            }
            else
            {
                String r = response.getEntity(String.class);
                MelveFen.LOG.info("Recieved Oolio Response:\n" + r);
                return new AdyenPreauthMarshaller().unmarshal(r, AdyenPreauthMessage.class); // capture r to the type of the response data
               
            }
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Oolio Request Failed: ", ex);          
            return null;
        }
    }

    /**
     * Reports only whether the status was 2xx and never reads the reply body; exceptions give
     * false. Unlike doTransaction it leaves lastRequestType unchanged.
     */
    public boolean doTransactionNoReturn(AdyenMessage req, String endpoint)
    {
        try
        {
            WebResource.Builder builder = createBuilder(endpoint);
            String request = new AdyenMarshaller().marshal(req);
            MelveFen.LOG.info("Sending Oolio Request:\n" + request);
            ClientResponse response = builder.post(ClientResponse.class, request);
            if (response.getStatus() / 100 == 2) return true;
            MelveFen.LOG.error("Did not return 200 from Oolio, error was " + response.getStatus());
            return false;
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Oolio Request Failed: ", ex);
            return false;
        }
    }

    /**
     * Performs a GET with the JSON headers. On a non-2xx status the body is still read as a
     * settings message, and if that fails the catch block returns null.
     */
    public AdyenTerminalSettingsMessage getTerminalSettings(String endpoint)
    {
        try
        {
            WebResource.Builder builder = createBuilder(endpoint);
            ClientResponse response = builder.get(ClientResponse.class);
            if (response.getStatus() / 100 != 2) MelveFen.LOG.error("Did not return 200 from Oolio, error was " + response.getStatus());
            AdyenTerminalSettingsMessage r = response.getEntity(AdyenTerminalSettingsMessage.class);
            MelveFen.LOG.info("Recieved Oolio Response:\n" + new AdyenMarshaller().marshal(r));
            return r;
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Oolio Request Failed: ", ex);
            return null;
        }
    }

    /**
     * Same GET flow as getTerminalSettings but reads the body as a terminals list message.
     */
    public AdyenTerminalsMessage getAllTerminals(String endpoint)
    {
        try
        {
            WebResource.Builder builder = createBuilder(endpoint);
            ClientResponse response = builder.get(ClientResponse.class);

            if (response.getStatus() / 100 != 2) MelveFen.LOG.error("Did not return 200 from Oolio, error was " + response.getStatus());
            AdyenTerminalsMessage r = response.getEntity(AdyenTerminalsMessage.class);
            MelveFen.LOG.info("Recieved Oolio Response:\n" + new AdyenMarshaller().marshal(r));
            return r;
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Oolio Request Failed: ", ex);
            return null;
        }
    }

    /**
     * Adds the given HTTP methods to the ones HttpURLConnection accepts, by rewriting its static list via reflection.
     */
    private static void allowMethods(String... methods)
    {
        try
        {
            Field methodsField = HttpURLConnection.class.getDeclaredField("methods");
            Field modifiersField = Field.class.getDeclaredField("modifiers");
            modifiersField.setAccessible(true);
            // Clears the FINAL bit recorded in the field's modifiers, so the static field can be
            // reassigned below.
            modifiersField.setInt(methodsField, methodsField.getModifiers() & ~Modifier.FINAL);
            methodsField.setAccessible(true);
            String[] oldMethods = (String[]) methodsField.get(null);
            // A LinkedHashSet keeps the existing order and drops duplicates, so adding "PATCH" on
            // every call leaves one entry.
            Set<String> methodsSet = new LinkedHashSet<>(Arrays.asList(oldMethods));
            methodsSet.addAll(Arrays.asList(methods));
            String[] newMethods = methodsSet.toArray(new String[0]);
            methodsField.set(null/* static field */, newMethods);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Calls allowMethods before each PATCH. The reply body is read and logged before the status
     * check, so it appears in the log whether the call succeeds or not. Returns true only for a
     * 2xx status.
     */
    public boolean patchTerminalSettings(AdyenTerminalSettingsMessage req, String endpoint)
    {
        try
        {
            allowMethods("PATCH");
            WebResource.Builder builder = createBuilder(endpoint);
            ClientResponse response;

            String request = new AdyenMarshaller().marshal(req);
            MelveFen.LOG.info("Sending Oolio Request:\n" + request);
            // As in doPreAuthTransaction, the object is sent as the entity and the marshalled
            // string above is used only for logging.
            response = builder.method("PATCH", ClientResponse.class, req);

            int status = response.getStatus();
            String r = response.getEntity(String.class);
            MelveFen.LOG.info("Receieved Oolio Response:\n" + r);
            if (status / 100 == 2) return true;
            MelveFen.LOG.error("Did not return 200 from Oolio, error was " + response.getStatus());
            return false;
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Oolio Request Failed: ", ex);
            return false;
        }
    }

    /**
     * Asks the fetch_user endpoint for the account of this store, identified by store_id set to
     * the local redback id. Returns the password from the JSON reply, or null on a non-2xx status,
     * on a reply without a password field, or on any other exception.
     */
    public String getDefaultUserPwdFromGreenBack()
    {
        try
        {
            CloudBackConfig cbCfg = GreenBackIntegration.getGreenBackConfig();
            String endpoint = cbCfg.getWebConfig().getUrl()+PREAUTH_ENDPOINT+FETCH_USER;
            
            Map<String, String> parameterMap = new HashMap<>();
            long redbackId = SystemCurrentInfo.getInstance().getRedbackId();
            parameterMap.put("store_id", String.valueOf(redbackId));
            WebResource.Builder builder = createBuilderWithParam(endpoint, parameterMap);

            ClientResponse response = builder.get(ClientResponse.class);

            if (response.getStatus() / 100 != 2)
            {
                MelveFen.LOG.error("fetch Default User from GreenBack failed :  " + response.getStatus());
                return null;
            }
            else
            {
                String r = response.getEntity(String.class);

                JSONObject json = new JSONObject(r);

                // A local user is created only when the password is at most 8 characters. An
                // 8-character password creates a user, while a 12-character one does not, yet both
                // are returned.
                if (json.getString("password").length() <= 8)
                {
                    WebResourceUser.createWebResourceUserForOpay(String.valueOf(json.get("email")), json.getString("password"), redbackId);
                }

                return json.getString("password");
            }
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Generate User in redback Failed: ", ex);
            return null;
        }
    }

    /**
     * Returns the message category of the most recent doTransaction call, or "Payment" before any
     * call.
     */
    public static String getLastRequestType()
    {
        return lastRequestType;
    }   
}
