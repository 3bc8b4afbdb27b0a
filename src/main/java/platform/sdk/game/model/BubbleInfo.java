/*
 * Holds the float ball's operation data, and only the unread count can change after construction.
 * getUrls returns the stored array itself, so changes made through it are seen by every holder.
 */
package platform.sdk.game.model;

/**
 * The float ball's operation data: the profile page, the unread count, the pages of the
 * multi-page view and a link.
 */
public class BubbleInfo {
    private final String profileUrl;
    private int unreadCount;
    private final String[] urls;
    private final String link;

    public BubbleInfo(String profileUrl, int unreadCount, String[] urls, String link) {
        this.profileUrl = profileUrl;
        this.unreadCount = unreadCount;
        this.urls = urls;
        this.link = link;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String[] getUrls() {
        return urls;
    }

    public String getLink() {
        return link;
    }
}
