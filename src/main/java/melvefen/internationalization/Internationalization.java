/*
 * Holds the available localization bundles and picks the one that serves UI text, money and state
 * lists, based on the active ConfigInternationalization record. A lazily created singleton
 * instantiates every bundle class once. Static getters then find providers by matching locales
 * against those bundles and cache them in static fields. refreshData reruns that setup to reload
 * bundles and configuration, and getLiteralFor looks up text with a fallback to the en_AU bundle
 * and then to a marked key.
 */
package melvefen.internationalization;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import melvefen.MelveFen;
import melvefen.database.internationalization.ConfigInternationalization;
import melvefen.internationalization.base.LocalizationProvider;
import melvefen.internationalization.bundles.OmBundle_ar_AE;
import melvefen.internationalization.bundles.OmBundle_en_AU;
import melvefen.internationalization.bundles.OmBundle_en_NZ;
import melvefen.internationalization.bundles.OmBundle_en_UK;
import melvefen.internationalization.bundles.OmBundle_en_US;
import melvefen.internationalization.bundles.OmBundle_fa_IR;
import melvefen.internationalization.bundles.OmBundle_zh_CN;
import melvefen.internationalization.bundles.OmBundle_zh_TW;

public final class Internationalization {

	/**
	 * Instantiated by reflection in init, so each class needs an accessible no-argument
	 * constructor. This order is the lookup order, and the first matching locale wins.
	 */
	private final Class[] allMelveFenBundleClasses = { OmBundle_en_AU.class, OmBundle_en_US.class, OmBundle_en_UK.class, OmBundle_zh_TW.class, OmBundle_zh_CN.class, OmBundle_ar_AE.class, OmBundle_fa_IR.class,
			OmBundle_en_NZ.class, };

	/**
	 * The cached active configuration, shared by all static getters and replaced by init and
	 * getDefaultConfiguration.
	 */
	private static ConfigInternationalization defaultConfigInternationalization = null;
	private final List<LocalizationProvider> melvefenLocaleBundles = new ArrayList<LocalizationProvider>();
	private final List<String> availableLocales = new ArrayList<String>();

	/**
	 * init resets these to null. Only the money provider is reused once set. The language and
	 * state getters resolve again on every call once persistence is up.
	 */
	private static LocalizationProvider currentSystemLanguageProvider = null;
	private static LocalizationProvider currentMoneyProvider = null;
	private static LocalizationProvider currentStateProvider = null;

	private Internationalization() {
	}

	private static Internationalization instance = null;

	/**
	 * Synchronized so only one instance is built. If init throws one of the two caught exceptions,
	 * the error is logged and the partly set-up instance is still kept and returned. Later calls
	 * do not run init again.
	 */
	public static synchronized Internationalization getInstance() {
		if (instance == null) {
			instance = new Internationalization();
			try {
				instance.init();
			} catch (InstantiationException e) {
				MelveFen.LOG.error("error while initializing the Internationalization object...", e);
			} catch (IllegalAccessException e) {
				MelveFen.LOG.error("error while initializing the Internationalization object...", e);
			}
		}
		return instance;
	}

	public static List<LocalizationProvider> getAllAvailableLocales() {
		// Returns the instance's own list, so callers share it.
		return getInstance().melvefenLocaleBundles;
	}

	public static LocalizationProvider getActiveResourceBundleForMoney() {
		// Resolved from the configuration's money locale and cached until init resets it. A locale
		// matching no bundle leaves it null, so the lookup runs again on the next call.
		if (currentMoneyProvider == null) {
			currentMoneyProvider = getDefaultByLocale(getDefaultConfiguration(false).getLocaleMoney());
		}
		return currentMoneyProvider;
	}

	public static LocalizationProvider getActiveResourceBundleForLanguage() {
		if (currentSystemLanguageProvider == null) {
			// Before persistence is set up, a fresh en_AU default is returned without caching.
			// After that, the provider is resolved from the configuration on each call and is null
			// if no bundle matches.
			if (!PersistenceManager.isPersistenceSetup()) {
				return getDefaultInternationalizationSettings();
			}
		}
		currentSystemLanguageProvider = getDefaultByLocale(getDefaultConfiguration(false).getLocaleLanguage());
		return currentSystemLanguageProvider;
	}

	public static LocalizationProvider getActiveResourceBundleForState() {
		if (currentStateProvider == null) {
			if (!PersistenceManager.isPersistenceSetup()) {
				return getDefaultInternationalizationSettings();
			}
		}
		// Follows the same pattern as the language getter, using the configuration's state locale.
		currentStateProvider = getDefaultByLocale(getDefaultConfiguration(false).getLocaleStates());

		return currentStateProvider;
	}

	/**
	 * With check false, the database is queried only when nothing is cached, and true forces a
	 * reload. The query fetches the record whose ACTIVE property equals the parameter "1".
	 */
	private static ConfigInternationalization getDefaultConfiguration(boolean check) {
		if (check || defaultConfigInternationalization == null) {
			defaultConfigInternationalization = PersistenceManager.getObject(ConfigInternationalization.class, Query.select(ConfigInternationalization.class).equalsParam(ConfigInternationalization.Properties.ACTIVE)
					.toString(), "1");
		}
		return defaultConfigInternationalization;
	}

	public static List<String> getAllAvailableLocalesAsStringValues() {
		// Filled on the first call from the bundles' locale strings and reused afterwards. init
		// clears it, so it is rebuilt after a refresh.
		if (getInstance().availableLocales.isEmpty()) {
			for (LocalizationProvider provider : getAllAvailableLocales()) {
				getInstance().availableLocales.add(provider.getLocale().toString());
			}
		}
		return getInstance().availableLocales;
	}

	public static boolean isBundleAvailable(Locale locale) {
		for (LocalizationProvider provider : getAllAvailableLocales()) {
			// Compared with Locale.equals, so the whole locale must match, not just the language.
			if (provider.getLocale().equals(locale)) {
				return true;
			}
		}
		return false;
	}

	private void init() throws InstantiationException, IllegalAccessException {
		// These are static fields reached through this. Clearing them makes the next getter call
		// resolve from the reloaded configuration.
		this.currentSystemLanguageProvider = null;
		this.currentMoneyProvider = null;
		this.currentStateProvider = null;

		this.availableLocales.clear();
		this.melvefenLocaleBundles.clear();

		for (Class c : this.allMelveFenBundleClasses) {
			LocalizationProvider localizationProvider = (LocalizationProvider) c.newInstance();
			this.melvefenLocaleBundles.add(localizationProvider);
		}

		// init relies on an active configuration existing, because the log line below reads its
		// name and locales.
		defaultConfigInternationalization = (ConfigInternationalization) PersistenceManager.getObject(ConfigInternationalization.class, Query.select(ConfigInternationalization.class).equalsParam(

		ConfigInternationalization.Properties.ACTIVE).toString(), "1");

		ConfigInternationalization.clearCaches();

		MelveFen.LOG.info("the internationalization object got changed to '" + defaultConfigInternationalization.getName() + "' with language locale '" + defaultConfigInternationalization.getLocaleLanguage()
				+ "' and money locale '" + defaultConfigInternationalization.getLocaleMoney() + "'...");
	}

	/**
	 * Compares against Locale.toString form, such as en_AU, which is how the configuration stores
	 * locales. Returns null when no bundle matches.
	 */
	private static LocalizationProvider getDefaultByLocale(String locale) {
		for (LocalizationProvider provider : getAllAvailableLocales()) {
			if (provider.getLocale().toString().equals(locale)) {
				return provider;
			}
		}
		return null;
	}

	private static LocalizationProvider getDefaultByLocale(Locale aLocale) {
		for (LocalizationProvider provider : getAllAvailableLocales()) {
			if (provider.getLocale().equals(aLocale)) {
				return provider;
			}
		}
		return null;
	}

	public static String getLiteralFor(String key) {

		// The active language bundle's translation is used when it is non-empty. Otherwise debug
		// mode returns the key wrapped as ### key ###. Outside debug mode the en_AU bundle is
		// tried first, and the marker is used only if that is empty too. For example, a key "x"
		// missing everywhere gives "### x ###".
		String toReturn = getActiveResourceBundleForLanguage().getLiteralTranslated(key);
		if (toReturn == null || toReturn.isEmpty()) {
			if (Config.isDebuging()) {
				return "### " + key + " ###";
			} else {
				toReturn = getDefaultInternationalizationSettings().getLiteralTranslated(key);
				if (toReturn == null || toReturn.isEmpty()) {
					return "### " + key + " ###";
				}
			}
		}
		return toReturn;
	}

	protected static String getLiteralByLocale(String key, Locale aLocale) {
		// Requires a bundle whose locale equals aLocale. getString skips the fallbacks that
		// getLiteralFor applies.
		return getDefaultByLocale(aLocale).getString(key);
	}

	/**
	 * This method and the user and customer variants below all resolve through the active system
	 * language bundle.
	 */
	public static String getLiteralBySystemSetting(String key) {
		return getLiteralFor(key);
	}

	public static String getLiteralByUserSetting(String key) {
		return getLiteralFor(key);
	}

	public static String getLiteralByCustomerSetting(String key) {
		return getLiteralFor(key);
	}

	public static List<String> getLocaleStates() {
		// Falls back to the en_AU bundle's states when no state bundle is found for the configured
		// locale.
		LocalizationProvider stateProvider = getActiveResourceBundleForState() == null ? getDefaultInternationalizationSettings() : getActiveResourceBundleForState();
		return stateProvider.getStates();
	}

	/**
	 * Removes the tags &lt;html&gt;, &lt;h1&gt;, &lt;h2&gt;, &lt;h3&gt;, &lt;p&gt;, &lt;b&gt;, &lt;i&gt;
	 * and &lt;br&gt;; a closing bold tag followed by a space becomes a tab and
	 * &lt;br&gt; becomes a line break.
	 * 
	 * @param text
	 * @return the parsed text with the removed tags
	 */
	public static String removeHTMLTags(String text) {
		text = text.replaceAll("<html>", "");
		text = text.replaceAll("<h1>", "");
		text = text.replaceAll("<h2>", "");
		text = text.replaceAll("<h3>", "");
		text = text.replaceAll("<p>", "");
		text = text.replaceAll("<b>", "");
		// Must run before the plain </b> removal, otherwise the trailing-space form could never
		// match. For example, "<b>Name:</b> Bob" becomes "Name:\tBob".
		text = text.replaceAll("</b> ", "\t");
		text = text.replaceAll("</b>", "");
		text = text.replaceAll("<i>", "");
		text = text.replaceAll("</i>", "");
		text = text.replaceAll("<br>", "\n");

		return text;
	}

	public static void refreshData() {
		try {
			getInstance().init();
		} catch (InstantiationException e) {
			MelveFen.LOG.error("error while reloading Internationalization object...", e);
		} catch (IllegalAccessException e) {
			MelveFen.LOG.error("error while reloading Internationalization object...", e);
		}
	}

	public static LocalizationProvider getDefaultInternationalizationSettings() {
		// Builds a new en_AU bundle on each call instead of reusing the one created in init.
		LocalizationProvider defaultSettings = new OmBundle_en_AU();
		return defaultSettings;
	}
}
