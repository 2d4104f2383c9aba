package melvefen.database.hardware.physical.callerid;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.simplermi.SimpleRMI;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import melvefen.database.hardware.Terminal;
import melvefen.database.sales.Customer;

public class Call implements Serializable {
    public static final int EXPECTED_SIZE = 65;

    // Field widths within the call data; each field is followed by a one character separator
    private static final int LINE_NUMBER = 2;
    private static final int DIRECTION = 1;
    private static final int TERMINATION = 1;
    private static final int DURATION = 4;
    private static final int CHECKSUM = 1;
    private static final int TYPEOFRING = 2;
    private static final int DATE = 5;
    private static final int TIME = 5;
    private static final int AMPM = 2;
    private static final int PHONE_NUMBER = 14;
    private static final int PHONE_NAME = 15;
    
    private final int lineNumber;
    private final String time;
    private final String amOrPm;
    private final String number;
    private final String customerName;
    private final String input;

    private static final int CUS_NAME_LIMIT = 2;

    /**
     * Create an incoming call with the given data input
     *
     * @param data - 65 character string of call data
     * @throws IllegalArgumentException if the call data isn't the expected
     * format
     */
    public Call(String data) {
        input = data;

        if(!isValid(data)) throw new IllegalArgumentException("Data is not valid :" + data);

        int offset = input.length() - EXPECTED_SIZE;
        String line = input.substring(offset, offset + LINE_NUMBER);

        lineNumber = Integer.parseInt(line);

        offset += LINE_NUMBER + 1;

        // Skip the outgoing/incoming indicator
        offset += DIRECTION + 1;

        // Skip the length indicator
        offset += TERMINATION + 1;

        // Skip the incoming call duration indicator
        offset += DURATION + 1;

        // Skip the checksum
        offset += CHECKSUM + 1;

        // Skip the type of ring 
        offset += TYPEOFRING + 1;

        //Skip the date indicator
        offset += DATE + 1;

        time = input.substring(offset, offset + TIME);
        offset += TIME + 1;

        amOrPm = input.substring(offset, offset + AMPM);
        offset += AMPM + 1;
        number = input.substring(offset, offset + PHONE_NUMBER).trim();
        offset += PHONE_NUMBER + 1;
        offset += PHONE_NAME;
        customerName = searchForCustomerName(number);
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public String getPhoneNumber() {
        return number;
    }

    public String getTime() {
        return time + " " + amOrPm;
    }

    public static boolean isValid(String data) {


        return (data != null &&
                data.length() >= EXPECTED_SIZE &&
                // check the last 3 char.  
                // If they contain 0D:0A ==> \r\n  then data is valid.
                data.substring(data.length()-3).contains("\r\n"));
    }

    private String searchForCustomerName(String phoneNumber) {
        // remove the dash from the phone number
        String strippedNumber = phoneNumber.replace("-", "");
        
        // Search for any customers with the given primary or secondary phone number
        ObjectQuery custQuery = Query.select(Customer.class)
                 .active(Customer.class)
                 .equals(Customer.Properties.PRIMARY_PHONE_NUMBER, strippedNumber)
                 .or()
                 .equals(Customer.Properties.SECONDARY_PHONE_NUMBER, strippedNumber)
                 .orderByDesc(Customer.Properties.MOD)
                 .limit(3);

        // Get the customer list
        List<Customer> custList = PersistenceManager.getObjectList(Customer.class, custQuery.toString());
        String custNames = "";

        // If found any, append the customer name to the empty string
        if(!custList.isEmpty()) {
            int numAdded = 0;
            for(Customer cust : custList) {
                if(!custNames.isEmpty()) custNames += "<br>";
                custNames += cust.getName();
                // Only add a maximum of 2 customers
                if(++numAdded == CUS_NAME_LIMIT) {
                    if(custList.size() > CUS_NAME_LIMIT) custNames += "..";
                    break;
                }
            }
        }
        return custNames;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * Notifies all terminals in the system that the given phone call has been detected
     *
     * @param theCall the phone call that has come in
     */
    @SuppressWarnings("unchecked")
    static void handleCall(Call theCall) {
        CallerIDUnit.portLog.info(
                "Caller ID unit received phone call from " + theCall.getPhoneNumber() +
                        " on line " + theCall.getLineNumber());

        Iterator it = Terminal.getAllWaiterMateTerminals().iterator();
        while (it.hasNext()) {
            Terminal terminal = (Terminal)it.next();
            CallerIDUnit theUnit = terminal.getAvailableCallerIDUnit();
            if (theUnit != null) {
                Thread thread = new Thread(
                        createTerminalRunner(terminal, theCall),
                        "Notify " + terminal.getName() + " of incoming call");

                        thread.start();
            }
        }
    }

    private static Runnable createTerminalRunner(final Terminal terminal, final Call theCall) {
        return new Runnable() {
            public void run() {
                try {
                    CallerIDNetwork termControl = (CallerIDNetwork)
                        SimpleRMI.getObject(
                            terminal.getAddress(),
                            CallerIDNetwork.CALLER_ID_CONTROL_NAME,
                            terminal.getRmiPort());
                    termControl.callDetected(theCall);
                    CallerIDUnit.portLog.info("Notified " + terminal.getName() +
                            " of incoming call");
                } catch (Exception e) {
                    CallerIDUnit.portLog.warn("Could not contact terminal " + terminal.getName() +
                            " to notify of an incoming call", e);
                }
            }
        };
    }
}
