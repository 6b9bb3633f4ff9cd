/*
 * Assembles the JSON strings sent in the body form field of the POST calls. Every builder except
 * buildSessionBody starts from buildCommonParams, which stamps channel, token, version, mac and
 * imei from AppConfig2 plus a fresh UUID serial. The builder then adds a method code and, except
 * for the heartbeat, a nested params object holding the call's arguments. AppConfig2 values are
 * read at build time, so a change to them affects only bodies built afterwards.
 */
package app.network;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.util.LogUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装body
 *
 */
public class PostBodyBuilder {
    /**
     * Tag passed to LogUtils when a JSONException is caught.
     */
    private static String TAG = "MyPostBody";
    private static PostBodyBuilder instance;

    /**
     * Creates the shared instance with double-checked locking. The builder holds no per-instance
     * state, so every caller can safely share it.
     */
    public static PostBodyBuilder getInstance() {
        if (instance == null) {
            synchronized (PostBodyBuilder.class) {
                if (instance == null) {
                    instance = new PostBodyBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * 生成序列号
     */
    private String newSerialNumber() {
        // A random version-4 UUID, 36 characters with hyphens, so two bodies built from identical
        // arguments still carry different sn values.
        return UUID.randomUUID().toString();
    }


    public String buildUserInfoBody(String userId) {
        JSONObject localJSONObject = null;
        try {
            // buildCommonParams catches its own JSONException and always returns an object, so the
            // toString at the end never runs on null.
            localJSONObject = buildCommonParams();
            // method is a string code fixed per builder. For example, buildUserInfoBody("42")
            // yields the common fields, method, and params {"userId":"42"}.
            localJSONObject.put("method", "1025");
            JSONObject params = new JSONObject();
            params.put("userId", userId);
            localJSONObject.put("params", params);
        } catch (JSONException e) {
            // Only the message is logged, and whatever was put before the failure is still
            // returned, so the caller gets a body missing the later keys instead of an exception.
            LogUtils.logInfo(TAG, e.getMessage());
        }

        return localJSONObject.toString();
    }



    public String buildCheckUserBody(String username, String areaCode) {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = buildCommonParams();
            localJSONObject.put("method", "105");
            JSONObject params = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null username or areaCode is
            // simply absent from params rather than written as null.
            params.put("username", username);
            params.put("areaCode", areaCode);
            localJSONObject.put("params", params);
        } catch (JSONException e) {
            LogUtils.logInfo(TAG, e.getMessage());
        }

        return localJSONObject.toString();
    }

    /**
     * 获取短信验证码
     */
    public String buildSmsCodeBody(String phoneNum, String areaCode, String type) {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = buildCommonParams();
            localJSONObject.put("method", "112");
            JSONObject params = new JSONObject();
            params.put("phoneNum", phoneNum);
            params.put("areaCode", areaCode);
            // type is passed through as given; this method does not check its value.
            params.put("type", type);
            localJSONObject.put("params", params);
        } catch (JSONException e) {
            LogUtils.logInfo(TAG, e.getMessage());
        }

        return localJSONObject.toString();
    }

    /**
     * 提交短信验证码
     */
    public String buildVerifyCodeBody(String phoneNum, String areaCode, String xcode) {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = buildCommonParams();
            localJSONObject.put("method", "113");
            JSONObject params = new JSONObject();
            // Uses the same phoneNum and areaCode keys as buildSmsCodeBody, adding xcode.
            params.put("phoneNum", phoneNum);
            params.put("areaCode", areaCode);
            params.put("xcode", xcode);
            localJSONObject.put("params", params);
        } catch (JSONException e) {
            LogUtils.logInfo(TAG, e.getMessage());
        }

        return localJSONObject.toString();
    }


    /**
     * 获取共用参数
     */
    public JSONObject buildCommonParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", AppConfig2.channel);
            jsonObject.put("token", AppConfig2.token);
            jsonObject.put("sn", newSerialNumber());
            // Both flags are the strings "false", not JSON booleans; nothing in this class
            // encrypts or compresses the body.
            jsonObject.put("encrypt", "false");
            jsonObject.put("isCompression", "false");
            jsonObject.put("version", AppConfig2.version);
            jsonObject.put("mac", AppConfig2.mac);
            // A null imei becomes an empty prefix, so only imeiSuffix is sent. For example, a null
            // imei with suffix "_a" gives "_a".
            jsonObject.put("imei", (AppConfig2.imei == null ? "" : AppConfig2.imei) + AppConfig2.imeiSuffix);
        } catch (JSONException e) {
            // On failure the stack trace is printed and the partly filled object is still
            // returned.
            e.printStackTrace();
        }
        return jsonObject;

    }

    public String buildSessionBody() {
        JSONObject localJSONObject;

        localJSONObject = new JSONObject();
        try {
            // Writes the envelope by hand instead of calling buildCommonParams: the top-level
            // token is empty, and the stored AppConfig2.token goes inside params instead.
            localJSONObject.put("method", "1023");
            localJSONObject.put("channel", AppConfig2.channel);
            localJSONObject.put("token", "");
            localJSONObject.put("sn", newSerialNumber());
            localJSONObject.put("encrypt", "false");
            localJSONObject.put("isCompression", "false");
            localJSONObject.put("version", AppConfig2.version);
            localJSONObject.put("mac", AppConfig2.mac);
            localJSONObject.put("imei", AppConfig2.imei + AppConfig2.imeiSuffix);

            JSONObject params = new JSONObject();
            params.put("token", AppConfig2.token);
            localJSONObject.put("params", params);

        } catch (JSONException e) {
            LogUtils.logInfo(TAG, e.getMessage());
        }
        return localJSONObject.toString();
    }

    /**
     * 登录接口
     */
    public String buildLoginBody(String username, String password, String areaCode) {

        JSONObject localJSONObject;
        // buildCommonParams throws no checked exception, so it can sit outside the try.
        localJSONObject = buildCommonParams();
        try {
            localJSONObject.put("method", "1022");
            JSONObject params = new JSONObject();
            params.put("username", username);
            params.put("password", password);
            params.put("areaCode", areaCode);
            localJSONObject.put("params", params);
        } catch (JSONException e) {
            LogUtils.logInfo(TAG, e.getMessage());
        }
        return localJSONObject.toString();
    }

    /**
     * 注册接口
     */
    public String buildRegisterBody(String username, String password, String gender, String img, String xcode, String areaCode, String inviterUserid) {

        JSONObject localJSONObject;
        localJSONObject = buildCommonParams();
        try {
            // All seven arguments go into params under the key names shown, including the
            // inviterUserid casing.
            localJSONObject.put("method", "1021");
            JSONObject params = new JSONObject();
            params.put("username", username);
            params.put("password", password);
            params.put("gender", gender);
            params.put("img", img);
            params.put("xcode", xcode);
            params.put("areaCode", areaCode);
            params.put("inviterUserid", inviterUserid);
            localJSONObject.put("params", params);
        } catch (JSONException e) {
            LogUtils.logInfo(TAG, e.getMessage());
        }
        return localJSONObject.toString();
    }

    public String buildHeartbeatBody() {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = buildCommonParams();
            // Carries only the common fields and its method code; no params object is added.
            localJSONObject.put("method", "1024");
        } catch (JSONException e) {
            LogUtils.logInfo(TAG, e.getMessage());
        }
        return localJSONObject.toString();
    }


    /**
     * 下订单
     */
    public String buildPayBody(String productId,String outTradeNo,String totalAmount,String timestamp,String userId,String intermediaryUserId,String beaterUserId,String oldDriverId) {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = buildCommonParams();
            localJSONObject.put("method", "1026");
            JSONObject params = new JSONObject();
            // These keys switch to snake_case while the user id keys stay camelCase. The amount
            // and timestamp are strings, so the caller decides their format.
            params.put("product_id", productId);
            params.put("out_trade_no", outTradeNo);
            params.put("total_amount", totalAmount);
            params.put("timestamp", timestamp);
            params.put("userId", userId);
            params.put("intermediaryUserId", intermediaryUserId);
            params.put("beaterUserId", beaterUserId);
            params.put("oldDriverId", oldDriverId);
            localJSONObject.put("params", params);
        } catch (JSONException e) {
            LogUtils.logInfo(TAG, e.getMessage());
        }
        return localJSONObject.toString();
    }


    /**
     * 查询账单情况
     */
    public String buildOrderQueryBody(String outTradeNo) {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = buildCommonParams();
            localJSONObject.put("method", "1027");
            JSONObject params = new JSONObject();
            // Same out_trade_no key as in buildPayBody.
            params.put("out_trade_no", outTradeNo);
            localJSONObject.put("params", params);
        } catch (JSONException e) {
            LogUtils.logInfo(TAG, e.getMessage());
        }
        return localJSONObject.toString();
    }


}
