/*
 * Backs up a database directory by running a series of Windows batch steps. Each step writes its
 * commands into batchBuilder, and makeAndRun saves that text to the configured batch file, runs it
 * and deletes it; a step succeeds only on exit code 0. run copies the directory into a folder
 * named after today's weekday, packs it into .zip and .7z archives and checks them. It then copies
 * the archives to a local folder, a LAN share and an FTP or FTPS server where each is configured,
 * and removes the copied folder. Every step adds a prefixed line to result, which run stores in
 * the ConfigBackup together with a success or error date.
 */
package melvefen.services.backup;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.ProcessUtil;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.file.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import melvefen.MelveFen;
import melvefen.database.config.ConfigBackup;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.SystemCurrentInfo;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

public class BackupProcess {

	private final static String BACKUP_DIR = "Backup";
	private final static String IF_EXIST = "IF EXIST ";

	private String backupDir;
	private String copyDir;
	private String batchFileName;
	private String copyDirName;
	private String sevenZName;
	private String zipName;
	/**
	 * Report text with one prefixed line per addResult call, separated by CRLF; it is null until
	 * the first line is added, and reset clears it.
	 */
	private String result;
	
	/**
	 * Holds the batch text of the current step only; each step creates a new builder before
	 * calling line, and reset leaves it null.
	 */
	private StringBuilder batchBuilder;
	private final ConfigBackup config;
	
	public BackupProcess (ConfigBackup yourBackup) {
		this.config = yourBackup;
		reset();
	}
	
	public boolean run () {
		
		reset();
		// Its outcome is only recorded in result; run goes on whatever it returns.
		checkDiskSpace();
		
		boolean allGood = preVerify();
		// The && chain stops at the first failing step: a bad table, for example, skips copying,
		// compressing, verifying and copyLocal.
		allGood = allGood && doCopy();
		allGood = allGood && doCompress();
		allGood = allGood && postVerify();
		// lastSuccess is stamped as soon as both archives pass verification, before any copy to
		// another place is attempted.
		if (allGood) {config.setLastSuccess (new Date());} // may as well store this as we go.
		allGood = allGood && copyLocal();
		// &= still runs copyLan, copyRemote and cleanUp after an earlier failure, so the copied
		// folder is removed in every run.
		allGood &= copyLan();
		allGood &= copyRemote();
		allGood &= cleanUp();
		if (!allGood) {config.setLastError(new Date());}

		config.setLastResult(result);
		return allGood;
	}
	
	public boolean checkDiskSpace () {

		File backup = new File(copyDir);
		long usableSpace = backup.getUsableSpace();

		File db = new File (backupDir);
		long requiredSpace = FileUtils.fileSize(db);
		int MEGA = 1000 * 1000;
		// The usable space must exceed 1.5 times the size of the directory being backed up; 2,000
		// MB of data needs more than 3,000 MB free. MB here is 1,000,000 bytes, and the division
		// truncates.
		boolean enoughSpace = usableSpace > (requiredSpace * 1.5);
		if (!enoughSpace) {
			addResult(ResultType.WARN, "Disk Space low. Want " + requiredSpace / MEGA + "MB but have " + usableSpace / MEGA + "MB", null);
			return false;
		}

		addResult(ResultType.INFO, "Disk space good. Want " + requiredSpace / MEGA + "MB and have " + usableSpace / MEGA + "MB", null);
		return true;
	}

	public boolean preVerify () {

		Object data[][] = PersistenceManager.getPersistenceDelegate().executeQuery("SHOW TABLES");
		boolean allGood = true;

		for (Object[] nextRow : data) {
			// Each table gets a MySQL CHECK TABLE and only the first result row is read, where
			// column 2 is the message type and column 3 its text; warnings are reported, and only
			// an error fails the check.
			Object response[][] = PersistenceManager.getPersistenceDelegate().executeQuery("CHECK TABLE " + nextRow[0] + " MEDIUM ");
			String table = String.valueOf(response[0][0]);
			String type  = String.valueOf(response[0][2]);
			String text  = String.valueOf(response[0][3]);
			if ("error".equals(type)) {
				allGood = false;
				addResult(ResultType.ERROR, "Bad table: " + table + " - " + text, null);
			}
			else if ("warning".equals(type)) {
				addResult(ResultType.WARN, "Warning : " + table + " - " + text, null);
			}
		}

		if (allGood) {
			addResult(ResultType.INFO, "Preverification all good", null);
		}
		
		return allGood;
	}
	
	public boolean doCopy () {
		
		batchBuilder = new StringBuilder();
        // delete the previous backup
		line ("REM Delete the previous backup");
		// copyDirName is copyDir plus the weekday name, so this clears the folder left by an
		// earlier run on the same weekday before xcopy fills it again.
		line (IF_EXIST + copyDirName +  " DEL /s /q " + copyDirName);
		line ("");
		
		// make a copy of the melvefen prod directory to the directory of the relevant day"
		line ("REM make a copy of the melvefen prod directory to the directory of the relevant day");
		// The trailing backslash tells xcopy that the target is a directory; /s includes
		// subdirectories and /y overwrites without asking.
		line ("xcopy /s /y /z " + backupDir + " " + copyDirName + "\\");
		line ("");
	
		return makeAndRun("Copy");
	}

	public boolean doCompress () {
		
		batchBuilder = new StringBuilder();

		// 7za.exe is looked for in three fixed places, in this order, and the last path is used
		// without checking that it exists.
		File compExe = new File ("C:\\Program Files (x86)\\ordermate\\7za.exe");
		if (!compExe.exists()) {
			compExe = new File ("C:\\Program Files\\ordermate\\7za.exe");
			if (!compExe.exists()) {
				compExe = new File ("C:\\temp\\ordermate\\7za.exe");
			}
		}
		
		// remove the previous archives
		line ("REM compress the backup so that it can be easily downloaded");
		line (IF_EXIST + copyDir + zipName +  " DEL /s /q " + zipName);
		line (IF_EXIST + copyDir + sevenZName +  " DEL /s /q " + sevenZName);
		line ("");
		
		// compress the zip and the 7zip
		line ("\"" + compExe.getPath() + "\" a -tzip " + copyDirName + " " + copyDirName);
		line ("\"" + compExe.getPath() + "\" a " + copyDirName + " " + copyDirName);
		line ("");
		
		return makeAndRun ("Compress");
	}
	
	public boolean postVerify () {
		File zipFile = new File (copyDir + zipName);
		File sevenZFile = new File (copyDir + sevenZName);

		// Because of &&, the 7z archive is only checked when the zip passes.
		boolean allGood = checkFile (zipFile) && checkFile(sevenZFile);
		return allGood;
	}
	
	private boolean checkFile (File value) {
		if (!value.exists()) {
			addResult(ResultType.ERROR, value.getName() + " backup file not created!", null);
			return false;	
		}
		else if (value.length() < 100000) {
			addResult(ResultType.ERROR, value.getName() + " backup file not large enough", null);
			return false;
		}
		
		addResult(ResultType.INFO, value.getName() + " is valid", null);
		return true;
	}
	
	public boolean copyLocal () {

		batchBuilder = new StringBuilder();
		line("@echo on");

		String localDir = config.getLocalLoc();
		// An unset local location counts as success, so skipping it does not fail run.
		if (StringUtils.isEmpty(localDir)) {
			addResult(ResultType.INFO, "Not copying to local", null);
			return true;
		}
		
		File file = new File (localDir);
		// The target directory is created from Java before the batch runs, so the copy commands
		// have somewhere to write.
		if (!file.exists()) {file.mkdirs();}
		
		// localDir is joined directly to the file names, so it needs a trailing separator to point
		// inside the folder.
		line(IF_EXIST + localDir + zipName +  " DEL /s /q " + localDir + zipName);
		line(IF_EXIST + localDir + sevenZName +  " DEL /s /q " + localDir + sevenZName);
		line("copy /y " + copyDirName + ".zip " + localDir + zipName);
		line("copy /y " + copyDirName + ".7z " + localDir + sevenZName);
		line("");

		return makeAndRun("Copy Local");
		
	}
	
	public boolean copyLan () {
		
		if (StringUtils.isEmpty(config.getLanLoc()) 
			|| StringUtils.isEmpty(config.getLanUser())) {
			
			addResult (ResultType.INFO, "Lan backup is not configured", null);
			return true;
		}

		String dir = BACKUP_DIR + "\\";
		batchBuilder = new StringBuilder();
		
		line ("REM using net use, make a copy of the backup to wmt1");
		// Maps the share to drive r: with the configured user and password, and the commands below
		// reach it only through r:\Backup\; only the zip goes to the LAN.
		line ("net use r: " + config.getLanLoc() + " /USER:" + config.getLanUser() + " " + config.getLanPass());

		File lan = new File (config.getLanLoc() + "\\" + dir);
		if (!lan.exists()) {lan.mkdirs();}
		
		line (IF_EXIST + "r:\\" + dir + zipName +  " DEL /f /s /q r:\\"  + dir + zipName);
		line ("copy /y /z " + copyDir + zipName + " r:\\"  + dir + zipName);
		
		return makeAndRun("Copy Lan");
	}

	public boolean copyRemote () {
		
		if (StringUtils.isEmpty(config.getRemoteLoc()) 
				|| StringUtils.isEmpty(config.getRemoteUser())) {
				
				addResult (ResultType.INFO, "Remote backup is not configured", null);
				return true;
		}

		String user = config.getRemoteUser();
		String pass = config.getRemotePass();
		
		try {
			
			String hostname = config.getRemoteLoc();
			FTPClient f;
			if (hostname.toLowerCase().startsWith("ftps://")) {
				hostname = hostname.replace("ftps://", "");
				f = new FTPSClient();
			}
			else {
				hostname = hostname.replace("ftp://", "");
				f = new FTPClient();
			}
			
			f.connect(hostname);
			// 600,000 ms is a ten-minute socket timeout for the upload.
			f.setSoTimeout(600000);
			int reply = f.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				f.disconnect();
				addResult(ResultType.ERROR, "Remote back failed - cannot connect", null);
				return false;
			}
			
			f.enterLocalPassiveMode();
			if (!f.login(user, pass)) {
				addResult(ResultType.ERROR, "Remote backup copy failed - cannot login", null);
				return false;
			}
			
			String remoteDir = "/" + BACKUP_DIR + "/";
			if (!f.changeWorkingDirectory(remoteDir)) {
				addResult(ResultType.ERROR, "Remote backup copy failed - cannot change to directory " + remoteDir, null);
				return false;
			}
			
			String remoteFileName = getRemoteFilename();
			// Any file left under the same name is deleted first; the result is not checked, so a
			// missing file does not matter.
			f.deleteFile(remoteDir + remoteFileName);
			
			// Only the 7z archive is uploaded, in binary mode.
			FileInputStream fis = new FileInputStream (copyDir + sevenZName);
			f.setFileType(FTP.BINARY_FILE_TYPE);
			if (! f.storeFile(remoteFileName, fis)) {
				addResult(ResultType.INFO, "Remote backup failed:" + remoteFileName, null);
			}

			fis.close();

			f.logout();
			addResult(ResultType.INFO, "Remote backup succeeded:" + remoteFileName, null);
			return true;
			
		} catch (IOException ex) {
			addResult(ResultType.ERROR, "Remote Backup Copy has an error", ex);
			return false;
		}
	}
	
	public boolean cleanUp () {
		batchBuilder = new StringBuilder();

		line ("REM cleaning up the copied db");
		line (IF_EXIST + copyDirName + " rmdir /s /q " + copyDirName);
		line ("");

		return makeAndRun("Cleanup");
	}
	
	protected String getRemoteFilename() {
		String mark = "Daily";
		Date marker = config.getMarkerDate();
		// 86,400,000 ms per day; DAY is a long, so DAY * 30 does not overflow an int.
		long DAY = 1000 * 60 * 60 * 24;
		
		// If the marker is 31 days old, the mark is Monthly and the marker is reset to now. At 14
		// days, 14 % 7 == 0 gives Weekly, and at 10 days the mark is Daily. With no marker the run
		// is Daily and the marker is set.
		if (marker != null) {
			long time = System.currentTimeMillis() - marker.getTime();
			if (time >= DAY * 30) {
				config.setMarkerDate(new Date());
				mark = "Monthly";
			}
			else if (time / DAY % 7 == 0) {
				mark = "Weekly";
			}
		}
		else {
			config.setMarkerDate(new Date());
		}
		
		BusinessInfo info = BusinessInfo.getInstance();
		return SystemCurrentInfo.getInstance().getRedbackId() + " " + info.getName() + " - " + info.getLocation() + " " + mark + ".7z";
	}
	
	private boolean makeAndRun (String process) {

		File batchFile = new File (batchFileName);
		if (!batchFile.getParentFile().exists()) {batchFile.getParentFile().mkdirs();}
		// Any old batch file is deleted so that only this step's commands are run.
		if (batchFile.exists()) {batchFile.delete();}

		boolean written = false;
		FileWriter writer = null;
		try {
			writer = new FileWriter (batchFile);
			writer.write(batchBuilder.toString());
			writer.flush();
			written = true;
		}
		catch (Exception ex) {
			addResult(ResultType.ERROR, "Couldn't create backup batch file", ex);
			MelveFen.LOG.error("Cannot write to backup batch file", ex);
		}
		finally {
			if (writer != null) {
				try {
					writer.close();
				}
				catch (Exception ex) {
					MelveFen.LOG.error("Can't even close it off", ex);
				}
			}
		}

		boolean outcome = false;
		if (written) {
			try {
				// Only exit code 0 counts as success, and the finally deletes the batch file
				// whether it ran or threw.
				int result = ProcessUtil.runCmdAndWait(batchFile.toString());
				outcome = result == 0;
			}
			catch (Exception ex) {
				addResult(ResultType.ERROR, "Problem running the backup batch file", ex);
			}
			finally {
				batchFile.delete();
			}
		}

		// Each call ends with one summary line for the step, so a failed write or run adds both
		// its own error line and a "Problem with" line.
		if (!outcome) {
			addResult(ResultType.ERROR, "Problem with " + process, null);
		}
		else {
			addResult(ResultType.INFO, process + " all good", null);
		}

		return outcome;
	}
	
	
	private void line (String value) { batchBuilder.append(value).append("\r\n"); }
	public String getResult() { return result; }
	
	public void reset() {
		batchBuilder = null;
		result = null;
		backupDir = config.getBackupDir();
		copyDir = config.getCopyDir();
		batchFileName = config.getBatchFile();
		
		// The names come from today's weekday in the default locale: on Monday they are copyDir +
		// "Monday", Monday.zip and Monday.7z. Archives from the same weekday therefore share these
		// names from one week to the next.
		String copyName = Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
		copyDirName = copyDir + copyName;
		sevenZName = copyName + ".7z";
		zipName = copyName + ".zip";
	}

	private enum ResultType {
		INFO ("(/)"), WARN("(!)"), ERROR("(X)");

		private final String prefix;
		ResultType (String pref) { prefix = pref; }
		String getPrefix() {return prefix; }
	}

	private void addResult (ResultType type, String string, Exception ex) {
		// The first line gets no leading CRLF.
		if (result == null) {
			result = type.prefix + " " + string;
		}
		else {
			result += "\r\n" + type.prefix  + " " + string;
		}
		
		// The log level depends only on whether an exception is passed, so a WARN or ERROR line
		// without one is logged as info.
		if (ex != null) { MelveFen.LOG.error(string, ex); }
		else { MelveFen.LOG.info(string); }
	}
	
}
