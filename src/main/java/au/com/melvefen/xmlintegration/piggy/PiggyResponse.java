/*
 * Forms the root reply message, written as element piggyResponse. It carries a success flag, a
 * description, a response time and the guest suggestions a lookup found. Only the suggestions are
 * a collection, and their getter guarantees a non-null list.
 */
package au.com.melvefen.xmlintegration.piggy;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PiggyResponse", propOrder = {
    "success",
    "description",
    "responseDate",
    "guestSuggestions"
})
@XmlRootElement
public class PiggyResponse {
    // Primitive boolean defaulting to false, so a reply read without a success element counts as a
    // failure.
    protected boolean success;
    protected String description;
    // Primitive long: a missing element reads as 0 and the value is always written.
    protected long responseDate;
    protected List<GuestSuggestion> guestSuggestions;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean value) {
        this.success = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public long getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(long value) {
        this.responseDate = value;
    }

    // Never returns null: the list is created on first call. There is no setter, so callers add
    // suggestions to the returned list; with field access, JAXB fills the field itself when
    // reading.
    public List<GuestSuggestion> getGuestSuggestions() {
        if (guestSuggestions == null) {
            guestSuggestions = new ArrayList<GuestSuggestion>();
        }
        return this.guestSuggestions;
    }

}
