/*
 * Polls a directory until a file whose name matches a pattern is present, or absent after
 * setWaitUntilNotThere, and gives up after a set number of checks spaced about CHECK_TIME_OUT ms
 * apart. The constructor turns a leading and/or trailing '*' into a match mode, strips it, and
 * converts the timeout into a check count. waitOnIt lists the directory each round and compares
 * the result with the wanted state. stop, called from another thread, zeroes the count and wakes
 * the sleeping waiter, so the loop ends with false.
 */
package melvefen.integration.eftpos.tyro;

import java.io.File;

public class FileWaiter {

    private String nameToWaitFor;
    private File dir;
    private int nTrials;
    private MatchType matchType;
    private static final int CHECK_TIME_OUT = 100;

    private enum MatchType {

        EXACT, STARTS_WITH, ENDS_WITH, CONTAINS
    };
    private boolean isThere = true;

    public FileWaiter(String waitForThis, File directory, int timeoutInMillis) {
        nameToWaitFor = waitForThis;
        matchType = determineMatchType();
        dir = directory;
        if (timeoutInMillis <= 0) {
            nTrials = -1;
        } else {
            // The initial check plus one per 100 ms: 5000 gives 51, 1000 gives 11 and 100 gives 2.
            // A non-positive timeout leaves -1, so waitOnIt returns false without looking at the
            // directory.
            nTrials = (timeoutInMillis / CHECK_TIME_OUT) + 1;
        }
    }

    public void setWaitUntilNotThere() {
        isThere = false;
    }

    private MatchType determineMatchType() {
        MatchType returnType = MatchType.EXACT;
        if (nameToWaitFor.startsWith("*") && nameToWaitFor.endsWith("*")) {
            nameToWaitFor = nameToWaitFor.substring(1, nameToWaitFor.length() - 1);
            returnType = MatchType.CONTAINS;
        } else if (nameToWaitFor.startsWith("*")) {
            nameToWaitFor = nameToWaitFor.substring(1);
            returnType = MatchType.ENDS_WITH;
        } else if (nameToWaitFor.endsWith("*")) {
            nameToWaitFor = nameToWaitFor.substring(0, nameToWaitFor.length() - 1);
            returnType = MatchType.STARTS_WITH;
        }
        return returnType;
    }

    public boolean waitOnIt() {
        while (nTrials > 0) {
            boolean found = doesExist(dir.listFiles());

            // True when found equals isThere: a present file satisfies the default wait, and an
            // absent one satisfies a not-there wait.
            if (!(found ^ isThere)) {
                return true;
            } else {
                try {
                    synchronized (this) {
                        if (nTrials > 0) {
                            nTrials--;
                        }
                    }
                    synchronized (this) {
                        this.wait(CHECK_TIME_OUT);
                    }
                } catch (InterruptedException ex) {
                    //Do nothing
                }
            }
        }

        return false;
    }

    private boolean doesExist(File[] files) {
        boolean found = false;
        for (File file : files) {
            String filename = file.getName();
            if (matchType.equals(MatchType.CONTAINS)) {
                found = filename.contains(nameToWaitFor);
            } else if (matchType.equals(MatchType.STARTS_WITH)) {
                found = filename.startsWith(nameToWaitFor);
            } else if (matchType.equals(MatchType.ENDS_WITH)) {
                found = filename.endsWith(nameToWaitFor);
            } else {
                found = filename.equals(nameToWaitFor);
            }

            // A matching name counts only if the file is also readable and writable.
            found = found && file.canRead() && file.canWrite();

            if (found) {
                break;
            }
        }
        return found;
    }

    public void stop() {
        synchronized (this) {
            nTrials = 0;
            this.notifyAll();
        }
    }
}
