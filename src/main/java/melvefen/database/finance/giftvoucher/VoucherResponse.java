/*
 * Holds the outcome of one voucher request. The approval flag, originating request and
 * authorisation id are fixed at construction. The voucher, transaction, error, description and
 * reference are filled in later through setters.
 */
package melvefen.database.finance.giftvoucher;

import java.io.Serializable;

public final class VoucherResponse implements Serializable {
	private final boolean approved;
	private final VoucherRequest request;
	private final String authorisationId;
	private GiftVoucher voucher;
	private GiftVoucherTransaction txn;
	private VoucherError error;
	private String description;
	private String transactionReference;

	public VoucherResponse(VoucherRequest req, boolean approved, String authorisationId) {
		this.approved = approved;
		this.request = req;
		this.authorisationId = authorisationId;
	}

	public final VoucherRequest getRequest() {
		return request;
	}

	public final boolean isApproved() {
		return this.approved;
	}

	public final String getAuthorisationId() {
		return authorisationId;
	}

	public final GiftVoucher getVoucher() {
		return voucher;
	}

	/**
	 * Once a voucher is set, only an equal object may be set again. A different or null value
	 * throws, so the response stays tied to one voucher.
	 */
	public final void setVoucher(GiftVoucher voucher) {
		if (this.voucher != null && !this.voucher.equals(voucher)) {
			throw new IllegalStateException("Cannot set a different voucher for a response.");
		}
		this.voucher = voucher;
	}

	public GiftVoucherTransaction getTxn() {
		return txn;
	}

	/**
	 * Same rule as setVoucher: the first transaction stays, and later calls must pass an equal
	 * one.
	 */
	public final void setTxn(GiftVoucherTransaction voucherTxn) {
		if (this.txn != null && !this.txn.equals(voucherTxn)) {
			throw new IllegalStateException("Cannot set a different voucher transaction for a response.");
		}
		this.txn = voucherTxn;
	}

	public VoucherError getError() {
		return error;
	}

	/**
	 * Unlike voucher and transaction, the error can be overwritten freely.
	 */
	public void setError(VoucherError error) {
		this.error = error;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public String getTransactionReference() {
		return transactionReference;
	}

	public void setTransactionReference(String transactionReference) {
		this.transactionReference = transactionReference;
	}
}
