/*
 * Shared wording constants for voucher reversal operations.
 */
package melvefen.database.finance.giftvoucher;

public interface VoucherTerminology {
	String REVERSE = "Reverse";
	String REVERSAL = "Reversal";
	String REVERSED = "Reversed";
}
