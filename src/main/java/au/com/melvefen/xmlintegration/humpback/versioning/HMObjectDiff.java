/*
 * Records how one object changed: a numeric id, a class type name, an alias, an
 * HMVersionChangeType and a list of HMPropertyChange entries, bound in that order. It is the
 * element type of HMVersionDiff's diffs list.
 */
package au.com.melvefen.xmlintegration.humpback.versioning;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HMObjectDiff", propOrder = {
    "id",
    "clazzType",
    "alias",
    "changeType",
    "props"
})
public class HMObjectDiff {
    protected long id;
    protected String clazzType;
    protected String alias;
    protected HMVersionChangeType changeType;
    protected List<HMPropertyChange> props;

    public long getId() {
        return id;
    }

    public void setId(long value) {
        this.id = value;
    }

    public String getClazzType() {
        return clazzType;
    }

    public void setClazzType(String value) {
        this.clazzType = value;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String value) {
        this.alias = value;
    }

    public HMVersionChangeType getChangeType() {
        return changeType;
    }

    public void setChangeType(HMVersionChangeType value) {
        this.changeType = value;
    }

    // Lazily created live list of per-property changes. A diff with no property elements
    // unmarshals to a null field, which this getter turns into an empty list.
    public List<HMPropertyChange> getProps() {
        if (props == null) {
            props = new ArrayList<HMPropertyChange>();
        }
        return this.props;
    }

}
