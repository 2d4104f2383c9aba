/*
 * Links the customer who paid an approved web payment to the account that was paid. doTask runs
 * only when the result is APPROVED and the payable is an Account. It uses the account's existing
 * customer if there is one, otherwise looks one up by external web id, otherwise creates one from
 * the web customer's label. It then merges the web customer's image and id into that customer with
 * updateCustomer and sets the customer on the account.
 */
package melvefen.integration.eftpos.paypal;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.Arrays;

import melvefen.database.EventContext;
import melvefen.database.Payable;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.integration.webpayment.WebPaymentCustomer;
import melvefen.database.misc.resource.ConfigSmallImage;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.users.User;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.jaxb.paypal.PayPalInvoice;

public class AbsorbPayPalCustomerDetailsTask extends EftposTask 
{

	@Override
	protected void doTask(EftposTaskContext taskContext) 
	{
		EftposResult result = taskContext.getEftposResult();
		Payable payable = result.getRequest().getPayable();
		if(EftposStatus.APPROVED.equals(result.getEftposStatus()) && payable instanceof Account)
		{
			Account acc = (Account) payable;
			
			//Use the web payment customer details to update or create the account's customer.
			Customer customer = acc.getCustomer();
			String extCustomerID = taskContext.getWebPaymentCustomer().getExtCustId();
			// The lookup runs only when the account has no customer yet and the web customer
			// carries an external id. If no saved customer has that id, the result stays null.
			if(customer == null && extCustomerID != null)
			{
				customer = PersistenceManager.getObject(Customer.class, Query.select(Customer.class).equals(Customer.Properties.EXT_WEB_ID, extCustomerID).toString());
			}
			//No matching customer exists, so create one.
			if(customer == null)
			{
				// This can still be null when the label does not split into exactly two words, and
				// then the account is left without a customer.
				customer = createNewCustomer(taskContext.getWebPaymentCustomer());
			}
			
			//Absorb the customer and their image
			if(customer != null)
			{
				updateCustomer(customer, taskContext.getWebPaymentCustomer().getImage(), extCustomerID);
				User user = result.getRequest().getTransaction().getUser();
				Terminal terminal = result.getRequest().getTransaction().getTerminal();
				// Uses the request's transaction terminal and user as the event context for the
				// change.
				acc.setCustomer(customer, new EventContext(terminal, user));
			}
		}
		// Runs on every path, including unapproved results and non-account payables, so the single
		// sub-task from getTotalSubTasks is always reported.
		emitProgress();
	}
	
	
	
	/**
	 * Returns null, without saving anything, unless the label splits on single spaces into exactly
	 * two parts. For example "First Last" gives first name "First" and last name "Last", while a
	 * three-word label or a double space gives null.
	 */
	private Customer createNewCustomer(WebPaymentCustomer webCustomer)
	{
		Customer newCustomer = new Customer();
		String fullName = webCustomer.getLabel();
		String[] split = fullName.split(" ");
		if(split.length != 2)
		{
			return null;
		}
		String first, initial;
		first = split[0];
		initial = split[1];
		newCustomer.setFirstName(first);
		newCustomer.setLastName(initial);
		newCustomer.setExtWebId(webCustomer.getExtCustId());
		newCustomer.save();
		return newCustomer;
	}
	
	private void updateCustomer(Customer customer, ConfigSmallImage configImage, String extCustomerId)
	{
		// A customer already tied to another web id is left completely untouched, including its
		// image.
		if(customer.getExtWebId() != null && !customer.getExtWebId().equals(extCustomerId)){
			//Customer is linked to a different web id
			return;
		}
		ConfigSmallImage image = customer.getImage();
		// With a web image, a customer with no image gets a saved copy of it, and an existing
		// image has its data overwritten in place. A web image whose data is null leaves the
		// existing image as it is.
		if(configImage != null){
			if(image == null){
				image = new ConfigSmallImage(configImage);
				image.save();
			} else if(configImage.getImage() != null){
				image.setImage(configImage.getImage());
				image.save();
			}
		}
		// The image is assigned only when the customer had none, because otherwise the image is
		// the customer's own object and compares equal.
		if(customer.getImage() == null || !Arrays.equals(customer.getImage().getImageData(), image.getImageData())){
			customer.setImage(image);
		}
		// An existing web id is never overwritten. It was already checked above to match or be
		// null.
		if(customer.getExtWebId() == null){
			customer.setExtWebId(extCustomerId);
		}
		customer.save();
	}
	
	private String getEmailFromInvoice(EftposTaskContext taskContext)
	{
		String invoiceId = taskContext.getPayPalPaymentResponse().getInvoiceId();
		PayPalInvoice invoice = taskContext.getPayPalComms().getInvoice(invoiceId);
		if(invoice != null)
		{
			return invoice.getPayerEmail();
		}
		return null;
	}

	@Override
	public String getName() {
		return "Updating Customer Details";
	}
	
	@Override
	protected int getTotalSubTasks(){
		return 1;
	}
}
