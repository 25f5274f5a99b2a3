/* Stand-in for Tencent captcha's TCaptchaVerifyListener: gets the result JSON (ret, ticket, randstr, appid). */
package com.tencent.captchasdk;

import org.json.JSONObject;

public interface TCaptchaVerifyListener {
    void onVerifyCallback(JSONObject result);
}
