/*
 * Each slot is written once: a setter accepts a value while the slot is empty or already holds
 * that same instance, and throws IllegalStateException for any other value. Each getter throws
 * until a value is set, so setup must run before any lookup.
 */
package au.com.melvefen.application;

import au.com.melvefen.MelveFenApplication;

/**
 * Process-wide holder for the one ApplicationComplex and one MelveFenApplication. Every method is
 * synchronized on the class.
 */
public class GuiApp
{
	private static ApplicationComplex appComplex;
	private static MelveFenApplication mainApp;
	
	public static synchronized ApplicationComplex getAppComplex() 
	{
		if( null == appComplex )
			throw new IllegalStateException( "Cannot retrieve an AbstractApplicationComplex that is null; must be initialised first!" );
		
		return appComplex;
	}
	
	public static synchronized boolean isAppComplexSetup()
	{
		return appComplex != null;
	}
	
	public static synchronized void setAppComplex( final ApplicationComplex newAppComplex )
	{
		// Passing the held instance again changes nothing, and passing null while the slot is
		// empty leaves it empty.
		if( appComplex != null && appComplex != newAppComplex )
			throw new IllegalStateException( "Cannot set an AbstractApplicationComplex that is already set!" );
		
		GuiApp.appComplex = newAppComplex;
	}
	
	public static synchronized MelveFenApplication getMainApp()
	{
		if( null == mainApp )
			throw new IllegalStateException( "Cannot retrieve an MelveFenApplication that is null; must be initialised first!" );
		
		return mainApp;
	}

	public static synchronized void setMainApp( final MelveFenApplication newMainApp )
	{
		// Checked first, so re-registering the held application, or passing null before any is
		// set, returns without error.
		if (mainApp == newMainApp) {
			return;
		}
		if(mainApp != null )
			throw new IllegalStateException( "Cannot set an MelveFenApplication that is already set!" );
		
		GuiApp.mainApp = newMainApp;
	}
}
