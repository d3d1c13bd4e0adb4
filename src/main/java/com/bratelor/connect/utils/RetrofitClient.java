package com.bratelor.connect.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bratelor.connect.common.AppCommonValues;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit for the app's server from AppCommonValues.WSDL_URL and TIME_OUT as they are at
 * each call, so a changed server address is used by the next request.
 */
public class RetrofitClient {

	public static Retrofit getObject(Context context) {
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(AppCommonValues.TIME_OUT, TimeUnit.MILLISECONDS)
				.readTimeout(AppCommonValues.TIME_OUT, TimeUnit.MILLISECONDS)
				.writeTimeout(AppCommonValues.TIME_OUT, TimeUnit.MILLISECONDS)
				.build();

		// Callbacks are posted to the main thread, because they touch views and create Handlers.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		return new Retrofit.Builder()
				.baseUrl(AppCommonValues.WSDL_URL)
				.client(okHttpClient)
				.addConverterFactory(GsonConverterFactory.create())
				.callbackExecutor(new Executor() {
					@Override
					public void execute(Runnable command) {
						mainHandler.post(command);
					}
				})
				.build();
	}

}
