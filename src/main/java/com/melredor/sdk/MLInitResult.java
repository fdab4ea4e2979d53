/*
 * Mutable holder for the init reply; extension stays null until it is set.
 */
package com.melredor.sdk;

/**
 * 初始化结果，extension 为服务器的初始化回复
 */
public class MLInitResult {
    private String extension;

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
