package kr.pe.lala.libs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import kr.pe.lala.activity.utils.Env;

/**
 * Downloads and decodes the house-ad image on a background thread; a decoded image is handed to
 * the callback on the UI thread, a failed one is dropped.
 */
class MCTHouseAdTask extends AsyncTask<Void, Void, Bitmap> {

    String imgUrl;
    OnHouseReceiveCallback callback;

    public MCTHouseAdTask(String imgUrl, OnHouseReceiveCallback callback) {
        this.imgUrl = imgUrl;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            // Runs on the background thread, so the network read never blocks the UI.
            InputStream is = new URL(imgUrl).openConnection().getInputStream();
            try {
                // decodeStream gives null for data it cannot decode; that null is handled the same
                // way as a failed download.
                return BitmapFactory.decodeStream(is);
            } finally {
                // In finally, so the stream is closed whether decoding returns or throws.
                is.close();
            }
        } catch (IOException e) {
            Env.log("house ad image download failed : " + imgUrl);
            // null means no image; onPostExecute then skips the callback.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Runs on the UI thread. The callback only ever sees a decoded bitmap and is never told
        // about a failure.
        if (result != null) {
            callback.onHouseReceive(result);
        }
    }

    public interface OnHouseReceiveCallback {
        public void onHouseReceive(Bitmap result);
    }
}
