/*
 * Callback taking a JSON string and a flag named save.
 */
package com.valrerex.analitics.util;

public interface UploadJsonListener {
    void upload(String jsonString, boolean save);
}
