/*
 * Lists the sales export targets, each carrying a default subdomain; a new ExportSalesIntegration
 * starts with Deputy's.
 */
package melvefen.database.integration.exportsales;

public enum SalesExporterType {
	Deputy("your.deputy.subdomain.au"),
	Tanda("my.tanda.co");
	
	private final String defaultSubdomain;
	
	private SalesExporterType(String subDomain) {
		this.defaultSubdomain = subDomain;
	}
	
	public String getDefaultSubdomain(){
		return this.defaultSubdomain;
	}
}
