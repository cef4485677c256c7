/*
 * Factory for platform adapters: createPlatform returns the huanyouzkb channel adapter and
 * createDefaultPlatform returns ValroVanPlatform, a new instance on each call.
 */
package com.valrovan.sdk.platform;

import com.valrovan.sdk.common.ThridPartyPlatform;

/**
 * 创建第三方SDK平台对象
 */
public class PlatformCreater {

    /**
     * 创建默认平台对象
     * @return  默认平台对象
     */
    public static ThridPartyPlatform createDefaultPlatform() {
        return new ValroVanPlatform();
    }


    /**
     * 创建第三方SDK对象
     * @return  第三方SDK对象
     */
    public static ThridPartyPlatform createPlatform() {
        return new HuanyouzkbSdkPlatform();
    }
}
