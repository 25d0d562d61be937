/*
 * Hot-water recharge screen: it loads the user's rooms, remembers the chosen room, shows that
 * room's balance, and lets the user pay a preset or typed amount minus any selected coupons.
 * onCreateView first restores identity, coupon and recharge-mode values from SharedPreferences,
 * paints the views in initView, then calls GetCustomerChaoyiList. That callback picks a room and
 * chains ReadByStoreAndRoomAndType and getPayModel, which need StoreCode, FullName and Source
 * already set. The fields Money, CountPrice, Count, CouponId, balance and BalanceIsZeroType are
 * shared state: click handlers and network callbacks rewrite them, and the recharge button reads
 * them when it builds the payment record.
 */
package com.lorrovio.hydropower;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorrovio.android.R;
import com.lorrovio.entity.CheckInformation;
import com.lorrovio.pickerview.view.OptionsPickerView;
import com.lorrovio.util.CustomProgressDialog;
import com.lorrovio.util.HttpClient;
import com.lorrovio.util.Url;
import com.lorrovio.widget.AlertDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热水主页
 *
 */
public class HotWaterMainFragment extends Fragment implements View.OnClickListener {

    /**
     * Its label is rewritten by setPayBtnText whenever the amount, coupon or payment method
     * changes.
     */
    private Button But_Recharge;
    private TextView Tv_CheckInformation, tv_chaobiaoJL, Tv_price30, Tv_price50, Tv_price100, Tv_price200, Tv_price500, Tv_price1000, Tv_Count, Tv_CountPrice,
            Tv_Price, Tv_YuE;
    /**
     * BalanceIsZero_1 and BalanceIsZero_2 are alternative panels; each code path that touches them
     * shows one and hides the other.
     */
    private LinearLayout Ll_CheckInformation, Ll_Youhuijuan, BalanceIsZero_1, BalanceIsZero_2;
    /**
     * Shown when the room list comes back non-empty. Hidden when the server answers -201 or -106,
     * and Img_Hint takes its place.
     */
    private ScrollView Ll_yin;
    /**
     * Room picker; the handler gives it CfList as its data, and a selection rewrites the room
     * fields.
     */
    OptionsPickerView pvOptions;
    /**
     * Typed recharge amount, read only when BalanceIsZeroType is "2", on recharge and when opening
     * the coupon screen.
     */
    private EditText et_czje;
    //获取储存的通行证
    private String access_token;
    //用户与房间信息
    private String UserPhone, CustomerCode, StoreCode, FullName, RoomCode, Source, CustomerId, StoreName, FloorNo, StartDate;
    //已选优惠券信息
    private String CouponId;
    /**
     * Total discount of the selected coupons. It is subtracted from the amount on the button label
     * and in the paid price, and set back to 0 when the room changes.
     */
    private double CountPrice;
    /**
     * Number of selected coupons; above 0 the "(已选N张)" label is shown, and at 0 in mode "2" the
     * amount starts empty.
     */
    private int Count;
    //展示暂无数据的页面
    private ImageView Img_Hint, Img_WaterRecord;
    //弹出框对象
    private CustomProgressDialog dialog, dialog1, dialog2;
    //支付方式条目
    private LinearLayout alipayLayout, tenpayLayout;
    //支付方式选择框
    private ImageView alipayCheck, tenpayCheck;
    /**
     * Rooms returned by GetCustomerChaoyiList. It is cleared and refilled on each successful load,
     * and picker indexes refer to positions in it.
     */
    private ArrayList<CheckInformation> CfList = new ArrayList<CheckInformation>();
    /**
     * Either "alipay" or "tenpay", set through onClick; setPayBtnText treats any value other than
     * "alipay" as WeChat Pay.
     */
    private String payModel = "alipay";
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Picker
     * setup posted from the worker thread therefore runs there. handleMessage ignores the message
     * code and always applies the same setup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Prints the time the message is handled.
            System.out.println(System.currentTimeMillis());
            // Hands the picker the CfList instance itself, the same list that
            // GetCustomerChaoyiList later clears and refills.
            pvOptions.setPicker(CfList); //添加数据源
            pvOptions.setCyclic(true);
            pvOptions.setSelectOptions(0);
        }
    };
    /**
     * Balance from the last ReadByStoreAndRoomAndType response. A negative value is the only case
     * in which the custom-amount recharge proceeds.
     */
    private double balance;
    /**
     * Amount actually charged after coupons, rounded to two decimals, or 0 when the coupons exceed
     * the amount.
     */
    private double ZPrice = 0;
    /**
     * Stays empty until the balance request succeeds, so recharges made before then take the
     * preset-amount branch whichever panel is visible.
     */
    private String BalanceIsZeroType = "";
    /**
     * Chosen amount as text: "30" by default, "" when none is chosen, and replaced by the typed
     * value on a custom-mode recharge.
     */
    private String Money = "30";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public HotWaterMainFragment() {
        // Required empty public constructor
    }

    /**
     * The coupon and mode values must be read before initView, because initView paints the coupon
     * labels and preset buttons from Count, CountPrice and Money.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_hot_water_main, container, false);
        //获取用户信息
        SharedPreferences sharedPrefer = getActivity().getSharedPreferences("UserInformation", Context.MODE_PRIVATE);
        // Each user value defaults to an empty string when nothing has been stored.
        UserPhone = sharedPrefer.getString("UserPhone", "");
        CustomerCode = sharedPrefer.getString("CustomerCode", "");
        CustomerId = sharedPrefer.getString("UserId", "");
        // Both panels are looked up here, not in initView, because their visibility is set just
        // below from the stored mode.
        BalanceIsZero_1 = root.findViewById(R.id.BalanceIsZero_1);
        BalanceIsZero_2 = root.findViewById(R.id.BalanceIsZero_2);
        //判断是否有从优惠券界面已选优惠券带过来的值
        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("SelectedCoupon2", Context.MODE_PRIVATE);
        // The coupon total is stored as a string. A missing key gives "0" and so 0.0, while a
        // non-numeric stored value makes parseDouble throw.
        CountPrice = Double.parseDouble(sharedPreferences1.getString("CountPrice", "0"));
        Count = sharedPreferences1.getInt("Count", 0);
        // The selected coupon id is kept under the key "str1".
        CouponId = sharedPreferences1.getString("str1", "");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("BalanceIsZeroType2", Context.MODE_PRIVATE);
        // Uses the mode saved by the last balance response, defaulting to "1", so the right panel
        // shows before the new balance arrives.
        String type = sharedPreferences.getString("BalanceIsZeroType", "1");
        if (type.equals("2")) {
            BalanceIsZero_1.setVisibility(View.GONE);
            BalanceIsZero_2.setVisibility(View.VISIBLE);
            // In mode "2" with no coupon the amount starts empty. No preset is highlighted, and
            // the custom field is prefilled with an empty string.
            if (Count == 0) {
                Money = "";
            } else {
                Money = sharedPreferences1.getString("Money", "30");
            }

        } else {
            BalanceIsZero_1.setVisibility(View.VISIBLE);
            BalanceIsZero_2.setVisibility(View.GONE);
            // In every other mode the amount comes from the coupon preferences, and is "30" when
            // nothing was saved.
            Money = sharedPreferences1.getString("Money", "30");
        }
        //获取秘钥
        SharedPreferences preferences = getActivity().getSharedPreferences("GetAccess_token", Context.MODE_PRIVATE);
        access_token = preferences.getString("access_token", "");
        // Views must exist before GetCustomerChaoyiList, whose callback writes to them.
        initView(root);
        //展示客户房间列表
        GetCustomerChaoyiList();

        return root;
    }

    /**
     * Finds the views, wires the click listeners, sets up the room picker and paints the preset
     * that matches Money. It then sets the pay button label.
     */
    private void initView(View root) {
        // Both payment rows go to onClick, which tells them apart by view id.
        root.findViewById(R.id.alipay_item).setOnClickListener(this);
        root.findViewById(R.id.tenpay_item).setOnClickListener(this);
        alipayLayout = root.findViewById(R.id.alipay_item);
        tenpayLayout = root.findViewById(R.id.tenpay_item);
        alipayCheck = root.findViewById(R.id.alipay_check);
        tenpayCheck = root.findViewById(R.id.tenpay_check);
        Ll_yin = root.findViewById(R.id.Ll_yin);
        et_czje = root.findViewById(R.id.et_czje);
        Img_Hint = root.findViewById(R.id.Img_Hint);
        Img_WaterRecord = root.findViewById(R.id.Img_WaterRecord);
        Img_WaterRecord.setOnClickListener(this);
        Tv_price30 = root.findViewById(R.id.Tv_price30);
        Tv_price30.setOnClickListener(this);
        Tv_price50 = root.findViewById(R.id.Tv_price50);
        Tv_price50.setOnClickListener(this);
        Tv_price100 = root.findViewById(R.id.Tv_price100);
        Tv_price100.setOnClickListener(this);
        Tv_price200 = root.findViewById(R.id.Tv_price200);
        Tv_price200.setOnClickListener(this);
        Tv_price500 = root.findViewById(R.id.Tv_price500);
        Tv_price500.setOnClickListener(this);
        Tv_price1000 = root.findViewById(R.id.Tv_price1000);
        Tv_price1000.setOnClickListener(this);
        Tv_Price = root.findViewById(R.id.Tv_Price);
        Tv_CheckInformation = root.findViewById(R.id.Tv_CheckInformation);
        Tv_YuE = root.findViewById(R.id.Tv_YuE);
        But_Recharge = root.findViewById(R.id.But_Recharge);
        But_Recharge.setOnClickListener(this);
        Ll_CheckInformation = root.findViewById(R.id.Ll_CheckInformation);
        Ll_CheckInformation.setOnClickListener(this);
        Ll_Youhuijuan = root.findViewById(R.id.Ll_Youhuijuan);
        Ll_Youhuijuan.setOnClickListener(this);
        tv_chaobiaoJL = root.findViewById(R.id.tv_chaobiaoJL);
        tv_chaobiaoJL.setOnClickListener(this);
        Tv_Count = root.findViewById(R.id.Tv_Count);
        Tv_CountPrice = root.findViewById(R.id.Tv_CountPrice);
        //判断优惠券
        if (Count > 0) {
            //已选
            Tv_Count.setText("（已选" + Count + "张）");
            //已选金额
            Tv_CountPrice.setText("-￥" + CountPrice);
        } else {
            // With no coupon the count and discount labels are blanked rather than showing zero.
            Tv_Count.setText("");
            Tv_CountPrice.setText("");
        }

        //  选择房间列表
        //条件选择器初始化
        pvOptions = new OptionsPickerView(getActivity());
        //异步通知设置数据源
        new Thread(new Runnable() {
            // The worker thread only posts a message; the picker itself is configured in the
            // handler, on the handler's thread.
            @Override
            public void run() {
                System.out.println(System.currentTimeMillis());
                // Both branches post the same message, so the picker is set up whether or not the
                // list is null.
                if (CfList != null) {
                    handler.sendEmptyMessage(291);
                } else {
                    handler.sendEmptyMessage(291);
                }
            }
        }).start();
        // The picker title reads "选择房间" (choose room).
        pvOptions.setTitle("选择房间");
        //返回选中的位置
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            // options1 is the index of the chosen entry in CfList.
            @Override
            public void onOptionsSelect(int options1) {
                // The label is built as store name + building + "栋" + room + "室". For example,
                // StoreName "A", FloorNo "3" and FullName "101" give "A3栋101室".
                Tv_CheckInformation.setText(CfList.get(options1).StoreName + CfList.get(options1).FloorNo + "栋" + CfList.get(options1).FullName + "室");
                //门店编号
                StoreCode = CfList.get(options1).getStoreCode();
                //房间号
                FullName = CfList.get(options1).getFullName();
                //房间代码
                RoomCode = CfList.get(options1).getRoomCode();
                //水电气源码
                Source = CfList.get(options1).getSource();
                //门店名称
                StoreName = CfList.get(options1).StoreName;
                //楼栋名称
                FloorNo = CfList.get(options1).FloorNo;
                //起量时间
                StartDate = CfList.get(options1).getStartDate();
                //保存当前选择的条目
                SharedPreferences preferences = getActivity().getSharedPreferences("jiluHotWaterStoreRoom", Context.MODE_PRIVATE);
                // Saving the selection under jiluHotWaterStoreRoom lets the next
                // GetCustomerChaoyiList restore this room instead of the first one. commit writes
                // synchronously.
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("StoreCode", CfList.get(options1).getStoreCode());
                edit.putString("FullName", CfList.get(options1).getFullName());
                edit.putString("RoomCode", CfList.get(options1).getRoomCode());
                edit.putString("Source", CfList.get(options1).getSource());
                edit.putString("StoreName", CfList.get(options1).StoreName);
                edit.putString("FloorNo", CfList.get(options1).FloorNo);
                edit.putString("StartDate", CfList.get(options1).getStartDate());
                edit.commit();
                //切换房间，已选优惠券金额清零优惠券条目变为请选择，不含前面（已选N张）
                CountPrice = 0;
                // The coupon state is cleared together with the amount. With Money empty, the
                // preset branch of the recharge button asks for an amount until a preset is tapped
                // again.
                Tv_Count.setText("");
                //已选金额展示赋值
                Tv_CountPrice.setText("");
                Count = 0;
                CouponId = "";
                Money = "";
                // 读取余额
                ReadByStoreAndRoomAndType();
                // Payment methods depend on the store and source, so they are fetched again for
                // the new room.
                getPayModel(StoreCode, Source);
            }
        });

        // The preset matching Money gets the price_huan background and white text, and the other
        // five get editsharp and black text. Tv_Price gets the number that setPayBtnText parses.
        // If Money matches no preset, for example "" or "45", nothing is highlighted and Tv_Price
        // keeps its layout text.
        if (Money.equals("30")) {
            Tv_price30.setBackgroundResource(R.drawable.price_huan);
            Tv_price30.setTextColor(Color.parseColor("#ffffff"));
            Tv_price50.setBackgroundResource(R.drawable.editsharp);
            Tv_price50.setTextColor(Color.parseColor("#000000"));
            Tv_price100.setBackgroundResource(R.drawable.editsharp);
            Tv_price100.setTextColor(Color.parseColor("#000000"));
            Tv_price200.setBackgroundResource(R.drawable.editsharp);
            Tv_price200.setTextColor(Color.parseColor("#000000"));
            Tv_price500.setBackgroundResource(R.drawable.editsharp);
            Tv_price500.setTextColor(Color.parseColor("#000000"));
            Tv_price1000.setBackgroundResource(R.drawable.editsharp);
            Tv_price1000.setTextColor(Color.parseColor("#000000"));
            Tv_Price.setText("30");
        } else if (Money.equals("50")) {
            Tv_price30.setBackgroundResource(R.drawable.editsharp);
            Tv_price30.setTextColor(Color.parseColor("#000000"));
            Tv_price50.setBackgroundResource(R.drawable.price_huan);
            Tv_price50.setTextColor(Color.parseColor("#ffffff"));
            Tv_price100.setBackgroundResource(R.drawable.editsharp);
            Tv_price100.setTextColor(Color.parseColor("#000000"));
            Tv_price200.setBackgroundResource(R.drawable.editsharp);
            Tv_price200.setTextColor(Color.parseColor("#000000"));
            Tv_price500.setBackgroundResource(R.drawable.editsharp);
            Tv_price500.setTextColor(Color.parseColor("#000000"));
            Tv_price1000.setBackgroundResource(R.drawable.editsharp);
            Tv_price1000.setTextColor(Color.parseColor("#000000"));
            Tv_Price.setText("50");
        } else if (Money.equals("100")) {
            Tv_price30.setBackgroundResource(R.drawable.editsharp);
            Tv_price30.setTextColor(Color.parseColor("#000000"));
            Tv_price50.setBackgroundResource(R.drawable.editsharp);
            Tv_price50.setTextColor(Color.parseColor("#000000"));
            Tv_price100.setBackgroundResource(R.drawable.price_huan);
            Tv_price100.setTextColor(Color.parseColor("#ffffff"));
            Tv_price200.setBackgroundResource(R.drawable.editsharp);
            Tv_price200.setTextColor(Color.parseColor("#000000"));
            Tv_price500.setBackgroundResource(R.drawable.editsharp);
            Tv_price500.setTextColor(Color.parseColor("#000000"));
            Tv_price1000.setBackgroundResource(R.drawable.editsharp);
            Tv_price1000.setTextColor(Color.parseColor("#000000"));
            Tv_Price.setText("100");
        } else if (Money.equals("200")) {
            Tv_price30.setBackgroundResource(R.drawable.editsharp);
            Tv_price30.setTextColor(Color.parseColor("#000000"));
            Tv_price50.setBackgroundResource(R.drawable.editsharp);
            Tv_price50.setTextColor(Color.parseColor("#000000"));
            Tv_price100.setBackgroundResource(R.drawable.editsharp);
            Tv_price100.setTextColor(Color.parseColor("#000000"));
            Tv_price200.setBackgroundResource(R.drawable.price_huan);
            Tv_price200.setTextColor(Color.parseColor("#ffffff"));
            Tv_price500.setBackgroundResource(R.drawable.editsharp);
            Tv_price500.setTextColor(Color.parseColor("#000000"));
            Tv_price1000.setBackgroundResource(R.drawable.editsharp);
            Tv_price1000.setTextColor(Color.parseColor("#000000"));
            Tv_Price.setText("200");
        } else if (Money.equals("500")) {
            Tv_price30.setBackgroundResource(R.drawable.editsharp);
            Tv_price30.setTextColor(Color.parseColor("#000000"));
            Tv_price50.setBackgroundResource(R.drawable.editsharp);
            Tv_price50.setTextColor(Color.parseColor("#000000"));
            Tv_price100.setBackgroundResource(R.drawable.editsharp);
            Tv_price100.setTextColor(Color.parseColor("#000000"));
            Tv_price200.setBackgroundResource(R.drawable.editsharp);
            Tv_price200.setTextColor(Color.parseColor("#000000"));
            Tv_price500.setBackgroundResource(R.drawable.price_huan);
            Tv_price500.setTextColor(Color.parseColor("#ffffff"));
            Tv_price1000.setBackgroundResource(R.drawable.editsharp);
            Tv_price1000.setTextColor(Color.parseColor("#000000"));
            Tv_Price.setText("500");
        } else if (Money.equals("1000")) {
            Tv_price30.setBackgroundResource(R.drawable.editsharp);
            Tv_price30.setTextColor(Color.parseColor("#000000"));
            Tv_price50.setBackgroundResource(R.drawable.editsharp);
            Tv_price50.setTextColor(Color.parseColor("#000000"));
            Tv_price100.setBackgroundResource(R.drawable.editsharp);
            Tv_price100.setTextColor(Color.parseColor("#000000"));
            Tv_price200.setBackgroundResource(R.drawable.editsharp);
            Tv_price200.setTextColor(Color.parseColor("#000000"));
            Tv_price500.setBackgroundResource(R.drawable.editsharp);
            Tv_price500.setTextColor(Color.parseColor("#000000"));
            Tv_price1000.setBackgroundResource(R.drawable.price_huan);
            Tv_price1000.setTextColor(Color.parseColor("#ffffff"));
            Tv_Price.setText("1000");
        }
        //读取是否需要自定义充值缴费
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("BalanceIsZeroType2", Context.MODE_PRIVATE);
        // The stored mode is read again, with the same "1" default as in onCreateView.
        String type = sharedPreferences.getString("BalanceIsZeroType", "1");
        //判断
        if (type.equals("2")) {
            // In mode "2" the custom field starts with Money, which may be "" when no coupon was
            // selected.
            et_czje.setText(Money);
        }
        // Must run after Tv_Price is set, because the label is computed from its text.
        setPayBtnText();
    }

    //根据当前选择的方式以此确定支付按钮上的文字提示
    private void setPayBtnText() {
        // Pay amount = shown price − coupon total, clamped at 0. For example, 30 − 35 gives −5,
        // which becomes "0.00", and 100 − 12.5 gives "87.50". Non-numeric Tv_Price text makes
        // Double.valueOf throw.
        double payPrice = Double.valueOf(Tv_Price.getText().toString()) - CountPrice;
        if (payPrice < 0) {
            payPrice = 0;
        }

        // The button text names the payment method followed by the amount in yuan.
        if (payModel.equals("alipay")) {
            But_Recharge.setText("支付宝支付" + String.format("%.2f", payPrice) + "元");
        } else {
            But_Recharge.setText("微信支付" + String.format("%.2f", payPrice) + "元");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id. getPayModel also calls this method directly with a payment row to
        // reuse the selection logic.
        switch (v.getId()) {
            // Selecting Alipay marks its check icon, clears the WeChat one and relabels the pay
            // button.
            case R.id.alipay_item:
                payModel = "alipay";
                alipayCheck.setImageResource(R.drawable.xcheck);
                tenpayCheck.setImageResource(R.drawable.ssdk_oks_classic_check_default);
                setPayBtnText();
                break;
            // Mirror of the Alipay case for WeChat Pay ("tenpay").
            case R.id.tenpay_item:
                payModel = "tenpay";
                alipayCheck.setImageResource(R.drawable.ssdk_oks_classic_check_default);
                tenpayCheck.setImageResource(R.drawable.xcheck);
                setPayBtnText();
                break;
            case R.id.Ll_CheckInformation:
                //房间列表
                if (CfList.size() > 0) {
                    // The picker opens only once rooms have loaded; with an empty list the tap
                    // does nothing.
                    pvOptions.show();
                }
                break;
            // Each preset case repaints all six buttons. It sets Tv_Price, which drives the label,
            // and Money, which is sent to the server, to the same value.
            case R.id.Tv_price30:
                Tv_price30.setBackgroundResource(R.drawable.price_huan);
                Tv_price30.setTextColor(Color.parseColor("#ffffff"));
                Tv_price50.setBackgroundResource(R.drawable.editsharp);
                Tv_price50.setTextColor(Color.parseColor("#000000"));
                Tv_price100.setBackgroundResource(R.drawable.editsharp);
                Tv_price100.setTextColor(Color.parseColor("#000000"));
                Tv_price200.setBackgroundResource(R.drawable.editsharp);
                Tv_price200.setTextColor(Color.parseColor("#000000"));
                Tv_price500.setBackgroundResource(R.drawable.editsharp);
                Tv_price500.setTextColor(Color.parseColor("#000000"));
                Tv_price1000.setBackgroundResource(R.drawable.editsharp);
                Tv_price1000.setTextColor(Color.parseColor("#000000"));
                Tv_Price.setText("30");
                Money = "30";
                setPayBtnText();
                break;
            case R.id.Tv_price50:
                Tv_price30.setBackgroundResource(R.drawable.editsharp);
                Tv_price30.setTextColor(Color.parseColor("#000000"));
                Tv_price50.setBackgroundResource(R.drawable.price_huan);
                Tv_price50.setTextColor(Color.parseColor("#ffffff"));
                Tv_price100.setBackgroundResource(R.drawable.editsharp);
                Tv_price100.setTextColor(Color.parseColor("#000000"));
                Tv_price200.setBackgroundResource(R.drawable.editsharp);
                Tv_price200.setTextColor(Color.parseColor("#000000"));
                Tv_price500.setBackgroundResource(R.drawable.editsharp);
                Tv_price500.setTextColor(Color.parseColor("#000000"));
                Tv_price1000.setBackgroundResource(R.drawable.editsharp);
                Tv_price1000.setTextColor(Color.parseColor("#000000"));
                Tv_Price.setText("50");
                Money = "50";
                setPayBtnText();
                break;
            case R.id.Tv_price100:
                Tv_price30.setBackgroundResource(R.drawable.editsharp);
                Tv_price30.setTextColor(Color.parseColor("#000000"));
                Tv_price50.setBackgroundResource(R.drawable.editsharp);
                Tv_price50.setTextColor(Color.parseColor("#000000"));
                Tv_price100.setBackgroundResource(R.drawable.price_huan);
                Tv_price100.setTextColor(Color.parseColor("#ffffff"));
                Tv_price200.setBackgroundResource(R.drawable.editsharp);
                Tv_price200.setTextColor(Color.parseColor("#000000"));
                Tv_price500.setBackgroundResource(R.drawable.editsharp);
                Tv_price500.setTextColor(Color.parseColor("#000000"));
                Tv_price1000.setBackgroundResource(R.drawable.editsharp);
                Tv_price1000.setTextColor(Color.parseColor("#000000"));
                Tv_Price.setText("100");
                Money = "100";
                setPayBtnText();
                break;
            case R.id.Tv_price200:
                Tv_price30.setBackgroundResource(R.drawable.editsharp);
                Tv_price30.setTextColor(Color.parseColor("#000000"));
                Tv_price50.setBackgroundResource(R.drawable.editsharp);
                Tv_price50.setTextColor(Color.parseColor("#000000"));
                Tv_price100.setBackgroundResource(R.drawable.editsharp);
                Tv_price100.setTextColor(Color.parseColor("#000000"));
                Tv_price200.setBackgroundResource(R.drawable.price_huan);
                Tv_price200.setTextColor(Color.parseColor("#ffffff"));
                Tv_price500.setBackgroundResource(R.drawable.editsharp);
                Tv_price500.setTextColor(Color.parseColor("#000000"));
                Tv_price1000.setBackgroundResource(R.drawable.editsharp);
                Tv_price1000.setTextColor(Color.parseColor("#000000"));
                Tv_Price.setText("200");
                Money = "200";
                setPayBtnText();
                break;
            case R.id.Tv_price500:
                Tv_price30.setBackgroundResource(R.drawable.editsharp);
                Tv_price30.setTextColor(Color.parseColor("#000000"));
                Tv_price50.setBackgroundResource(R.drawable.editsharp);
                Tv_price50.setTextColor(Color.parseColor("#000000"));
                Tv_price100.setBackgroundResource(R.drawable.editsharp);
                Tv_price100.setTextColor(Color.parseColor("#000000"));
                Tv_price200.setBackgroundResource(R.drawable.editsharp);
                Tv_price200.setTextColor(Color.parseColor("#000000"));
                Tv_price500.setBackgroundResource(R.drawable.price_huan);
                Tv_price500.setTextColor(Color.parseColor("#ffffff"));
                Tv_price1000.setBackgroundResource(R.drawable.editsharp);
                Tv_price1000.setTextColor(Color.parseColor("#000000"));
                Tv_Price.setText("500");
                Money = "500";
                setPayBtnText();
                break;
            case R.id.Tv_price1000:
                Tv_price30.setBackgroundResource(R.drawable.editsharp);
                Tv_price30.setTextColor(Color.parseColor("#000000"));
                Tv_price50.setBackgroundResource(R.drawable.editsharp);
                Tv_price50.setTextColor(Color.parseColor("#000000"));
                Tv_price100.setBackgroundResource(R.drawable.editsharp);
                Tv_price100.setTextColor(Color.parseColor("#000000"));
                Tv_price200.setBackgroundResource(R.drawable.editsharp);
                Tv_price200.setTextColor(Color.parseColor("#000000"));
                Tv_price500.setBackgroundResource(R.drawable.editsharp);
                Tv_price500.setTextColor(Color.parseColor("#000000"));
                Tv_price1000.setBackgroundResource(R.drawable.price_huan);
                Tv_price1000.setTextColor(Color.parseColor("#ffffff"));
                Tv_Price.setText("1000");
                Money = "1000";
                setPayBtnText();
                break;
            //再选优惠券
            case R.id.Ll_Youhuijuan:
                // Stores the room and amount under "Coupon2" before opening CouponActivity, so the
                // coupons are looked up for this room and amount.
                SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("Coupon2", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit1 = sharedPreferences1.edit();
                edit1.putString("CustomerCode", CustomerCode);
                edit1.putString("SourceType", Source);
                edit1.putString("StoreCode", StoreCode);
                edit1.putString("RoomCode", RoomCode);
                //判断自定义缴费显示
                if (BalanceIsZeroType.equals("2")) {
                    // In custom mode the coupon screen gets the raw typed text, which has not been
                    // validated yet.
                    edit1.putString("Money", et_czje.getText().toString());
                } else {
                    edit1.putString("Money", Money);
                }
                // commit finishes writing before startActivity launches the coupon screen.
                edit1.commit();
                //传递优惠券参数界面
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Type", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // Stores the type "HotWater" under the "Type" preferences before CouponActivity
                // starts.
                edit.putString("Type", "HotWater");
                edit.commit();
                //优惠券
                startActivity(new Intent(getActivity(), CouponActivity.class));
                break;
            //抄表记录
            case R.id.tv_chaobiaoJL:
                // Passes the current room fields. These stay null if no room has loaded yet,
                // because nothing else assigns them.
                Intent intent = new Intent(getActivity(), MeterReadingActivity.class);
                intent.putExtra("StoreCode", StoreCode);
                intent.putExtra("StoreName", StoreName);
                intent.putExtra("FloorNo", FloorNo);
                intent.putExtra("RoomCode", RoomCode);
                intent.putExtra("FullName", FullName);
                intent.putExtra("StartDate", StartDate);
                // MeterType and isRNMsg are fixed values for this screen.
                intent.putExtra("MeterType", "4");
                intent.putExtra("isRNMsg", "N");
                startActivity(intent);
                break;
            //缴费记录
            case R.id.Img_WaterRecord:
                // The room label is saved under StoreFullName3 before the record screen opens.
                SharedPreferences sp = getActivity().getSharedPreferences("StoreFullName3", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit2 = sp.edit();
                edit2.putString("StoreFullName", Tv_CheckInformation.getText().toString());
                edit2.commit();
                //生成缴费记录
                Intent intent1 = new Intent(getActivity(), HotWaterRecordActivity.class);
                intent1.putExtra("StoreCode", StoreCode);
                intent1.putExtra("UserPhone", UserPhone);
                intent1.putExtra("FullName", FullName);
                startActivity(intent1);
                break;
            // Mode "2" requires a typed amount no larger than the debt. Any other mode uses the
            // preset amount. Both paths then apply the coupon total and post the record.
            case R.id.But_Recharge:
                //是否需要自定义充值缴费
                if (BalanceIsZeroType.equals("2")) {
                    //判断充值金额是否为空
                    String czje = et_czje.getText().toString();
                    // The full-string regex accepts "12", "12.", "12.5" and ".5", and rejects "",
                    // "-5", "1e3" and "1.2.3".
                    if ("".equals(czje) || Money == null || !czje.matches("\\d+\\.?\\d*|\\.\\d+")) {
                        //若未输入金额给出提示！
                        Toast.makeText(getActivity(), "请输入充值金额!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The typed amount replaces Money, so SaveChaoyiHistoryInfo sends what was
                        // typed.
                        Money = czje;
                        // Proceeds only when the balance is negative and the amount does not
                        // exceed the debt. With a balance of −50, amounts of 30 or 50 pass, 60
                        // shows the toast, and any balance of 0 or more always shows it.
                        if (balance < 0) {
                            if (Math.abs(balance) >= Double.parseDouble(Money)) {

                                // Compares the room label with the "no selectable room" text; the
                                // preset branch makes the same check.
                                if ("当前用户没有可选房间".equals(Tv_CheckInformation.getText().toString())) {
                                    //若当前用户没有可选房间
                                    Toast.makeText(getActivity(), "当前用户没有可选房间!", Toast.LENGTH_SHORT).show();
                                } else {
                                    //判断充值金额减去优惠券金额
                                    if (Double.parseDouble(Money) - CountPrice < 0) {
                                        // When the coupons exceed the amount, the charge is 0, and
                                        // the record is posted only if the user taps 继续
                                        // (continue). Double.toString(0.0) sends "0.0".
                                        ZPrice = 0;
                                        // The dialog's cancel button does nothing, so the recharge
                                        // is abandoned with ZPrice already set to 0.
                                        new AlertDialog(getActivity()).builder().setTitle("提示").setMsg("充值金额小于优惠券金额，是否继续？")
                                                .setPositiveButton("继续", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //生成热水支付记录信息
                                                        SaveChaoyiHistoryInfo(Double.toString(ZPrice));
                                                    }
                                                }).setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }).show();
                                    } else {
                                        // ROOT symbols keep '.' as the decimal separator, so
                                        // parseDouble can read the formatted text in any locale.
                                        // Money "30" with CountPrice 5.5 gives 24.5f, formatted
                                        // "24.50", parsed back to 24.5 and sent as "24.5". Values
                                        // under 1 format without a leading zero, e.g. ".50".
                                        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                                        ZPrice = Double.parseDouble(decimalFormat.format(Float.parseFloat(Money) - (float) CountPrice));
                                        //生成热水支付记录信息
                                        SaveChaoyiHistoryInfo(Double.toString(ZPrice));
                                    }
                                }
                            } else {
                                //充值金额必须等于欠费金额！
                                Toast.makeText(getActivity(), "充值金额必须等于欠费金额!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            //充值金额必须等于欠费金额！
                            Toast.makeText(getActivity(), "充值金额必须等于欠费金额!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    //对编辑的支付金额进行判断
                    if ("".equals(Money) || Money == null) {
                        //若未选择金额给出提示！
                        Toast.makeText(getActivity(), "请选择或输入充值金额!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Preset branch: it runs the same room check and coupon handling as custom
                        // mode, but without the balance limit.
                        if ("当前用户没有可选房间".equals(Tv_CheckInformation.getText().toString())) {
                            //若当前用户没有可选房间
                            Toast.makeText(getActivity(), "当前用户没有可选房间!", Toast.LENGTH_SHORT).show();
                        } else {
                            //判断充值金额减去优惠券金额
                            if (Double.parseDouble(Money) - CountPrice < 0) {
                                // Same rule as in custom mode: a coupon larger than the amount
                                // charges 0, after confirmation.
                                ZPrice = 0;
                                new AlertDialog(getActivity()).builder().setTitle("提示").setMsg("充值金额小于优惠券金额，是否继续？")
                                        .setPositiveButton("继续", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //生成热水支付记录信息
                                                SaveChaoyiHistoryInfo(Double.toString(ZPrice));
                                            }
                                        }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            } else {
                                // Same two-decimal rounding as in the custom branch, done in float
                                // arithmetic before formatting.
                                DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                                ZPrice = Double.parseDouble(decimalFormat.format(Float.parseFloat(Money) - (float) CountPrice));
                                //生成热水支付记录信息
                                SaveChaoyiHistoryInfo(Double.toString(ZPrice));
                            }
                        }
                    }
                }
                break;
        }

    }

    //获取用户房间列表
    private void GetCustomerChaoyiList() {
        //加载框
        dialog = CustomProgressDialog.show(getActivity(), "努力加载中...", true, null);
        //获取请求参数对象
        RequestParams params = new RequestParams();
        // Loads the customer's rooms. The signature is the value of Url.GetDate(), and meterType
        // "11" is used by every hot-water request here.
        params.put("apiUserid", "YOUR_API_USER_ID");
        String date = Url.GetDate();
        params.put("signature", date);
        params.put("CustomerCode", CustomerCode);
        params.put("Phone", UserPhone);
        params.put("meterType", "11");
        // A progress dialog is shown first and dismissed in whichever callback runs.
        HttpClient.post("https://webapi.service.example:8443/api/Intellig/GetCustomerChaoyiList", params, new BaseJsonHttpResponseHandler<Object>() {

            // Returning null leaves the typed response empty, so onSuccess parses rawJsonResponse
            // itself.
            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                if (dialog != null) {
                    dialog.dismiss();
                }
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                // Stops before touching the context if the fragment is no longer attached.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络开小差了，请退出后重新加载 >_<！", Toast.LENGTH_SHORT).show();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                //取消加载框
                if (dialog != null) {
                    dialog.dismiss();
                }
                //返回成功
                if (getActivity() == null) return;
                // Logs the raw response for debugging.
                Log.e("获取入住信息", rawJsonResponse);
                try {
                    JSONObject jsonObject = new JSONObject(rawJsonResponse);
                    // Code "1" loads the rooms, and "-201" and "-106" each show their own hint
                    // image. Any other code leaves the screen as it is. A missing Code throws and
                    // is caught below.
                    String code = jsonObject.getString("Code");
                    if ("1".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // An empty Data array keeps the current views and room fields, but the
                        // balance is still requested afterwards.
                        if (jsonArray.length() > 0) {
                            Ll_yin.setVisibility(View.VISIBLE);
                            Img_Hint.setVisibility(View.GONE);
                            // Clearing first keeps repeated loads from duplicating rooms.
                            CfList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // fastjson maps each JSON element onto a CheckInformation.
                                CheckInformation room = JSON.parseObject(jsonArray.getJSONObject(i).toString(), CheckInformation.class);
                                //房间列表
                                CfList.add(room);
                            }
                            // 判断记录中记录的FullName值是否存在，若存在则默认显示此值，若不存在显示列表中的第一个
                            SharedPreferences sp = getContext().getSharedPreferences("jiluHotWaterStoreRoom", Context.MODE_PRIVATE);
                            // The choice depends only on whether a StoreCode was saved. Each field
                            // below separately falls back to the first room when its saved value
                            // is empty, and saved values are used without matching them against
                            // CfList.
                            if (sp.getString("StoreCode", "").equals("")) {
                                Tv_CheckInformation.setText(CfList.get(0).StoreName + CfList.get(0).FloorNo + "栋" + CfList.get(0).FullName + "室");
                            } else {
                                Tv_CheckInformation.setText(sp.getString("StoreName", "") + sp.getString("FloorNo", "") + "栋" + sp.getString("FullName", "") + "室");
                            }
                            //门店编号
                            StoreCode = sp.getString("StoreCode", "").equals("") ? CfList.get(0).getStoreCode() : sp.getString("StoreCode", "");
                            //门店名称
                            StoreName = sp.getString("StoreName", "").equals("") ? CfList.get(0).getStoreName() : sp.getString("StoreName", "");
                            //楼栋名称
                            FloorNo = sp.getString("FloorNo", "").equals("") ? CfList.get(0).getFloorNo() : sp.getString("FloorNo", "");
                            //房间号
                            FullName = sp.getString("FullName", "").equals("") ? CfList.get(0).getFullName() : sp.getString("FullName", "");
                            //房间代码
                            RoomCode = sp.getString("RoomCode", "").equals("") ? CfList.get(0).getRoomCode() : sp.getString("RoomCode", "");
                            //水电气源码
                            Source = sp.getString("Source", "").equals("") ? CfList.get(0).getSource() : sp.getString("Source", "");
                            //起量时间
                            StartDate = sp.getString("StartDate", "").equals("") ? CfList.get(0).getStartDate() : sp.getString("StartDate", "");
                            //向记录中添加房间信息
                            SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("jiluHotWaterStoreRoom", Context.MODE_PRIVATE);
                            // Writes the chosen room back, so a first load records room 0 as the
                            // remembered room.
                            SharedPreferences.Editor edit1 = sharedPreferences1.edit();
                            edit1.putString("StoreCode", StoreCode);
                            edit1.putString("FullName", FullName);
                            edit1.putString("RoomCode", RoomCode);
                            edit1.putString("Source", Source);
                            edit1.putString("StoreName", StoreName);
                            edit1.putString("FloorNo", FloorNo);
                            edit1.putString("StartDate", StartDate);
                            edit1.commit();
                            // Payment methods are fetched only when rooms exist. The balance
                            // request that follows runs for every "1" response.
                            getPayModel(StoreCode, Source);
                        }
                        //读取余额
                        ReadByStoreAndRoomAndType();
                    } else if ("-201".equals(code)) {
                        // "-201" hides the recharge form and shows the reshui3 image.
                        Ll_yin.setVisibility(View.GONE);
                        Img_Hint.setImageResource(R.drawable.reshui3);
                        Img_Hint.setVisibility(View.VISIBLE);
                    } else if ("-106".equals(code)) {
                        // "-106" hides the form and shows the if_zhuhu image.
                        Ll_yin.setVisibility(View.GONE);
                        Img_Hint.setImageResource(R.drawable.if_zhuhu);
                        Img_Hint.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed; the dialog was already dismissed.
                    e.printStackTrace();
                }
            }
        });
    }

    //根据StoreCode，FullName读取热水余额
    private void ReadByStoreAndRoomAndType() {
        //加载框
        dialog1 = CustomProgressDialog.show(getActivity(), "努力加载中...", true, null);
        //获取请求参数对象
        RequestParams params = new RequestParams();
        // The room is identified by StoreCode and FullName, not RoomCode, together with the phone
        // number.
        params.put("apiUserid", "YOUR_API_USER_ID");
        String date = Url.GetDate();
        params.put("signature", date);
        params.put("StoreCode", StoreCode);
        params.put("FullName", FullName);
        params.put("Phone", UserPhone);
        params.put("meterType", "11");
        // Sets balance, BalanceIsZeroType, the balance label and the panel, and saves the mode for
        // the next start.
        HttpClient.post("https://webapi.service.example:8443/api/Intellig/ReadByStoreAndRoomAndType", params, new BaseJsonHttpResponseHandler<Object>() {

            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Dismisses the dialog before the success or failure callback runs; those
                // callbacks dismiss it again.
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                // Skips the error toast if the fragment has been detached.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络开小差了，请退出后重新加载 >_<！", Toast.LENGTH_SHORT).show();
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                //取消加载框
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
                if (getActivity() == null) return;
                Log.e("根据门店编号房间号查询热水余额", rawJsonResponse);
                try {
                    // Data.money and Data.BalanceIsZero are both required; a missing key throws
                    // and is caught, leaving the previous balance in place.
                    JSONObject jsonObject2 = new JSONObject(rawJsonResponse);
                    JSONObject jsonObject3 = jsonObject2.getJSONObject("Data");
                    double money = jsonObject3.getDouble("money");
                    //是否需要自定义缴费
                    BalanceIsZeroType = jsonObject3.getString("BalanceIsZero");
                    // Kept for the custom-mode check that the amount does not exceed the debt.
                    balance = money;
                    // Shows the double's default text, e.g. −50 becomes "-50.0元".
                    Tv_YuE.setText(money + "元");
                    //判断显示内容
                    if (jsonObject3.getString("BalanceIsZero").equals("1")) {
                        // Only "1" selects the first panel. Any other value shows the second, yet
                        // recharge uses custom-amount logic only for exactly "2".
                        BalanceIsZero_1.setVisibility(View.VISIBLE);
                        BalanceIsZero_2.setVisibility(View.GONE);
                    } else {
                        BalanceIsZero_1.setVisibility(View.GONE);
                        BalanceIsZero_2.setVisibility(View.VISIBLE);
                    }
                    //向记录中修改自定义缴费状态code
                    SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("BalanceIsZeroType2", Context.MODE_PRIVATE);
                    // The saved mode lets the next onCreateView show the matching panel before
                    // this request completes.
                    SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                    edit2.putString("BalanceIsZeroType", BalanceIsZeroType);
                    edit2.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //门店开通的支付方式：只显示开通的，并选中第一个
    private void getPayModel(String storeCode, String source) {
        // Fetches the store's enabled payment methods, with no progress dialog.
        RequestParams params = new RequestParams();
        params.put("apiUserid", "YOUR_API_USER_ID");
        params.put("signature", Url.GetDate());
        params.put("StoreCode", storeCode);
        params.put("Source", source);
        HttpClient.post("https://webapi.service.example:8443/api/Intellig/GetStorePayModel", params, new BaseJsonHttpResponseHandler<Object>() {
            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // The response is parsed by hand in onSuccess.
                return null;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                Log.e("获取支付方式", rawJsonResponse);
                try {
                    // Data is expected to be an array of method names such as "alipay" and
                    // "tenpay".
                    JSONArray ways = new JSONObject(rawJsonResponse).getJSONArray("Data");
                    // Visibility comes from a substring test on the serialized array.
                    // ["tenpay","alipay"] shows both rows, ["alipay"] shows only Alipay, and []
                    // hides both.
                    alipayLayout.setVisibility(ways.toString().contains("\"alipay\"") ? View.VISIBLE : View.GONE);
                    tenpayLayout.setVisibility(ways.toString().contains("\"tenpay\"") ? View.VISIBLE : View.GONE);
                    // The first listed method becomes the default: "tenpay" selects WeChat and any
                    // other value selects Alipay. Calling onClick updates payModel, the check
                    // icons and the label. An empty list keeps the previous choice.
                    if (ways.length() > 0) {
                        onClick("tenpay".equals(ways.getString(0)) ? tenpayLayout : alipayLayout);
                    }
                } catch (JSONException e) {
                    // Parse errors are printed and leave the rows as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                // Shows the network error toast only while attached.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络开小差了，请退出后重新加载 >_<！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //生成支付记录信息
    private void SaveChaoyiHistoryInfo(String zPrice) {
        //加载框
        dialog2 = CustomProgressDialog.show(getActivity(), "努力加载中...", true, null);
        //获取请求参数对象
        RequestParams params = new RequestParams();
        //请求接口的所有参数
        String date = Url.GetDate();
        // Posts the payment record. Money is the gross amount, zPrice the amount after coupons,
        // and CouponId is "" when no coupon is chosen.
        String appid = "YOUR_API_USER_ID";
        params.put("apiUserid", appid);
        params.put("signature", date);
        params.put("Phone", UserPhone);
        params.put("CustomerCode", CustomerCode);
        params.put("CustomerID", CustomerId);
        params.put("StoreCode", StoreCode);
        params.put("FullName", FullName);
        params.put("meterType", "11");
        // Money must already hold the validated preset or typed amount.
        params.put("Money", Money);
        params.put("ZPrice", zPrice);
        // The selected coupon id, read at startup and cleared when the room changes.
        params.put("CouponId", CouponId);

        //用于保存日志
        final String reqStr = "apiUserid="+appid+"&signature="+date+"&Phone=" + UserPhone+"&CustomerCode="+CustomerCode+"&CustomerID="+CustomerId+"&StoreCode="+StoreCode
                + "&FullName="+FullName+"&meterType=11&Money="+Money+"&ZPrice="+zPrice+"&CouponId="+CouponId;

        //控制台输出storeID,roomId
        Log.e("StoreCode", StoreCode + FullName);

        // reqStr repeats these parameters as a query string and is final so the inner callback can
        // send it to the log service.
        HttpClient.post("https://webapi.service.example:8443/api/Intellig/SaveChaoyiHistoryInfo", params, new BaseJsonHttpResponseHandler<Object>() {

            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Dismisses the dialog before the success or failure callback runs; both dismiss
                // it again.
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                // The failure toast is skipped when the fragment is detached.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络开小差了，请退出后重新加载 >_<！", Toast.LENGTH_SHORT).show();
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }

            // The request and response are sent to a separate log endpoint before the attachment
            // check, so the log is sent even after the fragment is detached.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {

                //用于保存日志
                RequestParams params2 = new RequestParams();
                // The log entry holds the request string, the raw response and a fixed type tag.
                params2.put("reqStr", reqStr);
                params2.put("resStr", rawJsonResponse);
                params2.put("type", "SaveChaoyiHistoryInfo-android");
                // Log delivery is fire-and-forget: both callbacks are empty, so log failures are
                // silent.
                HttpClient.post("https://crmapi.service.example/api/Mobile/SaveWaterElePayLog", params2, new BaseJsonHttpResponseHandler<Object>() {

                    @Override
                    protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        return null;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {

                    }
                });

                //取消加载框
                if (dialog2 != null) {
                    // The dialog is dismissed after the log post has been started.
                    dialog2.dismiss();
                }
                //返回成功
                if (getActivity() == null) return;
                // Logs the raw response for debugging.
                Log.e("生成热水支付记录", rawJsonResponse);
                try {
                    JSONObject jsonObject = new JSONObject(rawJsonResponse);
                    String code = jsonObject.getString("Code");
                    // Code "1" reads OutTradeNo from Data. Any other code shows the server's Msg
                    // as a toast.
                    if (code.equals("1")) {
                        //成功
                        JSONObject jsonObject2 = jsonObject.getJSONObject("Data");
                        String OutTradeNo = jsonObject2.getString("OutTradeNo");
                    } else {
                        String msg = jsonObject.getString("Msg");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response is printed only; the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }

}
