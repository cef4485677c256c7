/*
 * Carries the channel mark a platform sets on a successful pay; payIdentify stays null until
 * setPayIdentify runs.
 */
package com.valrovan.sdk.vo;

/**
 * 支付结果，payIdentify 为渠道标识
 */
public class PayResult {

    private String payIdentify;

    public String getPayIdentify() { return payIdentify; }

    public void setPayIdentify(String payIdentify) { this.payIdentify = payIdentify; }
}
