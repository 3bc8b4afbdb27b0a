/*
 * encrypt and decrypt are inverses over one byte layout and share one cipher setup. decrypt splits
 * the leading IV off and feeds the rest to the cipher, so decrypt(encrypt(s)) gives s back.
 */
package platform.sdk.core.base.crypto;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地文件数据加密：AES/CBC，密钥写在代码中，随机 IV 放在密文前 16 字节。
 */
public class CipherUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "bdp.passport.k16".getBytes(UTF8);

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * 失败时返回 null。
     */
    public static byte[] encrypt(String text) {
        try {
            byte[] iv = new byte[16];
            // A fresh IV per call means the same text gives different bytes each time.
            new SecureRandom().nextBytes(iv);
            byte[] data = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(UTF8));
            // copyOf puts the IV first and sizes the array: 5 bytes of text pad to 16, giving 32
            // bytes out.
            byte[] out = Arrays.copyOf(iv, 16 + data.length);
            System.arraycopy(data, 0, out, 16, data.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 数据不完整或无法解密时返回 null。
     */
    public static String decrypt(byte[] data) {
        // Data of 16 bytes or less holds no ciphertext after the IV.
        if (data == null || data.length <= 16) {
            return null;
        }
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), UTF8);
        } catch (Exception e) {
            return null;
        }
    }
}
