/*
 * Stability levels; declaration order decides version ordering, and labels are appended to version
 * strings.
 */
package au.com.melvefen.version;

public enum VersionStability {

    Dev("Dev"), Banana(""), Beta("Beta"), ReleaseCandidate("RC"), Stable("");

    private final String label;

    private VersionStability(String yourLabel) {
        label = yourLabel;
    }

    public String getLabel() {
        return label;
    }
}
