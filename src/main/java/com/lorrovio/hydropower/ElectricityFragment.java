/*
 * A screen for recharging the electricity account of one of the user's rooms. onCreateView reads
 * the user identity, the saved coupon selection and the last balance type from SharedPreferences,
 * builds the views, then calls GetCustomerChaoyiList. That reply fills the room picker and
 * restores or picks a room, which then drives ReadByStoreAndRoomAndType for the balance and
 * getPayModel for the pay options. The recharge button reads the shared fields Money, CountPrice,
 * CouponId, BalanceIsZeroType and balance to compute the amount due, then sends it with
 * SaveChaoyiHistoryInfo. The chosen room and the balance type are written back to preferences so
 * that the next visit starts from them.
 */
package com.lorrovio.hydropower;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
 * 电费模块
 */
public class ElectricityFragment extends Fragment implements View.OnClickListener {
    /**
     * Tapping this image opens the recharge history for the current room.
     */
    private ImageView Img_ElectricityRecord;
    private ImageView Img_Hint;
    /**
     * Six preset amount buttons. The selected one gets the price_huan background and white text;
     * the other five get editsharp and black text.
     */
    private TextView Tv_price30, Tv_price50, Tv_price100, Tv_price200, Tv_price500, Tv_price1000;
    /**
     * Tv_Price holds the selected preset amount as text, and setPayBtnText parses it.
     * Tv_CheckInformation shows the current room label, which the recharge branches compare with a
     * fixed message text.
     */
    private TextView Tv_Price, Tv_CheckInformation, Tv_YuE, Tv_Count, Tv_CountPrice;
    private Button But_Recharge;
    /**
     * Tapping Ll_CheckInformation opens the room picker, and tapping Ll_Youhuijuan opens the
     * coupon screen.
     */
    private LinearLayout Ll_CheckInformation, Ll_Youhuijuan;
    /**
     * Each request type has its own progress dialog: dialog for the room list, dialog1 for the
     * balance and dialog2 for the payment record.
     */
    private CustomProgressDialog dialog, dialog1, dialog2;
    private TextView tv_chaobiaoJL; //超标记录
    /**
     * The room fields are set either by the room-list reply or by a picker selection, and they are
     * sent as parameters of every later request.
     */
    private String UserPhone, CustomerCode, StoreCode, StoreName, FloorNo, FullName, RoomCode, CustomerId, Source, StartDate; //手机号,用户编号,门店编号 门店名称 楼层号 房间号 客户id
    OptionsPickerView pvOptions;
    /**
     * The main content area. It is hidden in favour of Img_Hint when the room list reply has code
     * "-201" or "-106".
     */
    private ScrollView Ll_yin;
    /**
     * BalanceIsZero_1 holds the preset-amount layout and BalanceIsZero_2 holds the typed-amount
     * layout; exactly one of them is visible at a time.
     */
    private LinearLayout BalanceIsZero_1, BalanceIsZero_2;//欠费和多余布局/
    /**
     * The typed amount is read only when BalanceIsZeroType is "2"; otherwise Money comes from the
     * preset buttons.
     */
    private EditText et_czje;//充值金额
    private String access_token;//token

    //优惠劵张数，优惠金额
    private double CountPrice;//优惠劵金额
    /**
     * When Count is 0, no coupon is applied. Switching rooms resets Count, CountPrice and CouponId
     * together.
     */
    private int Count;//优惠劵数量
    /**
     * This is loaded from the "str1" key of the SelectedCoupon preferences and sent unchanged as
     * CouponId with the payment record.
     */
    private String CouponId;//优惠劵id

    //支付方式
    private LinearLayout alipayLayout, tenpayLayout;
    private ImageView alipayCheck, tenpayCheck;
    /**
     * Holds either "alipay" or "tenpay". setPayBtnText picks the button label from it, and
     * getPayModel may switch it to the first option the store offers.
     */
    private String payModel = "alipay";//默认是支付宝支付


    /**
     * The picker is bound to this same list object. GetCustomerChaoyiList clears it and fills it
     * again with each room list.
     */
    private ArrayList<CheckInformation> CfList = new ArrayList<CheckInformation>();

    /**
     * Everything the fragment needs before initView runs is read from preferences here. The user
     * identity is read from UserInformation, coupon state from SelectedCoupon, the last balance
     * type from BalanceIsZeroType and the token from GetAccess_token.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_electricity, container, false);
        // Missing keys read as empty strings.
        SharedPreferences sp = getActivity().getSharedPreferences("UserInformation", Context.MODE_PRIVATE);
        UserPhone = sp.getString("UserPhone", "");
        CustomerCode = sp.getString("CustomerCode", "");
        CustomerId = sp.getString("UserId", "");
        BalanceIsZero_1 = view.findViewById(R.id.BalanceIsZero_1);
        BalanceIsZero_2 = view.findViewById(R.id.BalanceIsZero_2);
        // CountPrice is stored as a string and parsed, so a missing key gives 0.0. A stored value
        // that is not numeric makes Double.parseDouble throw while the view is being created.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SelectedCoupon", Context.MODE_PRIVATE);
        CountPrice = Double.parseDouble(sharedPreferences.getString("CountPrice", "0"));//优惠劵金额
        Count = sharedPreferences.getInt("Count", 0);//优惠劵数量
        CouponId = sharedPreferences.getString("str1", "");//优惠券id
        // This local BalanceIsZeroType shadows the field of the same name, so the field stays ""
        // until the balance reply arrives. Until then the recharge button follows the
        // preset-amount branch.
        SharedPreferences sp1 = getActivity().getSharedPreferences("BalanceIsZeroType", Context.MODE_PRIVATE);
        String BalanceIsZeroType = sp1.getString("BalanceIsZeroType", "1");
        if (BalanceIsZeroType.equals("2")) {
            BalanceIsZero_1.setVisibility(View.GONE);
            BalanceIsZero_2.setVisibility(View.VISIBLE);
            // In the typed-amount layout with no coupon selected, Money starts empty so the input
            // box is blank. With a coupon, the amount stored with that coupon is restored.
            if (Count == 0) Money = "";
            else Money = sharedPreferences.getString("Money", "30");
        } else {
            BalanceIsZero_1.setVisibility(View.VISIBLE);
            BalanceIsZero_2.setVisibility(View.GONE);
            Money = sharedPreferences.getString("Money", "30");
        }
        SharedPreferences sp3 = getActivity().getSharedPreferences("GetAccess_token", Context.MODE_PRIVATE);
        access_token = sp3.getString("access_token", "");

        // Money must be set before initView, because initView highlights the matching preset and
        // builds the pay button label from it. The room request comes after initView because its
        // callbacks write into the views created there.
        initView(view);
        GetCustomerChaoyiList();
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.alipay_item).setOnClickListener(this);
        view.findViewById(R.id.tenpay_item).setOnClickListener(this);
        alipayLayout = view.findViewById(R.id.alipay_item);
        tenpayLayout = view.findViewById(R.id.tenpay_item);
        alipayCheck = view.findViewById(R.id.alipay_check);
        tenpayCheck = view.findViewById(R.id.tenpay_check);

        Ll_yin = view.findViewById(R.id.Ll_yin);
        et_czje = view.findViewById(R.id.et_czje);//充值金额
        Img_Hint = view.findViewById(R.id.Img_Hint);
        Img_ElectricityRecord = view.findViewById(R.id.Img_ElectricityRecord);
        Img_ElectricityRecord.setOnClickListener(this);
        Tv_price30 = view.findViewById(R.id.Tv_price30);
        Tv_price30.setOnClickListener(this);
        Tv_price50 = view.findViewById(R.id.Tv_price50);
        Tv_price50.setOnClickListener(this);
        Tv_price100 = view.findViewById(R.id.Tv_price100);
        Tv_price100.setOnClickListener(this);
        Tv_price200 = view.findViewById(R.id.Tv_price200);
        Tv_price200.setOnClickListener(this);
        Tv_price500 = view.findViewById(R.id.Tv_price500);
        Tv_price500.setOnClickListener(this);
        Tv_price1000 = view.findViewById(R.id.Tv_price1000);
        Tv_price1000.setOnClickListener(this);
        Tv_Price = view.findViewById(R.id.Tv_Price);
        Tv_CheckInformation = view.findViewById(R.id.Tv_CheckInformation);
        Tv_YuE = view.findViewById(R.id.Tv_YuE);
        But_Recharge = view.findViewById(R.id.But_Recharge);
        But_Recharge.setOnClickListener(this);
        Ll_CheckInformation = view.findViewById(R.id.Ll_CheckInformation);
        Ll_CheckInformation.setOnClickListener(this);
        Ll_Youhuijuan = view.findViewById(R.id.Ll_Youhuijuan);
        Ll_Youhuijuan.setOnClickListener(this);
        tv_chaobiaoJL = view.findViewById(R.id.tv_chaobiaoJL);
        tv_chaobiaoJL.setOnClickListener(this);
        Tv_Count = view.findViewById(R.id.Tv_Count);
        Tv_CountPrice = view.findViewById(R.id.Tv_CountPrice);
        // The coupon labels show the count and the discount only when at least one coupon is
        // selected. For example, Count 2 with CountPrice 15.0 shows 2 coupons and "-￥15.0".
        if (Count > 0) {
            Tv_Count.setText("（已选" + Count + "张）");
            Tv_CountPrice.setText("-￥" + CountPrice);
        } else {
            Tv_Count.setText("");
            Tv_CountPrice.setText("");
        }

        pvOptions = new OptionsPickerView<CheckInformation>(getActivity());
        // The message is posted from a worker thread, so the handler binds CfList to the picker on
        // the main thread. The handler does not look at msg.what.
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println(System.currentTimeMillis());
                if (CfList != null) {
                    handler.sendEmptyMessage(291);
                } else {
                    handler.sendEmptyMessage(291);
                }
            }
        }).start();
        pvOptions.setTitle("选择房间");

        // A picker selection copies every room field from the chosen CfList entry and saves them
        // to jiluEleStoreRoom. It then clears the coupon and the amount, and refetches the balance
        // and the pay options for that room.
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            public void onOptionsSelect(int options) {
                Tv_CheckInformation.setText(CfList.get(options).StoreName + CfList.get(options).FloorNo + "栋" + CfList.get(options).FullName + "室");
                StoreCode = CfList.get(options).getStoreCode();//门店编号
                FullName = CfList.get(options).getFullName();//房间号
                RoomCode = CfList.get(options).getRoomCode();//房间号
                Source = CfList.get(options).getSource();//来源
                StoreName = CfList.get(options).StoreName;//门店名称
                FloorNo = CfList.get(options).FloorNo;//楼层号
                StartDate = CfList.get(options).getStartDate();//入住时间

                SharedPreferences sp = getActivity().getSharedPreferences("jiluEleStoreRoom", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("StoreCode", CfList.get(options).getStoreCode());//门店编号
                editor.putString("FullName", CfList.get(options).getFullName());//房间号
                editor.putString("RoomCode", CfList.get(options).getRoomCode());//房间号
                editor.putString("Source", CfList.get(options).getSource());//来源
                editor.putString("StoreName", CfList.get(options).StoreName);//门店名称
                editor.putString("FloorNo", CfList.get(options).FloorNo);//楼层号
                editor.putString("StartDate", CfList.get(options).getStartDate());//入住时间
                // commit writes synchronously, so the stored room is already in place when the
                // requests below start.
                editor.commit();

                //当在多个房间之间切换时，优惠券张数显示及其金额要变为0
                CountPrice = 0;
                Tv_Count.setText("");
                Tv_CountPrice.setText("");
                Count = 0;  //优惠券张数置为0
                CouponId = "";
                // Once Money is empty, the preset-amount branch of the recharge button shows a
                // toast until a preset is tapped again. The typed-amount branch replaces Money
                // with the input text anyway.
                Money = "";//将充值金额清空
                ReadByStoreAndRoomAndType();//根据门店编号房间号查询电费余额
                getPayModel(StoreCode, Source);
            }

        });

        // Only the six preset strings change the buttons and Tv_Price. Any other Money, such as ""
        // or "75", leaves every button in its layout style and Tv_Price with its layout text.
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

        // The balance type is read again from preferences because the field is still "" at this
        // point. In the typed-amount layout the input box is prefilled with Money, which can be
        // empty.
        SharedPreferences sp1 = getActivity().getSharedPreferences("BalanceIsZeroType", Context.MODE_PRIVATE);
        String BalanceIsZeroType = sp1.getString("BalanceIsZeroType", "1");
        if (BalanceIsZeroType.equals("2")) {
            et_czje.setText(Money);//默认金额
        }
        // 设置支付按钮显示金额
        setPayBtnText();
    }

    // 设置支付按钮显示金额
    private void setPayBtnText() {
        // The label shows the preset amount minus the coupon, clamped at zero. For example, 100
        // minus 12.5 gives "87.50", and 30 minus 35 gives -5, which is shown as "0.00".
        double v = Double.valueOf(Tv_Price.getText().toString()) - CountPrice;
        if (v < 0) {
            v = 0;
        }
        if (payModel.equals("alipay")) {
            But_Recharge.setText("支付宝支付" + String.format("%.2f", v) + "元");
        } else {
            But_Recharge.setText("微信支付" + String.format("%.2f", v) + "元");
        }
    }

    /**
     * The handler is created together with the fragment, so handleMessage runs on the main thread.
     * setSelectOptions(0) preselects the first room.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println(System.currentTimeMillis());
            pvOptions.setPicker(CfList);//添加数据源
            pvOptions.setCyclic(true);
            pvOptions.setSelectOptions(0);
        }
    };

    /**
     * Kept as a field so the confirm-dialog callback can read the value computed before the dialog
     * was shown.
     */
    private double ZPrice = 0;
    /**
     * Set only from the balance reply. Only "2" selects the typed-amount rules in onClick.
     */
    private String BalanceIsZeroType = "";//显示窗口类型
    /**
     * The recharge amount before the coupon, as text. It is sent as the Money parameter and
     * overwritten in onCreateView before first use.
     */
    private String Money = "30";//充值金额

    @Override
    public void onClick(View v) {
        // Every clickable view in this fragment routes here, and getPayModel also calls it
        // directly with a pay layout. The switch uses only the view id.
        switch (v.getId()) {
            case R.id.But_Recharge: //充值按钮
                // In the typed-amount mode the input must be a plain non-negative decimal. "12",
                // "12.", "12.5" and ".5" pass the pattern, while "", "-3" and "1e2" fail.
                if (BalanceIsZeroType.equals("2")) {
                    String typedMoney = et_czje.getText().toString();
                    if ("".equals(typedMoney) || Money == null || !typedMoney.matches("\\d+\\.?\\d*|\\.\\d+")) {
                        Toast.makeText(getActivity(), "请输入充值金额!", Toast.LENGTH_SHORT).show();
                    } else {
                        Money = typedMoney;
                        // A typed recharge is accepted only while balance is below zero, and only
                        // for an amount up to the absolute balance. For example, with balance
                        // -45.5, typing 40 passes and typing 50 is rejected.
                        if (balance >= 0) {
                            Toast.makeText(getActivity(), "充值金额必须等于欠费金额!", Toast.LENGTH_SHORT).show();
                        } else if (!(Math.abs(balance) >= Double.parseDouble(Money))) {
                            Toast.makeText(getActivity(), "充值金额必须等于欠费金额!", Toast.LENGTH_SHORT).show();
                        } else {
                            // If the room label equals this fixed message text, no request is sent
                            // and only a toast appears.
                            if ("当前用户没有可选房间".equals(Tv_CheckInformation.getText().toString())) {
                                Toast.makeText(getActivity(), "当前用户没有可选房间!", Toast.LENGTH_SHORT).show();
                            } else {
                                // When the coupon is worth more than the amount, the user must
                                // confirm. Continuing then submits ZPrice 0, which is sent as
                                // "0.0".
                                if (Double.parseDouble(Money) - CountPrice < 0) {
                                    ZPrice = 0;
                                    new AlertDialog(getActivity()).builder().setTitle("提示").setMsg("充值金额小于优惠券金额，是否继续？").setPositiveButton("继续", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SaveChaoyiHistoryInfo(Double.toString(ZPrice));
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                                } else {
                                    // The coupon is subtracted in float, and the result is rounded
                                    // to two decimals with Locale.ROOT so that the text always has
                                    // a dot and parses back. For example, "100" minus 12.5 gives
                                    // "87.50" and is sent as "87.5"; "20" minus 20.0 gives ".00"
                                    // and is sent as "0.0".
                                    DecimalFormat dec = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                                    ZPrice = Double.parseDouble(dec.format(Float.parseFloat(Money) - (float) CountPrice));
                                    SaveChaoyiHistoryInfo(Double.toString(ZPrice));
                                }
                            }
                        }
                    }
                } else {
                    // The preset-amount branch has no pattern check, because Money comes from a
                    // preset button, from the stored coupon amount, or is empty after a room
                    // switch.
                    if ("".equals(Money) || Money == null) {
                        Toast.makeText(getActivity(), "请选择或输入充值金额!", Toast.LENGTH_SHORT).show();
                    } else {
                        if ("当前用户没有可选房间".equals(Tv_CheckInformation.getText().toString())) {
                            Toast.makeText(getActivity(), "当前用户没有可选房间!", Toast.LENGTH_SHORT).show();
                        } else {
                            if (Double.parseDouble(Money) - CountPrice < 0) {
                                ZPrice = 0;
                                new AlertDialog(getActivity()).builder().setTitle("提示").setMsg("充值金额小于优惠券金额，是否继续？").setPositiveButton("继续", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SaveChaoyiHistoryInfo(Double.toString(ZPrice));
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            } else {
                                DecimalFormat dec = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                                ZPrice = Double.parseDouble(dec.format(Float.parseFloat(Money) - (float) CountPrice));
                                SaveChaoyiHistoryInfo(Double.toString(ZPrice));
                            }
                        }
                    }
                }
                break;
            // The current room label is saved to StoreFullName1 before the history screen starts,
            // and the room and phone are passed as extras.
            case R.id.Img_ElectricityRecord: //充值记录
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("StoreFullName1", Context.MODE_PRIVATE);
                Editor edit = sharedPreferences.edit();
                edit.putString("StoreFullName", Tv_CheckInformation.getText().toString());
                edit.commit();

                Intent intent = new Intent(getActivity(), ElectricityRecordActivity.class);
                intent.putExtra("StoreCode", StoreCode);
                intent.putExtra("UserPhone", UserPhone);
                intent.putExtra("FullName", FullName);
                startActivity(intent);
                break;
            // Each preset case follows the same steps: highlight its button, reset the other five,
            // set Tv_Price and Money, then refresh the pay label.
            case R.id.Tv_price30: //充值金额30元选择按钮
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
            case R.id.Tv_price50: //充值金额50元选择按钮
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
            case R.id.Tv_price100: //充值金额100元选择按钮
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
            case R.id.Tv_price200: //充值金额200元选择按钮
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
            case R.id.Tv_price500: //充值金额500元选择按钮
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
            case R.id.Tv_price1000: //充值金额1000元选择按钮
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
            // The picker opens only after the room list has returned at least one room.
            case R.id.Ll_CheckInformation: //选择抄表信息按钮
                if (CfList.size() > 0) {
                    pvOptions.show();
                }
                break;
            // The coupon screen gets its query context from the Coupon and Type preferences rather
            // than from extras. The amount is taken from the input box in the typed-amount mode
            // and from Money otherwise.
            case R.id.Ll_Youhuijuan: //选择优惠劵按钮
                SharedPreferences couponPreferences = getActivity().getSharedPreferences("Coupon", Context.MODE_PRIVATE);
                Editor editor = couponPreferences.edit();
                editor.putString("CustomerCode", CustomerCode);
                editor.putString("SourceType", Source);
                editor.putString("StoreCode", StoreCode);
                editor.putString("RoomCode", RoomCode);
                if (BalanceIsZeroType.equals("2")) {
                    editor.putString("Money", et_czje.getText().toString());
                } else {
                    editor.putString("Money", Money);
                }
                editor.commit();

                SharedPreferences typePreferences = getActivity().getSharedPreferences("Type", Context.MODE_PRIVATE);
                Editor typeEditor = typePreferences.edit();
                typeEditor.putString("Type", "Electricity");
                typeEditor.commit();

                Intent intent1 = new Intent(getActivity(), CouponActivity.class);
                startActivity(intent1);
                break;
            // MeterType "2" and isRNMsg "N" are passed as fixed extras together with the current
            // room fields.
            case R.id.tv_chaobiaoJL: //抄表记录
                Intent intent2 = new Intent(getActivity(), MeterReadingActivity.class);
                intent2.putExtra("StoreCode", StoreCode);
                intent2.putExtra("StoreName", StoreName);
                intent2.putExtra("FloorNo", FloorNo);
                intent2.putExtra("RoomCode", RoomCode);
                intent2.putExtra("FullName", FullName);
                intent2.putExtra("StartDate", StartDate);
                intent2.putExtra("MeterType", "2");
                intent2.putExtra("isRNMsg", "N");
                startActivity(intent2);
                break;
            // Both pay cases set payModel, swap the check icons and rebuild the button label, so
            // the label always names the selected option.
            case R.id.alipay_item:
                payModel = "alipay";
                alipayCheck.setImageResource(R.drawable.xcheck);
                tenpayCheck.setImageResource(R.drawable.ssdk_oks_classic_check_default);
                setPayBtnText();
                break;
            case R.id.tenpay_item:
                payModel = "tenpay";
                alipayCheck.setImageResource(R.drawable.ssdk_oks_classic_check_default);
                tenpayCheck.setImageResource(R.drawable.xcheck);
                setPayBtnText();
                break;
        }
    }

    //门店列表接口（根据手机号、用户编号获取可选房间信息(房间号,电费控制使用)）
    public void GetCustomerChaoyiList() {
        dialog = CustomProgressDialog.show(getActivity(), "努力加载中...", true, null);
        RequestParams params = new RequestParams();
        params.put("apiUserid", "10007");
        params.put("signature", Url.GetDate());
        params.put("CustomerCode", CustomerCode);
        params.put("Phone", UserPhone);
        params.put("meterType", "40");
        HttpClient.post("https://webapi.service.example:8443/api/Intellig/GetCustomerChaoyiList", params, new BaseJsonHttpResponseHandler<Object>() {
            // The progress dialog is dismissed as soon as the reply is parsed, so it closes
            // whatever the outcome. Returning null means the callbacks work only from the raw JSON
            // string.
            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                if (dialog != null) {
                    dialog.dismiss();
                }
                return null;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // If the fragment is no longer attached, the reply is dropped before any view or
                // preference is touched.
                if (getActivity() == null) return;
                Log.e("获取入住信息", rawJsonResponse);
                try {
                    JSONObject object = new JSONObject(rawJsonResponse);
                    String Code = object.getString("Code");
                    // Code "1" means Data is a room array. Each element is mapped to
                    // CheckInformation with fastjson, after clearing CfList so that repeated loads
                    // do not pile up duplicates.
                    if ("1".equals(Code)) {
                        JSONArray rooms = object.getJSONArray("Data");
                        if (rooms.length() > 0) {
                            Ll_yin.setVisibility(View.VISIBLE);
                            Img_Hint.setVisibility(View.GONE);
                            CfList.clear();
                            for (int i = 0; i < rooms.length(); i++) {
                                String item = rooms.getJSONObject(i).toString();
                                CheckInformation cf = JSON.parseObject(item, CheckInformation.class);
                                CfList.add(cf);
                            }

                            // If a room was saved earlier, its label is shown; otherwise the first
                            // room's label is shown.
                            SharedPreferences sharedPreferences = getContext().getSharedPreferences("jiluEleStoreRoom", Context.MODE_PRIVATE);
                            if (sharedPreferences.getString("StoreCode", "").equals("")) {
                                Tv_CheckInformation.setText(CfList.get(0).StoreName + CfList.get(0).FloorNo + "栋" + CfList.get(0).FullName + "室");//门店名称
                            } else {
                                Tv_CheckInformation.setText(sharedPreferences.getString("StoreName", "") + sharedPreferences.getString("FloorNo", "") + "栋" + sharedPreferences.getString("FullName", "") + "室");
                            }

                            // Each field falls back to the first room's value on its own whenever
                            // its saved value is empty.
                            StoreCode = sharedPreferences.getString("StoreCode", "").equals("") ? CfList.get(0).getStoreCode() : sharedPreferences.getString("StoreCode", "");//门店编号
                            StoreName = sharedPreferences.getString("StoreName", "").equals("") ? CfList.get(0).getStoreName() : sharedPreferences.getString("StoreName", "");//门店名称
                            FloorNo = sharedPreferences.getString("FloorNo", "").equals("") ? CfList.get(0).getFloorNo() : sharedPreferences.getString("FloorNo", "");//楼层号
                            FullName = sharedPreferences.getString("FullName", "").equals("") ? CfList.get(0).getFullName() : sharedPreferences.getString("FullName", "");//房间号
                            RoomCode = sharedPreferences.getString("RoomCode", "").equals("") ? CfList.get(0).getRoomCode() : sharedPreferences.getString("RoomCode", "");//房间号
                            Source = sharedPreferences.getString("Source", "").equals("") ? CfList.get(0).getSource() : sharedPreferences.getString("Source", "");
                            StartDate = sharedPreferences.getString("StartDate", "").equals("") ? CfList.get(0).getStartDate() : sharedPreferences.getString("StartDate", "");

                            // The resolved room is saved back, so on a first load the first room
                            // becomes the stored selection.
                            SharedPreferences sp = getActivity().getSharedPreferences("jiluEleStoreRoom", Context.MODE_PRIVATE);
                            Editor editor = sp.edit();
                            editor.putString("StoreCode", StoreCode);//门店编号
                            editor.putString("FullName", FullName);//房间号
                            editor.putString("RoomCode", RoomCode);//房间号
                            editor.putString("Source", Source);//来源
                            editor.putString("StoreName", StoreName);//门店名称
                            editor.putString("FloorNo", FloorNo);//楼层号
                            editor.putString("StartDate", StartDate);//入住时间
                            editor.commit();

                            getPayModel(StoreCode, Source);
                        }
                        // The balance read runs for any "1" reply, even when Data is empty; in
                        // that case the room fields keep whatever values they already had.
                        ReadByStoreAndRoomAndType();
                    } else if ("-201".equals(Code)) {
                        Ll_yin.setVisibility(View.GONE);
                        Img_Hint.setImageResource(R.drawable.dianfei1);
                        Img_Hint.setVisibility(View.VISIBLE);
                    } else if ("-106".equals(Code)) {
                        Ll_yin.setVisibility(View.GONE);
                        Img_Hint.setImageResource(R.drawable.if_zhuhu);
                        Img_Hint.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络开小差了，请退出后重新加载 >_<！", Toast.LENGTH_SHORT).show();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The balance from the last reply. It starts at 0.0, so a typed recharge is rejected until a
     * negative balance has been loaded.
     */
    private double balance;//余额

    /**
     * Fetches the balance and the balance type for the current StoreCode and FullName. The reply
     * switches the layout and updates the fields that the recharge checks depend on.
     */
    private void ReadByStoreAndRoomAndType() {
        dialog1 = CustomProgressDialog.show(getActivity(), "努力加载中...", true, null);
        RequestParams params = new RequestParams();
        params.put("apiUserid", "10007");
        params.put("signature", Url.GetDate());
        params.put("StoreCode", StoreCode);
        params.put("FullName", FullName);
        params.put("Phone", UserPhone);
        params.put("meterType", "40");
        HttpClient.post("https://webapi.service.example:8443/api/Intellig/ReadByStoreAndRoomAndType", params, new BaseJsonHttpResponseHandler<Object>() {
            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
                return null;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
                if (getActivity() == null) return;
                Log.e("根据门店编号房间号查询电费余额", rawJsonResponse);
                try {
                    // Data must be an object holding "money" and "BalanceIsZero". If either is
                    // missing, a JSONException is printed and balance, the type and the layout
                    // stay as they were.
                    JSONObject o = new JSONObject(rawJsonResponse);
                    JSONObject object = o.getJSONObject("Data");
                    // 余额
                    double money = object.getDouble("money");
                    BalanceIsZeroType = object.getString("BalanceIsZero");
                    balance = money;
                    // The text uses Double.toString, so -45.5 shows as "-45.5元" and 30 shows as
                    // "30.0元".
                    Tv_YuE.setText(balance + "元");
                    // Here "1" shows the preset layout and any other value shows the typed layout,
                    // whereas onCreateView and onClick test for "2". A stored "3", for example,
                    // shows the typed layout here but the preset layout on the next onCreateView.
                    if (object.getString("BalanceIsZero").equals("1")) {
                        BalanceIsZero_1.setVisibility(View.VISIBLE);
                        BalanceIsZero_2.setVisibility(View.GONE);
                    } else {
                        BalanceIsZero_1.setVisibility(View.GONE);
                        BalanceIsZero_2.setVisibility(View.VISIBLE);
                    }
                    // The type is saved for the next onCreateView. This reply does not prefill the
                    // input box; only initView does that.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("BalanceIsZeroType", Context.MODE_PRIVATE);
                    Editor edit = sharedPreferences.edit();
                    edit.putString("BalanceIsZeroType", BalanceIsZeroType);
                    edit.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络开小差了，请退出后重新加载 >_<！", Toast.LENGTH_SHORT).show();
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });
    }

    /**
     * This creates the payment record. The server receives Money, which is the amount before the
     * coupon, zPrice, the amount to pay after it, and the selected coupons, together with the
     * current room fields.
     */
    private void SaveChaoyiHistoryInfo(String zPrice) {
        dialog2 = CustomProgressDialog.show(getActivity(), "努力加载中...", true, null);
        RequestParams params = new RequestParams();
        // The signature is captured once, so the logged request string carries the same value that
        // was posted.
        String signature = Url.GetDate();
        params.put("apiUserid", "10007");
        params.put("signature", signature);
        params.put("Phone", UserPhone);
        params.put("CustomerCode", CustomerCode);
        params.put("CustomerID", CustomerId);
        params.put("StoreCode", StoreCode);
        params.put("FullName", FullName);
        params.put("meterType", "40");
        params.put("Money", Money);
        params.put("ZPrice", zPrice);
        params.put("CouponId", CouponId);
        Log.e("StoreCode", StoreCode + FullName);
        // A query-style copy of the posted parameters, without URL encoding. It is kept only to be
        // sent to the log endpoint with the reply.
        final String reqStr = "apiUserid=10007" + "&signature=" + signature + "&Phone=" + UserPhone + "&CustomerCode=" + CustomerCode + "&CustomerID=" + CustomerId + "&StoreCode=" + StoreCode + "&FullName=" + FullName + "&meterType=" + "40" + "&Money=" + Money + "&ZPrice=" + zPrice + "&CouponId=" + CouponId;
        HttpClient.post("https://webapi.service.example:8443/api/Intellig/SaveChaoyiHistoryInfo", params, new BaseJsonHttpResponseHandler<Object>() {
            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                return null;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                // After a success, the request and reply strings are forwarded to a second
                // endpoint, and that call's outcome is ignored. This happens before the attachment
                // check, so it runs even when the fragment has been detached.
                RequestParams params = new RequestParams();
                params.put("reqStr", reqStr);
                params.put("resStr", rawJsonResponse);
                params.put("type", "SaveChaoyiHistoryInfo-android");
                HttpClient.post("https://crmapi.service.example/api/Mobile/SaveWaterElePayLog", params, new BaseJsonHttpResponseHandler<Object>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonData, Object response) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {

                    }

                    @Override
                    protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        return null;
                    }
                });
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                if (getActivity() == null) return;
                Log.e("生成电费支付记录", rawJsonResponse);
                try {
                    JSONObject object = new JSONObject(rawJsonResponse);
                    String Code = object.getString("Code");
                    // A code other than "1" shows the server's Msg text as a toast. If Msg is
                    // missing, the JSONException is only printed.
                    if (Code.equals("1")) {
                        object.getJSONObject("Data").getString("OutTradeNo");
                    } else {
                        Toast.makeText(getActivity(), object.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure shows a toast and closes the dialog, and it sends nothing to the
            // log endpoint.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e,
                                  String rawJsonData, Object errorResponse) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络开小差了，请退出后重新加载 >_<！", Toast.LENGTH_SHORT).show();
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });
    }

    //门店开通的支付方式：只显示开通的，并选中第一个
    private void getPayModel(String StoreCode, String Source) {
        // This request has no progress dialog. A failure only shows a toast and keeps the current
        // pay option.
        RequestParams params = new RequestParams();
        params.put("apiUserid", "10007");
        params.put("signature", Url.GetDate());
        params.put("StoreCode", StoreCode);
        params.put("Source", Source);
        HttpClient.post("https://webapi.service.example:8443/api/Intellig/GetStorePayModel", params, new BaseJsonHttpResponseHandler<Object>() {
            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return null;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                Log.e("获取支付方式", rawJsonResponse);
                try {
                    JSONArray ways = new JSONObject(rawJsonResponse).getJSONArray("Data");
                    // Visibility is decided by searching the serialized array for the quoted
                    // names, so each layout is shown only if an entry equals that name exactly.
                    // For example, ["tenpay","alipay"] shows both layouts.
                    alipayLayout.setVisibility(ways.toString().contains("\"alipay\"") ? View.VISIBLE : View.GONE);
                    tenpayLayout.setVisibility(ways.toString().contains("\"tenpay\"") ? View.VISIBLE : View.GONE);
                    // A first entry of "tenpay" selects that option; any other first entry selects
                    // alipay. An empty array hides both layouts and leaves payModel as it was.
                    if (ways.length() > 0) {
                        // Passing the layout works because onClick switches on the view id, and
                        // these layouts were found by the alipay_item and tenpay_item ids.
                        onClick("tenpay".equals(ways.getString(0)) ? tenpayLayout : alipayLayout);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络开小差了，请退出后重新加载 >_<！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
