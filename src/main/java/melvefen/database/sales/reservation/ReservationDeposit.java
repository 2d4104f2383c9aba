/*
 * Persists a deposit paid against a reservation: payment type, issuer, payment date, transaction
 * reference and amount. A deposit is filled from an incoming booking payment.
 * Reservation.applyDeposits reads the issuer to pick a finance unit, the reference to avoid
 * duplicate transactions, and the amount for the transaction value. Rows are written as children
 * when the reservation saves its deposit list.
 */
package melvefen.database.sales.reservation;

import au.com.diamondback.xmlintegration.booking.DiamondBookingPayment;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "sales_reservation_deposit")
@AccessType("property")
public class ReservationDeposit extends PersistentObject implements SaveableChild
{
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<Reservation> RESERVATION;
        public PropertiedObject.Property<String> TYPE;
        public PropertiedObject.Property<String> ISSUER;
        public PropertiedObject.Property<Date> DATEPAID;
        public PropertiedObject.Property<String> TXN_REF;
        public PropertiedObject.Property<Price> AMOUNT_PAID;
    }

    public static final Props Properties = new Props();

    /**
     * This is the back-reference to the owning reservation. Unlike the other fields, its getter
     * and setter work with the Reference wrapper itself.
     */
    private Reference<Reservation> reservation = createReference(Properties.RESERVATION);
    private String type;
    private String issuer;
    private Date datePaid;
    /**
     * applyDeposits uses this reference to match existing web transactions. A deposit without a
     * reference is never applied.
     */
    private String txnRef;
    /**
     * This is the amount as paid. It is wrapped in a Price only when a transaction is made from
     * it.
     */
    private BigDecimal amountPaid;

    public ReservationDeposit()
    {

    }

    /**
     * Copies every field from the booking payment, converting the payment's calendar date to a
     * Date.
     */
    public ReservationDeposit(DiamondBookingPayment payment)
    {
        this.type = payment.getType();
        this.issuer = payment.getIssuer();
        if (payment.getDatePaid() != null)
        {
            this.datePaid = payment.getDatePaid().toGregorianCalendar().getTime();
        }
        else
        {
            // With no paid date, the deposit is dated now. Because the column is a DATE, only the
            // day is kept.
            this.datePaid = new Date();
        }
        this.txnRef = payment.getTxnRef();
        this.amountPaid = payment.getAmountPaid();
    }

    @Column(name = "FK_sales_reservation")
    public Reference<Reservation> getReservation()
    {
        return reservation;
    }

    public void setReservation(Reference<Reservation> reservation)
    {
        this.reservation = reservation;
    }

    @Column(name = "type")
    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    @Column(name = "issuer")
    public String getIssuer()
    {
        return issuer;
    }

    public void setIssuer(String issuer)
    {
        this.issuer = issuer;
    }

    @Column(name = "date_paid")
    @Temporal(TemporalType.DATE)
    public Date getDatePaid()
    {
        return datePaid;
    }

    public void setDatePaid(Date datePaid)
    {
        this.datePaid = datePaid;
    }

    @Column(name = "txn_ref")
    public String getTxnRef()
    {
        return txnRef;
    }

    public void setTxnRef(String txnRef)
    {
        this.txnRef = txnRef;
    }

    @Column(name = "amount_paid")
    public BigDecimal getAmountPaid()
    {
        return amountPaid;
    }

    public void setAmountPaid(BigDecimal amountPaid)
    {
        this.amountPaid = amountPaid;
    }

    @Override
    public void prepareForSave(SaveContext context)
    {

    }

    @Override
    public void saveChild()
    {
        PersistenceManager.saveChild(this);
    }

    @Override
    public void deleteChild()
    {
        PersistenceManager.deleteChild(this);
    }

    @Override
    public boolean hasChildChanged()
    {
        return PersistenceManager.hasChildChanged(this);
    }
}
