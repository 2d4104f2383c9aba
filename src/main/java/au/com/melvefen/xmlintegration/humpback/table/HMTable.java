/*
 * Describes one table by posId, name, a seat count and an orderable flag. It is the element type
 * of HMTableSection's tables list.
 */
package au.com.melvefen.xmlintegration.humpback.table;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HMTable", propOrder = {
    "posId",
    "name",
    "seats",
    "orderable"
})
public class HMTable {
    protected String posId;
    protected String name;
    // BigInteger places no bound on the count and allows null, in which case the element is
    // omitted. There is no range check, so zero or a negative number is kept as given.
    protected BigInteger seats;
    protected boolean orderable;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String value) {
        this.posId = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public BigInteger getSeats() {
        return seats;
    }

    public void setSeats(BigInteger value) {
        this.seats = value;
    }

    public boolean isOrderable() {
        return orderable;
    }

    public void setOrderable(boolean value) {
        this.orderable = value;
    }

}
