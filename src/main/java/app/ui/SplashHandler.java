/*
 * Handles message 0 by finding the ad container and posting a SplashAdLauncher to it, so the
 * splash request runs from the view's message queue. Other message codes are ignored.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.welvavo.wnxjddz.R;
import com.welvavo.wnxjddz.SplashActivity;

public class SplashHandler extends Handler {
    public final SplashActivity activity;

    public SplashHandler(SplashActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if(msg.what==0){
            // The activity's layout must contain R.id.layout_ad; otherwise container is null and
            // the post call throws.
            RelativeLayout container = activity.findViewById(R.id.layout_ad);
            boolean posted = container.post(new SplashAdLauncher(this,container));
            if(!posted){//投递到消息队列失败时不加载广告，直接继续
                activity.enterMain();
            }
        }
    }
}
