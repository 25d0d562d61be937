/*
 * Shows a recharge screen for one of the user's rooms. It loads the room list, then the room's
 * balance and the store's pay modes, and turns a chosen amount minus any coupon into a payment
 * record request. onCreateView reads saved user, coupon and balance-mode values from
 * SharedPreferences, and initView binds the views and the room picker. GetCustomerChaoyiList then
 * starts the chain: it fills CfList and the room fields, and calls getPayModel and
 * ReadByStoreAndRoomAndType. The click handler and the network callbacks share Money, CountPrice,
 * balance and BalanceIsZeroType, so what Recharge does depends on which responses have already
 * arrived. The chosen room and the balance mode are written back to SharedPreferences, so the next
 * onCreateView starts from them.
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
 * The fragment is its own click listener, so every clickable view goes through the one onClick
 * switch on view id. getPayModel's programmatic pay-mode choice goes through it too.
 */
public class WaterFragment extends Fragment implements View.OnClickListener {
	private ImageView Img_Hint,Img_WaterRecord;
	private TextView Tv_Price,Tv_price30,Tv_price50,Tv_price100,Tv_price200,Tv_price500,Tv_price1000,Tv_CheckInformation,Tv_YuE,Tv_Count,Tv_CountPrice,tv_chaobiaoJL;
	private LinearLayout Ll_CheckInformation,Ll_Youhuijuan; 
	private Button But_Recharge;
	private EditText et_czje;

	/**
	 * Each request method has its own progress dialog: dialog for the room list, dialog1 for the
	 * balance, dialog2 for the payment record. getPayModel also stores its dialog in dialog2, so
	 * that field holds whichever of the two was shown last.
	 */
	private CustomProgressDialog dialog,dialog1,dialog2;
	/**
	 * The selected room comes from saved preferences, from the first entry of CfList or from a
	 * picker choice. These fields stay null until one of those fills them, and the screen launches
	 * in onClick pass them on as they are.
	 */
	private String UserPhone,CustomerCode,CustomerId,access_token,StoreCode,FullName,RoomCode,Source,StoreName,FloorNo,StartDate;
	/**
	 * CountPrice is the total coupon discount subtracted from the amount. balance is the room
	 * balance from ReadByStoreAndRoomAndType and stays 0.0 until that response arrives. In the
	 * owed mode it must be negative, and the typed amount must not exceed its absolute value.
	 */
	private double CountPrice,balance;
	/**
	 * Number of selected coupons. When it is 0 the coupon labels are blank, and in the owed mode
	 * onCreateView starts with an empty amount.
	 */
	private int Count;
	/**
	 * Coupon id read from the "str1" key and sent with the payment record. It is cleared when
	 * another room is picked.
	 */
	private String CouponId;
	/**
	 * Two alternative panels: BalanceIsZero_1 holds the preset amounts and BalanceIsZero_2 the
	 * typed amount in et_czje. Every mode switch in this class makes one visible and the other
	 * gone.
	 */
	private LinearLayout BalanceIsZero_1,BalanceIsZero_2;
	OptionsPickerView pvOptions;
	/**
	 * Rooms from the last room-list response, cleared and refilled in place. The picker's options1
	 * index points into this list.
	 */
	private ArrayList<CheckInformation> CfList = new ArrayList<CheckInformation>();
	 /**
	  * This Handler is created without a Looper, so it binds to the looper of the thread that
	  * constructs the fragment. initView's worker thread posts to it to configure the picker.
	  */
	 private Handler handler = new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	            //该方法在主线程中运行，需要先初始化布局，否则空指针报错
	            System.out.println(System.currentTimeMillis());
	            // CfList can still be empty here; the room-list response fills the same list
	            // object later.
	            pvOptions.setPicker(CfList);
	            pvOptions.setCyclic(true);
	            pvOptions.setSelectOptions(0);//初始化时显示的数据
	            
	        }
	    };
	/**
	 * ZPrice is set to 0 when the coupon exceeds the amount, and to the rounded difference
	 * otherwise. The confirm-dialog listeners read this field when tapped, not when the dialog is
	 * built.
	 */
	private double ZPrice=0;//判断优惠券金额与充值金额得出差价
	/**
	 * Money starts at "30" and is replaced from preferences in onCreateView. BalanceIsZeroType
	 * stays "" until the balance response arrives, so until then Recharge takes the non-owed path.
	 */
	private String Money="30",BalanceIsZeroType="";
	
	/**
	 * Saved state is read before initView runs, because initView uses Money, Count and CountPrice
	 * for the highlighted preset, the coupon labels and the button text. The room-list request
	 * starts last, once the views it updates exist.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_water, container, false);
		SharedPreferences preferences = getActivity().getSharedPreferences("UserInformation", Context.MODE_PRIVATE);
		UserPhone = preferences.getString("UserPhone", "");
		CustomerCode = preferences.getString("CustomerCode", "");
		CustomerId = preferences.getString("UserId", "");
		
		BalanceIsZero_1=view.findViewById(R.id.BalanceIsZero_1);
		BalanceIsZero_2=view.findViewById(R.id.BalanceIsZero_2);
		
		SharedPreferences preferences2 = getActivity().getSharedPreferences("SelectedCoupon1", Context.MODE_PRIVATE);
		// The stored discount is a string and must parse as a number. The default "0" means no
		// discount.
		CountPrice=Double.parseDouble(preferences2.getString("CountPrice", "0"));
		Count=preferences2.getInt("Count", 0);
		CouponId=preferences2.getString("str1", "");
		
		SharedPreferences preferences4 = getActivity().getSharedPreferences("BalanceIsZeroType1", Context.MODE_PRIVATE);
		// This local variable shadows the field of the same name. The field that onClick tests is
		// set only by the balance response.
		String BalanceIsZeroType = preferences4.getString("BalanceIsZeroType", "1");
		if(BalanceIsZeroType.equals("2")){
			BalanceIsZero_1.setVisibility(View.GONE);
			BalanceIsZero_2.setVisibility(View.VISIBLE);
			// In the owed mode with no coupon selected the amount starts empty. With coupons
			// selected, the saved Money is reused.
			if(Count==0){
				Money="";
			}else{
				Money=preferences2.getString("Money", "30");
			}
		}else{
			BalanceIsZero_1.setVisibility(View.VISIBLE);
			BalanceIsZero_2.setVisibility(View.GONE);
			Money=preferences2.getString("Money", "30");
		}
		
		
		SharedPreferences preferences3 = getActivity().getSharedPreferences("GetAccess_token", Context.MODE_PRIVATE);  
		access_token= preferences3.getString("access_token", "");
		initView(view);
        // Starts the request chain: the room list first, then pay modes and balance from its
        // callback.
        GetCustomerChaoyiList();
			return view;
	}
	private LinearLayout alipayLayout, tenpayLayout;
	private ImageView alipayCheck, tenpayCheck;
	/**
	 * Stays "alipay" until a pay-mode click or getPayModel changes it. setPayBtnText treats any
	 * other value as the "tenpay" mode.
	 */
	private String payModel = "alipay";//alipay:支付宝  tenpay:微信
	/**
	 * Scrollable recharge content: shown when the room list is non-empty, hidden for the two error
	 * codes.
	 */
	private ScrollView Ll_yin;
	/**
	 * Binds the views and registers the fragment as their click listener, then applies the
	 * starting Money and coupon state. It relies on onCreateView having read preferences first.
	 */
	private void initView(final View view){
		//支付方式切换
		view.findViewById(R.id.alipay_item).setOnClickListener(this);
		view.findViewById(R.id.tenpay_item).setOnClickListener(this);
		alipayLayout = view.findViewById(R.id.alipay_item);
		tenpayLayout = view.findViewById(R.id.tenpay_item);
		alipayCheck = view.findViewById(R.id.alipay_check);
		tenpayCheck = view.findViewById(R.id.tenpay_check);
		Ll_yin= view.findViewById(R.id.Ll_yin);
		et_czje= view.findViewById(R.id.et_czje);
		Img_Hint=view.findViewById(R.id.Img_Hint);
		
		Img_WaterRecord=view.findViewById(R.id.Img_WaterRecord);
		Img_WaterRecord.setOnClickListener(this);
		
		Tv_price30=view.findViewById(R.id.Tv_price30);
		Tv_price30.setOnClickListener(this);
		
		Tv_price50=view.findViewById(R.id.Tv_price50);
		Tv_price50.setOnClickListener(this);

		
		Tv_price100=view.findViewById(R.id.Tv_price100);
		Tv_price100.setOnClickListener(this);
		
		Tv_price200=view.findViewById(R.id.Tv_price200);
		Tv_price200.setOnClickListener(this);
		
		Tv_price500=view.findViewById(R.id.Tv_price500);
		Tv_price500.setOnClickListener(this);
		
		Tv_price1000=view.findViewById(R.id.Tv_price1000);
		Tv_price1000.setOnClickListener(this);
		
		Tv_Price=view.findViewById(R.id.Tv_Price);
		
		Tv_CheckInformation=view.findViewById(R.id.Tv_CheckInformation);

		Tv_YuE=view.findViewById(R.id.Tv_YuE);
		
		But_Recharge=view.findViewById(R.id.But_Recharge);
		But_Recharge.setOnClickListener(this);
		
		Ll_CheckInformation=view.findViewById(R.id.Ll_CheckInformation);
		Ll_CheckInformation.setOnClickListener(this);
		Ll_Youhuijuan=view.findViewById(R.id.Ll_Youhuijuan);
		Ll_Youhuijuan.setOnClickListener(this);
		tv_chaobiaoJL = view.findViewById(R.id.tv_chaobiaoJL);
		tv_chaobiaoJL.setOnClickListener(this);
		Tv_Count=view.findViewById(R.id.Tv_Count);
		Tv_CountPrice=view.findViewById(R.id.Tv_CountPrice);
		// The coupon labels appear only when at least one coupon is selected. For example, Count 2
		// with CountPrice 15.0 shows the count of 2 and -￥15.0.
		if(Count>0){
			Tv_Count.setText("（已选"+Count+"张）");
			Tv_CountPrice.setText("-￥"+CountPrice);
		}else{
			Tv_Count.setText("");
			Tv_CountPrice.setText("");
		}

		//房间选择
		pvOptions = new OptionsPickerView(getActivity());
        // The worker thread only posts to handler, so picker setup runs on the handler's thread.
        // Both branches send the same message, and handleMessage never reads its value.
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
		// On a pick, the listener updates the label and the room fields and saves the room. It
		// then resets the coupon state and Money, and refreshes the balance and pay modes for the
		// new store. With Money at "", Recharge in the normal mode asks for an amount until a
		// preset is tapped again.
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options1) {
					Tv_CheckInformation.setText(CfList.get(options1).StoreName+CfList.get(options1).FloorNo+"栋"+CfList.get(options1).FullName+"室");
				   StoreCode=CfList.get(options1).getStoreCode();
				   FullName=CfList.get(options1).getFullName();
				   RoomCode=CfList.get(options1).getRoomCode();
				   Source=CfList.get(options1).getSource();
				StoreName=CfList.get(options1).StoreName;
				FloorNo=CfList.get(options1).FloorNo;
				StartDate=CfList.get(options1).getStartDate();

				// These are the same keys GetCustomerChaoyiList reads, so this pick is restored on
				// the next room-list load.
				SharedPreferences.Editor editor = getActivity().getSharedPreferences("jiluColdWaterStoreRoom", Context.MODE_PRIVATE).edit();
				editor.putString("StoreCode", CfList.get(options1).getStoreCode());
				editor.putString("FullName", CfList.get(options1).getFullName());
				editor.putString("RoomCode", CfList.get(options1).getRoomCode());
				editor.putString("Source", CfList.get(options1).getSource());
				editor.putString("StoreName", CfList.get(options1).StoreName);
				editor.putString("FloorNo", CfList.get(options1).FloorNo);
				editor.putString("StartDate", CfList.get(options1).getStartDate());
				editor.commit();

				CountPrice=0;
				Tv_Count.setText("");
				Tv_CountPrice.setText("");
				Count=0;
				CouponId="";
				Money="";
				//刷新余额
				ReadByStoreAndRoomAndType();
				getPayModel(StoreCode, Source);
			}
			
		});
		
		// Highlights the preset equal to Money and copies that value to Tv_Price. If Money is ""
		// or any other value, no preset is highlighted here and Tv_Price keeps its layout text.
		if(Money.equals("30")){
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
		}else if(Money.equals("50")){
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
		}else if(Money.equals("100")){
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
		}else if(Money.equals("200")){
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
		}else if(Money.equals("500")){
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
		}else if(Money.equals("1000")){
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
		
		// Reads the mode again. In the owed mode the amount field is prefilled with Money, which
		// is "" when no coupon is selected.
		SharedPreferences preferences6 = getActivity().getSharedPreferences("BalanceIsZeroType1", Context.MODE_PRIVATE);
		String BalanceIsZeroType2 = preferences6.getString("BalanceIsZeroType", "1");
		if(BalanceIsZeroType2.equals("2")){
			et_czje.setText(Money);
		}
		// Runs after Tv_Price is set above, because it parses that text.
		setPayBtnText();
	}
	
	/**
	 * Parses Tv_Price, so that text must be numeric. It subtracts the coupon, clamps the result at
	 * 0 and formats it to two decimals in the default locale. For example, 30 with a 50 coupon
	 * gives 0.00, and 100 with 12.5 gives 87.50. In the owed mode the amount typed in et_czje is
	 * not used here.
	 */
	private void setPayBtnText() {
		double total = Double.valueOf(Tv_Price.getText().toString()) - CountPrice;//实际要支付的金额 如果优惠券金额大于充值金额 付款0元
		if (total < 0) total = 0;
		if (payModel.equals("alipay")) {
			But_Recharge.setText("支付宝支付" + String.format("%.2f", total) + "元");
		}else {
			But_Recharge.setText("微信支付" + String.format("%.2f", total) + "元");
		}
	}
	
	
	/**
	 * Dispatches on view id. getPayModel also calls this with a pay-mode layout to select that
	 * mode.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 // Each preset case highlights its own chip and resets the other five. It then sets
		 // Tv_Price and Money to the same value before refreshing the button text.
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
			Money="30";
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
			Money="50";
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
			Money="100";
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
			Money="200";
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
			Money="500";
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
			Money="1000";
			setPayBtnText();
			break;
		// The branch follows the field BalanceIsZeroType from the last balance response. "2" uses
		// the typed owed amount; anything else uses the preset or saved Money.
		case R.id.But_Recharge://充值开始
			if(BalanceIsZeroType.equals("2")){
				// Accepts digits with an optional point and fraction, or a point followed by
				// digits. "12", "12.", "12.5" and ".5" pass; "-5" and "1,5" are rejected.
				if("".equals(et_czje.getText().toString())||Money==null||!et_czje.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")){
					Toast.makeText(getActivity(), "请输入充值金额!", Toast.LENGTH_SHORT).show();
				}else{
					Money=et_czje.getText().toString();
					// A balance of 0 or more is refused here. This includes the 0.0 held before
					// any balance response.
					if(balance>=0.00){
						Toast.makeText(getActivity(), "充值金额必须等于欠费金额!", Toast.LENGTH_SHORT).show();
					}else{
						// Money is a number at this point: the check above lets only digits
						// with at most one point through.
						if(Math.abs(balance)<Double.parseDouble(Money)){
							// Reached when the amount exceeds the owed amount. For example, a
							// balance of -80.0 with 100 typed is refused here, while 80 or 50 goes
							// on.
							Toast.makeText(getActivity(), "充值金额必须等于欠费金额!", Toast.LENGTH_SHORT).show();
						}else{
							// Payment is blocked while the room label shows the no-room text.
							if("当前用户没有可选房间".equals(Tv_CheckInformation.getText().toString())){
								Toast.makeText(getActivity(), "当前用户没有可选房间!", Toast.LENGTH_SHORT).show();
							}else{
								// When the coupon exceeds the amount, the amount sent is 0 and the
								// user must confirm. For example, 30 with a 50 coupon sends "0.0".
								// Cancel sends nothing.
								if(Double.parseDouble(Money)-CountPrice<0){
									ZPrice=0;
									new AlertDialog(getActivity()).builder()
									   .setTitle("提示")
									   .setMsg("充值金额小于优惠券金额，是否继续？")
									   .setPositiveButton("继续", new View.OnClickListener() {
	
										   @Override
										   public void onClick(View v) {
												//获取订单号
												SaveChaoyiHistoryInfo(Double.toString(ZPrice));
										   }
									   })
									   .setNegativeButton("取消", new View.OnClickListener() {
										
										  @Override
										   public void onClick(View view) {
	
									   }
							
									   }).show();
								}else{
									// The difference is computed in float, formatted to two
									// decimals with a point whatever the locale and then parsed
									// back. For example, 100 - 12.5 gives
									// "87.50", so 87.5 is sent. The pattern "#.00" writes amounts
									// below 1 without a leading zero (0.5 becomes ".50"), which
									// parseDouble still accepts.
									DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
									ZPrice=Double.parseDouble(df.format(Float.parseFloat(Money)-(float)CountPrice));
								    SaveChaoyiHistoryInfo(Double.toString(ZPrice));
								}
							}
						}
					}
				}
			}else{
						// "".equals(null) is false, so the null test after it still catches a null
						// Money before parseDouble below.
						if("".equals(Money)||Money==null){
							Toast.makeText(getActivity(), "请选择或输入充值金额!", Toast.LENGTH_SHORT).show();
						}else{
							if("当前用户没有可选房间".equals(Tv_CheckInformation.getText().toString())){
								Toast.makeText(getActivity(), "当前用户没有可选房间!", Toast.LENGTH_SHORT).show();
							}else{
								// Same coupon comparison and zero-amount confirm as the owed
								// branch. Here Money is the preset or saved value, not the typed
								// one.
								if(Double.parseDouble(Money)-CountPrice<0){
									ZPrice=0;
									new AlertDialog(getActivity()).builder()
									   .setTitle("提示")
									   .setMsg("充值金额小于优惠券金额，是否继续？")
									   .setPositiveButton("继续", new View.OnClickListener() {
	
										   @Override
										   public void onClick(View v) {
												//获取订单号
												SaveChaoyiHistoryInfo(Double.toString(ZPrice));
										   }
									   })
									   .setNegativeButton("取消", new View.OnClickListener() {
										
										  @Override
										   public void onClick(View view) {
	
									   }
							
									   }).show();
								}else{
									// Same float subtraction and two-decimal rounding as in the
									// owed branch.
									DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
									ZPrice=Double.parseDouble(df.format(Float.parseFloat(Money)-(float)CountPrice));
								    SaveChaoyiHistoryInfo(Double.toString(ZPrice));
								}
							}
						}
			}
			break;
		//充值结束
		case R.id.Ll_CheckInformation:
			// The picker opens only after the room list has returned at least one room.
			if(CfList.size()>0){
				pvOptions.show();
			}
			break;
			
		case R.id.Img_WaterRecord:
			// Saves the displayed room label for the record screen and passes the room fields.
			// Those fields are null if no room has loaded yet.
			SharedPreferences.Editor editor2 = getActivity().getSharedPreferences("StoreFullName2", Context.MODE_PRIVATE).edit();
			editor2.putString("StoreFullName", Tv_CheckInformation.getText().toString());
			editor2.commit();
			Intent intent=new Intent(getActivity(),WaterRecordActivity.class);
			intent.putExtra("StoreCode", StoreCode);
			intent.putExtra("UserPhone", UserPhone);
			intent.putExtra("FullName", FullName);
			startActivity(intent);
			break;

		case R.id.Ll_Youhuijuan:
	    	// Writes the context the coupon screen reads: the typed amount in the owed mode,
	    	// otherwise Money. This fragment reads coupon choices only from SelectedCoupon1, in
	    	// onCreateView.
	    	SharedPreferences.Editor editor = getActivity().getSharedPreferences("Coupon1", Context.MODE_PRIVATE).edit();
	    	editor.putString("CustomerCode", CustomerCode);
	    	editor.putString("SourceType", Source);
	    	editor.putString("StoreCode", StoreCode);
	    	editor.putString("RoomCode", RoomCode);
	    	if(BalanceIsZeroType.equals("2")){
	    		editor.putString("Money",et_czje.getText().toString());
	    	}else{
	    		editor.putString("Money",Money);
	    	}
	    	editor.commit();
	    	
			SharedPreferences.Editor editors = getActivity().getSharedPreferences("Type", Context.MODE_PRIVATE).edit();
			editors.putString("Type", "Water");
			editors.commit();
			Intent couponIntent=new Intent(getActivity(),CouponActivity.class);
			startActivity(couponIntent);
           break;
           
		// Both pay-mode cases set payModel, swap the check icons and refresh the button text.
		// Whether each layout is visible stays as getPayModel left it.
		case R.id.alipay_item://支付宝
			payModel = "alipay";
			alipayCheck.setImageResource(R.drawable.xcheck);
			tenpayCheck.setImageResource(R.drawable.ssdk_oks_classic_check_default);
			setPayBtnText();
			break;
			
		case R.id.tenpay_item://微信
			payModel = "tenpay";
			alipayCheck.setImageResource(R.drawable.ssdk_oks_classic_check_default);
			tenpayCheck.setImageResource(R.drawable.xcheck);
			setPayBtnText();
			break;
		case R.id.tv_chaobiaoJL:
			Intent readingIntent=new Intent(getActivity(),MeterReadingActivity.class);
			readingIntent.putExtra("StoreCode", StoreCode);
			readingIntent.putExtra("StoreName", StoreName);
			readingIntent.putExtra("FloorNo", FloorNo);
			readingIntent.putExtra("RoomCode", RoomCode);
			readingIntent.putExtra("FullName", FullName);
			readingIntent.putExtra("StartDate", StartDate);
			readingIntent.putExtra("MeterType", "3");
			readingIntent.putExtra("isRNMsg", "N");
			startActivity(readingIntent);
			break;
		}
	}
 /**
  * Loads the user's rooms, picks the saved room or the first one and saves it, then requests pay
  * modes and balance. The dialog is dismissed in parseResponse and again in onSuccess or
  * onFailure.
  */
 private void GetCustomerChaoyiList(){
	 dialog = CustomProgressDialog.show(getActivity(), "努力加载中...", true,null);
		RequestParams Params = new RequestParams();
	    Params.put("apiUserid", "10007");
	    Params.put("signature",  Url.GetDate());
		Params.put("CustomerCode", CustomerCode);
		Params.put("Phone", UserPhone);
		Params.put("meterType", "10");
		HttpClient.post("https://webapi.example:8443/api/Intellig/GetCustomerChaoyiList", Params, new BaseJsonHttpResponseHandler<Object>() {
			
			@Override
			protected Object parseResponse(String rawJsonData, boolean isFailure)throws Throwable {
				if (dialog != null) {
					dialog.dismiss();
				}
				// Returning null means the callbacks work from the raw JSON string, never from the
				// response object.
				return null;
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,Object response) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// Skips all view work once the fragment is detached and getActivity() is null.
				if (getActivity() == null) return;
				Log.e("获取入住信息", rawJsonResponse);
				try {
					JSONObject jsonObject = new JSONObject(rawJsonResponse);
					String Code = jsonObject.getString("Code");
					if ("1".equals(Code)) {
						JSONArray jsonArray = jsonObject.getJSONArray("Data");
						// An empty Data array leaves the views and room fields unchanged, but the
						// balance request below still runs.
						if(jsonArray.length()>0){
							Ll_yin.setVisibility(View.VISIBLE);
							Img_Hint.setVisibility(View.GONE);
							// CfList is cleared first, so each call holds this list only.
							CfList.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								CheckInformation room = JSON.parseObject(jsonArray.getJSONObject(i).toString(),CheckInformation.class);
								CfList.add(room);
							}
							// A saved room wins over CfList.get(0). Each field falls back on its
							// own, so any field saved as empty is taken from the first room. The
							// saved room is used as it is, without being looked up in CfList.
							SharedPreferences spf1 = getContext().getSharedPreferences("jiluColdWaterStoreRoom",Context.MODE_PRIVATE);
							if(spf1.getString("StoreCode","").equals("")){
								Tv_CheckInformation.setText(CfList.get(0).StoreName+CfList.get(0).FloorNo+"栋"+CfList.get(0).FullName+"室");
							}else{
								Tv_CheckInformation.setText(spf1.getString("StoreName", "")+spf1.getString("FloorNo", "")+"栋"+spf1.getString("FullName", "")+"室");
							}
							StoreCode = spf1.getString("StoreCode","").equals("")?CfList.get(0).getStoreCode():spf1.getString("StoreCode","");
							StoreName = spf1.getString("StoreName","").equals("")?CfList.get(0).getStoreName():spf1.getString("StoreName","");
							FloorNo = spf1.getString("FloorNo","").equals("")?CfList.get(0).getFloorNo():spf1.getString("FloorNo","");
							FullName = spf1.getString("FullName","").equals("")?CfList.get(0).getFullName():spf1.getString("FullName","");
							RoomCode = spf1.getString("RoomCode","").equals("")?CfList.get(0).getRoomCode():spf1.getString("RoomCode","");
							Source = spf1.getString("Source","").equals("")?CfList.get(0).getSource():spf1.getString("Source","");
							StartDate = spf1.getString("StartDate","").equals("")?CfList.get(0).getStartDate():spf1.getString("StartDate","");

							// Writes the resolved room back under the same keys the picker
							// listener uses.
							SharedPreferences.Editor editor2 = getActivity().getSharedPreferences("jiluColdWaterStoreRoom", Context.MODE_PRIVATE).edit();
							editor2.putString("StoreCode",StoreCode);
							editor2.putString("FullName",FullName);
							editor2.putString("RoomCode",RoomCode);
							editor2.putString("Source",Source);
							editor2.putString("StoreName",StoreName);
							editor2.putString("FloorNo",FloorNo);
							editor2.putString("StartDate",StartDate);
							editor2.commit();
							getPayModel(StoreCode, Source);
						}
						// Runs for every Code "1" response, after StoreCode and FullName have been
						// resolved when rooms exist.
						ReadByStoreAndRoomAndType();
					} else if ("-201".equals(Code)) {
						Ll_yin.setVisibility(View.GONE);
						Img_Hint.setImageResource(R.drawable.lengshui2);
						Img_Hint.setVisibility(View.VISIBLE);
					}else if ("-106".equals(Code)){
						Ll_yin.setVisibility(View.GONE);
						Img_Hint.setImageResource(R.drawable.if_zhuhu);
						Img_Hint.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, String rawJsonData, Object errorResponse) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络开小差了，请退出后重新加载 >_<！",
						Toast.LENGTH_SHORT).show();
				if (dialog != null) {
					dialog.dismiss();
				}

			}

		});

	}
 /**
  * Fetches the selected room's balance and balance mode. It sends StoreCode and FullName as they
  * are at call time, so it must follow room resolution or a pick.
  */
 private void ReadByStoreAndRoomAndType(){//根据门店编号房间号查询冷水余额
	 dialog1 = CustomProgressDialog.show(getActivity(), "努力加载中...", true,null);
		RequestParams Params = new RequestParams();
	    Params.put("apiUserid", "10007");
	    Params.put("signature",  Url.GetDate());
        Params.put("StoreCode", StoreCode);
        Params.put("FullName", FullName);
        Params.put("Phone", UserPhone);
        Params.put("meterType", "10");
		HttpClient.post("https://webapi.example:8443/api/Intellig/ReadByStoreAndRoomAndType", Params, new BaseJsonHttpResponseHandler<Object>() {
			
			@Override
			protected Object parseResponse(String rawJsonData, boolean isFailure)throws Throwable {
				if (dialog1 != null) {
					dialog1.dismiss();
				}
				return null;

			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,Object response) {
				if (dialog1 != null) {
					dialog1.dismiss();
				}
				if (getActivity() == null) return;
				Log.e("根据门店编号房间号查询冷水余额", rawJsonResponse);
				try {
					JSONObject jsonObject = new JSONObject(rawJsonResponse);
					JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
					// Data.money becomes balance and is shown as its Double text followed by the
					// unit, for example -80.0.
					double money = jsonObject1.getDouble("money");
					BalanceIsZeroType=jsonObject1.getString("BalanceIsZero");
					balance=money;
					Tv_YuE.setText(money+"元");
					
					// Only "1" shows the preset panel and any other value shows the owed panel,
					// while onClick treats only "2" as the owed mode.
					if(jsonObject1.getString("BalanceIsZero").equals("1")){
						BalanceIsZero_1.setVisibility(View.VISIBLE);
						BalanceIsZero_2.setVisibility(View.GONE);
					}else{
						BalanceIsZero_1.setVisibility(View.GONE);
						BalanceIsZero_2.setVisibility(View.VISIBLE);
					}
					
					// Saved so that onCreateView can choose the panel and the starting amount
					// before this request returns.
					SharedPreferences.Editor editor = getActivity().getSharedPreferences("BalanceIsZeroType1", Context.MODE_PRIVATE).edit();
					editor.putString("BalanceIsZeroType", BalanceIsZeroType);
					editor.commit();
				} catch (JSONException e) {
					// If a key is missing, balance and BalanceIsZeroType keep their earlier
					// values, because both keys are read before either field is set.
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, String rawJsonData, Object errorResponse) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络开小差了，请退出后重新加载 >_<！",
						Toast.LENGTH_SHORT).show();
				if (dialog1 != null) {
					dialog1.dismiss();
				}

			}

		});
 }
 /**
  * Sends the payment record for the selected room, with the field Money as the amount and this
  * parameter as the sum to pay. The parameter shadows the ZPrice field.
  */
 private void SaveChaoyiHistoryInfo(String ZPrice){//生成冷水支付记录
	 dialog2 = CustomProgressDialog.show(getActivity(), "努力加载中...", true,null);
		RequestParams Params = new RequestParams();
		String signature =  Url.GetDate();
	    Params.put("apiUserid", "10007");
	    Params.put("signature",signature);
        Params.put("Phone", UserPhone);
        Params.put("CustomerCode", CustomerCode);//客户编号
        Params.put("CustomerID", CustomerId);//客户id
        Params.put("StoreCode", StoreCode);
        Params.put("FullName", FullName);
        Params.put("meterType", "10");
        Params.put("Money", Money);
        Params.put("ZPrice", ZPrice);
        Params.put("CouponId", CouponId);
		// Holds the same values as the params above, joined as a query string without encoding.
		// After the response it is posted to the log endpoint.
		final String reqStr = "apiUserid=10007&signature="+signature+"&Phone="+UserPhone+"&CustomerCode="+CustomerCode+"&CustomerID="+CustomerId+"&StoreCode="+StoreCode+"&FullName="+FullName+"&meterType="+"10"+"&Money="+Money+"&ZPrice="+ZPrice+"&CouponId="+CouponId;
        Log.e("StoreCode",StoreCode+FullName);
		HttpClient.post("https://webapi.example:8443/api/Intellig/SaveChaoyiHistoryInfo", Params, new BaseJsonHttpResponseHandler<Object>() {
			
			@Override
			protected Object parseResponse(String rawJsonData, boolean isFailure)throws Throwable {
				if (dialog2 != null) {
					dialog2.dismiss();
				}
				return null;

			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,Object response) {
				// Posts the request and the raw response to the log endpoint before the detached
				// check, so the log is sent even when the fragment is gone. Its result is ignored,
				// and onFailure sends no log.
				RequestParams Params = new RequestParams();
				Params.put("reqStr", reqStr);
				Params.put("resStr", rawJsonResponse);
				Params.put("type", "SaveChaoyiHistoryInfo-android");
				HttpClient.post("https://crmapi.example/api/Mobile/SaveWaterElePayLog", Params, new BaseJsonHttpResponseHandler<Object>() {

					@Override
					protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						return null;
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,Object response) {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, String rawJsonData, Object errorResponse) {
					}

				});



				if (dialog2 != null) {
					dialog2.dismiss();
				}
				if (getActivity() == null) return;
				Log.e("生成冷水支付记录", rawJsonResponse);
				try {
					JSONObject jsonObject = new JSONObject(rawJsonResponse);
					// Any Code other than "1" shows the server's Msg as a toast. A missing Code or
					// Msg key ends in the catch.
					if (jsonObject.getString("Code").equals("1")) {
						JSONObject jsonObject2 = jsonObject.getJSONObject("Data");
						jsonObject2.getString("OutTradeNo");
					} else {
						Toast.makeText(getActivity(), jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, String rawJsonData, Object errorResponse) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络开小差了，请退出后重新加载 >_<！",
						Toast.LENGTH_SHORT).show();
				if (dialog2 != null) {
					dialog2.dismiss();
				}
			}
		});
 }
	//门店开通的支付方式：只显示开通的，并选中第一个
	private void getPayModel(String storeCode, String source) {
		// Shares dialog2 with SaveChaoyiHistoryInfo. Unlike the other requests, it dismisses the
		// dialog only in onSuccess and onFailure.
		dialog2 = CustomProgressDialog.show(getActivity(), "努力加载中...", true,null);
		RequestParams params = new RequestParams();
		params.put("apiUserid", "10007");
		params.put("signature", Url.GetDate());
		params.put("StoreCode", storeCode);
		params.put("Source", source);
		HttpClient.post("https://webapi.example:8443/api/Intellig/GetStorePayModel", params, new BaseJsonHttpResponseHandler<Object>() {
			@Override
			protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				return null;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
				if (dialog2 != null) {
					dialog2.dismiss();
				}
				Log.e("获取支付方式", rawJsonResponse);
				try {
					JSONArray ways = new JSONObject(rawJsonResponse).getJSONArray("Data");
					// Visibility comes from searching the array's JSON text for the quoted names,
					// so their order does not matter. For example, ["tenpay","alipay"] shows both
					// layouts.
					alipayLayout.setVisibility(ways.toString().contains("\"alipay\"") ? View.VISIBLE : View.GONE);
					tenpayLayout.setVisibility(ways.toString().contains("\"tenpay\"") ? View.VISIBLE : View.GONE);
					// The first entry picks the selected mode through onClick: "tenpay" selects
					// tenpay, and any other first entry selects alipay. With ["tenpay","alipay"]
					// tenpay is selected. An empty array hides both layouts and leaves payModel
					// unchanged.
					if (ways.length() > 0) {
						onClick("tenpay".equals(ways.getString(0)) ? tenpayLayout : alipayLayout);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
				if (dialog2 != null) {
					dialog2.dismiss();
				}
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络开小差了，请退出后重新加载 >_<！", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
