package au.com.melvefen.integration.jaxb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
/**
 * Annotate the handler class, pointing <br>
 * to the domain and export types that it can handle
 * <example><Handles(domainClass = AttachedProduct.class, exportClass = AttachedProductReference.class)> <br>
		 public class AttachedProductHandler <br>
		                       extends AbstractHandler<AttachedProduct, ProductReferenceType, OF></br></example>
		                      
 */
public @interface Handles {

	/**
	 * The DOMAIN type that the handler can handle eg AttachedProduct
	 */
	public Class domainClass();
	
	/**
	 * The export type that the handler can handle
	 */
	public Class exportClass ();
	
	
}
