package melvefen.startup.runtime;

import java.util.Arrays;
import java.util.List;

import melvefen.MelveFen;

/**
 * This helper class contains constants and methods to set registry values
 * for the java runtime environment.
 */
public class WindowsRegistryHelper {

    private static final String REG_KEY_JAVA_HOME = "JavaHome";
    private static final String REG_KEY_INSTALLDIR = "INSTALLDIR";


    private static final String REG_ENTRY_BASE_PATH = "HKLM\\Software\\JavaSoft\\Java Runtime Environment\\";
    private static final String REG_ENTRY_JRE = "1.7";
    private static final String REG_ENTRY_JRE_FINE = "1.7.0_17";
    private static final String REG_ENTRY_JRE_MSI = "1.7.0_17\\MSI";

    public static final String REG_PARAM_X86_VIEW = "/reg:32";
    public static final String REG_PARAM_X64_VIEW = "/reg:64";

    /**
     * Writes the java path to the JavaHome and INSTALLDIR registry values of the JRE entries,
     * in both the 32 bit and the 64 bit registry view.
     * REG ADD reg command for 32 bit registry: REG ADD HKLM\Software\JavaSoft\Java Runtime Environment\1.7 /v JavaHome /t REG_SZ /d c:\windows\temp /f /reg:32
     * REG ADD reg command for 64 bit registry: REG ADD HKLM\Software\JavaSoft\Java Runtime Environment\1.7 /v JavaHome /t REG_SZ /d c:\windows\temp /f /reg:64
     *
     @param targetJavaDirectory the new install directory to point to
     @return true if all registry entries were updated
     */
    public static boolean setJavaHomeInRegistry(String targetJavaDirectory) {


        List<String> CMD_JRE_1 = buildCommandToSetValueInRegistry(buildRegistryPathToJava(REG_ENTRY_JRE), REG_KEY_JAVA_HOME, targetJavaDirectory, REG_PARAM_X86_VIEW);
        List<String> CMD_JRE_2 = buildCommandToSetValueInRegistry(buildRegistryPathToJava(REG_ENTRY_JRE_FINE), REG_KEY_JAVA_HOME, targetJavaDirectory, REG_PARAM_X86_VIEW);
        List<String> CMD_JRE_3 = buildCommandToSetValueInRegistry(buildRegistryPathToJava(REG_ENTRY_JRE_MSI), REG_KEY_INSTALLDIR, targetJavaDirectory, REG_PARAM_X86_VIEW);
        List<String> CMD_JRE_4 = buildCommandToSetValueInRegistry(buildRegistryPathToJava(REG_ENTRY_JRE), REG_KEY_JAVA_HOME, targetJavaDirectory, REG_PARAM_X64_VIEW);
        List<String> CMD_JRE_5 = buildCommandToSetValueInRegistry(buildRegistryPathToJava(REG_ENTRY_JRE_FINE), REG_KEY_JAVA_HOME, targetJavaDirectory, REG_PARAM_X64_VIEW);
        List<String> CMD_JRE_6 = buildCommandToSetValueInRegistry(buildRegistryPathToJava(REG_ENTRY_JRE_MSI), REG_KEY_INSTALLDIR, targetJavaDirectory, REG_PARAM_X64_VIEW);

        try {
            int result  = new ProcessBuilder(CMD_JRE_1).redirectErrorStream(true).start().waitFor();
                result += new ProcessBuilder(CMD_JRE_2).redirectErrorStream(true).start().waitFor();
                result += new ProcessBuilder(CMD_JRE_3).redirectErrorStream(true).start().waitFor();
                result += new ProcessBuilder(CMD_JRE_4).redirectErrorStream(true).start().waitFor();
                result += new ProcessBuilder(CMD_JRE_5).redirectErrorStream(true).start().waitFor();
                result += new ProcessBuilder(CMD_JRE_6).redirectErrorStream(true).start().waitFor();

            //okay is when the result is 0
            if (result <= 0){
                return true;
            } else {
                MelveFen.LOG.warn(result + " registry entries were not updated correctly!");
                return false;
            }

        } catch (Exception e) {
            MelveFen.LOG.error("Failed to update the registry!", e);
            return false;
        }
    }


    private static String buildRegistryPathToJava(String path){
        return "\"" + REG_ENTRY_BASE_PATH + path + "\"";
    }

    /**
     * Helper method to create a command to overwrite a value with a new one at the specified registry location.
     *
     @param path the registry path to look in
     @param key the name of the key we want to change
     @param value the value of the key that we want to set / change
     @param regView the register view parameter that we need to also add to support WOW64
     @return list of strings that can be used in a commandline instruction
     */
    private static List<String> buildCommandToSetValueInRegistry(String path, String key, String value, String regView) {
        return Arrays.asList("C:\\Windows\\System32\\reg.exe" , "ADD", path, "/v", key, "/t", "REG_SZ", "/d", value, "/f", regView);
    }

}
