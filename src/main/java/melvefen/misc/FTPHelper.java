/*
 * Downloads one file from the FTP server named in Config: it reads the server and credentials,
 * connects, logs in, switches to passive binary transfer and streams the remote file into the
 * local path. Every failure is logged and reported as false instead of thrown, and the finally
 * block disconnects whenever the client is still connected.
 */
package melvefen.misc;

import au.com.melvefen.configuration.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import melvefen.MelveFen;

/**
 * Fetches files from the update FTP server named by the ftp_server, ftp_username and ftp_password
 * (encrypted) entries of the configuration.
 */
public class FTPHelper {

    private FTPHelper() {
    }

    /**
     * Downloads one file in binary mode, creating the local folder when needed.
     *
     * @return true if the whole file was received; false on any failure, which is logged
     */
    public static boolean downloadFile(String remotePath, String localPath) {
        String server = Config.getStringValue("ftp_server");
        if (server == null || server.isEmpty()) {
            MelveFen.LOG.error("Cannot download " + remotePath + ", no ftp_server is configured");
            return false;
        }
        FTPClient ftp = new FTPClient();
        try {
            ftp.connect(server);
            // connect() can return normally even when the server answers with a refusal code, so
            // the reply code has to be checked before logging in.
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
                MelveFen.LOG.error("FTP server " + server + " refused the connection: " + ftp.getReplyString());
                return false;
            }
            // login() reports rejected credentials by returning false rather than throwing, and
            // the password is decrypted from its stored form only here.
            if (!ftp.login(Config.getStringValue("ftp_username"), Config.getDecryptedStringValue("ftp_password"))) {
                MelveFen.LOG.error("FTP login to " + server + " failed: " + ftp.getReplyString());
                return false;
            }
            // Binary type keeps the bytes unchanged; the FTP default ASCII type may convert line
            // endings and corrupt archives.
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            File localFile = new File(localPath);
            // A bare file name such as "update.zip" has no parent, so no folder is created and the
            // file lands in the working directory.
            if (localFile.getParentFile() != null) {
                localFile.getParentFile().mkdirs();
            }
            boolean retrieved;
            try (OutputStream out = new FileOutputStream(localFile)) {
                retrieved = ftp.retrieveFile(remotePath, out);
            }
            if (!retrieved) {
                MelveFen.LOG.error("FTP download of " + remotePath + " failed: " + ftp.getReplyString());
            }
            // The logout result is ignored, so only the retrieval result decides the return value.
            ftp.logout();
            return retrieved;
        } catch (IOException e) {
            MelveFen.LOG.error("FTP download of " + remotePath + " from " + server + " failed", e);
            return false;
        } finally {
            // This also runs after the early false returns above, so each path closes the
            // connection.
            if (ftp.isConnected()) {
                try {
                    ftp.disconnect();
                } catch (IOException e) {
                    MelveFen.LOG.warn("Could not close the FTP connection", e);
                }
            }
        }
    }
}
