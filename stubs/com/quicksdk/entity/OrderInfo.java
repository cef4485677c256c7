/* Stand-in for the channel SDK com.quicksdk, a sign-in and billing service that no registry serves (see README). */
package com.quicksdk.entity;

public class OrderInfo {

    private String cpOrderID, goodsID, goodsName, goodsDesc, callbackUrl, extrasParams;
    private int count;
    private double amount, price;

    public String getCpOrderID() { return cpOrderID; }
    public String getExtrasParams() { return extrasParams; }

    public void setCpOrderID(String v) { cpOrderID = v; }
    public void setGoodsID(String v) { goodsID = v; }
    public void setGoodsName(String v) { goodsName = v; }
    public void setGoodsDesc(String v) { goodsDesc = v; }
    public void setCount(int v) { count = v; }
    public void setAmount(double v) { amount = v; }
    public void setPrice(double v) { price = v; }
    public void setCallbackUrl(String v) { callbackUrl = v; }
    public void setExtrasParams(String v) { extrasParams = v; }

    /** What the SDK logs of the order it was given. */
    @Override
    public String toString() {
        return "cpOrderID=" + cpOrderID + " goodsID=" + goodsID + " goodsName=" + goodsName + " goodsDesc=" + goodsDesc
                + " count=" + count + " amount=" + amount + " price=" + price + " callbackUrl=" + callbackUrl
                + " extrasParams=" + extrasParams;
    }
}
