package melvefen.integration.invoicing.alm.invoice;

import java.util.Date;

/**
 * Values from one invoice header line. The setters are package-private, so outside this package a
 * header can only be read. Until set, numeric fields are 0 and text fields are null.
 */
public class ALMInvoiceHeader {

    private int invoiceNum;
    private int claimNum;
    private int pageNum;
    private int lineNum;
    private int customerCode;
    private String orderNum;
    private String storeName;
    private String street;
    private String suburb;
    /**
     * Stored as an int, so leading zeros of the 4-digit field are lost; "0800" becomes 800.
     */
    private int postcode;
    private int debtorCode;
    private String licenseNumber;
    private String bondNumber;
    private String message;
    private Date invoiceDate;
    private String ABN;

    /**
     * @return the invoiceNum
     */
    public final int getInvoiceNum() {
        return invoiceNum;
    }

    /**
     * @return the claimNum
     */
    public final int getClaimNum() {
        return claimNum;
    }

    /**
     * @return the pageNum
     */
    public final int getPageNum() {
        return pageNum;
    }

    /**
     * @return the lineNum
     */
    public final int getLineNum() {
        return lineNum;
    }

    /**
     * @return the customerCode
     */
    public final int getCustomerCode() {
        return customerCode;
    }

    /**
     * @return the orderNum
     */
    public final String getOrderNum() {
        return orderNum;
    }

    /**
     * @return the storeName
     */
    public final String getStoreName() {
        return storeName;
    }

    /**
     * @return the street
     */
    public final String getStreet() {
        return street;
    }

    /**
     * @return the suburb
     */
    public final String getSuburb() {
        return suburb;
    }

    /**
     * @return the postcode
     */
    public final int getPostcode() {
        return postcode;
    }

    /**
     * @return the debtorCode
     */
    public final int getDebtorCode() {
        return debtorCode;
    }

    /**
     * @return the licenseNumber
     */
    public final String getLicenseNumber() {
        return licenseNumber;
    }

    /**
     * @return the bondNumber
     */
    public final String getBondNumber() {
        return bondNumber;
    }

    /**
     * @return the message
     */
    public final String getMessage() {
        return message;
    }

    /**
     * @return the invoiceDate
     */
    public final Date getInvoiceDate() {
        // Returns the stored Date object itself, so changes made through it alter this header.
        return invoiceDate;
    }

    /**
     * @return the ABN
     */
    public final String getABN() {
        return ABN;
    }
    
    /**
     * @param invoiceNum the invoiceNum to set
     */
    final void setInvoiceNum(int invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    /**
     * @param claimNum the claimNum to set
     */
    final void setClaimNum(int claimNum) {
        this.claimNum = claimNum;
    }

    /**
     * @param pageNum the pageNum to set
     */
    final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * @param lineNum the lineNum to set
     */
    final void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    /**
     * @param customerCode the customerCode to set
     */
    final void setCustomerCode(int customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * @param orderNum the orderNum to set
     */
    final void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * @param storeName the storeName to set
     */
    final void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * @param street the street to set
     */
    final void setStreet(String street) {
        this.street = street;
    }

    /**
     * @param suburb the suburb to set
     */
    final void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    /**
     * @param postcode the postcode to set
     */
    final void setPostcode(int postcode) {
        this.postcode = postcode;
    }

    /**
     * @param debtorCode the debtorCode to set
     */
    final void setDebtorCode(int debtorCode) {
        this.debtorCode = debtorCode;
    }

    /**
     * @param licenseNumber the licenseNumber to set
     */
    final void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    /**
     * @param bondNumber the bondNumber to set
     */
    final void setBondNumber(String bondNumber) {
        this.bondNumber = bondNumber;
    }

    /**
     * @param message the message to set
     */
    final void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param invoiceDate the invoiceDate to set
     */
    final void setInvoiceDate(Date invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    /**
     * @param abn the ABN to set
     */
    final void setABN(String abn) {
        // Trim surrounding whitespace.
        if(abn != null) {
            this.ABN = abn.trim();
        } else {
            // A null ABN stays null; trim() is only called on a non-null value, which avoids a
            // NullPointerException.
            this.ABN = abn;
        }
    }
    
    
    
}
