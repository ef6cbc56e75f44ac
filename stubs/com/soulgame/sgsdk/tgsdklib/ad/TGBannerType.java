// Stand-in for the YoMob ad SDK's banner types (the SDK is not served); see TGSDK.
package com.soulgame.sgsdk.tgsdklib.ad;

public enum TGBannerType {
    TGBannerNormal
}
