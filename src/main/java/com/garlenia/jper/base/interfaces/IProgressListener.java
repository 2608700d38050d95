/*
 * Callbacks with merge and upload progress, and one for each finish.
 */
package com.garlenia.jper.base.interfaces;

public interface IProgressListener {

    void onMergeProgress(int progress);

    void onMergeFinished();

    void onUploadProgress(int progress);

    void onUploadFinished();
}
