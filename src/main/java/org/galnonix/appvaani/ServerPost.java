package org.galnonix.appvaani;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.util.List;

/**
 * Posts a form to one of the app's servers off the main thread and hands the reply to the main
 * thread: null when the server could not be reached or refused the request.
 */
class ServerPost {

    interface Reply {
        void onReply(String reply);
    }

    static void send(final String url, final List<NameValuePair> form, final Reply reply) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                String answer;
                try {
                    HttpPost post = new HttpPost(url);
                    post.setEntity(new UrlEncodedFormEntity(form));
                    answer = new DefaultHttpClient().execute(post, new BasicResponseHandler());
                } catch (IOException e) {
                    answer = null;
                }
                final String result = answer;
                main.post(new Runnable() {
                    public void run() {
                        reply.onReply(result);
                    }
                });
            }
        }).start();
    }
}
