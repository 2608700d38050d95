/*
 * Lists the image formats an output can be saved as; toString returns each constant's display name
 * rather than its enum name.
 */
package com.garlenia.jper.codec;

public enum OutputImageFormat {
    /**
     * 保存为I420文件格式
     */
    I420("I420"),
    /**
     * 保存为NV21文件格式
     */
    NV21("NV21"),
    /**
     * 保存为JPEG格式
     */
    JPEG("JPEG");
    private String friendlyName;

    OutputImageFormat(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    @Override
    public String toString() {
        return friendlyName;
    }
}
