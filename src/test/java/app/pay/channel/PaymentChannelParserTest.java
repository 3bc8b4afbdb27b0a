/*
 * Feeds PaymentChannelParser a sample PaymentChannel reply under Robolectric and checks which
 * channel groups and channels it keeps, in what order, and how their string fields turn into
 * numbers, sorted lists and typed configs. The second test calls the parser's static helpers
 * directly on empty or malformed text.
 */
package app.pay.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.pay.channel.gamecard.GameCardConfig;
import app.pay.channel.rechargecard.RechargeCardConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import platform.sdk.core.payment.base.PayMethod;

@RunWith(RobolectricTestRunner.class)
public class PaymentChannelParserTest {

    /**
     * Six groups: AliPay with a full channel (unsorted AmountList, padded QueryTime) and a bare
     * one, TencentPay, a recharge card with ActionType 9, a game card with a ratio, a group with
     * no channels, and a bd wallet channel whose AmountLimit is not a number.
     */
    private static final String BODY = "{\"PaymentChannel\":["
            + "{\"ID\":\"AliPay\",\"Name\":\"支付宝\",\"ActionType\":\"2\",\"Channel\":["
            + "  {\"ID\":\"AliKuai\",\"Name\":\"快捷\",\"PayID\":\"11\",\"PayType\":\"1\",\"AmountLimit\":\"1, 5000.4\","
            + "   \"QueryTime\":\" 3 \",\"AmountList\":\"100,10,50\"},"
            + "  {\"ID\":\"AliOld\",\"PayID\":\"12\",\"PayType\":\"1\"}]},"
            + "{\"ID\":\"TencentPay\",\"Name\":\"财付通\",\"Channel\":[{\"ID\":\"TencentWap\",\"PayType\":\"2\"}]},"
            + "{\"ID\":\"RechargeCardPay\",\"Name\":\"充值卡\",\"ActionType\":\"9\",\"Channel\":["
            + "  {\"ID\":\"RechargeCard\",\"PayID\":\"31\",\"PayType\":\"3\",\"BankID\":\"CMCC\",\"AmountList\":\"50,10,100\","
            + "   \"CardNoLengthLimit\":\"17,15\"}]},"
            + "{\"ID\":\"GameCardPay\",\"Name\":\"游戏卡\",\"Channel\":["
            + "  {\"ID\":\"GameCard\",\"PayID\":\"41\",\"PayType\":\"4\",\"BankID\":\"JUNNET\",\"AmountList\":\"30\",\"Ratio\":\"0.8\"}]},"
            + "{\"ID\":\"UnknownPay\",\"Name\":\"?\",\"Channel\":[]},"
            + "{\"ID\":\"SDKBdPay\",\"Name\":\"百度钱包\",\"Channel\":[{\"ID\":\"bdPay\",\"PayID\":\"51\",\"PayType\":\"5\",\"AmountLimit\":\"x\"}]}"
            + "]}";

    @Test
    public void parsesChannelsAndSkipsBadEntries() throws Exception {
        List<PaymentChannelInfo> list = new PaymentChannelParser()
                .parseChannels(RuntimeEnvironment.getApplication(), new JSONObject(BODY));
        // TencentPay has no PayID in its only channel, UnknownPay has no parser: both are skipped.
        assertEquals(4, list.size());

        PaymentChannelInfo ali = list.get(0);
        assertEquals("AliPay", ali.getChannelId());
        assertEquals(2, ali.getActionType());
        // AliOld is dropped from AliPay, leaving only AliKuai.
        assertEquals(1, ali.getChannels().size());
        ChannelConfig<?> kuai = ali.getChannels().get(0);
        assertEquals("11", kuai.getPayId());
        // AmountLimit "1, 5000.4" yields a maximum of 5000: the space after the comma is accepted
        // and the fraction is dropped.
        assertEquals(5000L, kuai.getAmountMax());
        // AmountList "100,10,50" comes back sorted ascending as Longs.
        assertEquals(Arrays.asList(10L, 50L, 100L), kuai.getAmountList());
        assertSame(PayMethod.DEFAULT, kuai.getConfig());
        // The class name is the group's ID, not the channel's own ID.
        assertEquals("AliPay", kuai.getClassName());

        PaymentChannelInfo card = list.get(1);
        // ActionType "9" is read as 0, while AliPay's "2" was kept as 2.
        assertEquals(0, card.getActionType());
        ChannelConfig<?> recharge = card.getChannels().get(0);
        // With no AmountLimit given, the maximum of 100 equals the largest AmountList entry.
        assertEquals(100L, recharge.getAmountMax());
        // CardNoLengthLimit "17,15" is also sorted ascending, into Integers.
        assertEquals(Arrays.asList(15, 17), ((RechargeCardConfig) recharge.getConfig()).getCardNoLengthLimit());

        assertEquals(0.8, ((GameCardConfig) list.get(2).getChannels().get(0).getConfig()).getRatio(), 1e-9);
        // bdPay reads no AmountLimit, so its bad value does not matter.
        assertEquals("SDKBdPay", list.get(3).getChannels().get(0).getClassName());
    }

    @Test
    public void malformedInputGivesNothing() throws Exception {
        // An object with no PaymentChannel array gives an empty list rather than an exception.
        assertTrue(new PaymentChannelParser().parseChannels(RuntimeEnvironment.getApplication(), new JSONObject("{}")).isEmpty());
        // A single value is not accepted as a range.
        assertFalse(PaymentChannelParser.parseAmountRange("10").a);
        // One empty item between commas fails the whole list.
        assertFalse(PaymentChannelParser.parseAmountList("10,,20").a);
        // A space in a length list fails, unlike the "1, 5000.4" amount limit parsed above.
        assertFalse(PaymentChannelParser.parseLengthList("6, 8").a);
    }
}
