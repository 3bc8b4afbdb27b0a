// Stand-in for the game platform server (host games.example: the SDK's account, config and
// statistics server), served by StandInServer. Requests are JSON POSTs carrying appid and the
// session's AccessToken; every answer is {"errno":0,"msg":"ok","data":{...}} made from the request
// (errno 1001 for a token the server did not hand out, 1 for a missing field or token: a device
// guest's session has none yet). Logins are kept server-side by their AccessToken, so later calls
// with that token work.
//   /sdk/login         {UserName, BDUSS, Uid} -> a session {AccessToken, UserID, UserName, DisplayName,
//                      AccountType 0, AccountID, AutoLoginSign, IsGuest 0, HasPhoneNum, Baidu_AccessToken,
//                      BaiduOauthID, LoginTime, BasicConfigVer}
//   /sdk/guestLogin    {UserID} of a device guest -> {guest_login_result{AccessToken, AutoLoginSign, AccountID,
//                      HasPhoneNum, Baidu_AccessToken, BaiduOauthID, Ueda, UserName, DisplayName, IsGuest 1}}
//   /sdk/loginInfo     {UserName} -> {UserName, Sessions (how many sessions it holds for that user)}
//   /sdk/heartbeat     token -> {UserName, Time} (kept as the session's HeartbeatTime)
//   /sdk/accountState  token -> {HasBoundPhone, IsBaiduUser, RealNameEnabled, Verified}
//   /sdk/verifyStatus  token, {UserID} -> {UserID, Status "0"|"1"} (verified only after a test adds the user)
//   /sdk/role          token, {RoleData} the game's role report, kept as sent -> {UserID, nick}
//   /sdk/orderStatus   token, {OrderNo} -> {OrderNo, UserID} (the account of the cashier order, its uid param)
//                      for a paid order; errno 4 for an order not paid yet, 3 for one the cashier does not hold
//   /sdk/config        {appid} -> {BasicConfigVer, AppID, GetPassword_PayBaidu (a page), AnnounceTimeInterval (min)}
//   /sdk/announcement  {appid} -> {Announcements[{Id, Title, Content, StartTime, EndTime}]}: one for the
//                      user now, one that has ended
//   /sdk/update        {package, versionCode} -> {Version, Url, Desc} when a newer version is published, else {}
//   /sdk/action        statistics, kept as sent -> {count}
//   /operation/bubble/getBubbleInfo  form accessToken=..&bubbleTriggerTime=.. -> {status 0, statusInfo "success",
//                      data{resourceName: a bubble text for the session's user, profileUrl: the user's profile page,
//                      unreadCount: the sessions the server holds for the user, urls: the user's news and gift pages,
//                      link: the user's event page, clickType "2" with bubbleUrl: the user's bubble page}}
//                      (status 1001 for an unknown token)
//   /page/<name>.html  a page titled <name> (with ?uid=.., also that user's name) with links 完成 (bdpsdk://result?code=0&desc=<name>) and
//                      取消 (bdpsdk://result?code=-1&desc=cancel); /static/profile.html is served the same way
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformRoutes {
    /** The sessions handed out, by AccessToken; a heartbeat stamps HeartbeatTime on its session. */
    public static final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    /** Set by a test: users whose real name is verified. */
    public static final Set<String> verified = ConcurrentHashMap.newKeySet();
    /** The role reports received on /sdk/role, in order. */
    public static final List<JSONObject> roles = new CopyOnWriteArrayList<>();
    /** The statistics received on /sdk/action, in order. */
    public static final List<JSONObject> actions = new CopyOnWriteArrayList<>();
    /** The server's basic config version, its announcement interval and the app's newest version. */
    public static volatile int configVersion = 1;
    public static volatile int announceMinutes = 30;
    public static volatile int latestVersionCode;

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "https://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/page/") || path.equals("/static/profile.html")) {
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
            String who = "";
            Matcher uid = Pattern.compile("(?:^|&)uid=([^&]*)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
            for (JSONObject s : sessions.values()) {
                if (uid.find(0) && s.optString("UserID").equals(uid.group(1))) {
                    who = "<p>" + s.optString("DisplayName") + "</p>";
                }
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>"
                    + name + "</h3>" + who + "<a href=\"bdpsdk://result?code=0&desc=" + name + "\">完成</a> "
                    + "<a href=\"bdpsdk://result?code=-1&desc=cancel\">取消</a></body></html>";
            CashierRoutes.send(exchange, "text/html", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/operation/bubble/getBubbleInfo")) {
            Matcher m = Pattern.compile("(?:^|&)accessToken=([^&]*)").matcher(CashierRoutes.read(exchange.getRequestBody()));
            JSONObject s = m.find() ? sessions.get(m.group(1)) : null;
            String json = "{\"status\":1001,\"statusInfo\":\"session invalid\"}";
            if (s != null) {
                String user = "?uid=" + s.optString("UserID");
                int unread = 0;
                for (JSONObject other : sessions.values()) {
                    unread += other.optString("UserName").equals(s.optString("UserName")) ? 1 : 0;
                }
                try {
                    json = new JSONObject().put("status", 0).put("statusInfo", "success").put("data", new JSONObject()
                            .put("resourceName", s.optString("DisplayName") + "，新活动已开启").put("profileUrl", base + "/static/profile.html" + user)
                            .put("unreadCount", unread).put("urls", new JSONArray().put(base + "/page/news.html" + user).put(base + "/page/gift.html" + user))
                            .put("link", base + "/page/event.html" + user).put("clickType", "2").put("bubbleUrl", base + "/page/bubble.html" + user)).toString();
                } catch (JSONException e) {
                    json = "{\"status\":2,\"statusInfo\":" + JSONObject.quote(e.getMessage()) + "}";
                }
            }
            CashierRoutes.send(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            JSONObject req = new JSONObject(CashierRoutes.read(exchange.getRequestBody()));
            Object data = route(path, req, base);
            if (data instanceof Integer) {
                int errno = (Integer) data;
                answer.put("errno", errno).put("msg", errno == 1001 ? "session invalid" : errno == 404 ? "not found: " + path
                        : errno == 3 ? "unknown order" : errno == 4 ? "order not paid" : "missing field");
            } else {
                answer.put("errno", 0).put("msg", "ok").put("data", data);
            }
        } catch (JSONException e) {
            try {
                answer.put("errno", 2).put("msg", "bad request: " + e.getMessage());
            } catch (JSONException ignored) {
            }
        }
        CashierRoutes.send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** @return the data object, or an errno */
    static Object route(String path, JSONObject req, String base) throws JSONException {
        long now = System.currentTimeMillis();
        String appid = req.optString("appid");
        switch (path) {
            case "/sdk/login": {
                String name = req.optString("UserName");
                String uid = req.optString("Uid");
                if (name.isEmpty() || uid.isEmpty() || req.optString("BDUSS").isEmpty()) {
                    return 1;
                }
                boolean phone = name.matches("1\\d{10}");
                String token = UUID.randomUUID().toString();
                JSONObject s = new JSONObject().put("AccessToken", token).put("UserID", uid).put("UserName", name)
                        .put("DisplayName", phone ? name.substring(0, 3) + "****" + name.substring(7) : name)
                        .put("AccountType", 0).put("AccountID", uid).put("AutoLoginSign", Integer.toHexString(token.hashCode()))
                        .put("IsGuest", 0).put("HasPhoneNum", phone ? 1 : 0).put("Baidu_AccessToken", "bd-" + token)
                        .put("BaiduOauthID", "oauth-" + uid).put("LoginTime", now).put("BasicConfigVer", String.valueOf(configVersion));
                sessions.put(token, s);
                return s;
            }
            case "/sdk/guestLogin": {
                String id = req.optString("UserID");
                if (id.length() < 8) {
                    return 1;
                }
                String token = UUID.randomUUID().toString();
                JSONObject s = new JSONObject().put("AccessToken", token).put("AutoLoginSign", Integer.toHexString(token.hashCode()))
                        .put("AccountID", id).put("UserID", id).put("HasPhoneNum", 0).put("Baidu_AccessToken", "")
                        .put("BaiduOauthID", "").put("Ueda", "ueda-" + id.substring(0, 8)).put("UserName", "guest_" + id)
                        .put("DisplayName", "游客" + id.substring(0, 8)).put("IsGuest", 1).put("AccountType", 0);
                sessions.put(token, s);
                return new JSONObject().put("guest_login_result", s);
            }
            case "/sdk/loginInfo": {
                int count = 0;
                for (JSONObject s : sessions.values()) {
                    count += s.optString("UserName").equals(req.optString("UserName")) ? 1 : 0;
                }
                return new JSONObject().put("UserName", req.optString("UserName")).put("Sessions", count);
            }
            case "/sdk/config":
                return new JSONObject().put("BasicConfigVer", String.valueOf(configVersion)).put("AppID", appid)
                        .put("GetPassword_PayBaidu", base + "/page/getPassword.html?appid=" + appid)
                        .put("AnnounceTimeInterval", String.valueOf(announceMinutes));
            case "/sdk/announcement": {
                JSONObject s = sessions.get(req.optString("AccessToken"));
                String who = s == null ? "玩家" : s.optString("DisplayName");
                JSONArray list = new JSONArray()
                        .put(new JSONObject().put("Id", appid + "-now").put("Title", "公告").put("Content", "欢迎" + who)
                                .put("StartTime", now - 3600000).put("EndTime", now + 86400000))
                        .put(new JSONObject().put("Id", appid + "-ended").put("Title", "已结束的活动").put("Content", "")
                                .put("StartTime", now - 172800000).put("EndTime", now - 86400000));
                return new JSONObject().put("Announcements", list);
            }
            case "/sdk/update":
                if (req.optInt("versionCode") >= latestVersionCode) {
                    return new JSONObject();
                }
                return new JSONObject().put("Version", String.valueOf(latestVersionCode)).put("Desc", "新版本 " + latestVersionCode)
                        .put("Url", base + "/page/update.html?package=" + req.optString("package"));
            case "/sdk/action":
                actions.add(req);
                return new JSONObject().put("count", actions.size());
            default:
                break;
        }
        if (req.optString("AccessToken").isEmpty()) {
            return 1;
        }
        JSONObject s = sessions.get(req.optString("AccessToken"));
        if (s == null) {
            return 1001;
        }
        String uid = s.optString("UserID");
        switch (path) {
            case "/sdk/heartbeat":
                s.put("HeartbeatTime", now);
                return new JSONObject().put("UserName", s.optString("UserName")).put("Time", now);
            case "/sdk/accountState":
                return new JSONObject().put("HasBoundPhone", s.optInt("HasPhoneNum") == 1)
                        .put("IsBaiduUser", s.optInt("IsGuest") == 0).put("RealNameEnabled", s.optInt("IsGuest") == 0)
                        .put("Verified", verified.contains(uid));
            case "/sdk/verifyStatus":
                return new JSONObject().put("UserID", req.optString("UserID"))
                        .put("Status", verified.contains(req.optString("UserID")) ? "1" : "0");
            case "/sdk/role":
                roles.add(req);
                return new JSONObject().put("UserID", uid).put("nick", req.getJSONObject("RoleData").optString("nick"));
            case "/sdk/orderStatus": {
                JSONObject order = CashierRoutes.orders.get(req.optString("OrderNo"));
                return order == null ? 3 : !CashierRoutes.paid.contains(req.optString("OrderNo")) ? 4 : new JSONObject().put("OrderNo", req.optString("OrderNo")).put("UserID", order.optString("uid"));
            }
            default:
                return 404;
        }
    }
}
