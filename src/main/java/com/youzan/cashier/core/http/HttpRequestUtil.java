/*
 * Builds OkHttp multipart request pieces: a file part, or an empty field when the file is absent,
 * and plain text parts.
 */
package com.youzan.cashier.core.http;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 用于创建部分请求时的HTTP请求
 */
public class HttpRequestUtil{
    public static MultipartBody.Part createFilePart(String key, File file){
        if(file.exists()){
            // Each file is labeled image/jpeg, whatever it holds.
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            return MultipartBody.Part.createFormData(key, file.getName(), fileBody);
        }else{
            // A missing file still yields a part under the same key, with an empty value.
            return MultipartBody.Part.createFormData(key, "");
        }
    }

    public static RequestBody createTextPart(String text){
        // Wraps the text as a body typed multipart/form-data.
        return RequestBody.create(MediaType.parse("multipart/form-data"), text);
    }
}
