/*
 * Supplies the EFTPOS print processor. A processor set through setProcessor is returned as is;
 * otherwise each call reflectively builds a new instance of the default class.
 */
package melvefen.services.hardware.physical.eftpos;

import au.com.melvefen.MelveFenLog;

import melvefen.database.hardware.eftpos.DefaultEftposPrintProcessor;
import melvefen.database.hardware.eftpos.EftposPrintProcessor;

public class EftposPrintProcessorFactory {
	private static Class<? extends EftposPrintProcessor> processorClass = DefaultEftposPrintProcessor.class;
	private static EftposPrintProcessor processor;
	
	public static final EftposPrintProcessor createEftposPrintProcessor()
	{
		if ( processor != null )
			return processor;
		// Stays null if reflection fails, so after the error is logged the caller receives null.
		EftposPrintProcessor newProcessor = null;
		try {
			newProcessor = processorClass.newInstance();
		} catch (InstantiationException ex) {
			MelveFenLog.LOG.error("Couldn't create an EftposPrintProcessor for:"+processorClass,ex);
		} catch (IllegalAccessException ex) {
			MelveFenLog.LOG.error("Couldn't create an EftposPrintProcessor for:"+processorClass,ex);
		}
		return newProcessor;
	}

	/**
	 * Hide the constructor
	 */
	private EftposPrintProcessorFactory() {
	}

	public static final void setProcessor(EftposPrintProcessor newProcessor)
	{
		// Passing null clears the override, so later calls go back to building default instances.
		processor = newProcessor;
	}
}
