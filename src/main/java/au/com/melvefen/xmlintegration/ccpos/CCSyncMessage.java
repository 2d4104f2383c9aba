/*
 * JAXB root element that bundles a store id, message and update times, a terms-of-service record,
 * a list of users and a list of permission groups, written in that order. Neither list has a
 * setter: callers fill the lists returned by getUsers and getPermissionGroups, and JAXB sets the
 * fields directly when reading.
 */
package au.com.melvefen.xmlintegration.ccpos;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CCSyncMessage", propOrder = {
    "storeId",
    "messageDate",
    "updatedTime",
    "tos",
    "users",
    "permissionGroups"
})
@XmlRootElement
public class CCSyncMessage {
    // Primitive long, so storeId is always written and reads as 0 when absent.
    protected long storeId;
    protected XMLGregorianCalendar messageDate;
    protected XMLGregorianCalendar updatedTime;
    protected CCPosTOS tos;
    protected List<CCPosUser> users;
    protected List<CCPosPermissionGroup> permissionGroups;

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long value) {
        this.storeId = value;
    }

    public XMLGregorianCalendar getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(XMLGregorianCalendar value) {
        this.messageDate = value;
    }

    public XMLGregorianCalendar getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(XMLGregorianCalendar value) {
        this.updatedTime = value;
    }

    public CCPosTOS getTos() {
        return tos;
    }

    public void setTos(CCPosTOS value) {
        this.tos = value;
    }

    // Creates the list on the first call and returns it live; an empty list writes no users
    // elements.
    public List<CCPosUser> getUsers() {
        if (users == null) {
            users = new ArrayList<CCPosUser>();
        }
        return this.users;
    }

    public List<CCPosPermissionGroup> getPermissionGroups() {
        if (permissionGroups == null) {
            permissionGroups = new ArrayList<CCPosPermissionGroup>();
        }
        return this.permissionGroups;
    }

}
