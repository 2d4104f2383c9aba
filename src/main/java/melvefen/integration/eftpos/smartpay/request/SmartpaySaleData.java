/*
 * An empty type with no fields or methods for Smartpay sale data.
 */
package melvefen.integration.eftpos.smartpay.request;

public class SmartpaySaleData {

}
