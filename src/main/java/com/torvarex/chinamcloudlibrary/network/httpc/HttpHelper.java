package com.torvarex.chinamcloudlibrary.network.httpc;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.torvarex.chinamcloudlibrary.Interfaces.LoadNetworkBack;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Sends a request through HttpClientUtils.mHttpClient and parses the reply into the given parser:
 * a JSON object goes to readFromJson, a JSON array to readFromJon, then the callback gets Suceess
 * with the parser. A reply that is not JSON goes to otherData; a failed request, or a reply the
 * parser cannot read, to Failure.
 */
public class HttpHelper {

    /** loopj holds a handler only weakly while its reply waits on the main looper; these keep it until it finishes */
    private static final Set<Handler> inFlight = Collections.synchronizedSet(new HashSet<Handler>());

    /** GET, the params in the query string. */
    public void getNetData(LoadNetworkBack<? extends IJsonParsable> callback, String url,
                           IJsonParsable parser, RequestParams params) {
        HttpClientUtils.mHttpClient.get(url, params, hold(new Handler(callback, parser)));
    }

    /** POST, the params as a form. */
    public void getNetDataPost(LoadNetworkBack<? extends IJsonParsable> callback, String url,
                               IJsonParsable parser, RequestParams params) {
        HttpClientUtils.mHttpClient.post(url, params, hold(new Handler(callback, parser)));
    }

    private static Handler hold(Handler h) {
        inFlight.add(h);
        return h;
    }

    private static class Handler extends AsyncHttpResponseHandler {
        private final LoadNetworkBack callback;
        private final IJsonParsable parser;

        Handler(LoadNetworkBack callback, IJsonParsable parser) {
            this.callback = callback;
            this.parser = parser;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            String text = toText(body);
            Object json;
            try {
                json = new JSONTokener(text).nextValue();
            } catch (JSONException e) {
                json = null;
            }
            try {
                if (json instanceof JSONObject) {
                    parser.readFromJson((JSONObject) json);
                } else if (json instanceof JSONArray) {
                    parser.readFromJon((JSONArray) json);
                } else {
                    callback.otherData(text);
                    return;
                }
                callback.Suceess(parser);
            } catch (JSONException e) {
                callback.Failure(e);
            }
        }

        @Override
        public void onFinish() {
            inFlight.remove(this);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            callback.Failure(error != null ? error : toText(body));
        }

        private static String toText(byte[] body) {
            if (body == null) return "";
            try {
                return new String(body, "UTF-8").trim();
            } catch (UnsupportedEncodingException e) {
                return new String(body).trim();
            }
        }
    }
}
