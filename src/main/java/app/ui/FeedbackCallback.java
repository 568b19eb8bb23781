/*
 * Handles the feedback submission response by parsing it as JSON. A "success" result closes the
 * activity, and in either case the msg field is shown as a toast. A parse error or a missing field
 * is swallowed before the toast, and a network failure does nothing.
 */
package app.ui;

import app.common.AppUtils;
import app.common.HttpUtils;

import com.welvavo.wnxjddz.YjfkActivity;

import org.json.JSONObject;

public class FeedbackCallback implements HttpUtils.ResponseCallback {
    public final YjfkActivity activity;

    public FeedbackCallback(YjfkActivity activity){
        this.activity=activity;
    }

    @Override
    public void onSuccess(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if("success".equals(json.getString("result"))){
                activity.finish();
            }
            AppUtils.showToast(json.getString("msg"),activity);
        }catch (Exception e){}
    }

    @Override
    public void onFailure() {

    }
}
