package au.com.melvefen.version;

import melvefen.MelveFen;

public class VersionWrangler {

    public OMVersion wrangleVersion(String versionString) {
        if (versionString == null || versionString.trim().isEmpty()) {
            throw new IllegalArgumentException("Cannot have a null or empty version String");
        }
        String substring = versionString.trim();
        if (!checkValidity(substring)) {
            throw new IllegalArgumentException("Version is not of the correct form! " + substring);
        }
        //split on . to get:
        //1.) Major version
        //2.) sub-major
        //3.) minor, followed by stability and revision
        String[] splits = substring.split("\\.");
        int major = wrangleMajor(splits);
        int subMajor = wrangleSubMajor(splits);
        int minor = wrangleMinor(splits);

        VersionStability stability = wrangleStability(splits);

        String revision = wrangleRevision(splits, stability);


        return new OMVersion(major, subMajor, minor, stability, revision);

    }

    /**
     * Just check the string to see if it meets our requirements.
     * Namely:
     * -at least three parts separated by periods, e.g. 1.4.0Beta1 or 1.4.1 Beta1
     * -major and sub-major are digits
     * -minor starts with a digit and is followed by something
     * @param toCheck String to be checked
     * @return true or false depending on the validity of the String
     */
    public boolean checkValidity(String toCheck) {
        String[] splits = toCheck.split("\\.");
        if (splits.length < 3) {
            MelveFen.LOG.warn("We must have two periods for a proper version.");
            return false;
        }
        char[] nextChars = splits[0].toCharArray();
        for (char nextChar : nextChars) {
            if (!Character.isDigit(nextChar)) {
                MelveFen.LOG.warn("Major Version must be a digit");
                return false;
            }
        }
        nextChars = splits[1].toCharArray();
        for (char nextChar : nextChars) {
            if (!Character.isDigit(nextChar)) {
                MelveFen.LOG.warn("SubMajor Version must be a digit");
                return false;
            }
        }
        if (!Character.isDigit(splits[2].charAt(0))) {
            MelveFen.LOG.warn("Minor Version must be a digit");
            return false;
        }
        //stability could still be Banana here
        if (splits[2].length() < 2) {
            MelveFen.LOG.warn("Revision or stability cannot be empty");
            return false;
        }
        return true;
    }

    private int wrangleMajor(String[] versionString) {
        return Integer.parseInt(versionString[0]);
    }

    private int wrangleSubMajor(String[] versionString) {
        return Integer.parseInt(versionString[1]);
    }

    private int wrangleMinor(String[] versionString) {
        char[] chars = versionString[2].toCharArray();
        for (int i = 0; i < (chars).length; i++) {
            if (!Character.isDigit(chars[i])) {
                return Integer.parseInt(versionString[2].substring(0, i));
            }
        }
        return Integer.parseInt(versionString[2]);
    }

    private VersionStability wrangleStability(String[] versionString) {
        int indexOfChar = -1;
        int lastChar = 0;
        char[] chars = versionString[2].toCharArray();
        for (int i = 0; i < (chars).length; i++) {
            if (indexOfChar == -1) {
                //first time around we are looking for the first character that isn't a digit or whitespace
                if (!Character.isDigit(chars[i]) && !Character.isWhitespace(chars[i])) {
                    indexOfChar = i;
                }
            } else if (Character.isDigit(chars[i])) {
                //the second time around we are looking for the next digit
                lastChar = i;
                break;
            }
            lastChar = i + 1;
        }
        if (indexOfChar < 0) {
            //no stability
            return VersionStability.Banana;
        }
        String finalString = versionString[2].substring(indexOfChar, lastChar).trim();
        //so can have "Beta" or "Dev"
        if (VersionStability.Dev.getLabel().equalsIgnoreCase(finalString)) {
            return VersionStability.Dev;
        }
        if (VersionStability.Beta.getLabel().equalsIgnoreCase(finalString)) {
            return VersionStability.Beta;
        }
        if (VersionStability.ReleaseCandidate.getLabel().equalsIgnoreCase(finalString)) {
            return VersionStability.ReleaseCandidate;
        }
        //could have stable class here.. which is a combination of characaters, and nothing else, and the length is less than 3
        if (finalString.length() < 3 && finalString.length() > 0) {
            boolean allLetters = true;
            for (int i = 0; i < finalString.length(); i++) {
                if (Character.isDigit(finalString.charAt(i))) {
                    allLetters = false;
                }
            }
            if (allLetters) {
                return VersionStability.Stable;
            }
        }
        return VersionStability.Banana;
    }

    private String wrangleRevision(String[] versionString, VersionStability stability) {
        int indexOfChar = 0;
        char[] chars = versionString[2].toCharArray();
        for (int i = 0; i < (chars).length; i++) {
            //looking for the first character that isn't a digit or whitespace
            if (!Character.isDigit(chars[i]) && !Character.isWhitespace(chars[i])) {
                indexOfChar = i;
                break;
            }

        }

        String finalString = versionString[2].substring(indexOfChar);
        //for Beta and RC only the trailing digits are the revision, e.g. "Beta1" gives "1"
        if ((VersionStability.Beta.equals(stability)) || (VersionStability.ReleaseCandidate.equals(stability))) {
            chars = finalString.toCharArray();
            int index = chars.length - 1;
            for (int i = chars.length - 1; i >= 0; i--) {
                if (Character.isDigit(chars[i])) {
                    index = i;
                } else {
                    break;
                }
            }
            return finalString.substring(index);
        }
        return finalString;
    }
}
