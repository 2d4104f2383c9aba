/*
 * Kinds of device that a DeviceNotFoundException can refer to.
 */
package melvefen.startup;

public enum DeviceNotFoundExceptionType {
	PRINTER,
	CASHDRAWER,
	
}
