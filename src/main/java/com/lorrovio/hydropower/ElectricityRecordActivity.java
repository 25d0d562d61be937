/*
 * Recharge-history list. A subclass only chooses the meterType sent and the preference file whose
 * StoreFullName heads the title. Every variant posts the room's extras to the same history address
 * and shows date, amount and status per row.
 */
package com.lorrovio.hydropower;

import android.content.Context;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.lorrovio.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录: the recharge orders of the room (extras StoreCode, UserPhone, FullName), newest first.
 * WaterRecordActivity and HotWaterRecordActivity are this screen for their meter.
 */
public class ElectricityRecordActivity extends DataListActivity {
    private final String meterType;
    private final String labelFile;

    /**
     * Android creates activities through the no-argument constructor, so each variant fixes its
     * pair there; this one uses "40" with StoreFullName1.
     */
    public ElectricityRecordActivity() {
        this("40", "StoreFullName1");
    }

    protected ElectricityRecordActivity(String meterType, String labelFile) {
        this.meterType = meterType;
        this.labelFile = labelFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitleText(getSharedPreferences(labelFile, Context.MODE_PRIVATE).getString("StoreFullName", "") + " 充值记录");
        RequestParams params = new RequestParams();
        params.put("StoreCode", getIntent().getStringExtra("StoreCode"));
        params.put("FullName", getIntent().getStringExtra("FullName"));
        // The extra UserPhone is sent under the name Phone.
        params.put("Phone", getIntent().getStringExtra("UserPhone"));
        params.put("meterType", meterType);
        load("https://webapi.service.example:8443/api/Intellig/GetChaoyiHistoryList", params, android.R.layout.simple_list_item_1);
    }

    /**
     * If CreateTime, Money or Status is missing, the call throws; load catches this and shows no
     * rows.
     */
    @Override
    protected String row(JSONObject item) throws JSONException {
        return item.getString("CreateTime") + "  " + item.getString("Money") + "元  " + item.getString("Status");
    }
}
