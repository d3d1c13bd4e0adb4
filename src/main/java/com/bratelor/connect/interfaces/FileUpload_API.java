/*
 * Retrofit endpoint that uploads one multipart file part; the call id, user name and file name
 * fill path segments, which Retrofit URL-encodes, and the reply parses into a CommonResponse.
 */
package com.bratelor.connect.interfaces;

import com.bratelor.connect.models.responses.CommonResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface FileUpload_API {

    @Multipart
    @POST("/rest/restwebservice/uploadBinaryFile/{callMstPkId}/{userName}/{fileName}")
    Call<CommonResponse> getUploadFileResponse(@Part MultipartBody.Part file, @Path("callMstPkId") String callMstPkId, @Path("userName") String userName, @Path("fileName") String fileName);
}
