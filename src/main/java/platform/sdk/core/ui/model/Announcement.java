/*
 * Parses the server's announcement list into AnnouncementItem objects and filters them by time.
 * fromJson checks the list entry by entry, so a caller gets either every item or null. getItems
 * then builds a fresh list of the items whose time window holds the given moment.
 */
package platform.sdk.core.ui.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The announcements the platform server sends: {"Announcements": [{Id, Title, Content, StartTime,
 * EndTime}]}.
 */
public class Announcement {
    private final List<AnnouncementItem> items = new ArrayList<>();

    /** Null when the JSON holds no announcement list or an entry lacks its id or times. */
    public static Announcement fromJson(JSONObject json) {
        JSONArray array = json.optJSONArray("Announcements");
        if (array == null) {
            return null;
        }
        Announcement announcement = new Announcement();
        // An empty array passes this loop and gives an Announcement with no items, not null.
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            if (entry == null || !entry.has("Id") || !entry.has("StartTime") || !entry.has("EndTime")) {
                return null;
            }
            AnnouncementItem item = new AnnouncementItem();
            item.id = entry.optString("Id");
            item.title = entry.optString("Title");
            item.content = entry.optString("Content");
            item.startTime = entry.optLong("StartTime");
            item.endTime = entry.optLong("EndTime");
            announcement.items.add(item);
        }
        return announcement;
    }

    /** The announcements shown at that time. */
    public List<AnnouncementItem> getItems(long now) {
        List<AnnouncementItem> list = new ArrayList<>();
        for (AnnouncementItem item : items) {
            // The window includes its start and excludes its end: with start 1000 and end 2000, a
            // now of 1000 shows the item and a now of 2000 does not.
            if (item.startTime <= now && now < item.endTime) {
                list.add(item);
            }
        }
        return list;
    }
}
