/*
 * Manual check that reports whether the sample encrypted file exists, then decrypts it through
 * LFDecryptWrapper and discards the lines.
 */
package melvefen.integration.liquorfile;

import java.io.File;

public class DecryptTester
{

   public static void main( String[] aArgs )
   {
      LFDecryptWrapper wrapper = new LFDecryptWrapper();
      File f = new File( "c" + ":" + File.separator + "temp" + File.separator + "sdz" + File.separator + "LiquorFile.sdz" );
      System.out.println("LiquorFile.sdz>>>>> " + f.exists() );

      // The catch covers only decryptFile; a failed library load already throws at the constructor
      // above.
      try
      {
         wrapper.decryptFile( "c:\\temp\\LiquorFile.sdz","FGROUP_Melvefen.txt");
      }
      catch ( UnsatisfiedLinkError ule )
      {
         ule.printStackTrace();
      }

   }
}
