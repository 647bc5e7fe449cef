package com.cyvotia.app319867.cache2;

/**
 * Checks for the availability of the external storage APIs.  
 */
public final class ExternalStorageSupport {

	/** Whether the external storage APIs are available. */
	private static boolean supported = false;
	
	/** Init. */
	static {
		
		// Probed once, by reflection, when the class loads.
		try {
			Class<?> contextClass = Class.forName("android.content.Context");
			// A missing method leaves supported false. A missing Context class is treated as
			// fatal.
			contextClass.getDeclaredMethod("getExternalFilesDir", String.class);
			supported = true;
			
		} catch(ClassNotFoundException e) { throw new RuntimeException(e); }
		  catch(NoSuchMethodException e) { /* no support available */ }
	}
	
	/** @return True if the current Android platform supports the external storage APIs. */
	public static boolean isSupported() {
		return supported;
	}
}
