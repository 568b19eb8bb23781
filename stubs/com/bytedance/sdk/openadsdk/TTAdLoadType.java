// Stand-in for the ad SDK: how an ad is loaded (callers only ask for preloading).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
