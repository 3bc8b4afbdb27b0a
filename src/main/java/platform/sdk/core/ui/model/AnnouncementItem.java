/*
 * A plain mutable record that Announcement.fromJson fills and Announcement.getItems filters on its
 * two times.
 */
package platform.sdk.core.ui.model;

/**
 * One announcement, shown from startTime to endTime (milliseconds).
 */
public class AnnouncementItem {
    public String id;
    public String title;
    public String content;
    public long startTime;
    public long endTime;
}
