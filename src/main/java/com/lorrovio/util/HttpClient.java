package com.lorrovio.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.net.URI;

public class HttpClient {
    /**
     * When this system property holds a server address (e.g. http://127.0.0.1:8080), every request
     * goes to that server with its path kept; unset, the code's own addresses stay.
     */
    public static final String BACKEND = "lorrovio.backend";

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(address(url), params, handler);
    }

    static String address(String url) {
        String backend = System.getProperty(BACKEND);
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        return backend + URI.create(url).getRawPath();
    }
}
