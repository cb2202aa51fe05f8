/*
 * Stand-in for the maker's codec library (qrom.component.wup.QRomWupCodecUtils), which no registry
 * serves. codecEncode encrypts the data with the key by handing on to the JDK's javax.crypto (AES,
 * ECB, PKCS#5 padding; the key is 16, 24 or 32 bytes).
 */
package qrom.component.wup;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class QRomWupCodecUtils {

    private QRomWupCodecUtils() {
    }

    public static byte[] codecEncode(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
