/*
 * Bundles the GUI toolkit, the stored terminal record and the SPI that one AssemblyEftpos needs,
 * fixing all three at construction.
 */
package melvefen.integration.eftpos.assembly;

import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.eftpos.manager.EftposToolkit;

public class AssemblyEftposContext {
	private final EftposToolkit toolkit;
	private final VirtualEftpos eftpos;
	private final AssemblyEftposSpi assemblyEftposSpi;
	
	public AssemblyEftposContext(EftposToolkit toolkit,VirtualEftpos eftpos) {
		this.toolkit = toolkit;
		this.eftpos = eftpos;
		// The factory hands back its cached SPI if one exists, so contexts built for different
		// records share the first SPI until dropContext clears it.
		this.assemblyEftposSpi = AssemblyEftposFactory.createAssemblyEftposSpi(eftpos);
	}

	public EftposToolkit getToolkit() {
		return toolkit;
	}

	public VirtualEftpos getEftpos() {
		return eftpos;
	}

	public AssemblyEftposSpi getAssemblyEftposSpi() {
		return assemblyEftposSpi;
	}

}
