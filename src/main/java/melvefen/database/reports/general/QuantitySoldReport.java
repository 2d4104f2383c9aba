/*
 * Mapped summary record holding a quantity sold and a unit price, from which the sales value is
 * derived as unit price times quantity. Both derived values are transient, so they are never
 * stored, and they are exposed through DerivedProperty descriptors named salesValue and
 * salesValueRaw. Records can be merged with addReport.
 */
package melvefen.database.reports.general;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * Stores a quantity sold and a unit price.
 * The sales value is the unit price multiplied by the quantity sold.
 */
@Entity
@AccessType(value = "property")
public class QuantitySoldReport extends PersistentSummaryObject {

    public static final QuantitySoldReport.Props Properties = new QuantitySoldReport.Props();

    public static class Props extends PersistentSummaryObject.Props {

        public PropertiedObject.Property QUANTITY_SOLD;
        public PropertiedObject.Property UNIT_PRICE;
        public PersistentObject.DerivedProperty<Price> SALES_VALUE = new PersistentObject.DerivedProperty<Price>(QuantitySoldReport.class, "salesValue");
        public PersistentObject.DerivedProperty<Double> SALES_VALUE_RAW = new PersistentObject.DerivedProperty<Double>(QuantitySoldReport.class, "salesValueRaw");
    }
    /**
     * Both fields start at zero, so a new record has a sales value of zero.
     */
    private BigDecimal quantitySold = BigDecimal.ZERO;
    private Price unitPrice = Price.ZERO_NO_ROUND;

    @Override
    public void init() {
        if (this.getUnitPrice() == null) {
            this.setUnitPrice(Price.ZERO_NO_ROUND);
        }
        super.init();
    }

    /**
     * How many products were sold in total
     */
    @Column(name = "quantity_sold")
    public BigDecimal getQuantitySold() {
        return quantitySold;
    }

    /**
     * The unit price is mapped through the custom PriceMapping type with a rounding parameter of
     * 0.001.
     */
    @Column(name = "unit_price")
    @Type (type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding", value = "0.001")})
    public Price getUnitPrice() {
        // Falls back to Price.ZERO_NO_ROUND when the field is null, so callers never see null.
        return unitPrice != null ? unitPrice : Price.ZERO_NO_ROUND;
    }

    @Transient
    public Price getSalesValue() {
        // Multiplies the unit price by the quantity field; for example, a unit price of 2.50 and a
        // quantity of 4 give 10.00.
        return new Price(getUnitPrice().multiply(this.quantitySold), 0.0);
    }

    @Transient
    public Double getSalesValueRaw() {
        // The same sales value as a Double, for numeric use in reports.
        return new Double(getSalesValue().doubleValue());
    }

    public void setUnitPrice(Price unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Sets how many products were sold in total
     */
    public void setQuantitySold(BigDecimal qty) {
        this.quantitySold = qty;
    }

    public void addReport(QuantitySoldReport report) {
        // Both fields are summed; for example, merging a record with quantity 2 and unit price 3
        // into one with quantity 1 and unit price 3 gives quantity 3 and unit price 6.
        quantitySold = quantitySold.add(report.getQuantitySold());
        unitPrice = unitPrice.add(report.getUnitPrice());
    }
}
