/*
 * Tests Passport conversion from a logged-in session and to and from JSON, PassportStore's rewrite
 * of a passport's sign time in both the internal and external encrypted files, and that an
 * undecryptable file is left untouched. setUp marks external storage as mounted so getStoreDir
 * resolves under getExternalFilesDir. The account and session helpers build only the fields the
 * conversions read, and read decrypts a file back into a list through readPassports.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import common.sdk.core.account.model.AccountInfo;
import common.sdk.core.account.model.LoginSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PassportStoreTest {

    private Context context;
    private final PassportStore store = new PassportStore();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Runs before every test so the external passport file can be written and read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static AccountInfo account(int type, String uid, String sign) {
        AccountInfo account = new AccountInfo();
        account.setType(type);
        account.setUid(uid);
        account.setSign(sign);
        return account;
    }

    private static LoginSession session(String name, AccountInfo account, String token) {
        LoginSession session = new LoginSession();
        session.setUsername(name);
        session.setAccount(account);
        session.setAccessToken(token);
        return session;
    }

    private List<Passport> read(File file) throws Exception {
        List<Passport> list = new ArrayList<>();
        // readPassports fills the caller's list from the stream; the test expects it to decrypt
        // what saveInternal and savePassportFile wrote.
        store.readPassports(list, new FileInputStream(file), false);
        return list;
    }

    @Test
    public void passportConvertsToJsonAndBack() throws Exception {
        // 500L becomes the passport's sign time; the session's token lands in the JSON under bs
        // and the account type under type.
        Passport pp = Passport.fromLoginUser(session("13812345678", account(0, "u1", "s1"), "tok"), 500L);
        JSONObject json = Passport.toJson(pp);
        assertEquals("tok", json.getString("bs"));
        assertEquals(0, json.getInt("type"));
        assertFalse(json.getBoolean("t_p"));

        Passport back = Passport.fromJson(json);
        assertEquals("13812345678", back.getName());
        assertEquals(500L, back.getSignMillis());
        // isSameAccount must hold even though the probe account has a null sign, so the sign does
        // not take part in the match.
        assertTrue(back.getAccount().isSameAccount(account(0, "u1", null)));
        assertEquals("s1", back.getAccount().getSign());
        // The masked name keeps the first three and last four digits of an eleven-digit name:
        // 13812345678 becomes 138****5678.
        assertEquals("138****5678", back.getMaskedName());

        // A Duoku passport keeps no token; an unknown or missing type is refused both ways.
        assertNull(Passport.fromLoginUser(session("a", account(1, "u", ""), "t"), 1L).sessionToken);
        // json.put returns the same object, so the type is now 7 in json itself; the next lines
        // then remove it to test the missing case.
        assertNull(Passport.fromJson(json.put("type", 7)));
        json.remove("type");
        assertNull(Passport.fromJson(json));
        // Changing the type on the passport's own account makes toJson refuse it as well,
        // returning null.
        back.getAccount().setType(7);
        assertNull(Passport.toJson(back));
    }

    @Test
    public void updateSignTimeRewritesBothEncryptedFiles() throws Exception {
        List<Passport> passports = new ArrayList<>(Arrays.asList(
                Passport.fromLoginUser(session("alice", account(0, "1001", "sig-a"), "ta"), 100L),
                Passport.fromLoginUser(session("bob", account(0, "1002", "sig-b"), "tb"), 200L)));
        store.saveInternal(context, passports, "bdp_bd");
        store.savePassportFile(context, passports, "bdp_bd");
        File internal = new File(context.getFilesDir(), "bdp_bd");
        File external = new File(PassportStore.getStoreDir(context), "bdp_bd");
        assertTrue(external.getPath().startsWith(context.getExternalFilesDir(null).getPath()));
        // The internal file must not contain the user name as plain text, which shows it is
        // written encrypted.
        assertFalse(new String(Files.readAllBytes(internal.toPath()), "UTF-8").contains("alice"));

        // updateSign gets only type and uid; the matching passport must get sign time 9000 and an
        // empty sign, while the other keeps 100 and its sign.
        new LoginManager().updateSign(context, account(0, "1002", null), 9000L);

        for (File file : new File[]{internal, external}) {
            List<Passport> list = read(file);
            // Both files are read back and must hold the same two passports in their saved order.
            assertEquals(2, list.size());
            assertEquals(100L, list.get(0).getSignMillis());
            assertEquals("sig-a", list.get(0).getAccount().getSign());
            assertEquals(9000L, list.get(1).getSignMillis());
            assertEquals("", list.get(1).getAccount().getSign());
        }
    }

    @Test
    public void unreadableFileIsLeftAlone() throws Exception {
        FileOutputStream out = context.openFileOutput("bdp_dk", Context.MODE_PRIVATE);
        out.write("not encrypted".getBytes("UTF-8"));
        out.close();
        // bdp_dk holds plain bytes that cannot be decrypted; updateSignTime must leave the file
        // exactly as written.
        store.updateSignTime(context, account(1, "7", null), 5L);
        File file = new File(context.getFilesDir(), "bdp_dk");
        assertEquals("not encrypted", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
