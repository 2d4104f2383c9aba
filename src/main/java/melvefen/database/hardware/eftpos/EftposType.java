/*
 * Persistent enumeration of eftpos connection types. Each built-in constant carries a stored
 * value, a label and a requiresFile flag. A public constructor also builds types for web payment
 * integrations. Capability checks compare the current type against specific constants.
 */
package melvefen.database.hardware.eftpos;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

import melvefen.database.integration.webpayment.WebPaymentIntegration;

/***
 * The {@link EftposType} denotes the type of eftpos being used to connect to a single end point.
 */
public class EftposType extends PersistentEnumeration
{
	/**
	 * TYRO is the only built-in type whose requiresFile flag is true.
	 */
	public static final EftposType TYRO =              new EftposType("Tyro",            true,  "Tyro");
	public static final EftposType TYROWEB =           new EftposType("TyroWeb",         false, "Tyro Web");
	public static final EftposType INGENICO =          new EftposType("Ingenico",        false, "Ingenico / PCEftpos");
	public static final EftposType ONLINE =            new EftposType("Online",          false, "Online / Oorb / Doshii");
	public static final EftposType TYROMOBILE =        new EftposType("TyroMobile",      false, "Tyro Mobile");
	public static final EftposType ASSEMBLY =         new EftposType("Assembly",        false, "Westpac Group");
	public static final EftposType NITROSKYZER =       new EftposType("NitroSkyzer",     false, "Nitro Skyzer");
	public static final EftposType MX51SPICE =         new EftposType("mx51Spice",       false, "Spice");
	public static final EftposType SMARTPAY = 		   new EftposType("SmartPay",        false, "SmartPay");
	public static final EftposType ADYEN = 			   new EftposType("Adyen",           false, "Oolio");
	public static final EftposType LINKLYCLOUD = 	   new EftposType("LinklyCloud",     false, "Oolio Cloud");

	private final boolean requiresFile;
	private final WebPaymentIntegration integration;

	/**
	 * Built-in types leave integration null, so getWebPaymentIntegration returns null for them.
	 */
	private EftposType(String enumValue, boolean reqFile, String label)
	{
		super(enumValue, label);
		this.requiresFile = reqFile;
		this.integration = null;
	}
	
	/**
	 * Builds a type outside the register whose stored value is the integration type's name(), with
	 * no label and requiresFile false. A null integration throws NullPointerException.
	 */
	public EftposType(WebPaymentIntegration integration)
	{
		super(integration.getType().name());
		this.requiresFile = false;
		this.integration = integration;
	}
	
	/**
	 * Lists only the built-in constants, in an order that differs from their declaration order.
	 */
	public static final Map<String, EftposType> register = buildRegister(
			INGENICO,
			TYRO,
			TYROWEB,
			TYROMOBILE,
			ONLINE,
			ASSEMBLY,
			NITROSKYZER,
			MX51SPICE,
			SMARTPAY,
			ADYEN,
			LINKLYCLOUD
	);

	public static Map<String, EftposType> getRegister()
	{
		return register;
	}

	/**
	 * Pairing is required for TYROWEB, ASSEMBLY, SMARTPAY and LINKLYCLOUD, ping for MX51SPICE and
	 * ADYEN, and adjustable settings only for ADYEN.
	 */
	public boolean isPairingRequired()
	{
		return TYROWEB.equals(this) || ASSEMBLY.equals(this) || SMARTPAY.equals(this) || LINKLYCLOUD.equals(this);
	}

	public boolean isPingRequired() 
	{
		return MX51SPICE.equals(this) || ADYEN.equals(this);
	}

	public boolean isSettingsAdjustable() 
	{
		return ADYEN.equals(this);
	}

	public boolean requiresFile()
	{
		return requiresFile;
	}

	public WebPaymentIntegration getWebPaymentIntegration()
	{
		return integration;
	}
}
