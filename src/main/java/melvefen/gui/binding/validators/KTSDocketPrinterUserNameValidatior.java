/*
 * Checks a docket printer user name against each active printer loaded through the persistence
 * query, using the IP text in the field given at construction. The checks run only after
 * setCurrentEditPrinter has supplied the printer being edited; with no printer set, or no active
 * printers, every name passes.
 */
package melvefen.gui.binding.validators;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import javax.swing.JTextField;

import melvefen.database.hardware.physical.kts.KTSDocketPrinter;

import org.jdesktop.beansbinding.Validator;

/**
 * Validator which makes sure a docket printer's user name is not already used
 * by another active printer on the same ip address, and is not empty when
 * another printer shares the ip address.
 *         
 */
public class KTSDocketPrinterUserNameValidatior extends Validator{

    private JTextField ipaddress;
    private KTSDocketPrinter currentEditPrinter;
    
    
    public KTSDocketPrinterUserNameValidatior(JTextField ipadd){
        this.ipaddress = ipadd;
    }
    
    @Override
    public Result validate(Object value) {
        String userName = (String)value;
        String ipAddress = ipaddress.getText(); 
        //Get the existing printers
        List<KTSDocketPrinter> printers = PersistenceManager.getObjectList(KTSDocketPrinter.class, 
                Query.select(KTSDocketPrinter.class)
                .active(KTSDocketPrinter.class).toString());
        if(printers.isEmpty()){
            return null;
        }
       
        if(currentEditPrinter != null){
            for(KTSDocketPrinter printer:printers){
                // The edited printer itself is skipped when it has an ID, so its own saved name
                // does not clash with the entered name.
                if(currentEditPrinter.getID() != null && currentEditPrinter.getID().equals(printer.getID())){
                    continue;
                }
                String printerUser = printer.getUserName() == null ? "" : printer.getUserName();

                // Names compare case-insensitively, so "Bar" clashes with "bar", and only on
                // printers at the edited printer's stored IP address, not at the field's text.
                if(!printerUser.isEmpty() && printerUser.equalsIgnoreCase(userName) &&
                        printer.getIpAddress().equals(currentEditPrinter.getIpAddress())){
                    return new Result(userName, "Invalid User name, user name can only be used once");
                }
                // This check uses the field's current IP text, so an empty name fails once any
                // other printer shares that address.
                if(ipAddress.equals(printer.getIpAddress()) && userName.isEmpty()){
                    return new Result(null, "Invalid User name, can not be empty");
                }
            }
        }
        return null;
    }
  
    public void setCurrentEditPrinter(KTSDocketPrinter printer){
        this.currentEditPrinter = printer;
    }
    
}
