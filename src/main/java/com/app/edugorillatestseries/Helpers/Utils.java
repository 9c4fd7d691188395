/*
 * Loads remote images into views with one shared OkHttp client. The request runs asynchronously
 * and the response is decoded to a bitmap on OkHttp's callback thread. Only the step that sets the
 * bitmap is handed to the main thread.
 */
package com.app.edugorillatestseries.Helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

public class Utils {

    private static final OkHttpClient imageClient = new OkHttpClient();

    /**
     * Downloads the picture at url off the main thread and shows it in imageView.
     */
    public static void LoadImage(Context context, ImageView imageView, String url) {
        imageClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed download is only logged, and the view keeps whatever it showed before.
                Timber.e("Could not load %s: %s", url, e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                // Closed after decoding so the connection goes back to the shared client.
                response.close();
                // A body that cannot be decoded gives a null bitmap and leaves the view unchanged.
                if (bitmap != null)
                    ContextCompat.getMainExecutor(context).execute(() -> imageView.setImageBitmap(bitmap));
            }
        });
    }
}
