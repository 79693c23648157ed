/*
 * Sends an HTTP POST with form-encoded parameters to the URL given at construction, on an
 * AsyncTask background thread, and hands the response text to registered listeners. Parameters are
 * added with addPostParameter or swapped wholesale by setPostParameter before load() starts the
 * task, which reads the path and postVar straight from the outer instance. Response lines are
 * concatenated into the shared data field. On the UI thread, every listener then gets either
 * dataLoaded with that text or onFailed. A cancelled task also calls dataLoaded, with whatever
 * text was read so far.
 */
package com.melvevio.utility.dataLoader;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLoader {
    public interface DataLoaderListener extends EventListener {
        void dataLoaded(String data);
        void onFailed();
    }

    private AsyncTask<Object, Object, Object> task;
    /**
     * Listeners are only ever added, never removed, and each event goes to all of them in the
     * order they were added.
     */
    private List<DataLoaderListener> listenerList = new ArrayList<DataLoaderListener>();
    private String file;
    /**
     * Response lines are appended here across reads; load() starts it again from the empty string.
     */
    private String data = "";
    /**
     * setPostParameter replaces this with the caller's own map object, so later addPostParameter
     * calls write into that map.
     */
    private Map<String, String> postVar = new HashMap<>();

    public DataLoader(String path) {
        file = path;
    }

    public void addPostParameter(String key, String value) {
        postVar.put(key, value);
    }

    public void setPostParameter(Map<String, String> vars) {
        postVar = vars;
    }

    public void load() {
        // The task appends to data, so without this reset a second load would deliver the previous
        // response followed by the new one.
        data = "";
        task = new LoadTask();
        // doInBackground reads the file field directly and ignores the argument passed here.
        task.execute(file);
    }

    public void addCompleteListener(DataLoaderListener listener) {
        listenerList.add(listener);
    }

    /**
     * The argument is not used, and listeners always receive the accumulated data text.
     */
    private void fireEvent(Object param) {
        synchronized (this) {
            for (DataLoaderListener listener : listenerList) {
                listener.dataLoaded(data);
            }
        }
    }

    private void fireFailedEvent() {
        synchronized (this) {
            for (DataLoaderListener listener : listenerList) {
                listener.onFailed();
            }
        }
    }

    public void cancel() {
        // cancel(true) may interrupt the running request, and the task then ends in onCancelled
        // instead of onPostExecute.
        task.cancel(true);
    }

    private class LoadTask extends AsyncTask<Object, Object, Object> {

        private HttpURLConnection connection;

        // Returns null on success, a non-null object on failure
        @Override
        protected Object doInBackground(Object... urls) {
            try {
                URL url = new URL(file);

                // Each pair gets a trailing '&', so {a=1} gives "a=1&"; keys and values are
                // URL-encoded as UTF-8.
                String vars = "";
                for (Map.Entry<String, String> entry : postVar.entrySet()) {
                    vars += URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
                }


                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setDoInput(true);
                // Redirects are not followed automatically by this connection.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                // This is the byte count of the encoded string, so "a=1&" gives 4.
                connection.setRequestProperty("Content-Length", "" + Integer.toString(vars.getBytes().length));
                connection.setUseCaches(false);


                OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
                wr.write(vars);
                wr.flush();

                BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                String line;
                // readLine strips line terminators, so a body of "x\ny" is stored as "xy".
                while ((line = rd.readLine()) != null) {
                    data += line;
                }
                wr.close();
                rd.close();


            } catch (MalformedURLException e) {
                e.printStackTrace();
                return new Object();
            } catch (IOException e) {
                e.printStackTrace();
                return new Object();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return null;
        }


        @Override
        protected void onPostExecute(Object param) {
            if (connection != null) {
                connection.disconnect();
            }

            if (param == null) {
                fireEvent(param);
            } else {
                fireFailedEvent();
            }
            super.onPostExecute(param);
        }

        @Override
        protected void onCancelled() {
            if (connection != null) {
                connection.disconnect();
            }
            // Cancellation is reported through dataLoaded, not onFailed, and passes any partial
            // text already appended.
            fireEvent(new Object());
            super.onCancelled();
        }
    }
}
