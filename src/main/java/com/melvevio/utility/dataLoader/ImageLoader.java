/*
 * Downloads the content at the URL given at construction on an AsyncTask background thread,
 * decodes it into a Drawable and reports the result to listeners. Each call to load() starts a new
 * task. The decoded image is kept in the img field, and fireEvent passes it to every registered
 * listener on the UI thread. Any exception while fetching or decoding, or a decode that yields no
 * image, makes every listener get onFailed instead.
 */
package com.melvevio.utility.dataLoader;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

public class ImageLoader {
    public interface ImageLoaderListener extends EventListener {
        void imgLoaded(Drawable img);
        void onFailed();
    }

    private List<ImageLoaderListener> listenerList = new ArrayList<ImageLoaderListener>();
    private String file;
    /**
     * The background task writes this and fireEvent reads it after the task completes; each load
     * overwrites it.
     */
    private Drawable img;

    public ImageLoader(String path) {
        file = path;
    }

    public void load() {
        LoadTask task = new LoadTask();
        task.execute(file);
    }

    public void addCompleteListener(ImageLoaderListener listener) {
        listenerList.add(listener);
    }

    private void fireEvent() {
        synchronized (this) {
            for (ImageLoaderListener listener : listenerList) {
                listener.imgLoaded(img);
            }
        }
    }

    private void fireFailedEvent() {
        synchronized (this) {
            for (ImageLoaderListener listener : listenerList) {
                listener.onFailed();
            }
        }
    }

    private class LoadTask extends AsyncTask<Object, Object, Object> {

        // Returns null on success, a non-null object on failure
        @Override
        protected Object doInBackground(Object... urls) {
            try {
                // If getContent returns something other than an InputStream, the cast throws, and
                // the catch below reports that as a failure.
                InputStream is = (InputStream) new URL(file).getContent();
                img = Drawable.createFromStream(is, "src name");
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
            // Content that decodes to no image is a failure too.
            return img == null ? 1 : null;
        }


        @Override
        protected void onPostExecute(Object param) {
            // A null result is the success marker, so listeners get imgLoaded with the decoded
            // img.
            if (param == null) {
                fireEvent();
            } else {
                fireFailedEvent();
            }
            super.onPostExecute(param);
        }

    }
}
