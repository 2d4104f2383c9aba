package melvefen.deployer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;

import melvefen.MelveFen;

public class RemoteFileCopy {

    /**
     * Connect and read timeout for each SMB connection, in milliseconds.
     */
    private static final int TIMEOUT = 1000;

    private final String user;
    private final String password;
    private final String domain;

    public static RemoteFileCopy makeDefaultVersion() {

        return new RemoteFileCopy("MELVEFEN", "administrator", "DEFAULT_PASSWORD_PLACEHOLDER");

    }

    public static RemoteFileCopy makeServerVersion() {

        return new RemoteFileCopy("MELVEFEN", "administrator", "SERVER_PASSWORD_PLACEHOLDER");

    }

    /**
     * Creates a new <code>RemoteFileCopy</code> object.
     *
     * @param theDomain The domain of the NT installation onto which the remote file will be
     * written.
     * @param theUser The user name of the NT server administrator's login.
     * @param thePassword The password of the NT server administrator's login.
     */
    public RemoteFileCopy(String theDomain, String theUser, String thePassword) {

        user = theUser;
        password = thePassword;
        domain = theDomain;
    }

    /**
     * This method will take the given file and write it to a remote NT installation.
     *
     * @param theLocalFile The local file from which to seek the data.
     * @param theRemoteFile The NT server and path where data is to be written.
     *
     * @return <code>true</code> if the remote file copy was successful; <code>false</code> otherwise.
     */
    public boolean copyFile(String theLocalFile, String theRemoteFile) {

        File file = new File(theLocalFile);
        int length = 0;
        byte[] bytes = new byte[2048];
        SmbFile remoteFile = null;
        FileInputStream fin = null;
        OutputStream out = null;

        boolean fine = true;

        try {

            // Authentication is built inside the try so that connection failures become a false
            // result rather than an exception.
            NtlmPasswordAuthentication authentication = new NtlmPasswordAuthentication(domain, user, password);
            remoteFile = new SmbFile("smb://" + theRemoteFile, authentication);

            remoteFile.setConnectTimeout(TIMEOUT);
            remoteFile.setReadTimeout(TIMEOUT);
            remoteFile.connect();

            out = remoteFile.getOutputStream();

            fin = new FileInputStream(file);

            while ((length = fin.read(bytes)) > 0) {
                out.write(bytes, 0, length);
            }

        } catch (IOException ex) {

            MelveFen.LOG.warn("Cannot write to file :" + remoteFile, ex);

            fine = false;

        } finally {

            if (fin != null) {

                try {

                    fin.close();

                } catch (IOException ex) {

                    MelveFen.LOG.error("Cannot close off file:", ex);

                }

            }

            if (out != null) {

                try {

                    out.flush();
                    out.close();

                } catch (IOException ex) {

                    MelveFen.LOG.error("Cannot close off file:", ex);

                }

            }

        }

        return fine;

    }

}
