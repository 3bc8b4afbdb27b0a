/*
 * Keeps encrypted lists of Passport entries, one file per account type, in two places: the app's
 * private files and a directory on external storage. Each list is a JSON array of Passport.toJson
 * objects encrypted with CipherUtils. Reading decrypts and parses the array and drops entries that
 * fromJson rejects. updateSignTime reads both copies, updates the matching account and rewrites
 * only the copy that changed. Every read and write failure is caught and printed or ignored, so
 * callers never see an exception, and a failed read leaves the list empty.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;

import platform.sdk.core.util.StorageUtils;
import platform.sdk.core.base.crypto.CipherUtils;

import common.sdk.core.account.model.AccountInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地存储和维护passport文件，已存在文件时，尝试去更新相应账号的sign_millis
 */
public final class PassportStore {

    public void saveState(Context context, int state) {

    }

    /**
     * 更新用户登录时间,sign_millis为此次登录成功的sign_millis,sign为空
     *
     * @param accountInfo 本次登录账号
     * @param signTime    登录时间
     */
    public synchronized void updateSignTime(Context context, AccountInfo accountInfo, long signTime) {
        List<Passport> internalList = new ArrayList<>(5);
        List<Passport> pubList = new ArrayList<>(5);
        String key = null;
        // Types 0, 2 and 1 each select their own file name; any other type returns before either
        // file is read.
        if (accountInfo.getType() == 0) {
            key = "bdp_bd";
        } else if (accountInfo.getType() == 2) {
            key = "bdp_91";
        } else if (accountInfo.getType() == 1) {
            key = "bdp_dk";
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        readInternal(context, internalList, key);
        // The internal and external files are handled independently, so an account present in only
        // one of them updates only that file.
        boolean internalListModified = updateList(internalList, accountInfo, signTime);
        if (internalListModified) {
            saveInternal(context, internalList, key);
        }

        loadPassports(context, pubList, key);
        boolean pubListModified = updateList(pubList, accountInfo, signTime);
        if (pubListModified) {
            savePassportFile(context, pubList, key);
        }
    }

    /**
     * 返回外部存储上的文件目录
     */
    public static String getStoreDir(Context context) {
        return StorageUtils.getDir(context, "com.baidu.gamesdk");
    }

    /**
     * 写入PassportList
     */
    public final void writePassports(Context context, List<Passport> passports, FileOutputStream fileOutputStream) throws IOException {
        /* 将保存的数据进行加密处理 Start */
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < passports.size(); i++) {
            // Passports whose toJson returns null are left out, so writing drops entries with
            // unsupported types.
            JSONObject json = Passport.toJson(passports.get(i));
            if (json != null) {
                jsonArray.put(json);
            }
        }

        try {
            byte[] encodedData = CipherUtils.encrypt(jsonArray.toString());
            // If encryption returns null nothing is written, and because the stream was already
            // opened for writing the file ends up empty.
            if (encodedData != null) {
                fileOutputStream.write(encodedData);
            }
            /* 将保存的数据进行加密处理 End */
        } finally {
            // The stream is always closed here, so callers hand over ownership and must not reuse
            // it.
            fileOutputStream.close();
        }
    }

    /**
     * 读取PassportList
     */
    public final void readPassports(List<Passport> passports, FileInputStream in, boolean internal) throws IOException, JSONException {
        /* 将加密的数据进行解密处理 Start */
        JSONArray jsonArray;
        ByteArrayOutputStream decodeStream = new ByteArrayOutputStream();
        byte buffer[] = new byte[128];
        int len = 0;
        try {
            // The whole file is read into memory in 128-byte chunks before decryption, and the
            // stream is closed even when reading fails.
            while ((len = in.read(buffer)) != -1) {
                decodeStream.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }

        String decodedData = CipherUtils.decrypt(decodeStream.toByteArray());
        // When decryption gives nothing, the list is left unchanged instead of failing on parse.
        if (TextUtils.isEmpty(decodedData)) {
            return;
        }
        jsonArray = new JSONArray(decodedData);
        /* 将加密的数据进行解密处理 End */

        Passport passport;
        for (int i = 0; i < jsonArray.length(); i++) {
            // A non-object array element makes the cast throw; callers catch it, and passports
            // parsed before it stay in the list.
            passport = Passport.fromJson((JSONObject) jsonArray.get(i));
            if (passport != null) {
                passports.add(passport);
            }
        }
    }

    /**
     * 找到同一账号时，更新其登录时间并清空sign
     */
    public final boolean updateList(List<Passport> passports, AccountInfo account, long signTime) {
        Passport p;
        boolean res = false;
        for (int i = 0; i < passports.size(); i++) {
            p = passports.get(i);
            // Only the first matching account is updated, and its sign is cleared. Example: with
            // three entries and the match at index 1, entry 1 gets signTime, entry 2 is not
            // checked, and true is returned.
            if (p.getAccount().isSameAccount(account)) {
                p.setSignMillis(signTime);
                p.getAccount().setSign("");
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * 读取本地私有文件中的数据并保存在{@code passports}中.
     */
    public final void readInternal(Context context, List<Passport> passports, String fileName) {
        FileInputStream in;
        try {
            in = context.openFileInput(fileName);
            // A missing file throws FileNotFoundException, which the empty IOException catch
            // swallows, so the list stays empty.
            readPassports(passports, in, true);
        } catch (IOException e) {
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * 将{@code passports}保存到外部存储上的文件中
     * <p>
     * 已存在的文件会被覆盖，同时将{@code passports}集合中每一个对象的信息保存在文件中
     */
    public final void savePassportFile(Context context, List<Passport> passports, String fileName) {
        // Without ready external storage the external copy is neither written nor read.
        if (!StorageUtils.isExternalReady()) {
            return;
        }

        FileOutputStream fileStream = null;
        try {
            File file = new File(getStoreDir(context), fileName);
            // mkdirs creates the store directory on first use; the write then replaces any
            // existing file.
            file.getParentFile().mkdirs();
            fileStream = new FileOutputStream(file);
            writePassports(context, passports, fileStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            //普通异常捕获
            e.printStackTrace();
        }
    }

    public final void loadPassports(Context context, List<Passport> passports, String passportFileName) {
        if (!StorageUtils.isExternalReady()) {
            return;
        }

        FileInputStream in;
        try {
            File file = new File(getStoreDir(context), passportFileName);
            file.getParentFile().mkdirs();

            // A missing external file is not an error; the list is returned as passed in.
            if (!file.exists()) {
                return;
            }
            in = new FileInputStream(file);
            readPassports(passports, in, false);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            //普通异常捕获
            e.printStackTrace();
        }
    }

    /**
     * Save as file in local private directory /data/data/package/files .
     */
    public final void saveInternal(Context context, List<Passport> passports, String fileName) {
        FileOutputStream fos;
        try {
            // MODE_PRIVATE replaces the file contents, so the file holds the full list passed in,
            // not an append to the old one.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            writePassports(context, passports, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            //普通异常捕获
            e.printStackTrace();
        }
    }
}
