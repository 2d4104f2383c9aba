/*
 * Turns a customer's details into display strings, with grey HTML placeholders where a value is
 * missing. With no customer, getName returns a grey placeholder and every other getter returns
 * null.
 */
package melvefen.database.sales.customer;

import au.com.melvefen.util.HtmlBuilder;

import java.text.SimpleDateFormat;

import melvefen.database.sales.Customer;

public class CustomerDetailHelper
{
    private static final String GREY = "#B3B3B3";
    
    private final Customer customer;
    
    public CustomerDetailHelper(Customer theCustomer)
    {
        this.customer = theCustomer;
    }
    
    public String getName()
    {
        if (this.customer == null)
        {
            return makeItGrey("(No customer assigned)");
        }
        else
        {
            return this.customer.getName();
        }
    }
    
    public String getCategory()
    {
        if (this.customer == null)
        {
            return null;
        }
        else
        {
            return this.customer.getCategoryLabel();
        }
    }
    
    /**
     * Appends " points" to the loyalty points string as given, so "120" becomes "120 points".
     */
    public String getPoints()
    {
        if (this.customer == null)
        {
            return null;
        }
        else
        {
            return this.customer.getLoyaltyPointsString() + " points";
        }
    }
    
    /**
     * A null card ID and an empty one both show the grey placeholder; a card ID of 1234 gives
     * "Card #1234".
     */
    public String getCardID()
    {
        if (this.customer == null)
        {
            return null;
        }
        else if (this.customer.getCardID() == null || this.customer.getCardID().isEmpty())
        {
            return makeItGrey("(No customer card)");
        }
        return "Card #" + this.customer.getCardID();
    }
    
    /**
     * Formats the creation time as day/month/four-digit year. A fresh SimpleDateFormat is made for
     * each call, so no instance of that non-thread-safe class is shared.
     */
    public String getTenure()
    {
        if (this.customer == null)
        {
            return null;
        }
        else
        {
            return "Member since " + new SimpleDateFormat("dd/MM/yyyy").format(this.customer.getCreationTime());
        }
    }
    
    /**
     * A null comment and an empty one both show the grey placeholder.
     */
    public String getComment()
    {
        if (this.customer == null)
        {
            return null;
        }
        else if (this.customer.getComments() == null || this.customer.getComments().isEmpty())
        {
            return makeItGrey("(No customer comment)");
        }
        return this.customer.getComments();
    }
    
    /**
     * Wraps the text in the GREY colour through HtmlBuilder, so the result is HTML markup rather
     * than plain text.
     */
    private String makeItGrey(String text)
    {
        return new HtmlBuilder().appendColor(text, GREY).toString();
    }
}
