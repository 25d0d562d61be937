/*
 * Stand-in for ShareSDK's store of the account that a platform's client app signs in with. Only a
 * test's own importData puts an account here.
 */
package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformDb {
    private JSONObject data = new JSONObject();

    public void importData(String json) throws JSONException {
        data = new JSONObject(json);
    }

    public String exportData() {
        return data.toString();
    }

    public String getUserId() {
        return data.optString("userID");
    }

    public String getUserName() {
        return data.optString("nickname");
    }

    public String getUserIcon() {
        return data.optString("icon");
    }

    public String getUserGender() {
        return data.optString("gender");
    }

    public String getToken() {
        return data.optString("token");
    }
}
