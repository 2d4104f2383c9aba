/*
 * Persistent settings for a backup job. They hold an enabled flag, backup and copy directories, a
 * batch file, and local, LAN and remote locations with their user names and passwords. They also
 * hold the dates of the last success and error, a marker date and a last-result text. Most setters
 * store their argument as given. The two directory setters and the batch-file setter validate
 * their input and silently keep the previous value when it is rejected. Saving and change
 * detection go through PersistenceManager, and prepareForSave does nothing.
 */
package melvefen.database.config;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

public class ConfigBackup extends PersistentObject implements Saveable {

    public static final Props Properties = new Props();
    private boolean enabled;
    private String backupDir;
    private String copyDir;
    private String batchFile;
    private String localLoc;
    private String lanLoc;
    private String lanUser;
    private String lanPass;
    private String remoteLoc;
    private String remoteUser;
    private String remotePass;
    private Date lastSuccess;
    private Date lastError;
    private Date markerDate;
    private String lastResult;

    public static class Props extends PersistentObject.Props {

        public PropertiedObject.Property ENABLED;
        public PropertiedObject.Property<String> BACKUP_DIR;
        public PropertiedObject.Property<String> COPY_DIR;
        public PropertiedObject.Property<String> BATCH_FILE;
        public PropertiedObject.Property<String> LOCAL_LOC;
        public PropertiedObject.Property<String> LAN_LOC;
        public PropertiedObject.Property<String> LAN_USER;
        public PropertiedObject.Property<String> LAN_PASS;
        public PropertiedObject.Property<String> REMOTE_LOC;
        public PropertiedObject.Property<String> REMOTE_USER;
        public PropertiedObject.Property<String> REMOTE_PASS;
        public PropertiedObject.Property<Date> LAST_SUCCESS;
        public PropertiedObject.Property<Date> LAST_ERROR;
        public PropertiedObject.Property<Date> MARKER_DATE;
        public PropertiedObject.Property<String> LAST_RESULT;
    }

    /**
     * The no-argument constructor leaves every field at its default: disabled, with null strings
     * and dates.
     */
    @Deprecated
    public ConfigBackup() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public String getBackupDir() {
        return backupDir;
    }

    public void setBackupDir(String value) {
        // Rejects null and any value equal to the current copy directory, so the two directories
        // never match through these setters. For example, with copyDir "D:\bk",
        // setBackupDir("D:\bk") leaves backupDir unchanged. The comparison is exact and
        // case-sensitive, so paths differing only in case or a trailing separator are accepted.
        if (value != null && !value.equals(copyDir)) {
            this.backupDir = value;
        }
    }

    public String getCopyDir() {
        return copyDir;
    }

    public void setCopyDir(String copyDir) {
        // Mirror of setBackupDir: null or a value equal to the backup directory is ignored without
        // error.
        if (copyDir != null && !copyDir.equals(backupDir)) {
            this.copyDir = copyDir;
        }
    }

    public String getBatchFile() {
        return batchFile;
    }

    public void setBatchFile(String batchFile) {
        // Only names ending in .bat, in any letter case, are kept. "RUN.BAT" is stored, while
        // "run.cmd" or null leaves the previous value in place.
        if (batchFile != null && batchFile.toLowerCase().endsWith(".bat")) {
            this.batchFile = batchFile;
        }
    }

    public String getLocalLoc() {
        return localLoc;
    }

    public void setLocalLoc(String localLoc) {
        this.localLoc = localLoc;
    }

    public String getLanLoc() {
        return lanLoc;
    }

    public void setLanLoc(String lanLoc) {
        this.lanLoc = lanLoc;
    }

    public String getLanUser() {
        return lanUser;
    }

    public void setLanUser(String lanUser) {
        this.lanUser = lanUser;
    }

    public String getLanPass() {
        return lanPass;
    }

    public void setLanPass(String value) {
        this.lanPass = value;
    }

    public String getRemoteLoc() {
        return remoteLoc;
    }

    public void setRemoteLoc(String remoteLoc) {
        this.remoteLoc = remoteLoc;
    }

    public String getRemoteUser() {
        return remoteUser;
    }

    public void setRemoteUser(String remoteUser) {
        this.remoteUser = remoteUser;
    }

    public String getRemotePass() {
        return remotePass;
    }

    public void setRemotePass(String value) {
        this.remotePass = value;
    }

    public Date getLastSuccess() {
        return lastSuccess;
    }

    public void setLastSuccess(Date lastSuccess) {
        this.lastSuccess = lastSuccess;
    }

    public Date getLastError() {
        return lastError;
    }

    public void setLastError(Date lastFail) {
        this.lastError = lastFail;
    }

    public Date getMarkerDate() {
        return markerDate;
    }

    public void setMarkerDate(Date value) {
        this.markerDate = value;
    }

    public String getLastResult() {
        return lastResult;
    }

    public void setLastResult(String lastResult) {
        this.lastResult = lastResult;
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void save() {
        // save and hasChanged both hand this object to PersistenceManager; no validation runs here
        // beyond what the setters already did.
        PersistenceManager.save(this);
    }

    @Override
    public void delete() {
        // unsupported operation
    }

    @Override
    public boolean hasChanged() {
    	return PersistenceManager.hasChanged(this);
    }
}
