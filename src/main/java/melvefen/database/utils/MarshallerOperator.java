/*
 * Resolves a property through the shared helper. When the value is a bar-tab account, it exports
 * the account as an online sale and returns the marshalled XML as a string; other values give
 * null. It reuses the helper reference and property name kept by PropertyValueOperator, labels
 * itself with hash marks and takes no operands.
 */
package melvefen.database.utils;

import au.com.melvefen.operator.Operator;
import au.com.melvefen.persistence.util.property.PropertyValueHelper;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.sales.Account;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.users.User;
import melvefen.integration.jaxb.online.sales.ObjectFactory;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.jaxb.exporter.handlers.online.SalesAccountIntegrator;
import melvefen.jaxb.exporter.handlers.online.sales.SalesXMLIntegrationContext;

public class MarshallerOperator extends PropertyValueOperator{

    public MarshallerOperator(AtomicReference<? extends PropertyValueHelper> helperReference,String property) {
       super(helperReference,property);
    }


    /**
     * Unlike the parent, which returns the resolved value as is, any value that isn't an Account,
     * including null, maps to null here.
     */
    @Override
    public Object getValue() {
        String output = null;
        Object object =  propertyHelper.get().resolveValue(property);
        if(object instanceof Account){
           output =  handleAccount((Account)object);  
        }
        return output;
    }

    @Override
    public List<Operator> getOperands() {
        return Collections.emptyList();
    }

    @Override
    public void addOperand(Operator operand) {
    }

    @Override
    public String getLabel() {
        return "#"+property+"#";
    }

    @Override
    public boolean isValid() {
        // Only checks that the class prefix of the property resolves. The parent also resolves the
        // property on that class and catches exceptions.
        return propertyHelper.get().resolveClazz(property)!=null;
    }

    private String handleAccount(Account account) {
        String output = null;
        // Accounts of any other type skip the export and return null.
        if(BarTabAccount.TYPE.getType().equals(account.getType())){
            // Uses the local terminal only when one is set up; otherwise the event context gets a
            // null terminal. The system user is used in both cases.
            Terminal terminal = !Terminal.isLocalHostSetup()?null:Terminal.getLocalHost();
            SalesXMLIntegrationContext context = new SalesXMLIntegrationContext(OnlineIntegrationConfig.getDefaultInstance().getInventoryProfile(),new EventContext(terminal,User.getSystemUser()),false);
            SalesAccountIntegrator integrator = new SalesAccountIntegrator(context);
            ObjectFactory factory = new ObjectFactory();

            // The handler registered for Account to MelveFenSale builds the sale with the factory.
            // The integrator, built on the same context, then writes it out.
            MelveFenSale sale = (MelveFenSale) context.getHandler(Account.class,MelveFenSale.class).exportDomainObject(account, factory);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            integrator.marshal(sale, bout);
            // Decodes the bytes with the platform default charset.
            output = bout.toString();
        }
        return output;
    }
}
