package com.garlenia.jper.material;

/**
 * The manager calls onPending on the caller's thread after queuing. The other callbacks come from
 * a download pool thread.
 */
public interface MaterialDownloadListener {

    /**
     * 等待下载
     *
     * @param item
     */
    void onPending(MaterialItem item);

    /**
     * 下载完成
     *
     * @param item
     */
    void onFinished(MaterialItem item);

    /**
     * 下载进度
     *
     * @param progress
     */
    void onProgress(MaterialItem item, int progress);

    /**
     * 出错了
     *
     * @param item
     */
    void onError(MaterialItem item);

}
