/*
 * Root JAXB element holding object changes between two version numbers: an HMVersionName,
 * versionFrom, versionTo, currentVersion, a creationTime and the list of HMObjectDiff entries,
 * bound in that order. The class stores these numbers as given and checks no relation between
 * them, such as versionFrom being below versionTo.
 */
package au.com.melvefen.xmlintegration.humpback.versioning;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HMVersionDiff", propOrder = {
    "versionName",
    "versionFrom",
    "versionTo",
    "currentVersion",
    "creationTime",
    "diffs"
})
@XmlRootElement
public class HMVersionDiff {
    protected HMVersionName versionName;
    protected long versionFrom;
    protected long versionTo;
    protected long currentVersion;
    protected XMLGregorianCalendar creationTime;
    protected List<HMObjectDiff> diffs;

    public HMVersionName getVersionName() {
        return versionName;
    }

    public void setVersionName(HMVersionName value) {
        this.versionName = value;
    }

    public long getVersionFrom() {
        return versionFrom;
    }

    public void setVersionFrom(long value) {
        this.versionFrom = value;
    }

    public long getVersionTo() {
        return versionTo;
    }

    public void setVersionTo(long value) {
        this.versionTo = value;
    }

    public long getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(long value) {
        this.currentVersion = value;
    }

    public XMLGregorianCalendar getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(XMLGregorianCalendar value) {
        this.creationTime = value;
    }

    // Lazily created live list. Each HMObjectDiff in it carries its own HMPropertyChange list, so
    // the whole diff is built by adding to the lists these getters return.
    public List<HMObjectDiff> getDiffs() {
        if (diffs == null) {
            diffs = new ArrayList<HMObjectDiff>();
        }
        return this.diffs;
    }

}
