/* Stand-in for the Pangle ad SDK's TTAdDislike: the "not interested" menu of an ad. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
