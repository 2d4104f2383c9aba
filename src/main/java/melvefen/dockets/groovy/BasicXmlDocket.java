package melvefen.dockets.groovy;

import melvefen.database.misc.BusinessInfo;

/**
 * Prints its params, one string a line, optionally under the business name and address, and
 * cuts.
 */
public class BasicXmlDocket extends AbstractXmlDocket {

	private boolean printHeader;

	public void setPrintHeader(boolean header) {
		printHeader = header;
	}

	@Override
	protected void build() {
		if (printHeader) {
			businessHeader(BusinessInfo.getInstance());
			rule();
		}
		for (Object text : getParams()) {
			line("text", String.valueOf(text));
		}
		cut();
	}
}
