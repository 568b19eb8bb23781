/*
 * Config callback that reads the "url" string from the object under key in the JSON reply and
 * opens clz with it as the "url" extra. A network failure shows one toast, and any parse or launch
 * exception shows another.
 */
package app.common;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public final class JsonUrlCallback implements RemoteConfig.ConfigCallback {

    public final String key;
    public final Context context;
    public final Class clz;

    public JsonUrlCallback(String key, Context context, Class clz) {
        this.key = key;
        this.context = context;
        this.clz = clz;
    }

    @Override
    public void onFailure() {
        AppUtils.showToast("网络错误", context);
    }

    @Override
    public void onSuccess(String s) {
        try {
            JSONObject jo = new JSONObject(s);
            String url = jo.getJSONObject(key)
                    .getString("url");
            Intent intent = new Intent(context, clz);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } catch (Exception e) { AppUtils.showToast("json解析失败", context);}
    }

}
