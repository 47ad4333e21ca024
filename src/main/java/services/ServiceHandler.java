package services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the app's requests through one shared Volley queue. Replies go to the callback on the
 * main thread; a network or server error is shown as a toast and no callback is made.
 */
public class ServiceHandler {

    private static RequestQueue requestQueue;

    private Context context;

    public interface VolleyCallback {
        void onSuccess(String result);
    }

    public interface VolleyJsonCallback {
        void onSuccess(JSONObject result);
    }

    public ServiceHandler(Context context) {
        this.context = context;
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * POSTs params as a form and hands the reply body to the callback.
     */
    public void registerUser(final Map<String, String> params, String url, final VolleyCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Sends params as a JSON body and hands the JSON reply to the callback.
     */
    public void jsonRequest(int method, Map<String, String> params, String url, boolean showProgress, VolleyJsonCallback callback) {
        sendJson(method, new JSONObject(params), url, showProgress, callback);
    }

    public void jsonRequest1(int method, Map<String, Object> params, String url, boolean showProgress, VolleyJsonCallback callback) {
        sendJson(method, new JSONObject(params), url, showProgress, callback);
    }

    private void sendJson(int method, JSONObject body, String url, boolean showProgress, final VolleyJsonCallback callback) {
        final ProgressDialog progressDialog;
        if (showProgress && context instanceof Activity) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog = null;
        }
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgress(progressDialog);
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress(progressDialog);
                showError(error);
            }
        });
        requestQueue.add(request);
    }

    private void hideProgress(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showError(VolleyError error) {
        // Server errors (e.g. ServerError for a 500) carry no message, so fall back to the error's name.
        String message = error.getMessage() != null ? error.getMessage() : error.toString();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
