/*
 * Computes SHA-256 over the salt bytes followed by the data bytes, and returns the salt and digest
 * concatenated and Base64-encoded. verifyHash recomputes this with the same salt and compares the
 * encoded strings, and extractHash strips the salt back off. Both getBytes calls use the platform
 * default charset.
 */
package melvefen.security.impl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.bind.DatatypeConverter;

/**
 * Creates and verifies hashes with a fixed salt.
 */
public class HashWithFixedSalt {
        public static String hashWithFixedSalt(String data, String salt) throws NoSuchAlgorithmException {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update(salt.getBytes());
                byte[] hashedData = md.digest(data.getBytes());
                // A 4-byte salt gives 4 + 32 = 36 bytes, which encode to 48 Base64 characters.
                byte[] saltAndHash = new byte[salt.getBytes().length + hashedData.length];
                System.arraycopy(salt.getBytes(), 0, saltAndHash, 0, salt.getBytes().length);
                System.arraycopy(hashedData, 0, saltAndHash, salt.getBytes().length, hashedData.length);
                return DatatypeConverter.printBase64Binary(saltAndHash);
        }

        public static String extractHash(String combinedSaltAndHash, int saltLength) {
                byte[] saltAndHash = DatatypeConverter.parseBase64Binary(combinedSaltAndHash);
                // saltLength counts bytes of the decoded value, not characters of the salt string.
                byte[] hash = new byte[saltAndHash.length - saltLength];
                System.arraycopy(saltAndHash, saltLength, hash, 0, hash.length);
                return DatatypeConverter.printBase64Binary(hash);
        }

        public static boolean verifyHash(String data, String combinedSaltAndHash, String salt) throws NoSuchAlgorithmException {
                String newHash = hashWithFixedSalt(data, salt);
                return newHash.equals(combinedSaltAndHash);
        }
}
