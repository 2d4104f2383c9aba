/*
 * Fixed result-column aliases for the staff reports; each constant carries its SQL alias in col.
 */
package melvefen.database.queries.sales;

public enum StaffReportColumn {
    ACCOUNT ("account"),
			LINE_ITEM ("line_item"),
			NAME ("label"),
			SIZE ("size"),
			PORTION ("portion"),
			UNIT_PRICE ("unit_price"),
			TOTAL ("total"),
			QUANTITY ("quantity"),
			FIRSTNAME ("firstname"),
			LASTNAME ("lastname"),
			CREATION_TIME ("creation_time"),
			DELETED_TIME ("deleted_time"),
			TRADING_DAY ("trading_day"),
			ITEM_NAME ("item_name"),
			ORDERED_TIME ("ordered_time"),
			ORDERED_USER ("ordered_user"),
			DELETED_USER ("deleted_user"),
			/**
			 * NAME maps to label and REF to fk_ref, so rows are read by these strings, not the
			 * constant names.
			 */
			REF ("fk_ref");

		
		public final String col;
		private StaffReportColumn (String col) {this.col = col;}
		public String getCol() {return col;}

}
