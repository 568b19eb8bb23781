// Stand-in for the ad SDK: an ad request. Only the ad count and express width are kept.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private final int adCount;
    private final float expressViewAcceptedWidth;

    private AdSlot(Builder b) {
        adCount = b.adCount;
        expressViewAcceptedWidth = b.expressWidth;
    }

    public int getAdCount() {
        return adCount;
    }

    /** Accepted express view width in dp; 0 when not given. */
    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public static class Builder {
        private int adCount = 1;
        private float expressWidth;

        /**
         * The code id is dropped in this stub, unlike the SDK's AdSlot, which keeps it for
         * getCodeId.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        /** Sizes in dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            return this;
        }

        /** Sizes in pixels. */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
