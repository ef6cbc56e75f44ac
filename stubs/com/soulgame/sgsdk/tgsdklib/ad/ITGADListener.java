// Stand-in for the YoMob ad SDK's ad listener (the SDK is not served); see TGSDK.
package com.soulgame.sgsdk.tgsdklib.ad;

public interface ITGADListener {
    void onShowSuccess(String scene, String result);

    void onShowFailed(String scene, String result, String error);

    void onADClick(String scene, String result);

    void onADClose(String scene, String result, boolean award);
}
