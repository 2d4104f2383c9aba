/*
 * Maps an SMS provider's settings in config_sms_provider: an email suffix, a subject, sender
 * details, a URL, a provider type, a prefix, and placeholder keys and values. Every mapping names
 * its column explicitly, and each name is the property name in lower snake case; for example,
 * PLACEHOLDER_3_VALUE becomes placeholder_3_value.
 */
package melvefen.maps.message;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.message.SmsProvider;

public class SmsProviderMap extends AbstractQueryableColumnClassMap<SmsProvider>
{

	private static final String	TABLE_NAME	= "config_sms_provider";

	public SmsProviderMap()
	{
		super( "config_sms_provider", SmsProvider.class );
	}

	/**
	 * The provider type goes through SMSProviderType's register, as KioskItemGroupType does in the
	 * ordering page map. The placeholder section holds a message key and a number key, then five
	 * numbered key and value pairs, each stored in placeholder_N_key and placeholder_N_value for N
	 * from 1 to 5. A sixth pair would need two more entries here and matching SmsProvider
	 * properties.
	 */
	private final ColumnPropertyMapping[]	maps	= {
			new IDMapping<SmsProvider>(),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.EMAIL_SUFFIX, "email_suffix" ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.SUBJECT, "subject" ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.SENDER_EMAIL, "sender_email" ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.SENDER_NAME, "sender_name" ),
			
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.URL, "url" ),
			new EnumMapping<SmsProvider.SMSProviderType>( SmsProvider.Properties.PROVIDER_TYPE, "provider_type", false, SmsProvider.SMSProviderType.getRegister() ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.PREFIX, "prefix" ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.PLACEHOLDER_MESSAGE_KEY, "placeholder_message_key" ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.PLACEHOLDER_NUMBER_KEY, "placeholder_number_key" ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.PLACEHOLDER_1_KEY, "placeholder_1_key" ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.PLACEHOLDER_1_VALUE, "placeholder_1_value" ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.PLACEHOLDER_2_KEY, "placeholder_2_key" ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.PLACEHOLDER_2_VALUE, "placeholder_2_value" ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.PLACEHOLDER_3_KEY, "placeholder_3_key" ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.PLACEHOLDER_3_VALUE, "placeholder_3_value" ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.PLACEHOLDER_4_KEY, "placeholder_4_key" ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.PLACEHOLDER_4_VALUE, "placeholder_4_value" ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.PLACEHOLDER_5_KEY, "placeholder_5_key" ),
			new InstanceVarMapping<SmsProvider, String>( SmsProvider.Properties.PLACEHOLDER_5_VALUE, "placeholder_5_value" )
			
			};

	/**
	 * Returns the instance array built at field initialisation. It holds 20 mappings counting the
	 * ID: five sender fields, the URL, the type, the prefix and twelve placeholder columns.
	 */
	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}

}
