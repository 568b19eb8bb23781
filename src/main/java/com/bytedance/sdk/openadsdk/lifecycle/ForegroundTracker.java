/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped. onActivityStarted raises the count, sets the shared flag and calls the listener's
 * onForeground on every start, not just the first one. onActivityStopped lowers the count, and
 * only when the count reaches zero does it clear the flag and call onBackground. The flag is
 * static and volatile, so every instance shares it, but each tracker keeps its own count. The
 * remaining lifecycle callbacks do nothing.
 */
package com.bytedance.sdk.openadsdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks
{
    public volatile static boolean foreground;

    public int activityCount = 0;

    public ForegroundListener listener;

    public interface ForegroundListener
    {
        void onForeground();
        void onBackground();
    }

    /**
     * Returns the shared static flag boxed as a Boolean, so the result reflects the latest start
     * or stop seen by any tracker.
     */
    public Boolean isForeground()
    {
        return foreground;
    }


    @Override
    public void onActivityStarted(@NonNull Activity activity)
    {
        activityCount++;
        foreground = true;
        if(listener != null){
            listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity)
    {
        activityCount--;
        // Only the last stop triggers the background state. With two activities started, the first
        // stop leaves the count at 1 and the flag stays true.
        if(activityCount == 0){
            foreground = false;
            if(listener != null){
                listener.onBackground();
            }
        }
    }

    public void setListener(ForegroundListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState)
    {

    }


    @Override
    public void onActivityResumed(@NonNull Activity activity)
    {

    }
    @Override
    public void onActivityPaused(@NonNull Activity activity)
    {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState)
    {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity)
    {

    }
}
