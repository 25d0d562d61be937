/*
 * Meter-reading list for one room: onCreate titles the screen from the room extras and passes
 * StoreCode, RoomCode, FullName, MeterType and StartDate to load, and row shows each reading's
 * date, value and usage.
 */
package com.lorrovio.hydropower;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.lorrovio.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抄表记录: the readings of the room's meter (MeterType 2 electricity, 3 cold water, 4 hot water)
 * since StartDate.
 */
public class MeterReadingActivity extends DataListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Intent intent = getIntent();
        // The title has the shape of CheckInformation.toString, followed by the screen name.
        setTitleText(intent.getStringExtra("StoreName") + intent.getStringExtra("FloorNo") + "栋" + intent.getStringExtra("FullName") + "室 抄表记录");
        RequestParams params = new RequestParams();
        params.put("StoreCode", intent.getStringExtra("StoreCode"));
        params.put("RoomCode", intent.getStringExtra("RoomCode"));
        params.put("FullName", intent.getStringExtra("FullName"));
        params.put("MeterType", intent.getStringExtra("MeterType"));
        params.put("StartDate", intent.getStringExtra("StartDate"));
        load("https://webapi.service.example:8443/api/Intellig/GetMeterReadingList", params, android.R.layout.simple_list_item_1);
    }

    @Override
    protected String row(JSONObject item) throws JSONException {
        // If ReadDate, Reading or Used is missing, the call throws, and load then shows no rows.
        return item.getString("ReadDate") + "  读数 " + item.getString("Reading") + "  用量 " + item.getString("Used");
    }
}
