package com.solnomex.account;

/**
 * 本地库 MLFunc（src/main/c/mlfunc.c）
 */
public class MLFunc {
    /**
     * 返回字符串的签名：其 UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static native String getSolnomexSign(String content);
}
