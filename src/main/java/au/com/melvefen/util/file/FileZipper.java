package au.com.melvefen.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import melvefen.MelveFen;

/**
 * Unpacks zip archives.
 */
public class FileZipper {

    /**
     * Unpacks every entry of the zip file under outputFolder, keeping the entries' folders and
     * replacing files already there. A failure is logged and gives false.
     */
    public boolean unzipIt(String zipFile, String outputFolder) {
        File folder = new File(outputFolder);
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry = zis.getNextEntry();
            while (entry != null) {
                File target = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    Files.copy(zis, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                entry = zis.getNextEntry();
            }
            return true;
        } catch (IOException ex) {
            MelveFen.LOG.error("Cannot unzip " + zipFile + " to " + outputFolder, ex);
            return false;
        }
    }
}
