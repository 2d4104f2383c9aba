/*
 * Keeps process-wide static state: one SPI and one context. createAssemblyEftposSpi builds the SPI
 * on first call and afterwards returns the cached one, ignoring the record passed in.
 * getAssemblyEftpos reuses the context but builds a new AssemblyEftpos on every call. dropContext
 * disposes of the device link and clears both fields, so the next call builds everything afresh.
 */
package melvefen.integration.eftpos.assembly;

import melvefen.MelveFen;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.eftpos.manager.EftposToolkit;

public class AssemblyEftposFactory {
	private static AssemblyEftposSpi assemblyEftposSpi = null;
	private static AssemblyEftposContext context;
	private static AssemblyEftpos assemblyEftpos;
	
	/**
	 * Replaces the cached SPI, and later contexts will be built around it.
	 */
	public static void setAssemblyEftposSpi(AssemblyEftposSpi spi){
		AssemblyEftposFactory.assemblyEftposSpi = spi;
	}
	
	public static AssemblyEftposSpi createAssemblyEftposSpi(VirtualEftpos eftpos){
		if(AssemblyEftposFactory.assemblyEftposSpi != null){
			return AssemblyEftposFactory.assemblyEftposSpi;
		}
		AssemblyEftposFactory.assemblyEftposSpi = new AssemblyEftposSpi(eftpos);
		return AssemblyEftposFactory.assemblyEftposSpi;
	}
	public static AssemblyEftpos getAssemblyEftpos(EftposToolkit toolkit,VirtualEftpos eftpos){
		if(context == null){
			context = new AssemblyEftposContext(toolkit, eftpos);
		}
		assemblyEftpos = new AssemblyEftpos(context);
		return assemblyEftpos;
	}
	public static AssemblyEftposContext getContext(){
		return context;
	}
	public static void dropContext(){
		
		// The context's SPI normally is the cached SPI, so each dispose is wrapped separately and
		// any failure is only logged, letting both fields still be cleared.
		if(context != null && context.getAssemblyEftposSpi().getSpi() != null){
			try{
				context.getAssemblyEftposSpi().getSpi().dispose();
			}
			catch(Exception ex){
				MelveFen.LOG.warn("Cannot dispose of context", ex);
			}
		}
		if(assemblyEftposSpi != null){
			try{
				if(assemblyEftposSpi.getSpi() != null){
					assemblyEftposSpi.getSpi().dispose();
				}
			}
			catch(Exception ex){
				MelveFen.LOG.warn("Cannot dispose of assembly spi", ex);
			}
			assemblyEftposSpi = null;
		}
		context = null;
	}
	
	
}
