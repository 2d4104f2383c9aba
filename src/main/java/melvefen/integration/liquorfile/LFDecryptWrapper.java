/*
 * Decrypts a file through a native library and collects its plaintext lines. Loading the class
 * loads the library. decryptFile replaces the strings collection and calls the native method,
 * which calls addLine once per line, then returns that collection. Because strings is shared with
 * the callback, addLine must only run inside a decryptFile call; strings is null before the first
 * one.
 */
package melvefen.integration.liquorfile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import melvefen.MelveFen;

public class LFDecryptWrapper
{
   private Collection strings;
   private static final String DIR = "C:\\WINDOWS\\System32\\";

   /**
    * Both DLLs are checked and logged, but only LiquorFileDecryption.dll is loaded, and the error
    * is rethrown so the class fails to initialise.
    */
   static
   {
      final File lfDecryptFile = new File(DIR + "LiquorFileDecryption.dll");
      final File sdeDecryptFile = new File(DIR + "SdeDecrypt.dll");

      try
      {
         MelveFen.LOG.info("Attempting to load Dll "
               + "\n" +  lfDecryptFile.getName() + " - exists=" + lfDecryptFile.exists()
               + "\n" +  sdeDecryptFile.getName() + " - exists=" + sdeDecryptFile.exists());
	      System.load( DIR +  lfDecryptFile.getName());
      }
      catch ( UnsatisfiedLinkError ex )
      {
         MelveFen.LOG.error( "Couldn't load lib "+lfDecryptFile.getAbsolutePath()+":",ex );
         throw ex;
      }
   }

   public Collection decryptFile( String aFilename, String aComponent )
   {
      strings = new ArrayList();
      int result = 1;

      MelveFen.LOG.info("Attempting to decryptFileWithDLL:");
      result = decryptFileWithDLL( aFilename, aComponent );

      // A negative native result is only logged; the collection, holding whatever lines arrived,
      // is returned either way.
      if (result < 0)
      {
         MelveFen.LOG.error("There was an error while decrypting LiquorFile: Filename="+aFilename + " Component:"+aComponent + " Result:"+result);
      }
      else
      {
         MelveFen.LOG.info("decryptFileWithDLL:Success for Filename="+aFilename + " Component="+aComponent);
      }
      return strings;
   }

   // Called back by the native library for each decrypted line
   public void addLine( final String aLine )
   {
      if ( aLine != null )
      {
         strings.add( aLine );
      }
   }

   native int decryptFileWithDLL( String aFilename, String aComponent);
}
