/*
 * Logs a named Windows user off by finding that user's session ID in a session query's output and
 * passing it to logoff. Each attempt goes through callLogoff, which runs the query from a temp
 * batch file, finds the ID with interpretUser and getUserIndex, then runs logoff with it. The
 * public methods try query session first and then quser from sysnative or System32. The safe
 * variants skip a null name or the JVM's own user.
 */
package au.com.melvefen.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import melvefen.LogoffCallback;
import melvefen.MelveFen;

public class WindowsUtils {

  private static void logMessage(String s) {
    MelveFen.LOG.info(s);
  }

  /**
   * Skipping a null name or the JVM's own user still reports true to the callback, so the caller
   * treats it as nothing to do.
   */
  public static void safeLogoffUser(String userName, LogoffCallback callback) {
    if (userName == null) {
      MelveFen.LOG.warn("Cannot log off user with null username");
      if (callback != null) {
        callback.onLogoffResult(true);
      }
      return;
    }
    logMessage("UserName : " + userName + " System.getProperty : " + System.getProperty("user.name"));
    if (userName.equals(System.getProperty("user.name"))) {
      MelveFen.LOG.warn("Will not log off current user " + userName);
      if (callback != null) {
        callback.onLogoffResult(true);
      }
      return;
    }
    logOffUser(userName, callback);
  }

  /**
   * A non-null callback is called exactly once: true when the first attempt works, otherwise the
   * result of the fallback attempt.
   */
  public static void logOffUser(String userName, LogoffCallback callback) {
    logMessage("WindowsUtils :: logOffUser :: " + userName);
    boolean loggedOff = callLogoff(userName, "query session", "logoff ");
    if (!loggedOff) {
      MelveFen.LOG.info("32 Bit logoff didn't work, trying 64 bit");
      String windowsDirectory = System.getenv("SystemRoot");
      // sysnative exists only for 32-bit processes on 64-bit Windows and reaches the real System32
      // tools; when it is absent, System32 is used.
      String sysNativePath = windowsDirectory + "\\sysnative";
      String logUserCmd = windowsDirectory + "\\sysnative\\quser.exe";
      String logOffCmd = windowsDirectory + "\\sysnative\\logoff.exe ";
      File querySession = new File(sysNativePath);
      logMessage("WindowsUtils :: logOffUser :: " + querySession.exists());
      if (!querySession.exists()) {
        logUserCmd = windowsDirectory + "\\System32\\quser.exe";
        logOffCmd = windowsDirectory + "\\System32\\logoff.exe ";
      }
      boolean loggedOff64 = callLogoff(userName, logUserCmd, logOffCmd);
      if (callback != null) {
        callback.onLogoffResult(loggedOff64);
      }
    } else if (callback != null) {
      callback.onLogoffResult(true);
    }
  }

  /**
   * Same checks and order as the callback version, returning the result instead.
   */
  public static boolean safeLogoffUser(String userName) {
    if (userName == null) {
      MelveFen.LOG.warn("Cannot log off user with null username");
      return true;
    }
    logMessage("UserName : " + userName + " System.getProperty : " + System.getProperty("user.name"));
    if (userName.equals(System.getProperty("user.name"))) {
      MelveFen.LOG.warn("Will not log off current user " + userName);
      return true;
    }
    return logOffUser(userName);
  }

  public static boolean logOffUser(String userName) {
    logMessage("WindowsUtils :: logOffUser :: " + userName);
    boolean loggedOff = callLogoff(userName, "query session", "logoff ");
    if (!loggedOff) {
      MelveFen.LOG.info("32 Bit logoff didn't work, trying 64 bit");
      String windowsDirectory = System.getenv("SystemRoot");
      String sysNativePath = windowsDirectory + "\\sysnative";
      String logUserCmd = windowsDirectory + "\\sysnative\\quser.exe";
      String logOffCmd = windowsDirectory + "\\sysnative\\logoff.exe ";
      File querySession = new File(sysNativePath);
      logMessage("WindowsUtils :: logOffUser :: " + querySession.exists());
      if (!querySession.exists()) {
        logUserCmd = windowsDirectory + "\\System32\\quser.exe";
        logOffCmd = windowsDirectory + "\\System32\\logoff.exe ";
      }
      return callLogoff(userName, logUserCmd, logOffCmd);
    }
    return true;
  }

  /**
   * Returns true only when the query exits 0, a session ID above 0 is found and the logoff exits
   * 0. An ID of 0 or -1 counts as not found, and any exception gives false.
   */
  private static boolean callLogoff(String userName, String queryCmd, String logOffCmd) {

    logMessage("WindowsUtils :: callLogoff :: userName : " + userName + " queryCmd : " + queryCmd + " logOffCmd : " + logOffCmd);
    File tempFolder = getTempDir();
    logMessage("TempDir : " + tempFolder.toString());
    // One fixed batch path holds first the query and then the logoff command; the finally block
    // deletes it on every path.
    File logUserFile = new File(tempFolder + "\\QueryUser.bat");
    logMessage("BatchFile : " + logUserFile.toString());

    try {
      StringUtils.writeTextToFile(logUserFile, queryCmd);
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      ByteArrayOutputStream errors = new ByteArrayOutputStream();
      int result = ProcessUtil.runCmdAndWait(logUserFile.toString(), output, errors);
      logMessage("Result after QuerUser.bat :: execution : " + result);
      output.close();

      if (result == 0) {
        int logOffHandle = interpretUser(userName, new String(output.toByteArray()));
        if (logOffHandle > 0) {
          StringUtils.writeTextToFile(logUserFile, logOffCmd + logOffHandle);
          output = new ByteArrayOutputStream();
          errors = new ByteArrayOutputStream();
          result = ProcessUtil.runCmdAndWait(logUserFile.toString(), output, errors);
          return result == 0;
        } else {
          logMessage("Cannot find user to logoff " + userName);
          return false;
        }
      } else {
        logMessage("WindowUtils Error is  : " + new String(errors.toByteArray()));
      }

    } catch (Exception ex) {
      MelveFen.LOG.error("Cannot log off user", ex);
    } finally {
      logUserFile.delete();
    }
    logMessage("WindowsUtils :: callLogoff :: return false");
    return false;
  }

  /**
   * Takes the first row whose upper-cased text contains USERNAME as the header, else the first
   * row, and finds the exact USERNAME and ID headings. It returns -1 if either heading is missing
   * or no later row's name column equals userName. Example: header SESSIONNAME USERNAME ID STATE
   * gives name index 1 and ID index 2, so >console admin 1 Active yields 1.
   */
  static int interpretUser(String userName, String userString) {
    String USERNAME = "USERNAME";
    String ID = "ID";
    int nameIndex = -1, handleIndex = -1;
    List<String> strings = StringUtils.splitToList(userString, "\n");
    String header = strings.get(0);
    for (String string : strings) {
      logMessage("Row : " + string);
      if (string.toUpperCase().contains("USERNAME")) {
        header = string.trim();
        break;
      }
    }

    logMessage("Header : " + header);

    int ix = 0;
    for (String s : header.trim().split("\\s+")) {

      if (USERNAME.equals(s)) {
        nameIndex = ix;
      } else {
        if (ID.equals(s)) {
          handleIndex = ix;
        }
      }
      ix++;
    }
    logMessage("User Index : " + nameIndex);
    logMessage("Id Index : " + handleIndex);

    if (nameIndex >= 0 && handleIndex >= 0) {
      for (int i = 1; i < strings.size(); i++) {
        // contains is only a quick filter; the exact check on the name column below rejects names
        // that merely contain userName.
        if (strings.get(i).contains(userName)) {
          String rowToProcess = strings.get(i).trim();
          logMessage("Processing Row for username:  " + rowToProcess);
          //remove first line selector 'symbol "> "'
          rowToProcess = rowToProcess.replace(">", "");
          String[] split = rowToProcess.split("\\s+");
          if (userName.equals(split[nameIndex])) {
            logMessage("Returning Id of user : " + getUserIndex(split, handleIndex));
            return getUserIndex(split, handleIndex);
          }
        }
      }
    }
    logMessage("Returning -1 could not find user : " + userName);
    return -1;
  }

  /**
   * Reads the ID column, or the column before it when that is not all digits, since a row with an
   * empty session name shifts later columns one place left. Example: with header USERNAME
   * SESSIONNAME ID, ID is index 2; the row admin 2 Disc has Disc there, so index 1 gives 2.
   */
  private static int getUserIndex(String[] split, int userIndex) {
    String regex = "\\d+";
    int currentIndex = userIndex;
    int previousIndex = userIndex - 1;
    logMessage("userId in userIndex " + split[userIndex]);
    logMessage("userId in userIndex -1 " + split[previousIndex]);

    if (split[currentIndex].matches(regex)) {
      logMessage("Returning currentIndex :: " + split[currentIndex]);
      return Integer.parseInt(split[currentIndex].trim());

    } else if (split[previousIndex].matches(regex)) {
      logMessage("Returning previousIndex :: " + split[previousIndex]);
      return Integer.parseInt(split[previousIndex].trim());

    } else {
      logMessage("Returning :: -1 since getUserIndex did not match");
      return -1;
    }

  }

  public static File getTempDir() {
    return new File(System.getProperty("java.io.tmpdir"));
  }

}
