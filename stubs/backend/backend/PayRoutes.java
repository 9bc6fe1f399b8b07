// Stand-in for the payment gateway behind the shop's backend: its answers to the pay SDK's
// PayService (ApplicationServiceManager: pay/), {code, msg, result} as the SDK reads them, computed
// from the Store and the request. Its payments are the store's "gateway_payments"; each is unpaid
// until its customer pays, which only a test does (Store.payCode): a QR code payment (pay/qrcode)
// waits unpaid, and a scanned payment code (pay/aggregate_pay) is charged only once paid. A refund
// (pay/refund) first asks for the SMS code the gateway sends to the company account (6200; the code
// is kept in Store.smsCodes) and refunds the payment once it comes back.
package backend;

import static backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class PayRoutes {
    /** The aggregate ways' payment ids (user/get_aggregate_pay) and the SDK's channels (PayType). */
    private static final long ALIPAY = -11;
    private static final long WECHAT = -12;
    private static final int PAY_TYPE_ALIPAY = 2;
    private static final int PAY_TYPE_WECHAT = 3;
    /** A charge whose channel the payment id tells (the SDK's pay type 1). */
    private static final int PAY_TYPE_BY_PAYMENT = 1;
    /** A refund that waits for the SMS code sent to the company account. */
    private static final int ERR_SMS_CODE = 6200;
    private static final int UNPAID = 0;
    private static final int PAID = 1;
    private static final int REFUNDED = 2;
    private final Store store;

    PayRoutes(ShopBackend backend) {
        store = backend.store;
        backend.api("pay/qrcode", (port, p) -> qrCode(p, backend.origin()));
        backend.api("pay/qrcode_status", (port, p) -> status(p.get("pay_id")));
        backend.api("pay/aggregate_pay", (port, p) -> charge(p));
        backend.api("pay/refund", (port, p) -> refund(p.get("pay_id"), p.get("vcode"), p.get("phone")));
    }

    // pay/qrcode: a new payment of fee by the way type names (ZFB Alipay, WX WeChat), unpaid, with
    // the QR code (code_url) its customer pays it by
    JsonObject qrCode(Map<String, String> form, String origin) {
        long paymentId = "ZFB".equals(form.get("type")) ? ALIPAY : WECHAT;
        JsonObject payment = payment(paymentId, form);
        if (payment == null) {
            return reply(ERR_GENERIC, "the shop takes no payment by " + form.get("type"), null);
        }
        payment.addProperty("pay_type", paymentId == ALIPAY ? PAY_TYPE_ALIPAY : PAY_TYPE_WECHAT);
        payment.addProperty("code_url", origin + "/pay/qr/" + payment.get("id").getAsString());
        payment.addProperty("status", UNPAID);
        return reply(0, "", payment);
    }

    // pay/qrcode_status: the payment, paid (status 1) once its customer has paid its QR code
    JsonObject status(String payId) {
        JsonObject payment = find(payId);
        if (payment == null) {
            return reply(ERR_GENERIC, "no payment " + payId, null);
        }
        if (payment.get("status").getAsInt() == UNPAID && store.paidCodes.contains(payment.get("code_url").getAsString())) {
            payment.addProperty("status", PAID);
        }
        return reply(0, "", payment);
    }

    // pay/aggregate_pay: charges fee to the customer's payment code (pay_code), when its customer
    // has paid it; WeChat's payment codes begin with 1, Alipay's with 2
    JsonObject charge(Map<String, String> form) {
        String code = form.getOrDefault("pay_code", "");
        JsonObject payment = store.paidCodes.remove(code) ? payment(code.startsWith("1") ? WECHAT : ALIPAY, form) : null;
        if (payment == null) {
            return reply(ERR_GENERIC, "payment code " + code + " can't be charged", null);
        }
        payment.addProperty("pay_type", PAY_TYPE_BY_PAYMENT);
        payment.addProperty("status", PAID);
        return reply(0, "", payment);
    }

    // pay/refund: a paid payment goes back once the SMS code sent to the company account (phone)
    // is given (vcode); without it, or with another, a new code is sent and the answer is 6200
    JsonObject refund(String payId, String vcode, String phone) {
        JsonObject payment = find(payId);
        if (payment == null || payment.get("status").getAsInt() != PAID) {
            return reply(ERR_GENERIC, "no paid payment " + payId, null);
        }
        if (vcode == null || !payment.has("sms_code") || !payment.get("sms_code").getAsString().equals(vcode)) {
            String sms = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
            payment.addProperty("sms_code", sms);
            store.smsCodes.add(sms);
            return reply(ERR_SMS_CODE, "verification code sent to " + phone, null);
        }
        payment.addProperty("status", REFUNDED);
        return reply(0, "", payment);
    }

    // a new payment by the enabled aggregate way paymentId of the form's fee and client, or null
    // when the shop has no such way
    private JsonObject payment(long paymentId, Map<String, String> form) {
        for (JsonElement way : store.data.getAsJsonArray("payments")) {
            if (way.getAsJsonObject().has("aggregate") && way.getAsJsonObject().get("id").getAsLong() == paymentId) {
                if (!store.data.has("gateway_payments")) {
                    store.data.add("gateway_payments", new JsonArray());
                }
                JsonArray payments = store.data.getAsJsonArray("gateway_payments");
                JsonObject payment = new JsonObject();
                payment.addProperty("id", payments.size() + 1);
                payment.addProperty("payment_id", paymentId);
                payment.addProperty("pay_money", new BigDecimal(form.get("fee")));
                payment.addProperty("client_id", form.get("client_id"));
                payments.add(payment);
                return payment;
            }
        }
        return null;
    }

    private JsonObject find(String payId) {
        if (store.data.has("gateway_payments")) {
            for (JsonElement payment : store.data.getAsJsonArray("gateway_payments")) {
                if (payment.getAsJsonObject().get("id").getAsString().equals(payId)) {
                    return payment.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject reply(int code, String msg, JsonObject payment) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("result", payment);
        return answer;
    }
}
