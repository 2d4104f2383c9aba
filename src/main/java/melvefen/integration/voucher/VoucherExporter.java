/*
 * Feeds a CSV exporter the active vouchers of one scheme, a two-column header, and per voucher its
 * unique id and cached balance.
 */
package melvefen.integration.voucher;

import au.com.melvefen.csv.AbstractCSVExporter;

import java.util.List;

import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.integration.giftvoucher.GiftVoucherConfiguration;
import melvefen.database.queries.finance.voucher.VoucherQueries;

public class VoucherExporter extends AbstractCSVExporter<GiftVoucher> {
	private final GiftVoucherConfiguration scheme;
	/**
	 * Column order here must match the order of values in getExportableData.
	 */
	private final String[] header = { "ID", "Balance" };
	
	public VoucherExporter(GiftVoucherConfiguration scheme) {
		// Rejected early because every query for exportable entities needs the scheme.
		if (scheme == null) {
			throw new IllegalArgumentException("The voucher scheme of exporter cannot be null!");
		}
		this.scheme = scheme;
	}
	
	@Override
	public List<GiftVoucher> getExportableEntities() {
		return VoucherQueries.getActiveVouchers(scheme);
	}

	@Override
	public String[] getExportableData(GiftVoucher voucher) {
		// Values follow the header order: id first, then balance.
		return new String[] {
			voucher.getUniqueId(),
			voucher.getCachedValue().toString(false)
		};
	}

	@Override
	public String[] getHeader() {
		return header;
	}
}
