/*
 * Carries the export period (from and to dates) and an optional list of type strings, built
 * through the nested builder: its constructor takes both dates, types() can be chained, then
 * build() copies all three fields across.
 */
package melvefen.integration.finance.common;

import java.util.Date;
import java.util.List;

public class AccountExportInput {

	private final Date from;
	private final Date to;
	/**
	 * Stays null unless types() was called on the builder.
	 */
	private List<String> types;
	
	private AccountExportInput(AccountExportInputBuilder builder) {
		this.from = builder.from;
		this.to = builder.to;
		this.types = builder.types;
	}
	
	public static class AccountExportInputBuilder {
		private final Date from;
		private final Date to;
		private List<String> types;
		
		public AccountExportInputBuilder(Date from, Date to) {
			this.from = from;
			this.to = to;
		}
		
		public AccountExportInputBuilder types(List<String> types) {
			this.types = types;
			return this;
		}
		
		public AccountExportInput build() {
			return new AccountExportInput(this);
		}
	}

	public Date getFrom() {
		return from;
	}

	public Date getTo() {
		return to;
	}
	
	public List<String> getTypes() {
		return this.types;
	}
}
