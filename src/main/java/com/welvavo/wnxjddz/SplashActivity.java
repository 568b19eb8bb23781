/*
 * A splash screen that checks for an app update and then either offers the download or continues
 * into startup. onCreate posts a SplashStarter to the root view, or calls requestUpdateInfo at
 * once if posting fails. requestUpdateInfo sends a signed form through the base class's start, and
 * the reply arrives in onConfigResult. A true result opens an update dialog and stops there, while
 * a false result, a null reply or any parsing error goes to initAdOrEnter, which opens
 * MainActivity either directly or by way of the ad SDK.
 */
package com.welvavo.wnxjddz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.ads.AdHelper;
import app.common.AppUtils;
import app.common.BaseSplashActivity;
import app.common.Md5Util;
import app.common.UpdateDownloadTask;
import app.ui2.AppApplication;
import app.ui.SdkInitCallback;
import app.ui.SplashHandler;
import app.ui.SplashStarter;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SplashActivity extends BaseSplashActivity
{
    public Handler handler;

    public SplashActivity(){
        handler=new SplashHandler(this);
    }

    // 静态入口，供外部调用发起更新检查
    public static void runUpdateCheck(SplashActivity activity){
        activity.requestUpdateInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.target=MyWebActivity.class;
        View content = this.findViewById(R.id.root);
        // post returns false when the runnable could not be queued, and the direct call then keeps
        // the update check from being skipped.
        boolean posted = content.post(new SplashStarter(this));
        if(!posted){
            this.requestUpdateInfo();
        }
    }

    private void requestUpdateInfo(){
        Map formParams = new HashMap();
        formParams.put("vername", AppUtils.getVersionName(this) );
        formParams.put("vercode", ""+AppUtils.getVersionCode(this) );
        formParams.put("timestamp", ""+System.currentTimeMillis() );
        formParams.put("packname", this.getPackageName());
        // sign is computed last because it reads the other four values back from the map. They are
        // joined in the order packname, vername, vercode, timestamp, then the fixed suffix.
        formParams.put("sign", Md5Util.md5(
                (String) formParams.get("packname")+formParams.get("vername")+formParams.get("vercode")+formParams.get("timestamp")+ "YOUR_SIGN_SECRET") );
        super.start(formParams, AppApplication.serverBase + "/api/upgrade", 0);
    }

    public void enterMain(){
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash from the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    @Override
    public void onStartupReady(){
        // Analytics starts only when analyticsEnabled is set, and nothing else happens in this
        // method.
        if(AppApplication.analyticsEnabled)
            UMConfigure.init(this.getApplication(), AppApplication.umengAppKey, "", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    private void initAdOrEnter(){
        // Only while adsEnabled is set does startup go through the ad SDK. Message 0 is sent
        // if the SDK is already initialised; otherwise the callback continues after init.
        if(AppApplication.adsEnabled){
            if (TTAdSdk.isInitSuccess())
            {
                handler.sendEmptyMessage(0);
            }else{
                TTAdSdk.init(this.getApplication(), AdHelper.buildConfig(this.getApplication(), AppApplication.adAppId), new SdkInitCallback(this));
            }
        }else{
            enterMain();
        }
    }

    @Override
    public void onConfigResult(String param){
        try{
            if(param != null){
                JSONObject msgJsonObj=new JSONObject(param);
                // All five keys are read before any branch. A reply missing any of them throws,
                // lands in the catch and continues startup, even when result is true.
                boolean result=msgJsonObj.getBoolean("result");
                String downloadUrl=msgJsonObj.getString("appurl");
                String filename=msgJsonObj.getString("filename");
                String updateComment=msgJsonObj.getString("comment");
                String versionName=msgJsonObj.getString("vername");
                // Here adsEnabled can only change from true to false, never back.
                if(AppApplication.adsEnabled){
                    AppApplication.adsEnabled=msgJsonObj.getBoolean("ver_exist");
                }
                // When an update is offered, startup stops here because initAdOrEnter is not
                // called in this branch.
                if(result){
                    new UpdateDownloadTask(
                            this,
                            new File(this.getExternalCacheDir(), "com_qq_e_download"),
                            downloadUrl,
                            filename)
                            .showUpdateDialog(versionName, updateComment, R.mipmap.logo);
                }else{
                    initAdOrEnter();
                }
            }else{
                initAdOrEnter();
            }
        }catch (Exception e){
            initAdOrEnter();
        }
    }

}
