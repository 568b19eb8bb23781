// Stand-in for the ad SDK: constants callers pass to AdSlot.Builder.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    public static final int VERTICAL = 2;

    private TTAdConstant() {
    }
}
