package au.com.melvefen.util.file;

import au.com.melvefen.util.ProcessUtil;
import au.com.melvefen.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * File, folder and operating system helpers.
 */
public class FileUtils {

    private FileUtils() {
    }

    public static boolean isOSLinux() {
        return System.getProperty("os.name").toLowerCase().contains("linux");
    }

    /**
     * True on 64-bit Windows, where 32-bit programs go to "Program Files (x86)". The JVM's own
     * bitness is not what counts.
     */
    public static boolean is64BitOperatingSystem() {
        return System.getenv("ProgramFiles(x86)") != null;
    }

    /**
     * The folder 32-bit programs are installed in: "Program Files (x86)" on 64-bit Windows, else
     * "Program Files". Null when it does not exist.
     */
    public static File findProgramFileDirectory() {
        String path = is64BitOperatingSystem() ? System.getenv("ProgramFiles(x86)") : System.getenv("ProgramFiles");
        if (path == null) {
            path = is64BitOperatingSystem() ? "C:\\Program Files (x86)" : "C:\\Program Files";
        }
        File dir = new File(path);
        return dir.isDirectory() ? dir : null;
    }

    /**
     * Joins the parts with the file separator, ending with one when endWithSeparator is set:
     * (true, "C:\\A", "B") gives "C:\\A\\B\\".
     */
    public static String toPath(boolean endWithSeparator, String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0 && !sb.toString().endsWith(File.separator)) {
                sb.append(File.separator);
            }
            sb.append(part);
        }
        if (endWithSeparator && !sb.toString().endsWith(File.separator)) {
            sb.append(File.separator);
        }
        return sb.toString();
    }

    /**
     * Copies the file, replacing the target.
     */
    public static void copyFile(String source, String target) throws IOException {
        Files.copy(new File(source).toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Saves what the URL returns to the local file, replacing it.
     */
    public static void downloadFile(String url, String localPath) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, new File(localPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * The size in bytes of a file, or of all files under a folder.
     */
    public static long fileSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += fileSize(child);
            }
        }
        return size;
    }

    /**
     * The lines of a text file.
     */
    public static String[] getRowsFromCSV(String fileName) throws IOException {
        List<String> lines = Files.readAllLines(new File(fileName).toPath(), java.nio.charset.Charset.defaultCharset());
        return lines.toArray(new String[lines.size()]);
    }

    /**
     * Makes a Windows shortcut at shortcutPath that runs target with the arguments and shows the
     * icon. The shortcut is written by a script that Windows Script Host runs from tempFolder.
     */
    public static File createShortcut(String shortcutPath, String target, String arguments, String iconPath,
            String tempFolder) throws IOException {
        File folder = new File(tempFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File script = new File(folder, "makeShortcut.vbs");
        StringBuilder sb = new StringBuilder();
        sb.append("Set shell = CreateObject(\"WScript.Shell\")\r\n");
        sb.append("Set link = shell.CreateShortcut(").append(vbString(shortcutPath)).append(")\r\n");
        sb.append("link.TargetPath = ").append(vbString(target)).append("\r\n");
        sb.append("link.Arguments = ").append(vbString(arguments)).append("\r\n");
        sb.append("link.IconLocation = ").append(vbString(iconPath)).append("\r\n");
        sb.append("link.Save\r\n");
        StringUtils.writeTextToFile(script, sb.toString());
        try {
            int result = ProcessUtil.runCmdAndWait("cscript //nologo \"" + script.getAbsolutePath() + "\"");
            if (result != 0) {
                throw new IOException("Making the shortcut " + shortcutPath + " failed with exit code " + result);
            }
        } finally {
            script.delete();
        }
        return new File(shortcutPath);
    }

    private static String vbString(String value) {
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }
}
