/*
 * Keeps a static in-memory registry of measure units, keyed by trimmed lower-case name and also
 * listed in registration order. initialiseMeasureUnits fills it from active database rows and tops
 * it up with a basic set. Lookups by name read only this registry, so it must be initialised
 * before use and reloaded after inserts, which createMeasureUnit does. Containers are loaded once
 * and cached. The wrangle methods pull a quantity, unit and container out of free-text legacy
 * quantity strings, and convertToOldSkoolMeasure turns them back into a MeasureUnitI view.
 */
package melvefen.database.config;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.database.DatabaseConnection;
import au.com.melvefen.units.UnitScales;
import au.com.melvefen.util.MathsUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import stockmate.database.interfaces.stock.MeasureUnitI;

public class MeasureUnitHelper implements Serializable {
	public static final String UNIT = "unit";
	public static final String UNITS = "units";
	public static final String EACH = "each";
	public static final String GRAMS = "grams";
	public static final String KILOGRAMS = "kilograms";
	public static final String MILLILITRES = "millilitres";
	public static final String LITRES = "litres";

	/**
	 * Keyed by trimmed, lower-cased name and shared by every caller through static state.
	 */
	private static Hashtable<String, MeasureUnit> registeredUnits = new Hashtable<String, MeasureUnit>();
	/**
	 * Same units in registration order: database rows first, then any basic units added after
	 * them; wrangleMeasureUnit scans in this order for suffix matches, so the first match wins.
	 */
	private static List<MeasureUnit> orderedUnits = new ArrayList<MeasureUnit>();

	/**
	 * Null until the first getOrderedContainers call, then kept for the life of the class.
	 */
	private static List<MeasureContainer> containers;


	private MeasureUnitHelper() {
		// No ctor
	}
	

	public static void initialiseMeasureUnits() {
		
		// Clearing first lets this run again to reload after rows change.
		registeredUnits.clear();
		orderedUnits.clear();

		List<MeasureUnit> units = PersistenceManager.getObjectList(MeasureUnit.class, Query.select(MeasureUnit.class).active(MeasureUnit.class).toString());
		for (MeasureUnit unit: units) {
			registerMeasureUnit(unit);
		}
		// Runs after the database rows are loaded, so a stored unit with a basic name keeps its
		// stored values.
		ensureBasicSet();
	}
	
	public static void ensureBasicSet() {
		// Values are relative within a scale: kilograms at 1000 is a thousand grams, litres at
		// 1000 a thousand millilitres.
		ensureExists(UnitScales.Units,1,UNIT,"");
		ensureExists(UnitScales.Units,1,UNITS,"");
		ensureExists(UnitScales.Units,1,EACH," ea.");
		
		ensureExists(UnitScales.Weight,1,GRAMS," g");
		ensureExists(UnitScales.Weight,1000,KILOGRAMS," kg");
		
		ensureExists(UnitScales.Volume,1,MILLILITRES," mL");
		ensureExists(UnitScales.Volume,1000,LITRES," L");

	}
	
	private static void ensureExists(UnitScales scale, double value,String name,String suffix) {
		MeasureUnit unit = getMeasureUnitForName(name);
		if (unit == null) {
			// Units made here are registered in memory only; no save is called.
			unit = new MeasureUnit(scale,value,name,suffix);
			registerMeasureUnit(unit);
		}
	}
	

	private static void registerMeasureUnit(MeasureUnit unit) {
		// " Grams " and "grams" both give the key "grams".
		String name = unit.getName().trim().toLowerCase();
		if (registeredUnits.contains(name)) {
			throw new IllegalArgumentException("Already registered :" + unit);
		}
		registeredUnits.put(name, unit);
		orderedUnits.add(unit);
	}


	/**
	 * Finds the named unit, if it exists else returns the default unit
	 */
	public static MeasureUnit getMeasureUnit(String name) {
		MeasureUnit unit = null;
		if (name != null) {
			unit = registeredUnits.get(name.trim().toLowerCase());
		}
		if (unit == null) {
			MelveFenLog.LOG.info("Couldn't find unit: " + name);
			// Falls back to the "unit" entry, which ensureBasicSet adds, so after initialisation a
			// null or unknown name gets that unit instead of null.
			unit = getMeasureUnitForName(UNIT);
		}
		return unit;
	}

	public static MeasureUnit getMeasureUnitForName(String name) {
		MeasureUnit unit = null;
		if (name != null) {
			unit = registeredUnits.get(name.trim().toLowerCase());
		}
		return unit;
	}

	public static List<MeasureUnit> getOrderedRegisteredMeasureUnits() {
		// Returns the field itself, so a caller that changes the list changes the registry.
		return orderedUnits;
	}

	public static Collection getAllRegisteredMeasureUnits() {
		return registeredUnits.values();
	}

	public static MeasureUnit createMeasureUnit(String scale, double value, String name, String suffix) throws SQLException {
		// Values are given by position: NULL id, ACTIVE state, scale, value, name, suffix and a
		// trailing '0', so this depends on the table's column order; text values have quotes
		// doubled.
		String query = "INSERT INTO config_measure_unit VALUES(" +
				"NULL, 'ACTIVE', " +
				"'" + escapeSql(scale) + "', " +
				value + ", " +
				"'" + escapeSql(name) + "', " +
				"'" + escapeSql(suffix) + "', '0')";

		DatabaseConnection.getDBConnectionInterface().executeInsert(query);
		// The new row reaches the registry only through this full reload; the result is looked up
		// by name and is null if the row was not loaded.
		initialiseMeasureUnits();
		MeasureUnit measureUnit = MeasureUnitHelper.getMeasureUnitForName(name);
		return measureUnit;
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSql(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("'", "''");
	}

    @Deprecated
	public static MeasureUnit createOuterMeasureUnit(String outerName, double outerMultiplier, double rawQuantityPerUnit) {
		// The value combines both factors, e.g. outer multiplier 12 and raw quantity 0.5 give 6;
		// the name doubles as the suffix, and nothing is registered or saved.
		return new MeasureUnit(UnitScales.Units, outerMultiplier * rawQuantityPerUnit, outerName, outerName);
	}

	public static List<MeasureContainer> getOrderedContainers() {
		// Loaded once; containers created later, including by getContainerForName, are not added
		// to this cached list.
		if (containers == null) {
			containers = PersistenceManager.getObjectList(
					MeasureContainer.class,
					Query.select(MeasureContainer.class).active(MeasureContainer.class).orderBy(MeasureContainer.Properties.LABEL).toString());
		}
		return containers;
	}

	/**
	 * @see MeasureUnitHelper#getContainerForName(String, boolean)
	 */
	public static MeasureContainer getContainerForName(String name) {
		return getContainerForName(name, false);
	}

	public static MeasureContainer getContainerForName(String name, boolean createIfRequired) {
		if (name != null && !name.trim().isEmpty()) {
			// Exact label match; a null or blank name returns null without a query.
			MeasureContainer container = PersistenceManager.getObject(MeasureContainer.class, Query.select(MeasureContainer.class).equals(MeasureContainer.Properties.LABEL, name).toString(), null);
			if (container == null && createIfRequired) {
				container = new MeasureContainer(name);
				// Saved at once so a later lookup by label finds it.
				container.save();
			}
			return container;
		} else {
			return null;
		}
	}

	public static String stringify(double number, MeasureContainer outerContainer) {
		String numberStr;
		// Whole numbers print with no decimal point, e.g. 3.0 gives "3"; other values go through
		// roundDouble with a step of 0.001.
		if (Math.floor(number) == number) {
			numberStr = Integer.toString((int) number);
		} else {
			numberStr = String.valueOf(MathsUtils.roundDouble(number, 0.001));
		}
		// E.g. 3 with container "Box" gives "3 Box"; the placeholder container is left off.
		if (outerContainer != null && !MeasureContainer.DEFAULT_CONT_NAME.equals(outerContainer.getLabel())) {
			return numberStr + " " + outerContainer.getLabel();
		} else {
			return numberStr;
		}
	}

    public static String stringify(double number, MeasureContainer outerContainer, MeasureUnit unit) {
        StringBuilder SB = new StringBuilder();
        String numberStr;
        if (Math.floor(number) == number) {
            numberStr = Integer.toString((int) number);
        } else {
            numberStr = String.valueOf(MathsUtils.roundDouble(number, 0.001));
        }
        // Order is number, unit suffix, then container, e.g. 2 with suffix " kg" and container
        // "Bag" gives "2 kg Bag".
        SB.append(numberStr);
        if (unit != null) {
            SB.append(unit.getSuffix());
        }
        if (outerContainer != null && !MeasureContainer.DEFAULT_CONT_NAME.equals(outerContainer.getLabel())) {
            SB.append(" ").append(outerContainer.getLabel());
        }
        return SB.toString();
    }

	/**
	 * Extracts the first number from a legacy quantity string, defaulting to 1.
	 */
	public static double wrangleQtyPerUnit(String oldString) {
		if (oldString == null || oldString.isEmpty()) {
			return 1.0;
		}
		// Scans for the first digit, then runs on over digits, commas and points until any other
		// character; e.g. "Box 1,250.5 g" starts at the "1", stops at the space before "g" and
		// parses "1250.5".
		final int NOT_FOUND = -1;
		final String ALLOWED_CHARS = ",.";
		int first = NOT_FOUND;
		int last = oldString.length();
		for (int i = 0; i < oldString.length(); i++) {
			if (Character.isDigit(oldString.charAt(i)) && first == NOT_FOUND) {
				first = i;
				continue;
			}
			if (first != NOT_FOUND && !Character.isDigit(oldString.charAt(i)) && ALLOWED_CHARS.indexOf(oldString.charAt(i)) == NOT_FOUND) {
				last = i;
				break;
			}
		}
		// A string with no digit anywhere gives 1.0.
		if (first != NOT_FOUND && last != first) {
			// Text such as "1.2.3" passes the scan but makes parseDouble throw
			// NumberFormatException.
			return Double.parseDouble(oldString.substring(first, last).replace(",", ""));
		}
		return 1.0;
	}

	public static MeasureUnit wrangleMeasureUnit(String oldString) {
		if (oldString == null || oldString.isEmpty()) {
			return MeasureUnitHelper.getMeasureUnit(UNIT);
		}
		int index = 0;
		boolean hasDigit = false;
		// check leading part for a unit name
		if (!Character.isDigit(oldString.charAt(0))) {
			for (int i = 0; i < oldString.length(); i++) {
				if (Character.isDigit(oldString.charAt(i))) {
					hasDigit = true;
					break;
				}
				index = i;
			}
			String firstPart = oldString.substring(0, index + 1).trim();
			MeasureUnit unit = MeasureUnitHelper.getMeasureUnitForName(firstPart);
			if (unit != null) {
				return unit;
			}
		}

		// check last part for obvious units
		index = oldString.length();
		// Walks back from the end to the last digit, e.g. "5 kg" leaves index at 1, and the
		// trimmed tail "kg" then matches the trimmed suffix " kg".
		for (int i = oldString.length() - 1; i > 0; i--) {
			if (Character.isDigit(oldString.charAt(i))) {
				hasDigit = true;
				break;
			}
            index = i;
		}
		if (index <= (oldString.length() - 1)) {
			String lastBit = oldString.substring(index).trim();
			for (MeasureUnit nextUnit : orderedUnits) {
				if (lastBit.equalsIgnoreCase(nextUnit.getSuffix().trim())) {
					return nextUnit;
				}
			}
		}
		// When neither scan set hasDigit the text counts as a plain count and gets the "unit"
		// entry; text holding a number but no recognised unit gives null.
		if (!hasDigit) {
			return MeasureUnitHelper.getMeasureUnit(UNIT);
		}
		return null;
	}

	public static String wrangleMeasureContainer(String oldString) {
		if (oldString == null || oldString.isEmpty()) {
			return null;
		}
		int index = 0;

		// Index ends as the count of characters before the first digit, e.g. "Box 6 kg" gives 4
		// and firstPart "Box".
		for (int i = 0; i < oldString.length(); i++) {
			if (Character.isDigit(oldString.charAt(i))) {
				break;
			}
			index = i + 1;
		}
		if (index == 0) {
			return null;
		}
		String firstPart = oldString.substring(0, index).trim();
		// Leading text that names a unit, such as "kilograms 5", is not a container.
		if (MeasureUnitHelper.getMeasureUnitForName(firstPart) != null) {
			return null;
		}
		return firstPart;
	}

	public static MeasureUnitI convertToOldSkoolMeasure(MeasureUnit unit, String container, double qtyPerUnit) {
		StringBuilder SB = new StringBuilder();
		// With no container the name is the unit's label and the suffix the unit's suffix.
		if (container == null || container.trim().isEmpty()) {
			container = null;
			SB.append(unit.getLabel());
		} else {
			SB.append(container);
			// The quantity is shown only when the total is not exactly 1, e.g. container "Box", 6
			// of grams at value 1 gives "Box 6 g" in a locale that formats 6 as "6", and the
			// container becomes the suffix.
			if ((qtyPerUnit * unit.getValue()) != 1d) {
				SB.append(" ").append(NumberFormat.getNumberInstance().format(qtyPerUnit)).append(unit.getSuffix());
			}
		}
		return new OldSkoolMeasureUnit(unit, SB.toString(), qtyPerUnit, container == null ? unit.getSuffix() : container);
	}


}
