/*
 * Shared base for the hydropower list screens. A subclass sets activity_list as its content, then
 * calls load with an address and its own parameters. load adds the common parameters and posts
 * them, then fills items and the ListView together, with the subclass's row giving each row's
 * text. A progress dialog covers the request and is closed on either outcome.
 */
package com.lorrovio.hydropower;

import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorrovio.android.BaseActivity;
import com.lorrovio.android.R;
import com.lorrovio.util.CustomProgressDialog;
import com.lorrovio.util.HttpClient;
import com.lorrovio.util.Url;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen of activity_list that shows, a row each, the Data list that the backend answers.
 */
public abstract class DataListActivity extends BaseActivity {
    /**
     * Holds the Data objects in the same order as the list rows, so position i in the ListView is
     * items.get(i).
     */
    protected final ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    /**
     * Set by load and dismissed by whichever response callback runs.
     */
    private CustomProgressDialog dialog;

    /** The text of one row. */
    protected abstract String row(JSONObject item) throws JSONException;

    protected void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * Needs setContentView(activity_list) first, as setTitleText does, since both look views up in
     * that layout.
     */
    protected ListView listView() {
        return findViewById(R.id.lv_list);
    }

    protected void load(String url, RequestParams params, final int rowLayout) {
        dialog = CustomProgressDialog.show(this, "努力加载中...", true, null);
        // Every request carries these two; the signature is the current time from Url.GetDate.
        params.put("apiUserid", "10007");
        params.put("signature", Url.GetDate());
        HttpClient.post(url, params, new BaseJsonHttpResponseHandler<Object>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                dialog.dismiss();
                Log.e(getClass().getSimpleName(), rawJsonResponse);
                try {
                    JSONObject object = new JSONObject(rawJsonResponse);
                    // Any Code other than "1" shows Msg and leaves the list as it was.
                    if (!"1".equals(object.getString("Code"))) {
                        Toast.makeText(DataListActivity.this, object.getString("Msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONArray array = object.getJSONArray("Data");
                    ArrayList<String> rows = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        items.add(array.getJSONObject(i));
                        rows.add(row(array.getJSONObject(i)));
                    }
                    // An empty Data array still installs an adapter, so an empty list is shown
                    // along with the toast.
                    if (rows.isEmpty()) {
                        Toast.makeText(DataListActivity.this, "暂无记录", Toast.LENGTH_SHORT).show();
                    }
                    listView().setAdapter(new ArrayAdapter<String>(DataListActivity.this, rowLayout, rows));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                dialog.dismiss();
                Toast.makeText(DataListActivity.this, "网络开小差了，请退出后重新加载 >_<！", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return null;
            }
        });
    }
}
