/*
 * Static helpers for the hybrid game shell. They read promo meta-data from the manifest, open QQ
 * links if an app can handle them, and AES-decrypt the game address with a built-in key and IV.
 * Each reports failure with null or false instead of throwing.
 */
package app.hybrid.web.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HybridUtils {
    /* 游戏地址文件的密钥 */
    private static final String KEY = "hyrbird-game-key";
    private static final String IV = "hyrbird-game-iv0";

    /**
     * 推广码和推广渠道，来自清单的meta-data PROMO_CODE、PROMO_CHANNEL；没有推广码时为null
     */
    public static String[] getPromoInfo(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // No meta-data block or no PROMO_CODE returns null, so callers get either null or a
            // two-item array.
            if (meta == null || meta.get("PROMO_CODE") == null) {
                return null;
            }
            // String.valueOf turns a missing PROMO_CHANNEL into the text "null", not a null
            // element.
            return new String[]{String.valueOf(meta.get("PROMO_CODE")), String.valueOf(meta.get("PROMO_CHANNEL"))};
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 打开QQ链接，没有安装QQ时返回false
     */
    public static boolean openQQ(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No installed app handles the link's scheme, so false is returned before startActivity
        // could throw.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * 解密游戏地址（AES，补零对齐），失败时返回null
     */
    public static byte[] decrypt(byte[] data) {
        try {
            // With NoPadding, nothing is removed after decryption, so the output is exactly as
            // long as the input. Any fill bytes stay at the end.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // The key and IV strings are turned into bytes with the platform default charset. CBC
            // needs a 16-byte IV.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"), new IvParameterSpec(IV.getBytes()));
            // Input whose length is not a multiple of 16 throws IllegalBlockSizeException, a
            // GeneralSecurityException, so it returns null.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
