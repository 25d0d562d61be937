/*
 * Coupon picker on top of DataListActivity: onCreate picks the preference files from the saved
 * type and posts the saved customer, room and amount, and the list allows ticking any number of
 * rows. The confirm button sums the ticked coupons and saves total, count and ids before closing.
 */
package com.lorrovio.hydropower;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.lorrovio.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择优惠劵: by "Type" (Electricity, Water, HotWater) it reads Coupon / Coupon1 / Coupon2, lists
 * the coupons usable for that room and amount, and on confirm writes the choice to SelectedCoupon /
 * SelectedCoupon1 / SelectedCoupon2 for the recharge screen.
 */
public class CouponActivity extends DataListActivity {
    /**
     * Empty for electricity, "1" for cold water, "2" for hot water; it selects both the file read
     * and the file written.
     */
    private String suffix;
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitleText("选择优惠劵");
        String type = getSharedPreferences("Type", Context.MODE_PRIVATE).getString("Type", "");
        // E.g. type "Water" gives "1", so Coupon1 is read and SelectedCoupon1 written; an unknown
        // or missing type falls back to "", the electricity files.
        suffix = "Water".equals(type) ? "1" : "HotWater".equals(type) ? "2" : "";
        SharedPreferences coupon = getSharedPreferences("Coupon" + suffix, Context.MODE_PRIVATE);
        money = coupon.getString("Money", "");
        RequestParams params = new RequestParams();
        params.put("CustomerCode", coupon.getString("CustomerCode", ""));
        params.put("SourceType", coupon.getString("SourceType", ""));
        params.put("StoreCode", coupon.getString("StoreCode", ""));
        params.put("RoomCode", coupon.getString("RoomCode", ""));
        params.put("Money", money);
        // Multiple choice must be set for getCheckedItemPositions in confirm to report the ticked
        // rows.
        listView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        load("https://webapi.service.example:8443/api/Intellig/GetUsableCoupons", params, android.R.layout.simple_list_item_multiple_choice);

        View but_confirm = findViewById(R.id.but_confirm);
        but_confirm.setVisibility(View.VISIBLE);
        but_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    confirm();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected String row(JSONObject item) throws JSONException {
        return item.getString("Name") + "  -￥" + item.getString("Price");
    }

    private void confirm() throws JSONException {
        SparseBooleanArray checked = listView().getCheckedItemPositions();
        double countPrice = 0;
        int count = 0;
        StringBuilder ids = new StringBuilder();
        // Items and rows share indexes, so each ticked position adds its own Price and CouponId;
        // e.g. ticking prices 5 and 3 stores CountPrice "8.0", Count 2 and str1 "idA,idB" in list
        // order, and nothing ticked or loaded stores "0.0", 0 and "".
        for (int i = 0; i < items.size(); i++) {
            if (checked.get(i)) {
                countPrice += items.get(i).getDouble("Price");
                count++;
                ids.append(ids.length() > 0 ? "," : "").append(items.get(i).getString("CouponId"));
            }
        }
        SharedPreferences.Editor editor = getSharedPreferences("SelectedCoupon" + suffix, Context.MODE_PRIVATE).edit();
        editor.putString("CountPrice", String.valueOf(countPrice));
        editor.putInt("Count", count);
        editor.putString("str1", ids.toString());
        editor.putString("Money", money);
        // commit writes synchronously, so the choice is stored before finish, and the fragment
        // rebuilt on return can read it.
        editor.commit();
        finish();
    }
}
