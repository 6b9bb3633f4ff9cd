/*
 * Checks the JSON request bodies built by the shared PostBodyBuilder: each body's method number,
 * its params object, and the device and session fields it copies from AppConfig2. The check helper
 * parses a body and compares its method. It then requires the params object to hold exactly the
 * given name/value pairs and no others. The first test sets AppConfig2's static fields before
 * building any body, so the expected common values are known. The second test looks only at
 * methods and params.
 */
package app.network;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.AppTest;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Rule: the request bodies the server reads: method numbers, the common fields and each method's params. */
public class PostBodyBuilderTest extends AppTest {
    private final PostBodyBuilder b = PostBodyBuilder.getInstance();

    /** Asserts the method and the params, given as name/value pairs, of a body. */
    private static JSONObject check(String body, String method, String... params) throws Exception {
        JSONObject o = new JSONObject(body);
        assertEquals(method, o.getString("method"));
        JSONObject p = o.optJSONObject("params");
        // Params arrive as alternating names and values, so half their length is the expected key
        // count; a body without a params object must be checked with no pairs, as the heartbeat
        // is.
        assertEquals(params.length / 2, p == null ? 0 : p.length());
        for (int i = 0; i < params.length; i += 2) {
            // The param name is the assertion message, so a mismatch names the field that differs.
            assertEquals(params[i], params[i + 1], p.getString(params[i]));
        }
        return o;
    }

    /** Every body carries the device and session fields, with a fresh serial number. */
    @Test
    public void commonFieldsAndSessionBody() throws Exception {
        AppConfig2.channel = "ch";
        AppConfig2.token = "tok";
        AppConfig2.version = "1.0";
        AppConfig2.mac = "m";
        AppConfig2.imei = "im";
        // Login is method 1022 and carries the phone number as username, the password and the area
        // code.
        JSONObject login = check(b.buildLoginBody("13800000600", "pw", "+86"), "1022",
                "username", "13800000600", "password", "pw", "areaCode", "+86");
        // The imei field is expected as the configured imei with AppConfig2.imeiSuffix appended;
        // encrypt and isCompression are the string false.
        String[][] common = {{"channel", "ch"}, {"token", "tok"}, {"encrypt", "false"}, {"isCompression", "false"},
                {"version", "1.0"}, {"mac", "m"}, {"imei", "im" + AppConfig2.imeiSuffix}};
        for (String[] f : common) {
            assertEquals(f[0], f[1], login.getString(f[0]));
        }
        // Two bodies built one after the other must carry different sn values, so the serial
        // number is made per body.
        assertNotEquals(login.getString("sn"), new JSONObject(b.buildHeartbeatBody()).getString("sn"));
        JSONObject session = check(b.buildSessionBody(), "1023", "token", "tok");
        // The session body sends the token inside params while its top-level token field is empty.
        assertEquals("", session.getString("token"));
        assertEquals("ch", session.getString("channel"));
        // With no imei configured, the imei field holds the suffix alone.
        AppConfig2.imei = null;
        assertEquals(AppConfig2.imeiSuffix, new JSONObject(b.buildHeartbeatBody()).getString("imei"));
    }

    /** Each request has its method number and its params. */
    @Test
    public void methodsAndParams() throws Exception {
        // Method numbers: 105 checks a user, 112 asks for an SMS code of a given type, 113
        // verifies that code and 1021 registers.
        check(b.buildCheckUserBody("138", "+86"), "105", "username", "138", "areaCode", "+86");
        check(b.buildSmsCodeBody("138", "+86", "register"), "112", "phoneNum", "138", "areaCode", "+86",
                "type", "register");
        check(b.buildVerifyCodeBody("138", "+86", "123456"), "113", "phoneNum", "138", "areaCode", "+86",
                "xcode", "123456");
        // Empty gender, image and inviter are still sent as empty strings, so all seven register
        // params are present.
        check(b.buildRegisterBody("138", "pw", "", "", "123456", "+86", ""), "1021", "username", "138",
                "password", "pw", "gender", "", "img", "", "xcode", "123456", "areaCode", "+86", "inviterUserid", "");
        // Heartbeat is 1024 with no params; user info is 1025, pay 1026 and order query 1027.
        check(b.buildHeartbeatBody(), "1024");
        check(b.buildUserInfoBody("100"), "1025", "userId", "100");
        // The pay body maps its eight arguments by position: product, trade number, amount,
        // timestamp, then the user, intermediary, beater and driver ids.
        check(b.buildPayBody("S", "T1", "30", "99", "5000", "100", "600", "11"), "1026", "product_id", "S",
                "out_trade_no", "T1", "total_amount", "30", "timestamp", "99", "userId", "5000",
                "intermediaryUserId", "100", "beaterUserId", "600", "oldDriverId", "11");
        check(b.buildOrderQueryBody("T1"), "1027", "out_trade_no", "T1");
    }
}
