// Stand-in for the cashier server (com.baidu.poly3, host cashier.poly.example), served by StandInServer.
// Requests are JSON POSTs; every answer is {"errno":0,"msg":"ok","data":{...}} made from the request
// (errno != 0 for an unknown order, channel or sign). Nothing is ever paid or signed by itself:
// an order is paid only after a test calls StandInServer.setPaid, a sign only after /sign/confirmSign.
//   /cashier/order        the order's user params -> {orderId, title, totalAmount, payChannels[{payChannel,
//                         displayName}], coupons{couponItemList[..]} when "coupons"="1", marketItem{..} when "market"="1"}
//   /cashier/pay          {orderId, payChannel, extras, userParam, coupon{payText}, marketItem{selectedState}} -> the
//                         order's risk step {logicType, params{..}} while the pay lacks its confirmation (see pay),
//                         else {payChannel, payInfo{..}} charging the total less the chosen coupon and market
//   /cashier/orderStatus  {orderId} -> {payStatus 0|1}
//   /cashier/calculatePrice {orderId, checked, coupon{payText}} -> {statusCode, payMoney}
//   /cashier/help/<x>     a help page (the risk dialogs' answerUrl)
//   /sign/applySign, /sign/sign  user params (payChannel) -> {signInfo, signLogicType, payChannel[, signPromptData unless noSignPrompt]}
//   /sign/confirmSign     {signInfo} -> {signStatus 1}; /sign/check  user params -> {signStatus 0|1}
//   /sign/queryChannels   user params -> {titlePrompt, buttonPrompt, showAmountFlag, signChannels[..], signPromptData, closeDialog}
//   /commission/upload, /stat/report  kept as sent -> {count}
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class CashierRoutes {
    static final String[][] PAY_CHANNELS = {
            {"BAIDU-ALIPAY-WISE", "支付宝"}, {"BAIDU-SUPER-WECHAT-WISE", "微信"},
            {"BAIDU-ALIPAY-ZHIMA-WISE", "芝麻先享"}, {"BAIDU-BOC-DRMB-WISE", "数字人民币"},
            {"BAIDU-CHINAPAY-WECHAT", "微信小程序"}};
    static final String[][] SIGN_CHANNELS = {{"BAIDU-ALIPAY-WISE", "支付宝"}, {"BAIDU-SUPER-WECHAT-WISE", "微信"}};

    static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    static final Set<String> paid = ConcurrentHashMap.newKeySet();
    static final Set<String> issuedSigns = ConcurrentHashMap.newKeySet();
    static final Set<String> signed = ConcurrentHashMap.newKeySet();
    static final List<JSONObject> commissionUploads = new CopyOnWriteArrayList<>();
    static final List<JSONObject> statReports = new CopyOnWriteArrayList<>();

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/cashier/help/")) {
            byte[] page = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>帮助</title></head><body><h3>支付帮助</h3><p>"
                    + path.substring(14) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            send(exchange, "text/html", page);
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            JSONObject req = new JSONObject(read(exchange.getRequestBody()));
            Object data = route(path, req);
            if (data instanceof String) {
                answer.put("errno", 1).put("msg", data);
            } else {
                answer.put("errno", 0).put("msg", "ok").put("data", data);
            }
        } catch (JSONException e) {
            try {
                answer.put("errno", 2).put("msg", "bad request: " + e.getMessage());
            } catch (JSONException ignored) {
            }
        }
        send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** @return the data object, or an error message */
    static Object route(String path, JSONObject req) throws JSONException {
        String orderId = req.optString("orderId");
        JSONObject order = orders.get(orderId);
        switch (path) {
            case "/cashier/order":
                if (orderId.isEmpty()) {
                    return "orderId missing";
                }
                orders.put(orderId, req);
                return order(req);
            case "/cashier/pay":
                return order == null ? "unknown order " + orderId : pay(order, req);
            case "/cashier/orderStatus":
                return order == null ? "unknown order " + orderId : new JSONObject().put("payStatus", paid.contains(orderId) ? 1 : 0);
            case "/cashier/calculatePrice":
                boolean checked = req.optBoolean("checked") || "1".equals(req.optString("checked"));
                return new JSONObject().put("statusCode", order == null ? 1 : 0).put("payMoney", order == null ? 0 : payMoney(order, req.optJSONObject("coupon"), checked));
            case "/sign/applySign":
            case "/sign/sign":
                String channel = req.optString("payChannel", SIGN_CHANNELS[0][0]);
                if (name(SIGN_CHANNELS, channel) == null) {
                    return "sign not supported for " + channel;
                }
                String signInfo = signInfo(req);
                issuedSigns.add(signInfo);
                JSONObject sign = new JSONObject().put("signInfo", signInfo).put("payChannel", channel)
                        .put("signLogicType", channel.equals("BAIDU-ALIPAY-WISE") ? "SING_TO_CHANNLE" : "SIGN_BY_SERVER");
                return path.equals("/sign/sign") || StandInServer.noSignPrompt ? sign : sign.put("signPromptData", new JSONObject()
                        .put("guideSignColor", "#FF6600").put("guideSignTitleTxt", "开通" + name(SIGN_CHANNELS, channel) + "免密支付")
                        .put("guideSignTxt", "开通后付款无需输入密码，可随时关闭").put("signSuccessTxt", "开通成功，下次付款免输密码"));
            case "/sign/confirmSign":
                if (!issuedSigns.contains(req.optString("signInfo"))) {
                    return "unknown signInfo";
                }
                signed.add(req.optString("signInfo"));
                return new JSONObject().put("signStatus", 1);
            case "/sign/check":
                return new JSONObject().put("signStatus", signed.contains(signInfo(req)) ? 1 : 0);
            case "/sign/queryChannels":
                JSONArray channels = new JSONArray();
                for (String[] c : SIGN_CHANNELS) {
                    channels.put(new JSONObject().put("payChannel", c[0]).put("displayName", c[1])
                            .put("selected", c[0].equals(req.optString("chosenChannel", SIGN_CHANNELS[0][0])) ? 1 : 0));
                }
                return new JSONObject().put("titlePrompt", "开通" + req.optString("title", "自动续费")).put("buttonPrompt", "立即开通")
                        .put("showAmountFlag", req.has("totalAmount")).put("signChannels", channels)
                        .put("signPromptData", "到期自动续费，可随时取消").put("closeDialog", new JSONObject().put("title", "确定放弃开通？")
                                .put("content", "开通后可享受自动续费").put("confirmTxt", "放弃").put("cancelTxt", "继续开通"));
            case "/commission/upload":
                commissionUploads.add(req);
                return new JSONObject().put("count", req.optJSONArray("records") == null ? 0 : req.optJSONArray("records").length());
            case "/stat/report":
                statReports.add(req);
                return new JSONObject().put("count", req.optJSONArray("events") == null ? 0 : req.optJSONArray("events").length());
            default:
                return "no route " + path;
        }
    }

    static JSONObject order(JSONObject req) throws JSONException {
        long amount = req.optLong("totalAmount");
        JSONArray channels = new JSONArray();
        for (String[] c : PAY_CHANNELS) {
            channels.put(new JSONObject().put("payChannel", c[0]).put("displayName", c[1]));
        }
        JSONObject data = new JSONObject().put("orderId", req.optString("orderId")).put("title", req.optString("title"))
                .put("totalAmount", amount).put("payChannels", channels);
        if ("1".equals(req.optString("coupons"))) {
            JSONArray items = new JSONArray().put(new JSONObject().put("type", -1).put("payText", "不使用优惠券"));
            for (int i = 1; i <= 2; i++) {
                items.put(new JSONObject().put("type", 1).put("payText", "满减券" + i).put("validInfo", "今日有效")
                        .put("cutMoney", amount * i / 20).put("title", 0).put("isRight", 0).put("isSelected", 0).put("defaultRight", 0));
            }
            data.put("coupons", new JSONObject().put("couponItemList", items));
        }
        if ("1".equals(req.optString("market"))) {
            data.put("marketItem", new JSONObject().put("type", 1).put("guideKey", "market_points").put("displayName", "积分抵扣")
                    .put("subtitle", String.format(Locale.US, "可抵扣¥%.2f", amount / 10 / 100.0)).put("subtitleColor", "#FF6600")
                    .put("selectedState", 0).put("cutMoney", amount / 10));
        }
        return data;
    }

    /** The order's total less the chosen coupon (one the order offers, by its text) and the market's tenth when on. */
    static long payMoney(JSONObject order, JSONObject coupon, boolean market) throws JSONException {
        long amount = order.optLong("totalAmount");
        JSONObject coupons = order(order).optJSONObject("coupons");
        JSONArray items = coupons == null ? new JSONArray() : coupons.getJSONArray("couponItemList");
        for (int i = 0; coupon != null && i < items.length(); i++) {
            if (items.getJSONObject(i).optString("payText").equals(coupon.optString("payText"))) {
                amount -= items.getJSONObject(i).optLong("cutMoney");
            }
        }
        return market ? amount - order.optLong("totalAmount") / 10 : amount;
    }

    /**
     * A risk server asks its step again until the pay carries the answer that the app's risk code puts into
     * the request (extras: logicType, authId, noRequirePhone, passVerify; userParam: passVerify). The login,
     * phone and normalize steps are settled on the host's own pages, so those are asked once.
     */
    static Object pay(JSONObject order, JSONObject req) throws JSONException {
        String orderId = order.optString("orderId");
        String channel = req.optString("payChannel");
        String risk = order.optString("risk");
        JSONObject extras = req.optJSONObject("extras");
        JSONObject userParam = req.optJSONObject("userParam");
        boolean confirmed = extras != null && (extras.has("logicType") || extras.has("passVerify") || extras.has("authId") || extras.has("noRequirePhone"))
                || userParam != null && userParam.has("passVerify")
                || risk.matches("LOGIN_REQUIRED|PHONE_REQUIRED|LOGIN_NORMALIZATION") && order.optBoolean("riskAnswered");
        if (!risk.isEmpty() && !confirmed) {
            order.put("riskAnswered", true);
            String helpUrl = "https://cashier.poly.example/cashier/help/" + risk;
            String verify = new JSONObject().put("title", "安全验证").put("content", "为保障您的资金安全，请完成验证后继续支付")
                    .put("leftButton", "取消").put("rightButton", "去验证").put("answerUrl", helpUrl).put("factorTag", "sms")
                    .put("ak", "poly-ak").put("scene", "pay").put("type", "pic").toString();
            return new JSONObject().put("logicType", risk).put("params", new JSONObject()
                    .put("riskTextual", "当前版本过低，请升级后继续支付").put("answerUrl", helpUrl).put("authId", "auth-" + orderId)
                    .put("realNameLevel", "1").put("verifyExtraData", "tpl-" + orderId)
                    .put("verifyParams", Base64.getEncoder().encodeToString(verify.getBytes(StandardCharsets.UTF_8))));
        }
        JSONObject market = req.optJSONObject("marketItem");
        String yuan = String.format(Locale.US, "%.2f", payMoney(order, req.optJSONObject("coupon"), market != null && market.optInt("selectedState") == 1) / 100.0);
        JSONObject info = new JSONObject();
        if (channel.startsWith("BAIDU-ALIPAY-ZHIMA")) {
            info.put("scheme", "alipays://platformapi/startapp?appId=2019000000000001&orderId=" + orderId);
        } else if (channel.startsWith("BAIDU-ALIPAY-WISE")) {
            // The order string holds only the trade number, amount and subject. An Alipay app-pay
            // order string, as the Alipay SDK expects it, also carries the app id and a sign made
            // with the merchant's key, so this one cannot start a real Alipay payment.
            info.put("orderInfo", "out_trade_no=" + orderId + "&total_amount=" + yuan + "&subject=" + order.optString("title"));
        } else if (channel.equals("BAIDU-SUPER-WECHAT-WISE")) {
            // The prepay id and the sign are derived here from the order id with String.hashCode,
            // and the nonce is the hex of that hash. In WeChat Pay, the prepay id comes from
            // WeChat's own order call, and the app-pay sign is computed over the payment fields
            // with the merchant key.
            String nonce = Integer.toHexString(orderId.hashCode());
            info.put("appid", "wx0poly0standin").put("partnerid", "1900000109").put("prepayid", "wx" + orderId)
                    .put("packagealias", "Sign=WXPay").put("noncestr", nonce)
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("sign", Integer.toHexString((orderId + nonce).hashCode()).toUpperCase(Locale.US));
        } else if (channel.equals("BAIDU-CHINAPAY-WECHAT")) {
            info.put("appid", "wx0poly0standin").put("userName", "gh_poly0cashier")
                    .put("path", "pages/pay/index?orderId=" + orderId).put("miniprogramType", 0);
        } else if (channel.equals("BAIDU-BOC-DRMB-WISE")) {
            info.put("scheme", "orderNo=" + orderId + "&amount=" + yuan + "&merchant=poly");
        } else {
            return "unsupported pay channel " + channel;
        }
        return new JSONObject().put("payChannel", channel).put("payInfo", info);
    }

    static String signInfo(JSONObject req) {
        return "SIGN-" + req.optString("payChannel", SIGN_CHANNELS[0][0]) + "-" + req.optString("orderId");
    }

    static String name(String[][] channels, String channel) {
        for (String[] c : channels) {
            if (c[0].equals(channel)) {
                return c[1];
            }
        }
        return null;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.size() == 0 ? "{}" : out.toString("UTF-8");
    }

    static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
