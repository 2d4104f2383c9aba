package melvefen.integration.scales;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.scales.Scales;

/**
 * A simple class that works out what scales a host has assigned to it, and
 * fetches the appropriate adapter.
 *
 */
public class ScalesManager {

    /**
     * One shared instance is created when the class loads.
     */
    static ScalesManager manager = new ScalesManager();

    public final static ScalesManager getInstance() {
	return manager;
    }

    /**
     * Returns null when no scales are assigned to the terminal, and otherwise always an ECR2
     * adapter. That adapter's constructor throws on an unsupported port type.
     */
    public ScalesAdapter getScalesAdapter(Terminal terminal) {
	Scales scales = PersistenceManager.getObject(Scales.class, Query.select(Scales.class).equals(Scales.Properties.HOST, terminal).toString(), null);
	if (scales == null) {
	    return null;
	}
	return new ECR2ScalesAdapter(scales);
    }

}
