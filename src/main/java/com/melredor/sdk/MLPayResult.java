/*
 * Immutable answer for one product, with all four values fixed at construction.
 */
package com.melredor.sdk;

/**
 * 支付服务对某个商品的回答
 */
public class MLPayResult {
    private final String productID;
    private final String extension;
    /**
     * paid is the only success flag. msg and extension hold whatever the constructor received,
     * null included.
     */
    private final boolean paid;
    private final String msg;

    public MLPayResult(String productID, String extension, boolean paid, String msg) {
        this.productID = productID;
        this.extension = extension;
        this.paid = paid;
        this.msg = msg;
    }

    public String getProductID() {
        return productID;
    }

    public String getExtension() {
        return extension;
    }

    public boolean isPaid() {
        return paid;
    }

    public String getMsg() {
        return msg;
    }
}
