/*
 * Single-method callback that reports an upload outcome as a boolean.
 */
package com.bratelor.connect.callbackinterfaces;

public interface FileUploadInterface {

    void onFileUploadCompleted(boolean result);
}
