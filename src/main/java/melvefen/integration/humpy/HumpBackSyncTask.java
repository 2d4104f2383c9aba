/*
 * Contract for the sync steps that HumpBackSync checks and runs.
 */
package melvefen.integration.humpy;

public interface HumpBackSyncTask {

    public boolean needsSync();

    public boolean performSync();

    public String getResult();
}
