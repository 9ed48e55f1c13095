/*
 * Callback contract through which a file download reports its start, its progress as an int, and
 * its outcome.
 */
package com.gallavia.base.interfaces;

import java.io.File;

public interface OnFileDownloadProgressListener {
    void onDownloadStart();
    void onDownloadFail(String cause);
    void onDownloadSuccess(File file);
    void onDownloadUpdate(int progress);
}
