/*
 * Describes how a WebserviceIntegrationConfig is stored in the config_integration_webservice
 * table, with one mapping per column. The constructor hands the table name and entity class to
 * AbstractQueryableColumnClassMap, and getRawMappings exposes the property-to-column mappings that
 * base class works from. The type column goes through an EnumMapping that resolves values with
 * WebserviceIntegrationType's register. Password, client id, client secret, access token and
 * refresh token use EncryptedMapping, and every other column uses InstanceVarMapping.
 */
package melvefen.maps.integration.webservice;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EncryptedMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.database.integration.webservice.WebserviceIntegrationType;

public class WebserviceIntegrationConfigMap extends AbstractQueryableColumnClassMap
{
   public WebserviceIntegrationConfigMap()
   {
      super("config_integration_webservice", WebserviceIntegrationConfig.class);
   }

   /**
    * Built by a field initialiser, so it is assigned only after the super constructor returns.
    * Each entry pairs a Properties constant with a column name, and the ID mapping comes first.
    * The order here is the order getRawMappings hands out.
    */
   private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
      new IDMapping(),
      new EnumMapping<>(WebserviceIntegrationConfig.Properties.WEBSERVICE_TYPE, "type", false, WebserviceIntegrationType.getRegister()),
      new InstanceVarMapping(WebserviceIntegrationConfig.Properties.DESCRIPTION, "description"),
      new InstanceVarMapping(WebserviceIntegrationConfig.Properties.USERNAME, "username"),
      new EncryptedMapping(WebserviceIntegrationConfig.Properties.PASSWORD, "password"),
      new InstanceVarMapping(WebserviceIntegrationConfig.Properties.PRIVATE_KEY, "private_key"),
      new InstanceVarMapping(WebserviceIntegrationConfig.Properties.CONSUMER_KEY, "consumer_key"),
      new InstanceVarMapping(WebserviceIntegrationConfig.Properties.SECRET_KEY, "secret_key"),
      new InstanceVarMapping(WebserviceIntegrationConfig.Properties.URL, "url"),
      new InstanceVarMapping(WebserviceIntegrationConfig.Properties.ENDPOINT_URL, "endpoint_url"),
      new EncryptedMapping(WebserviceIntegrationConfig.Properties.CLIENT_ID, "client_id"),
      new EncryptedMapping(WebserviceIntegrationConfig.Properties.CLIENT_SECRET, "client_secret"),
      new EncryptedMapping(WebserviceIntegrationConfig.Properties.ACCESS_TOKEN, "access_token"),
      new EncryptedMapping(WebserviceIntegrationConfig.Properties.REFRESH_TOKEN, "refresh_token"),
      new InstanceVarMapping(WebserviceIntegrationConfig.Properties.EXPIRES, "expires"),
      new InstanceVarMapping(WebserviceIntegrationConfig.Properties.TENANT_ID, "tenant_id"),
      new InstanceVarMapping(WebserviceIntegrationConfig.Properties.ORGANISATION, "organisation"),
      new InstanceVarMapping(WebserviceIntegrationConfig.Properties.CONNECTION_TIMEOUT, "connection_timeout"),
      new InstanceVarMapping(WebserviceIntegrationConfig.Properties.READ_TIMEOUT, "read_timeout"),
   };

   /**
    * Returns the field itself rather than a copy, so a caller that writes into the array changes
    * the mappings of this map instance.
    */
   @Override
   public ColumnPropertyMapping[] getRawMappings()
   {
      return maps;
   }
}
