package backend;

import static org.junit.Assert.*;

import com.sdk.inner.SdkTestBase;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.service.ConfigService;
import com.sdk.inner.service.LoginService;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 3: the SDK's own requests get the backend stand-in's answers. */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest extends SdkTestBase {

    private static int code(String reply) throws Exception {
        return new JSONObject(reply).getJSONObject("state").getInt("code");
    }

    @Test
    public void registersOnceAndRefusesWrongSign() {
        String name = newName();
        HttpResultData first = new LoginService().register(name, "secret1");
        assertTrue(first.isSuccess());
        HttpResultData second = new LoginService().register(name, "secret2");
        assertFalse(second.isSuccess());
        assertEquals("账号已存在", second.getMsg());
        assertEquals(first.data.optString("uid"), new LoginService().login(name, "secret1").data.optString("uid"));

        // The config reply sets user_agree 0; a refused request leaves the flag alone.
        cc.mUserAgreeState = 1;
        new ConfigService().getSdkConfig(APP_ID, "wrong_key");
        List<String> services = server.services();
        assertEquals("sdk.game.config", services.get(services.size() - 1));
        assertEquals(1, cc.mUserAgreeState);
        new ConfigService().getSdkConfig(APP_ID, APP_KEY);
        assertEquals(0, cc.mUserAgreeState);
    }

    @Test
    public void smsCodeMustMatchTheIssuedOne() throws Exception {
        String phone = "136" + (10000000 + counter());
        LoginService service = new LoginService();
        assertEquals(1, code(service.sendAuthMsg(phone)));
        String issued = server.lastCode(phone);
        String wrong = issued.equals("000000") ? "111111" : "000000";
        assertEquals("验证码错误", service.phoneLogin(phone, wrong).getMsg());

        String name = loginNew();
        assertEquals(0, code(service.bindMobile(phone, wrong)));
        assertEquals(1, code(service.bindMobile(phone, issued)));
        assertEquals("1", service.login(name, "secret1").data.getString("isBindMobile"));
    }

    @Test
    public void idCardNeedsARealPastBirthDate() throws Exception {
        String name = loginNew();
        LoginService service = new LoginService();
        for (String id : new String[]{"110101199002301234", "110101209901011234", "11010119900101123"}) {
            JSONObject reply = new JSONObject(service.IDVerification(name, "张三", id));
            assertEquals(id, "身份证号码错误", reply.getJSONObject("state").getString("msg"));
        }
        assertEquals(0, service.login(name, "secret1").data.getInt("is_true_name"));

        JSONObject reply = new JSONObject(service.IDVerification(name, "张三", "11010119900101123X"));
        assertEquals(1, reply.getJSONObject("data").getInt("is_adult"));
        JSONObject login = service.login(name, "secret1").data;
        assertEquals(1, login.getInt("is_true_name"));
        assertEquals(0, login.getInt("heart_beat"));
    }

    @Test
    public void rewardAllowsOnlyAKnownUid() throws Exception {
        assertEquals("400", new JSONObject(new LoginService().checkUserReward()).getString("status"));
        loginNew();
        JSONObject reply = new JSONObject(new LoginService().checkUserReward());
        assertEquals("200", reply.getString("status"));
        assertEquals("1", reply.getJSONObject("data").getString("is_allow"));
    }
}
