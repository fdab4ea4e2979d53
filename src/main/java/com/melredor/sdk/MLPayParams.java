/*
 * Mutable bag of order details that the game fills in before paying. No setter validates, so unset
 * strings stay null and unset numbers stay 0.
 */
package com.melredor.sdk;

/**
 * 支付参数
 */
public class MLPayParams {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * price is a whole number with no unit conversion in this class; it travels alongside
     * currency.
     */
    private int price;
    private String currency;
    /**
     * buyNum and coinNum are plain ints with no range check, so zero or negative values pass
     * through unchanged.
     */
    private int buyNum;
    private int coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String vip;
    /**
     * Free-form string stored as given and returned unchanged by getExtension.
     */
    private String extension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // Lists every field, including those that have no getter. Unset strings print as null and
        // unset numbers as 0, for example price=0, currency=null.
        return "MLPayParams{productId=" + productId + ", productName=" + productName + ", productDesc=" + productDesc
                + ", price=" + price + ", currency=" + currency + ", buyNum=" + buyNum + ", coinNum=" + coinNum
                + ", serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", vip=" + vip + ", extension=" + extension + "}";
    }
}
