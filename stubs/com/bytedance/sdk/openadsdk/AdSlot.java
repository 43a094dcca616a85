/*
 * Stand-in for the ad SDK, which no registry serves: where an ad goes and its shape.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public String codeId;
    public float expressWidth;
    public float expressHeight;
    public int orientation;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
