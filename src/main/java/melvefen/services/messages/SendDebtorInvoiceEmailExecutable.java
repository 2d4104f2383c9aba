/*
 * Emails a debtor sale's A4 invoice to a customer as a PDF attachment. The constructor loads the
 * sale, its debtor and the customer by ID. execute checks that the sale and customer were found,
 * then starts a new thread running createAndSendReport and returns TRUE as soon as that thread
 * starts. Callers poll isThreadFinished and then read isEmailSent to learn the outcome.
 */
package melvefen.services.messages;

import au.com.melvefen.message.Email;
import au.com.melvefen.message.MessageServer;
import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;

import java.io.File;

import javax.mail.internet.InternetAddress;

import net.sf.jasperreports.engine.JasperExportManager;

import melvefen.MelveFen;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.Customer;
import melvefen.integration.cloudback.OMOutgoingServiceResponse;
import melvefen.integration.cloudback.nudge.NudgeManager;
import melvefen.reports.printing.InvoiceReport;

public class SendDebtorInvoiceEmailExecutable extends Executable<Boolean>{
	private AbstractDebtor theDebtor;
	private DebtorSale sale;
	private Customer customer;

	private boolean emailSent=false;

	private Thread executionThread;

	/**
	 * Either ID may match nothing; the field is then left null and execute returns FALSE rather
	 * than throwing.
	 */
	public SendDebtorInvoiceEmailExecutable(long debtorSaleId,long customerId) {
		sale = PersistenceManager.getByID(debtorSaleId, DebtorSale.class);
		if ( sale != null ) {
			theDebtor = sale.getDebtor();
		}
		customer = PersistenceManager.getByID(customerId,Customer.class);
	}

	@Override
	public Boolean execute() {
		if ( customer == null ) {
			MelveFen.LOG.error("Cannot send invoice without a customer.");
			return Boolean.FALSE;
		}
		if ( sale == null ) {
			MelveFen.LOG.error("Cannot send Debtor Sale Invoice without a DebtorSale. That's just silly.");
			return Boolean.FALSE;
		}
		Runnable runnable = new Runnable()
		{
			@Override
			public void run() {
				createAndSendReport();
			}
		};
		executionThread = new Thread( runnable );
		executionThread.start();
		// TRUE means only that the work has started, not that the email was sent.
		return Boolean.TRUE;
	}

	public void createAndSendReport() {
		InvoiceReport report = new InvoiceReport(sale.getSaleAccount(),
				"/melvefen/reports/printing/InvoiceReportA4.jrxml",
				"Invoice Report A4 Path");
		File tempFile=null;
		try {
			report.generate();
			// The file is named from the business name and the sale account ID, e.g. "Shop
			// 42.pdf", relative to the working directory; deleteOnExit covers runs where the
			// explicit deletes below are not reached.
			tempFile = new File(BusinessInfo.getInstance().getName()+" "+sale.getSaleAccount().getID()+".pdf");
			tempFile.deleteOnExit();
			MelveFen.LOG.info("Exporting Debtor PDF to file:"+tempFile);
			JasperExportManager.exportReportToPdfFile(report.getReport(), tempFile.getAbsolutePath());
		}
		catch (Exception ex) {
			MelveFen.LOG.error("Couldn't output the invoice to a PDF:",ex);
			if ( tempFile != null ) {
				tempFile.delete();
			}
			// No email is attempted when the PDF could not be produced.
			return;
		}
		// Email it
		try {
			MelveFen.LOG.info("Emailing Debtor PDF file to email:"+customer.getEmail());
			Email email = new Email();
			email.setText("Invoice for Debtor:"+theDebtor.getLabel());
			email.addAttachment(tempFile);
			String emailSender = SystemProperty.getInstance().getEmailSender();
			if (!StringUtils.isEmpty(emailSender))
				email.addSender(emailSender, emailSender);
			else
				email.addSender(new InternetAddress("donotreply@sender.example"));
			email.addToRecipient(customer.getEmail(),sale.getDebtor().getLabel());
			email.setSubject(BusinessInfo.getInstance().getName()+" Invoice");
			// Uses the Nudge service when it is configured, otherwise connects to the mail server
			// directly; either way, emailSent takes the result of the send.
			if ( NudgeManager.isNudgeConfigured() ) {
				OMOutgoingServiceResponse nudgeResponse = NudgeManager.getInstance().sendEmail(email);
				emailSent = nudgeResponse.isSuccessful();
			} else {
				MessageServer server = MessageServer.getServer();
				server.connect();
				emailSent = server.send(email.createMessage(server.getSession()));
			}
			MelveFen.LOG.info("Debtor PDF file sent");
		} catch (Exception e1) {
			MelveFen.LOG.error("Error trying to email debtor statement", e1);
		}

		if ( tempFile != null ) {
			tempFile.delete();
		}
	}

	public boolean isEmailSent() {
		return emailSent;
	}

	public boolean isThreadFinished() {
		// Stays false until execute has started the thread, so a run that execute rejects never
		// reports finished.
		return executionThread != null && !executionThread.isAlive();
	}
}
