package au.com.melvefen.version;

/**
 * Immutable version of MelveFen, made of:
 * : major version
 * : sub-major version
 * : minor version
 * : stability (Dev, Banana, Beta, ReleaseCandidate, Stable)
 * : revision
 */
public class OMVersion implements Comparable<OMVersion> {

    //major
    private final int major;
    //sub major
    private final int subMajor;
    //minor
    private final int minor;
    //revision
    private final String revision;
    //stability of the release
    private final VersionStability stability;
    //generated version string
    private final String versionString;

    public OMVersion(int maj, int subMaj, int min, VersionStability stab, String rev) {
        major = maj;
        subMajor = subMaj;
        minor = min;
        stability = stab;
        if (major <= 0) {
            throw new IllegalArgumentException("Cannot have a major version less than or equal to zero");
        }
        if (subMaj < 0 || minor < 0) {
            throw new IllegalArgumentException("Cannot have a subMajor or minor version less than zero");
        }
        if (rev == null) {
            throw new IllegalArgumentException("Revision cannot be null " + rev);
        }
        revision = rev.trim();
        if (stab == null) {
            throw new IllegalArgumentException("Stability cannot be null");
        }
        versionString = createVersionString();
    }

    private String createVersionString() {
        StringBuilder SB = new StringBuilder();
        SB.append(major).append(".").append(subMajor).append(".").append(minor);
        if (!VersionStability.Stable.equals(stability)) {
            SB.append(" ");
        }
        SB.append(stability.getLabel()).append(revision);
        return SB.toString();
    }

    public int getMajor() {
        return major;
    }

    public int getSubMajor() {
        return subMajor;
    }

    public int getMinor() {
        return minor;
    }

    public String getRevision() {
        return revision;
    }

    public VersionStability getStability() {
        return stability;
    }

    @Override
    public String toString() {
        return versionString;
    }

    @Override
    public boolean equals(Object value) {
        if (value == this) {
            return true;
        }

        if (value == null) {
            return false;
        }

        if (value instanceof OMVersion) {
            OMVersion other = (OMVersion) value;
            return other.major == major && other.subMajor == subMajor && other.minor == minor && other.stability.equals(stability) && revision.equals(other.revision);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return versionString.hashCode();
    }

    public boolean isBefore(OMVersion otherVersion) {
        return compareTo(otherVersion) < 0;
    }

    /**
     * Comparison order is:
     * <ol>
     * <li>major</li>
     * <li>sub-major</li>
     * <li>minor</li>
     * <li>stability, by its declaration order in VersionStability</li>
     * <li>revision, by normal String comparison</li>
     * </ol>
     * @param o version to compare with
     * @return negative, zero or positive as this version is before, equal to or after the other
     */
    @Override
    public int compareTo(OMVersion o) {
        if (o.getMajor() != major) {
            return major - o.getMajor();
        }
        if (o.getSubMajor() != subMajor) {
            return subMajor - o.getSubMajor();
        }
        if (o.getMinor() != minor) {
            return minor - o.getMinor();
        }
        if (o.getStability() != stability) {
            //position in the values array decides the order
            int myStability = 0;
            int theirStability = 0;
            VersionStability[] stabilities = VersionStability.values();
            for (int i = 0; i < stabilities.length; i++) {
                if (stabilities[i] == stability) {
                    myStability = i;
                }
                if (stabilities[i] == o.getStability()) {
                    theirStability = i;
                }
            }

            if (myStability != theirStability) {
                return myStability - theirStability;
            }
        }
        //if the stability is the same, then revisions can actually be compared
        return revision.compareTo(o.getRevision());
    }
}
