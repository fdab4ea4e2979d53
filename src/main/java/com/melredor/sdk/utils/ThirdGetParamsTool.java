/*
 * Reports whether there is a child channel from the SDK singleton's logic channel; zero or any
 * negative value reads as false.
 */
package com.melredor.sdk.utils;

import com.melredor.sdk.MLSDK;

public class ThirdGetParamsTool {
    /**
     * 安装包带有子渠道（逻辑渠道）时为 true
     */
    public static boolean isContainsChild() {
        return MLSDK.getInstance().getLogicChannel() > 0;
    }
}
