/*
 * Template for tasks that write a report to a CSV file and email it to the store group. run first
 * checks the subclass's mayExport, then that a store group is set, then resolves recipients. It
 * has the subclass supply the report and file name, writes the file under the store group output
 * directory, sends it and deletes it. Sending goes through NudgeManager when that is configured
 * and otherwise over SMTP via MessageServer. Only the NudgeManager path records its outcome in
 * emailSent.
 */
package melvefen.integration.storegroup.eftpos;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.message.Email;
import au.com.melvefen.message.MessageServer;
import au.com.melvefen.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.mail.SendFailedException;
import javax.mail.internet.InternetAddress;

import melvefen.database.misc.StoreGroup;
import melvefen.database.misc.SystemProperty;
import melvefen.integration.cloudback.OMOutgoingServiceResponse;
import melvefen.integration.cloudback.nudge.NudgeManager;
import melvefen.integration.eftpos.report.WriteableReport;
import melvefen.scheduler.Task;

// **********************************************************************
//
// Class Name: StoreGroupEmailingReportTask
//
// Description:                                                         
//  Email a report to the Store group.
//
// **********************************************************************
public abstract class StoreGroupEmailingReportTask implements Task,Serializable
{
    /**
     * Null means run takes the store group's address string. Once filled that way, the list is
     * kept for later runs of the same instance.
     */
    private List<String> emailAddresses;
    
    /** Boolean used to determine is an email is sent after this task is run. */
    private boolean emailSent = false;

    @Override
    public void run()
    {    
        if (!mayExport())
        {
            return;
        }
        
        if (!StoreGroup.getInstance().isSet())
        {
            MelveFenLog.LOG.info("Not exporting " + getName() + ", no store group.");
            return;
        }
        
        if(emailAddresses == null)
        {
            emailAddresses = getListOfEmails(StoreGroup.getInstance().getEmailAddress());
        }

        // Thrown to the caller rather than caught here, so run stops before any file is written.
        if(emailAddresses.isEmpty())
        {
             throw new IllegalStateException("Cannot send an email to nobody.");
        }

        //get and write our report to file.
        WriteableReport report = getReport();
        // createFileName is called again in transmit for the subject, so a subclass must return
        // the same name both times.
        File outputFile = new File(StoreGroup.getExistingOutputDir() + File.separator + createFileName() + ".csv");
        outputFile.getParentFile().mkdirs();
        FileWriter writer = null;

        try
        {
            writer = new FileWriter(outputFile);
            // A write failure is only logged, and the sending and deletion below still run.
            report.writeReport(writer);
        }
        catch (IOException ex)
        {
            MelveFenLog.LOG.error("Error occurred while writing CSV file for " + getName(), ex);
        }

        try
        {
            // Only SendFailedException is caught here. It covers both a failed SMTP connection and
            // a rejected SMTP send.
            transmit(outputFile);
        }
        catch (SendFailedException ex)
        {
            MelveFenLog.LOG.warn("Could not send " + getName() + " via email.", ex);
        }
        
        // Reached after a send or a caught send failure, so in those cases the CSV does not stay
        // in the output directory.
        outputFile.delete();
    }

    protected abstract WriteableReport getReport();

    protected abstract boolean mayExport();
    
    protected abstract String createFileName();

    public void setEmailAddresses(List<String> value)
    {
        this.emailAddresses = value;
    }
    
    /**
     * Splits on single whitespace characters and drops the empty tokens that runs of whitespace
     * produce, so "a  b" becomes [a, b]. Commas are not separators.
     */
    private List<String> getListOfEmails(String emails)
    {
        List<String> validSplits = new ArrayList<String>();
        String[] splits = emails.split("\\s");
        for (int i = 0; i < splits.length; i++)
        {
            if (!splits[i].trim().isEmpty())
            {
                validSplits.add(splits[i]);
            }
        }
        return validSplits;
    }
    
    /**
     * The SMTP connection is checked only when NudgeManager is not configured, and the subject
     * passed on is the file name.
     */
    private void transmit(File dataToTransmit) throws SendFailedException
    {
        //if we're not on Nudge we should send the email now
        if (!NudgeManager.isNudgeConfigured()) 
        {
            MessageServer.getServer().connect();
            if (!MessageServer.getServer().isSmtpConnected())
            {
                throw new SendFailedException("Could not connect to the SMTP server, e-mail will not be sent");
            }
        }

        StringBuilder SB = new StringBuilder("Emailing Report to ");
        for (String emailAddress : emailAddresses)
        {
            SB.append(emailAddress).append(", ");
        }
        
        MelveFenLog.LOG.info(SB.toString());
        
        sendEmail(createFileName(), dataToTransmit);
    }

    /**
     * Creates an Email message and sends it.
     *
     */
    private void sendEmail(String subject, File toSend) throws SendFailedException
    {
        //generate message
        Email eftposEmail = new Email();
        eftposEmail.addReplyTo("support@vendor.example", "Support");
        eftposEmail.setSubject(subject);
        
        //check for sender
        String emailSender = SystemProperty.getInstance().getEmailSender();
        // A configured sender overrides the default support sender.
        if (!StringUtils.isEmpty(emailSender))
        {
            eftposEmail.addSender(emailSender, emailSender);
        }
        else
        {
            eftposEmail.addSender("support@vendor.example", "Support");
        }
        
        //add our recipients.
        for (String address : emailAddresses)
        {
            // An address that InternetAddress rejects is logged and skipped, and the message still
            // goes to the remaining recipients.
            try
            {
                InternetAddress emailAdd = new InternetAddress(address);
                eftposEmail.addToRecipient(emailAdd);
            }
            catch (Exception e)
            {
                MelveFenLog.LOG.warn("Invalid address when sending Eftpos Report.", e);
            }
        }
        
        //and attach our file.
        eftposEmail.setText(subject);
        eftposEmail.addAttachment(toSend);
        
        //if nudge is configured, send it via  nudge.
        if (NudgeManager.isNudgeConfigured())
        {
            OMOutgoingServiceResponse omNudgeResponse = NudgeManager.getInstance().sendEmail(eftposEmail);
            this.emailSent = omNudgeResponse.isSuccessful();
        }
        //if not, send it via smtp
        else if (!MessageServer.getServer().send(eftposEmail.createMessage(MessageServer.getServer().getSession())))
        {
            // Only the SMTP path throws on failure. A failed NudgeManager send just leaves
            // emailSent false.
            throw new SendFailedException("Failed to send the " + subject + " message.");
        }
    }

    /**
     * Only a NudgeManager send sets this flag, so SMTP sends leave it unchanged.
     */
    public boolean isEmailSent()
    {
        return emailSent;
    }
    
    
}
