/*
 * Turns a response's PaymentChannel array into PaymentChannelInfo objects, each holding the
 * validated sub-channel configs that one payment method offers. parseChannels looks up a
 * ChannelParser in the static parsers map by each entry's ID. parseChannelInfo then reads the
 * entry's own fields and runs parseChannel on every element of its Channel array. parseChannel
 * fills the common fields through fillChannelFields and then asks the subclass's matchChannel to
 * accept the sub-channel ID and attach a typed config and a class name. Malformed entries are
 * logged and dropped rather than thrown, and the static helpers at the end parse comma-separated
 * amount and length strings, reporting success in the first element of a Pair.
 */
package app.pay.channel;

import android.content.Context;
import android.text.TextUtils;

import platform.sdk.core.common.Pair;
import platform.sdk.core.util.JsonUtils;
import platform.sdk.core.util.Logger;
import platform.sdk.core.payment.base.NumberUtils;
import platform.sdk.core.payment.base.PayMethod;
import app.pay.channel.gamecard.GameCardConfig;
import app.pay.channel.rechargecard.RechargeCardConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentChannelParser {

    /**
     * Template for one payment method: parseChannelInfo drives the per-entry parse and
     * parseChannel combines the two hooks. It declares no fields, so one instance can serve every
     * call, as the shared parsers map relies on. The base matchChannel returns false, so a
     * subclass that does not override it rejects every sub-channel and all its entries come back
     * null.
     */
    public static abstract class ChannelParser<T> {

        /**
         * Returns null when Name is missing, when Channel is absent or not an array, or when none
         * of its elements survives parseChannel. Otherwise the result carries the outer ID passed
         * in, not any sub-channel ID.
         */
        public PaymentChannelInfo parseChannelInfo(Context context, String channelId, JSONObject paymentChannel) {
            PaymentChannelInfo channelInfo = new PaymentChannelInfo();

            channelInfo.setChannelId(channelId);

            String name = JsonUtils.getString(paymentChannel, "Name");
            if (TextUtils.isEmpty(name)) {
                Logger.log(ChannelParser.class.getSimpleName(), "Name absent:" + paymentChannel.toString());
                return null;
            }

            channelInfo.setName(name);

            // SpecialOfferDesc is optional; an empty value leaves the info's field untouched.
            String specialOfferDesc = JsonUtils.getString(paymentChannel, "SpecialOfferDesc");
            if (!TextUtils.isEmpty(specialOfferDesc)) {
                channelInfo.setSpecialOfferDesc(specialOfferDesc);
            }

            String actionType = JsonUtils.getString(paymentChannel, "ActionType");
            if (!TextUtils.isEmpty(actionType)) {
                try {
                    int type = Integer.parseInt(actionType);
                    // Only action types 0..4 are accepted; anything else falls back to 0.
                    switch (type) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            channelInfo.setActionType(type);
                            break;
                        default:
                            channelInfo.setActionType(0);
                            Logger.log(ChannelParser.class.getSimpleName(), "ActionType format mismatch:" + paymentChannel.toString());
                            break;
                    }
                } catch (Exception e) {
                    Logger.log(ChannelParser.class.getSimpleName(), "ActionType format mismatch:" + paymentChannel.toString());
                }
            }

            // optJSONArray yields null both when Channel is absent and when it holds something
            // other than an array, such as a single object, and the whole entry is then rejected.
            JSONArray channels = paymentChannel.optJSONArray("Channel");
            if (channels == null) {
                Logger.log(ChannelParser.class.getSimpleName(), "Channel absent:" + paymentChannel.toString());
                return null;
            }

            // Each element is parsed on its own. A non-object element makes getJSONObject throw
            // and is skipped after logging. A null from parseChannel, meaning failed validation or
            // an unmatched ID, is skipped silently, so valid siblings are still kept.
            List<ChannelConfig<T>> configs = new ArrayList<>(1);
            for (int i = 0; i < channels.length(); i++) {
                try {
                    ChannelConfig<T> channelConfig = parseChannel(context, channels.getJSONObject(i));
                    if (channelConfig != null) {
                        configs.add(channelConfig);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.log(ChannelParser.class.getSimpleName(), "Channel mismatch:" + paymentChannel.toString());
                }
            }

            // An entry whose sub-channels all failed is dropped as a whole, so callers never
            // receive an info with an empty channel list.
            if (configs.size() <= 0) {
                Logger.log(ChannelParser.class.getSimpleName(), "Channel absent:" + paymentChannel.toString());
                return null;
            }

            channelInfo.setChannels(configs);

            return channelInfo;
        }

        /**
         * fillChannelFields runs before matchChannel, so matchChannel sees the sub-channel ID
         * already copied from its ID field and may overwrite values the first step set, as the
         * card parsers do with the amount maximum. Returns null if either step fails.
         */
        public ChannelConfig<T> parseChannel(Context context, JSONObject channel) {
            ChannelConfig<T> config = new ChannelConfig<>();

            if (!fillChannelFields(context, channel, config)) {
                return null;
            }

            if (!matchChannel(context, config.getId(), channel, config)) {
                return null;
            }

            return config;
        }

        /**
         * Copies and validates the fields shared by every sub-channel and returns false at the
         * first invalid one. In that case parseChannel discards the partly filled config. ID and
         * Name use optString, so a missing ID becomes an empty string that no shown subclass
         * matches. PayID and PayType are required.
         */
        public boolean fillChannelFields(Context context, JSONObject channel, ChannelConfig<?> config) {
            config.setId(channel.optString("ID"));
            config.setName(channel.optString("Name"));

            String payId = JsonUtils.getString(channel, "PayID");
            if (TextUtils.isEmpty(payId)) {
                Logger.log(PaymentChannelParser.class.getSimpleName(), "PayID absent:" + channel.toString());
                return false;
            }

            config.setPayId(payId);

            String payType = JsonUtils.getString(channel, "PayType");
            if (TextUtils.isEmpty(payType)) {
                Logger.log(PaymentChannelParser.class.getSimpleName(), "PayType absent:" + channel.toString());
                return false;
            }

            config.setPayType(payType);

            // A blank AmountLimit means no limit, 0 to Long.MAX_VALUE. Otherwise the value must
            // contain a comma, so "10,500" gives 10 to 500, while "500" rejects the sub-channel.
            String amountLimit = JsonUtils.getString(channel, "AmountLimit");
            Pair<Boolean, Pair<Long, Long>> amountLimitResult = parseAmountLimit(amountLimit);
            if (amountLimitResult.a.equals(false)) {
                Logger.log(PaymentChannelParser.class.getSimpleName(), "AmountLimit format error:" + amountLimit);
                return false;
            }

            // The nested pair is non-null here, because parseAmountRange returns a range whenever
            // its flag is true.
            config.setAmountMin(amountLimitResult.b.a);
            config.setAmountMax(amountLimitResult.b.b);

            // QueryTime is optional, but when given it must be a plain integer after trimming:
            // "30" passes, while "30s" or "1.5" rejects the sub-channel.
            String queryTime = JsonUtils.getString(channel, "QueryTime");
            if (!TextUtils.isEmpty(queryTime)) {
                queryTime = queryTime.trim();
                try {
                    config.setQueryTime(Integer.parseInt(queryTime));
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log(PaymentChannelParser.class.getSimpleName(), "QueryTime format error:" + queryTime);
                    return false;
                }
            }

            // A missing or empty HintText is stored as an empty string rather than null.
            String hintText = JsonUtils.getString(channel, "HintText");
            if (TextUtils.isEmpty(hintText)) {
                hintText = "";
            }
            config.setHintText(hintText);

            // AmountList is optional here. Trimming first makes a whitespace-only value count as
            // absent. When present it must parse, and the sorted list is stored on the sub-channel
            // config.
            String amountList = JsonUtils.getString(channel, "AmountList");
            if (amountList != null) {
                amountList = amountList.trim();
            }
            if (!TextUtils.isEmpty(amountList)) {
                Pair<Boolean, List<Long>> amountListResult = parseAmountList(amountList);
                if (amountListResult.a.equals(false)) {
                    Logger.log(PaymentChannelParser.class.getSimpleName(), "AmountList format error:" + amountList);
                    return false;
                }
                config.setAmountList(amountListResult.b);
            }

            return true;
        }

        /**
         * Hook that decides whether a sub-channel ID belongs to this payment method and, if it
         * does, sets the typed config and class name; the base version accepts nothing.
         */
        public boolean matchChannel(Context context, String channelId, JSONObject config, ChannelConfig<T> channelConfig) {
            return false;
        }
    }

    public static class AliPayParser extends ChannelParser<PayMethod> {
        /**
         * The ID checked here is the sub-channel's own ID, not the outer key AliPay that selected
         * this parser. Two sub-channel IDs are accepted, and both get the default pay method and
         * the same class name.
         */
        @Override
        public boolean matchChannel(Context context, String channelId, JSONObject config, ChannelConfig<PayMethod> channelConfig) {
            if ("AliKuai".equals(channelId) || "AliFast".equals(channelId)) {
                channelConfig.setConfig(PayMethod.DEFAULT);
                channelConfig.setClassName("AliPay");
                return true;
            } else {
                return false;
            }
        }
    }

    public static class TencentWapParser extends ChannelParser<PayMethod> {
        /**
         * Its map key is TencentPay, while the only sub-channel ID it accepts is TencentWap, so an
         * outer entry and its sub-channels carry different IDs.
         */
        @Override
        public boolean matchChannel(Context context, String channelId, JSONObject config, ChannelConfig<PayMethod> channelConfig) {
            if ("TencentWap".equals(channelId)) {
                channelConfig.setConfig(PayMethod.DEFAULT);
                channelConfig.setClassName("TencentPay");
                return true;
            } else {
                return false;
            }
        }
    }

    public static class Mo9Parser extends ChannelParser<PayMethod> {
        /**
         * Mo9Credit is the only sub-channel ID accepted; no field beyond the common ones is read.
         */
        @Override
        public boolean matchChannel(Context context, String channelId, JSONObject config, ChannelConfig<PayMethod> channelConfig) {
            if ("Mo9Credit".equals(channelId)) {
                channelConfig.setConfig(PayMethod.DEFAULT);
                channelConfig.setClassName("Mo9Pay");
                return true;
            } else {
                return false;
            }
        }
    }

    public static class RechargeCardParser extends ChannelParser<RechargeCardConfig> {
        /**
         * Unlike the plain parsers, this one reads card-specific fields from the sub-channel
         * object and builds a RechargeCardConfig. BankID and a non-empty AmountList are required.
         * The two length limits are optional but must parse to at least one value when present.
         */
        @Override
        public boolean matchChannel(Context context, String channelId, JSONObject config, ChannelConfig<RechargeCardConfig> channelConfig) {
            if ("RechargeCard".equals(channelId)) {

                RechargeCardConfig rechargeCardConfig = new RechargeCardConfig();

                String bankId = JsonUtils.getString(config, "BankID");
                if (TextUtils.isEmpty(bankId)) {
                    Logger.log(RechargeCardParser.class.getSimpleName(), "BankID absent:" + config.toString());
                    return false;
                }
                rechargeCardConfig.setBankId(bankId);

                String amountList = JsonUtils.getString(config, "AmountList");
                if (amountList != null) {
                    amountList = amountList.trim();
                }
                if (TextUtils.isEmpty(amountList)) {
                    Logger.log(RechargeCardParser.class.getSimpleName(), "AmountList absent:" + config.toString());
                    return false;
                }
                Pair<Boolean, List<Long>> amountListResult = parseAmountList(amountList);
                if (amountListResult.a.equals(false) || amountListResult.b.size() <= 0) {
                    Logger.log(RechargeCardParser.class.getSimpleName(), "AmountList format error:" + amountList);
                    return false;
                }
                rechargeCardConfig.setAmountList(amountListResult.b);
                // parseAmountList sorts ascending, so the last element is the largest amount. For
                // example "100,30,50" becomes [30,50,100] and amountMax is 100, replacing the
                // maximum that fillChannelFields took from AmountLimit.
                channelConfig.setAmountMax(amountListResult.b.get(amountListResult.b.size() - 1));

                String cardNoLengthLimit = JsonUtils.getString(config, "CardNoLengthLimit");
                if (cardNoLengthLimit != null) {
                    cardNoLengthLimit = cardNoLengthLimit.trim();
                }
                if (!TextUtils.isEmpty(cardNoLengthLimit)) {
                    // Each length must be a bare integer. Integer.parseInt does not skip spaces,
                    // so "16,19" parses to [16,19] but "16, 19" rejects the sub-channel.
                    Pair<Boolean, List<Integer>> lengthListResult = parseLengthList(cardNoLengthLimit);
                    if (lengthListResult.a.equals(false) || lengthListResult.b.size() <= 0) {
                        Logger.log(RechargeCardParser.class.getSimpleName(), "CardNoLengthLimit format error:" + cardNoLengthLimit);
                        return false;
                    }

                    rechargeCardConfig.setCardNoLengthLimit(lengthListResult.b);
                }

                String cardPswLengthLimit = JsonUtils.getString(config, "CardPswLengthLimit");
                if (cardPswLengthLimit != null) {
                    cardPswLengthLimit = cardPswLengthLimit.trim();
                }
                if (!TextUtils.isEmpty(cardPswLengthLimit)) {
                    Pair<Boolean, List<Integer>> lengthListResult = parseLengthList(cardPswLengthLimit);
                    if (lengthListResult.a.equals(false) || lengthListResult.b.size() <= 0) {
                        Logger.log(RechargeCardParser.class.getSimpleName(), "CardPswLengthLimit format error:" + cardPswLengthLimit);
                        return false;
                    }

                    rechargeCardConfig.setCardPswLengthLimit(lengthListResult.b);
                }

                // Config and class name are attached only after every card field has passed.
                channelConfig.setConfig(rechargeCardConfig);
                channelConfig.setClassName("RechargeCardPay");
                return true;

            } else {
                return false;
            }
        }
    }

    public static class Bean91Parser extends ChannelParser<PayMethod> {
        /**
         * Same shape as the other default-method parsers: one accepted sub-channel ID and no extra
         * fields read.
         */
        @Override
        public boolean matchChannel(Context context, String channelId, JSONObject config, ChannelConfig<PayMethod> channelConfig) {
            if ("Bean91".equals(channelId)) {
                channelConfig.setConfig(PayMethod.DEFAULT);
                channelConfig.setClassName("Bean91Pay");
                return true;
            } else {
                return false;
            }
        }
    }

    public static class KubiParser extends ChannelParser<PayMethod> {
        @Override
        public boolean matchChannel(Context context, String channelId, JSONObject config, ChannelConfig<PayMethod> channelConfig) {
            if ("Kubi".equals(channelId)) {
                channelConfig.setConfig(PayMethod.DEFAULT);
                channelConfig.setClassName("KubiPay");
                return true;
            } else {
                return false;
            }
        }
    }

    public static class BaiduBeanParser extends ChannelParser<PayMethod> {
        @Override
        public boolean matchChannel(Context context, String channelId, JSONObject config, ChannelConfig<PayMethod> channelConfig) {
            if ("BaiduBean".equals(channelId)) {
                channelConfig.setConfig(PayMethod.DEFAULT);
                channelConfig.setClassName("BaiduBeanPay");
                return true;
            } else {
                return false;
            }
        }
    }

    public static class GameCardParser extends ChannelParser<GameCardConfig> {
        /**
         * Builds a GameCardConfig in the same way as the recharge-card parser, and also requires a
         * numeric Ratio.
         */
        @Override
        public boolean matchChannel(Context context, String channelId, JSONObject config, ChannelConfig<GameCardConfig> channelConfig) {
            if ("GameCard".equals(channelId)) {

                GameCardConfig gameCardConfig = new GameCardConfig();

                String bankId = JsonUtils.getString(config, "BankID");
                if (TextUtils.isEmpty(bankId)) {
                    Logger.log(GameCardParser.class.getSimpleName(), "BankID absent:" + config.toString());
                    return false;
                }
                gameCardConfig.setBankId(bankId);

                String amountList = JsonUtils.getString(config, "AmountList");
                // AmountList is tested for emptiness before any trim here. A whitespace-only value
                // therefore reaches parseAmountList, fails to parse there, and rejects the
                // sub-channel through the format-error branch.
                if (TextUtils.isEmpty(amountList)) {
                    Logger.log(GameCardParser.class.getSimpleName(), "AmountList absent:" + config.toString());
                    return false;
                }
                Pair<Boolean, List<Long>> amountListResult = parseAmountList(amountList);
                if (amountListResult.a.equals(false) || amountListResult.b.size() <= 0) {
                    Logger.log(GameCardParser.class.getSimpleName(), "AmountList format error:" + amountList);
                    return false;
                }

                gameCardConfig.setAmountList(amountListResult.b);
                channelConfig.setAmountMax(amountListResult.b.get(amountListResult.b.size() - 1));

                // Ratio goes through Double.parseDouble, so values such as "0.5" or "10" are
                // accepted and anything non-numeric rejects the sub-channel.
                String ratio = JsonUtils.getString(config, "Ratio");
                if (TextUtils.isEmpty(ratio)) {
                    Logger.log(GameCardParser.class.getSimpleName(), "Ratio absent:" + config.toString());
                    return false;
                }

                try {
                    gameCardConfig.setRatio(Double.parseDouble(ratio));
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log(GameCardParser.class.getSimpleName(), "Ratio format error:" + ratio);
                    return false;
                }

                String cardNoLengthLimit = JsonUtils.getString(config, "CardNoLengthLimit");
                if (cardNoLengthLimit != null) {
                    cardNoLengthLimit = cardNoLengthLimit.trim();
                }
                if (!TextUtils.isEmpty(cardNoLengthLimit)) {
                    Pair<Boolean, List<Integer>> lengthListResult = parseLengthList(cardNoLengthLimit);
                    if (lengthListResult.a.equals(false) || lengthListResult.b.size() <= 0) {
                        Logger.log(GameCardParser.class.getSimpleName(), "CardNoLengthLimit format error:" + cardNoLengthLimit);
                        return false;
                    }

                    gameCardConfig.setCardNoLengthLimit(lengthListResult.b);
                }

                String cardPswLengthLimit = JsonUtils.getString(config, "CardPswLengthLimit");
                if (cardPswLengthLimit != null) {
                    cardPswLengthLimit = cardPswLengthLimit.trim();
                }
                if (!TextUtils.isEmpty(cardPswLengthLimit)) {
                    Pair<Boolean, List<Integer>> lengthListResult = parseLengthList(cardPswLengthLimit);
                    if (lengthListResult.a.equals(false)) {
                        Logger.log(GameCardParser.class.getSimpleName(), "CardPswLengthLimit format error:" + cardPswLengthLimit);
                        return false;
                    }

                    gameCardConfig.setCardPswLengthLimit(lengthListResult.b);
                }

                channelConfig.setConfig(gameCardConfig);
                channelConfig.setClassName("GameCardPay");
                return true;

            } else {
                return false;
            }
        }
    }

    public static class QQWalletParser extends ChannelParser<PayMethod> {
        /**
         * QQWallet sub-channels get the default pay method and the QQWalletPay class name; nothing
         * beyond the common fields is read.
         */
        @Override
        public boolean matchChannel(Context context, String channelId, JSONObject config, ChannelConfig<PayMethod> channelConfig) {
            if ("QQWallet".equals(channelId)) {
                channelConfig.setConfig(PayMethod.DEFAULT);
                channelConfig.setClassName("QQWalletPay");
                return true;
            } else {
                return false;
            }
        }
    }

    public static class WeixinWalletParser extends ChannelParser<PayMethod> {
        @Override
        public boolean matchChannel(Context context, String channelId, JSONObject config, ChannelConfig<PayMethod> channelConfig) {
            if ("WeixinWallet".equals(channelId)) {
                channelConfig.setConfig(PayMethod.DEFAULT);
                channelConfig.setClassName("WeixinWallet");
                return true;
            } else {
                return false;
            }
        }
    }

    public static class SdkBdPayParser extends ChannelParser<PayMethod> {
        /**
         * The sub-channel ID bdPay maps to the class name SDKBdPay, which is also this parser's
         * key in the map.
         */
        @Override
        public boolean matchChannel(Context context, String channelId, JSONObject config, ChannelConfig<PayMethod> channelConfig) {
            if ("bdPay".equals(channelId)) {
                channelConfig.setConfig(PayMethod.DEFAULT);
                channelConfig.setClassName("SDKBdPay");
                return true;
            } else {
                return false;
            }
        }

        /**
         * Replaces the common step with a shorter one that reads only ID, Name, PayID and PayType.
         * AmountLimit, QueryTime, HintText and AmountList in the JSON are ignored, and those
         * config fields keep whatever ChannelConfig starts with.
         */
        @Override
        public boolean fillChannelFields(Context context, JSONObject channel, ChannelConfig<?> config) {
            String id = channel.optString("ID");
            config.setId(id);

            String channelName = channel.optString("Name");
            config.setName(channelName);

            String payId = JsonUtils.getString(channel, "PayID");
            if (TextUtils.isEmpty(payId)) {
                Logger.log(PaymentChannelParser.class.getSimpleName(), "PayID absent:" + channel.toString());
                return false;
            }
            config.setPayId(payId);

            String payType = JsonUtils.getString(channel, "PayType");
            if (TextUtils.isEmpty(payType)) {
                Logger.log(PaymentChannelParser.class.getSimpleName(), "PayType absent:" + channel.toString());
                return false;
            }
            config.setPayType(payType);

            return true;
        }
    }

    /**
     * Registry keyed by the outer payment-channel ID that parseChannels looks up. It is a static
     * mutable map shared by every PaymentChannelParser, and one parser object handles every entry
     * with its key. Values are raw-typed because each parser produces a different config type.
     */
    public static Map<String, ChannelParser> parsers = new HashMap<>();

    static {
        parsers.put("AliPay", new AliPayParser());
        parsers.put("TencentPay", new TencentWapParser());
        parsers.put("Mo9Pay", new Mo9Parser());
        parsers.put("RechargeCardPay", new RechargeCardParser());
        parsers.put("Bean91Pay", new Bean91Parser());
        parsers.put("KubiPay", new KubiParser());
        parsers.put("BaiduBeanPay", new BaiduBeanParser());
        parsers.put("GameCardPay", new GameCardParser());
        parsers.put("QQWalletPay", new QQWalletParser());
        parsers.put("WeixinWallet", new WeixinWalletParser());
        parsers.put("SDKBdPay", new SdkBdPayParser());
    }

    /**
     * Returns an empty list, never null, when PaymentChannel is missing. Entries with no ID, with
     * an ID that has no registered parser, or that parseChannelInfo rejects are skipped, so the
     * result keeps input order among accepted entries only.
     */
    public List<PaymentChannelInfo> parseChannels(Context context, JSONObject body) {
        List<PaymentChannelInfo> paymentChannelList = new ArrayList<>();
        try {
            JSONArray paymentChannels = body.optJSONArray("PaymentChannel");
            if (paymentChannels == null) {
                Logger.log(PaymentChannelParser.class.getSimpleName(), "PaymentChannel absent");
                return paymentChannelList;
            }

            for (int i = 0; i < paymentChannels.length(); i++) {

                JSONObject paymentChannel = (JSONObject) paymentChannels.get(i);
                String id = JsonUtils.getString(paymentChannel, "ID");
                if (TextUtils.isEmpty(id)) {
                    Logger.log(PaymentChannelParser.class.getSimpleName(), "ID absent:" + paymentChannel.toString());
                    continue;
                }

                // Lookup uses the entry's own ID, for example AliPay. The parser's matchChannel
                // then checks the sub-channel IDs inside Channel, for example AliKuai.
                ChannelParser parser = parsers.get(id);
                if (parser == null) {
                    Logger.log(PaymentChannelParser.class.getSimpleName(), "Parser absent:" + id);
                    continue;
                }

                PaymentChannelInfo channelInfo = parser.parseChannelInfo(context, id, paymentChannel);
                if (channelInfo != null) {
                    paymentChannelList.add(channelInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paymentChannelList;
    }

    // Raw-typed variants of the parsers below.
    public static Pair parseAmountLimit(String amountLimitStr) {
        // Called by fillChannelFields; because the return type is a raw Pair, the caller's typed
        // assignment is unchecked.
        return parseAmountRange(amountLimitStr);
    }

    public static Pair parseAmounts(String amountListStr) {
        return parseAmountList(amountListStr);
    }

    public static Pair parseLengths(String lengthListStr) {
        return parseLengthList(lengthListStr);
    }

    /**
     * Parses "min,max" by splitting at the first comma and trimming each side. A null or blank
     * string means no limit, (0, Long.MAX_VALUE), and an empty side keeps its default, so ",500"
     * gives (0,500) and "10," gives (10, Long.MAX_VALUE). "1,2,3" fails because the right side
     * "2,3" is not a number. Failure returns (false, null), so callers must check the flag first.
     */
    public static Pair<Boolean, Pair<Long, Long>> parseAmountRange(String amountRangeStr) {
        String trimmed = amountRangeStr;
        if (amountRangeStr != null) {
            trimmed = amountRangeStr.trim();
        }

        if (TextUtils.isEmpty(trimmed)) {
            return new Pair<>(true, new Pair<>(0L, Long.MAX_VALUE));
        }

        int index = trimmed.indexOf(",");
        if (index == -1) {
            return new Pair<>(false, null);
        }

        String leftStr = trimmed.substring(0, index);
        long left = 0;
        if (!TextUtils.isEmpty(leftStr)) {
            leftStr = leftStr.trim();
            try {
                // Each side is read as a double before conversion through NumberUtils.toLong, so a
                // decimal such as "9.99" is accepted as input.
                left = NumberUtils.toLong(Double.parseDouble(leftStr));
            } catch (Exception e) {
                e.printStackTrace();
                return new Pair<>(false, null);
            }
        }

        String rightStr = trimmed.substring(index + 1);
        long right = Long.MAX_VALUE;
        if (!TextUtils.isEmpty(rightStr)) {
            rightStr = rightStr.trim();
            try {
                right = NumberUtils.toLong(Double.parseDouble(rightStr));
            } catch (Exception e) {
                e.printStackTrace();
                return new Pair<>(false, null);
            }
        }

        return new Pair<>(true, new Pair<>(left, right));
    }

    /**
     * Splits on commas and reads each part as a double. Double.parseDouble tolerates surrounding
     * spaces, so "30, 100" works, while an empty middle part as in "30,,100" fails the whole list.
     * String.split drops trailing empty parts, so "30,100," parses, and "," yields an empty list
     * with success, which is why the card parsers also check the size. The input must not be null.
     */
    public static Pair<Boolean, List<Long>> parseAmountList(String amountListStr) {
        String trimmed = amountListStr.trim();
        List<Long> amountList = new ArrayList<>(1);
        String[] amounts = trimmed.split(",");
        for (int i = 0; i < amounts.length; i++) {
            try {
                amountList.add(NumberUtils.toLong(Double.parseDouble(amounts[i])));
            } catch (Exception e) {
                e.printStackTrace();
                return new Pair<>(false, null);
            }
        }

        // Sorting makes the last element the maximum, which the card parsers read as amountMax.
        Collections.sort(amountList);
        return new Pair<>(true, amountList);
    }

    /**
     * Same splitting and ascending sort as parseAmountList, but each part goes through
     * Integer.parseInt, which rejects decimals and surrounding spaces; "19,16" becomes [16,19].
     * The input must not be null.
     */
    public static Pair<Boolean, List<Integer>> parseLengthList(String lengthListStr) {
        String trimmed = lengthListStr.trim();
        List<Integer> lengthList = new ArrayList<>(1);
        String[] lengths = trimmed.split(",");
        for (int i = 0; i < lengths.length; i++) {
            try {
                lengthList.add(Integer.parseInt(lengths[i]));
            } catch (Exception e) {
                e.printStackTrace();
                return new Pair<>(false, null);
            }
        }

        Collections.sort(lengthList);
        return new Pair<>(true, lengthList);
    }
}
