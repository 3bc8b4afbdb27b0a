/*
 * Robolectric tests of ConfigManager against the local server set up by NetTests, with
 * PlatformRoutes deciding the config version and the announcement interval the server reports.
 * Each test starts from stored config version "0" and announcement time 0. It then drives
 * ConfigManager calls through an Answer that waits for the callback. The tests cover basic-config
 * caching, values read after login, a failed request, and announcements read from the server and
 * then from a stored file.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import platform.sdk.core.base.BasicConfig;
import platform.sdk.core.base.NetTests;
import platform.sdk.core.base.NetTests.Answer;
import platform.sdk.core.base.SdkCore;
import platform.sdk.core.ui.model.AnnouncementItem;
import platform.sdk.core.util.ChannelUtils;
import server.PlatformRoutes;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private Context context;
    private final ConfigManager manager = new ConfigManager();

    @Before
    public void setUp() throws Exception {
        // The stored version and time are reset after the network setup, so every test starts with
        // an empty cache.
        context = NetTests.setUp();
        ChannelUtils.saveConfigVersion(context, "0");
        ChannelUtils.setAnnounceTime(context, 0);
        // The server reports config version 1 and a 30-minute announcement interval unless a test
        // changes these values.
        PlatformRoutes.configVersion = 1;
        PlatformRoutes.announceMinutes = 30;
    }

    private String fetch(String version) throws InterruptedException {
        Answer<BasicConfig> answer = new Answer<>();
        manager.fetchBasicConfig(context, version, answer);
        // await blocks until the callback fires. The value checked is the interval in minutes, as
        // text.
        return answer.await().data.getValue("AnnounceTimeInterval");
    }

    /** J20: a new config version is fetched and kept; the same version then comes from the cache. */
    @Test
    public void basicConfigFetchedThenCached() throws Exception {
        assertEquals("30", fetch("1"));
        assertEquals("1", ChannelUtils.getConfigVersion(context));
        // After the server switches to 5 minutes, asking again for version 1 still gives 30, so
        // the answer came from the cache. Version 2 fetches again and sees 5.
        PlatformRoutes.announceMinutes = 5;
        assertEquals("30", fetch("1"));
        assertEquals("5", fetch("2"));
    }

    /** J21: values of the config version the login named; only account type 0 has a password page. */
    @Test
    public void configValuesAfterLogin() throws Exception {
        NetTests.login(context, "13800000011");
        Answer<String> password = new Answer<>();
        manager.requestPassword(context, 0, password);
        assertEquals("https://games.example/page/getPassword.html?appid=1001", password.await().data);
        Answer<Long> interval = new Answer<>();
        manager.getAnnouncementInterval(context, interval);
        // The server's 30 minutes arrive as 30 × 60000 = 1,800,000 milliseconds.
        assertEquals(30 * 60000L, (long) interval.await().data);
        // An unsupported account type is thrown at call time rather than reported through the
        // callback.
        assertThrows(IllegalArgumentException.class, () -> manager.requestPassword(context, 1, password));
    }

    /** J21 error path: with the server unreachable the request's failure code comes back. */
    @Test
    public void failedConfigRequest() throws Exception {
        SdkCore.getInstance().setBasicConfigVersion("7");
        // A config version is set first so the request has a version to ask for. Stopping the
        // server then makes the post fail.
        StandInServer.stop();
        try {
            Answer<String> password = new Answer<>();
            manager.requestPassword(context, 0, password);
            // -1 is the code the callback gets for an unreachable server, with no data.
            assertEquals(-1, password.await().code);
            assertNull(password.data);
        } finally {
            // The restart sits in finally, so the server is back up for later tests even when an
            // assertion fails.
            StandInServer.start();
        }
    }

    /** J22: announcements come from the server, then from the file; a bad file gives -2 and resets the time. */
    @Test
    public void announcementsFromServerThenBadFile() throws Exception {
        NetTests.login(context, "13800000012");
        Answer<List<AnnouncementItem>> remote = new Answer<>();
        manager.checkAnnouncementInterval(context, remote);
        assertEquals(1, remote.await().data.size());
        // The expected content shows the logged-in name with its middle four digits replaced by
        // ****.
        assertEquals("欢迎138****0012", remote.data.get(0).content);
        assertTrue(ChannelUtils.getAnnounceTime(context) > 0);

        // Announcements now holds a string instead of an array, so the stored file can no longer
        // be read as an announcement list.
        ConfigStore.saveConfig(context, new JSONObject().put("Announcements", "broken"), "bdp_announcement");
        Answer<List<AnnouncementItem>> local = new Answer<>();
        manager.checkAnnouncementInterval(context, local);
        // -2 marks the unreadable file and is distinct from the -1 of a failed request.
        assertEquals(-2, local.await().code);
        assertEquals(0, ChannelUtils.getAnnounceTime(context));
    }
}
