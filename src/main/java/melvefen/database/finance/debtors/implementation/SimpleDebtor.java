/*
 * A plain debtor with no customer or room link, stored under the SIMPLE discriminator; beyond
 * AbstractDebtor it adds only its type code and an empty icon path. The copying constructor lets
 * other debtor types convert into it, as CustomerDebtor.removeCustomer does.
 */
package melvefen.database.finance.debtors.implementation;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.debtors.AbstractDebtor;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("SIMPLE")
@AccessType("property")
public class SimpleDebtor extends AbstractDebtor{

    public static final String TYPE = "SIMPLE";

    @Override
    @Transient
    public String getType(){
        return TYPE;
    }

    public static class Props extends AbstractDebtor.Props{
    }

    public static final Props Properties = new Props();

    public SimpleDebtor(){
    }

    public SimpleDebtor(String name){
        super(name);
    }

    public SimpleDebtor(AbstractDebtor otherDebtor){
       super(otherDebtor);
    }

    @Override
    @Transient
    public String getIcon(){
        return "";
    }

}
