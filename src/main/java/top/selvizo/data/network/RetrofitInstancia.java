/*
 * Builds one Retrofit instance on the first call, using the server base URL from SPreferencesApp
 * and Gson for JSON, and returns that same instance on every later call.
 */
package top.selvizo.data.network;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import top.selvizo.data.source.preferencia.SPreferencesApp;

public class RetrofitInstancia {

    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance(Context context) {
        if(retrofit == null){
            SPreferencesApp sPre = SPreferencesApp.getInstance(context);
            // The base URL is read only once, so later preference changes have no effect in this
            // process; Retrofit requires it to end with a slash.
            retrofit = new Retrofit.Builder()
                    .baseUrl(sPre.getWSServidor())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
