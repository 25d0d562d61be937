/*
 * Drives the recharge screen end to end. open asks HydropowerManager.openRecharge for a tab,
 * builds the started HydropowerActivity under a controller kept in host, and waits until the
 * backend's answer has filled either the balance or the no-room hint. Tests then pick rooms
 * through a number-picker dialog, choose amounts, pay ways and coupons, and check both the
 * screen's texts and the order and paylog records the backend keeps, read by field position. Each
 * check runs over the tabs, with TABS, METER_TYPES and each test's own arrays lined up by index.
 */
package com.lorrovio.hydropower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorrovio.AppTestBase;
import com.lorrovio.android.MainActivity;
import com.lorrovio.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/**
 * The recharge of electricity ("0"), cold water ("1") and hot water ("2"), each tab's fragment
 * run from HydropowerManager.openRecharge against the backend stand-in.
 */
public class RechargeTest extends AppTestBase {
    /**
     * Tab codes passed to openRecharge; index i here matches index i of every per-tab array in the
     * tests.
     */
    private static final String[] TABS = {"0", "1", "2"};
    /**
     * The meterType each tab's orders carry, in TABS order.
     */
    private static final String[] METER_TYPES = {"40", "10", "11"};
    /**
     * Controller of the most recently opened screen, kept so that a test can walk it through
     * pause, stop, restart and resume, as when returning from another activity.
     */
    private ActivityController<HydropowerActivity> host;

    private HydropowerActivity open(String tab, String phone, String customerCode) throws Exception {
        HydropowerModule module = module("HydropowerManager");
        // The third argument stays the same in every test; only the phone, the customer code and
        // the tab vary.
        module.openRecharge(phone, customerCode, "2001", tab);
        Intent intent = nextStarted();
        assertEquals(HydropowerActivity.class.getName(), intent.getComponent().getClassName());
        host = Robolectric.buildActivity(HydropowerActivity.class, intent).setup();
        final HydropowerActivity activity = host.get();
        // Loading is done when the balance ends with the yuan sign or the no-room hint is visible,
        // whichever kind of answer the backend gave.
        waitUntil(() -> text(activity, R.id.Tv_YuE).endsWith("元") || activity.findViewById(R.id.Img_Hint).getVisibility() == View.VISIBLE);
        // The extra settling lets later requests, started by the first answer, finish before the
        // test asserts.
        settle();
        return activity;
    }

    private static String text(HydropowerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean visible(HydropowerActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void pickRoom(HydropowerActivity activity, int index) throws Exception {
        activity.findViewById(R.id.Ll_CheckInformation).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(picker).getView()).setValue(index);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second room's name starts differently from the first room's, so this waits until the
        // pick has been applied to the form.
        waitUntil(() -> text(activity, R.id.Tv_CheckInformation).startsWith("月光公寓"));
        settle();
    }

    private String[] lastOrder() {
        // Each record is an array of order fields; the tests compare index 0 with the pay log, 1
        // with the store code, 2 with the room, 3 with the meter type, 4 with the amount, 6 with
        // the state, 7 with the amount after coupons and 8 with the coupon ids. Fails with an
        // index error if no order has been recorded.
        List<String[]> orders = backend.records("order");
        return orders.get(orders.size() - 1);
    }

    @Test
    public void roomsBalanceModeAndPayWaysLoad() throws Exception {
        // First-room balances, in TABS order.
        String[] balances = {"120.5元", "36.0元", "15.0元"};
        for (int i = 0; i < TABS.length; i++) {
            HydropowerActivity activity = open(TABS[i], "13800000001", "C1001");
            assertEquals("阳光公寓3栋301室", text(activity, R.id.Tv_CheckInformation));
            assertEquals(balances[i], text(activity, R.id.Tv_YuE));
            assertTrue(visible(activity, R.id.BalanceIsZero_1));
            assertTrue(visible(activity, R.id.alipay_item) && visible(activity, R.id.tenpay_item));
            // The first room opens with the Alipay way and a 30.00 preset amount, and the button
            // text joins the two.
            assertEquals("支付宝支付30.00元", text(activity, R.id.But_Recharge));
        }
    }

    @Test
    public void leavingBeforeTheRoomsArriveIsQuiet() throws Exception {
        for (String tab : TABS) {
            // A fresh MainActivity each round gives openRecharge a current activity to start the
            // screen from.
            Robolectric.buildActivity(MainActivity.class).setup();
            ((HydropowerModule) module("HydropowerManager")).openRecharge("13800000001", "C1001", "2001", tab);
            synchronized (backend) { // the backend answers once the screen is gone
                Robolectric.buildActivity(HydropowerActivity.class, nextStarted()).setup().pause().stop().destroy();
            }
            // The test passes when the answer arriving after the screen was destroyed throws
            // nothing; settle gives that answer time to arrive.
            settle();
        }
    }

    @Test
    public void usersWithoutRoomsSeeTheirHint() throws Exception {
        // Hint drawables for a user without a meter on the tab, in TABS order.
        int[] noMeter = {R.drawable.dianfei1, R.drawable.lengshui2, R.drawable.reshui3};
        for (int i = 0; i < TABS.length; i++) {
            HydropowerActivity activity = open(TABS[i], "13800000002", "C1002");
            assertEquals(View.GONE, activity.findViewById(R.id.Ll_yin).getVisibility());
            assertEquals(noMeter[i], shadowOf(((ImageView) activity.findViewById(R.id.Img_Hint)).getDrawable()).getCreatedFromResId());
            // A third user gets the same hint drawable on every tab, unlike the per-tab drawables
            // above.
            activity = open(TABS[i], "13800000003", "C1003");
            assertEquals(R.drawable.if_zhuhu, shadowOf(((ImageView) activity.findViewById(R.id.Img_Hint)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void pickerSwitchesRoomBalanceModeAndPayWay() throws Exception {
        // Second-room balances in TABS order; only the first two are negative.
        String[] balances = {"-45.5元", "-12.0元", "80.0元"};
        String[] rooms = {"jiluEleStoreRoom", "jiluColdWaterStoreRoom", "jiluHotWaterStoreRoom"};
        for (int i = 0; i < TABS.length; i++) {
            final int tab = i;
            HydropowerActivity activity = open(TABS[i], "13800000001", "C1001");
            pickRoom(activity, 1);
            // Choosing the second room hides the Alipay row and loads a new balance, so the wait
            // covers both answers that the pick sets off.
            waitUntil(() -> !visible(activity, R.id.alipay_item) && text(activity, R.id.Tv_YuE).equals(balances[tab]));
            // The second zero-balance note shows on tabs 0 and 1, the ones with a negative balance
            // here, and not on tab 2.
            assertEquals(i < 2, visible(activity, R.id.BalanceIsZero_2));
            assertTrue(text(activity, R.id.But_Recharge).startsWith("微信支付"));
            // The pick also saves the room's store code in a per-tab preferences file: S02 for the
            // second room.
            assertEquals("S02", app.getSharedPreferences(rooms[i], 0).getString("StoreCode", ""));
        }
    }

    @Test
    public void presetRechargeCreatesTheOrderAndThePayLog() throws Exception {
        for (int i = 0; i < TABS.length; i++) {
            HydropowerActivity activity = open(TABS[i], "13800000001", "C1001");
            activity.findViewById(R.id.Tv_price50).performClick();
            activity.findViewById(R.id.tenpay_item).performClick();
            assertEquals("微信支付50.00元", text(activity, R.id.But_Recharge));
            // The paylog count before paying, so the new record sits at index logs.
            int logs = backend.records("paylog").size();
            activity.findViewById(R.id.But_Recharge).performClick();
            waitUntil(() -> backend.records("paylog").size() > logs);
            String[] order = lastOrder();
            // Joining the fields with | checks five values in one assertion; for tab 1 the
            // expected text is S01|301|10|50|待支付.
            assertEquals("S01|301|" + METER_TYPES[i] + "|50|待支付", String.join("|", order[1], order[2], order[3], order[4], order[6]));
            String[] log = backend.records("paylog").get(logs);
            assertTrue(log[1].contains("&meterType=" + METER_TYPES[i] + "&Money=50"));
            // The pay log's third field contains the order id from field 0, tying the log to the
            // order just created.
            assertTrue(log[2].contains(order[0]));
        }
    }

    @Test
    public void arrearsAmountMustBeTypedAndNotAboveTheDebt() throws Exception {
        // Runs on tabs 0 and 1 only, each time after switching to the second room.
        for (int i = 0; i < 2; i++) {
            HydropowerActivity activity = open(TABS[i], "13800000001", "C1001");
            pickRoom(activity, 1);
            int orders = backend.records("order").size();
            EditText amount = activity.findViewById(R.id.et_czje);
            activity.findViewById(R.id.But_Recharge).performClick();
            assertEquals("请输入充值金额!", ShadowToast.getTextOfLatestToast());
            // A lone decimal point counts as no amount and gives the same toast as an empty field.
            amount.setText(".");
            activity.findViewById(R.id.But_Recharge).performClick();
            assertEquals("请输入充值金额!", ShadowToast.getTextOfLatestToast());
            amount.setText("50");
            activity.findViewById(R.id.But_Recharge).performClick();
            assertEquals("充值金额必须等于欠费金额!", ShadowToast.getTextOfLatestToast());
            amount.setText("12");
            activity.findViewById(R.id.But_Recharge).performClick();
            waitUntil(() -> backend.records("order").size() > orders);
            // Both reads take the last order, so store code S02 and amount 12 come from the single
            // record just added.
            assertEquals("S02|12", lastOrder()[1] + "|" + lastOrder()[4]);
        }
    }

    @Test
    public void rechargeRefusedByTheBackendShowsItsMsg() throws Exception {
        // This phone and customer code pair is refused by the backend, and its message comes back
        // as a toast.
        HydropowerActivity activity = open("0", "13800000001", "C1002");
        activity.findViewById(R.id.But_Recharge).performClick();
        waitUntil(() -> "房间不属于当前客户".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chosenCouponsComeBackToTheFormAndIntoTheOrder() throws Exception {
        for (String tab : TABS) {
            HydropowerActivity activity = open(tab, "13800000001", "C1001");
            activity.findViewById(R.id.Tv_price100).performClick();
            activity.findViewById(R.id.Ll_Youhuijuan).performClick();
            Intent intent = nextStarted();
            // The coupon screen is started from the form's intent and lists three coupons once its
            // request answers.
            final CouponActivity coupons = launch(CouponActivity.class, intent);
            final ListView list = coupons.findViewById(R.id.lv_list);
            waitUntil(() -> list.getAdapter() != null);
            assertEquals(3, list.getAdapter().getCount());
            // Checking rows 0 and 1 selects two coupons, which the form then counts and subtracts
            // from the 100 preset.
            list.setItemChecked(0, true);
            list.setItemChecked(1, true);
            coupons.findViewById(R.id.but_confirm).performClick();
            assertTrue(coupons.isFinishing());

            // The form shows the chosen coupons only after this return through restart and resume,
            // as after leaving the coupon screen.
            host.pause().stop().restart().start().resume();
            HydropowerActivity back = host.get();
            assertEquals("（已选2张）", text(back, R.id.Tv_Count));
            // The two coupons are worth 25 in total, so the 100 preset is paid as 75.00 (100 − 25
            // = 75).
            assertEquals("-￥25.0", text(back, R.id.Tv_CountPrice));
            assertEquals("支付宝支付75.00元", text(back, R.id.But_Recharge));
            waitUntil(() -> text(back, R.id.Tv_YuE).endsWith("元"));

            int orders = backend.records("order").size();
            Locale locale = Locale.getDefault();
            // In this locale default number formatting would write 75,0, so the 75.0 expected in
            // the order shows that the amount is sent without the default locale.
            Locale.setDefault(Locale.GERMANY); // a comma for the decimal point
            try {
                back.findViewById(R.id.But_Recharge).performClick();
            } finally {
                Locale.setDefault(locale);
            }
            waitUntil(() -> backend.records("order").size() > orders);
            // Field 4 keeps the preset 100, field 7 the 75.0 left after coupons, and field 8 the
            // coupon ids joined by a comma.
            assertEquals("100|75.0|Q1,Q2", String.join("|", lastOrder()[4], lastOrder()[7], lastOrder()[8]));
        }
    }

    @Test
    public void couponAboveTheAmountAsksBeforeTheRecharge() throws Exception {
        // Pre-stores a selection for tab 1 in the SelectedCoupon1 file: one coupon, Q3, worth 40,
        // against an amount of 30.
        app.getSharedPreferences("SelectedCoupon1", 0).edit().putString("CountPrice", "40").putInt("Count", 1)
                .putString("str1", "Q3").putString("Money", "30").commit();
        HydropowerActivity activity = open("1", "13800000001", "C1001");
        // A coupon worth more than the amount brings the payable sum to 0.00 rather than below
        // zero.
        assertEquals("支付宝支付0.00元", text(activity, R.id.But_Recharge));
        int orders = backend.records("order").size();
        activity.findViewById(R.id.But_Recharge).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("充值金额小于优惠券金额，是否继续？", shadowOf(question).getMessage().toString());
        // Confirming the question lets the order through: amount 30, paid 0.0, coupon Q3.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> backend.records("order").size() > orders);
        assertEquals("30|0.0|Q3", String.join("|", lastOrder()[4], lastOrder()[7], lastOrder()[8]));
    }

    @Test
    public void recordsAndReadingsOfTheRoomOpen() throws Exception {
        Class<?>[] records = {ElectricityRecordActivity.class, WaterRecordActivity.class, HotWaterRecordActivity.class};
        // Hot water uses the same icon id as cold water, so indexes 1 and 2 click the same view
        // id.
        int[] recordIcons = {R.id.Img_ElectricityRecord, R.id.Img_WaterRecord, R.id.Img_WaterRecord};
        // For the first room, the backend answers 2, 1 and 0 records for the three tabs, and the
        // same counts of meter readings.
        int[] orders = {2, 1, 0};
        int[] readings = {2, 1, 0};
        for (int i = 0; i < TABS.length; i++) {
            HydropowerActivity activity = open(TABS[i], "13800000001", "C1001");
            activity.findViewById(recordIcons[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(records[i].getName(), intent.getComponent().getClassName());
            // All three record screens are cast to ElectricityRecordActivity, so asSubclass fails
            // the test if a record class does not extend it.
            ElectricityRecordActivity record = (ElectricityRecordActivity) launch(records[i].asSubclass(ElectricityRecordActivity.class), intent);
            ListView list = record.findViewById(R.id.lv_list);
            waitUntil(() -> list.getAdapter() != null);
            assertEquals(orders[i], list.getAdapter().getCount());
            // The record screen's title starts with the room name that the form showed.
            assertTrue(((TextView) record.findViewById(R.id.tv_title)).getText().toString().startsWith("阳光公寓3栋301室"));

            activity.findViewById(R.id.tv_chaobiaoJL).performClick();
            MeterReadingActivity meter = launch(MeterReadingActivity.class, nextStarted());
            ListView rows = meter.findViewById(R.id.lv_list);
            waitUntil(() -> rows.getAdapter() != null);
            assertEquals(readings[i], rows.getAdapter().getCount());
        }
    }
}
