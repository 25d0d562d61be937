/*
 * The record list sending meterType "11", titled from StoreFullName3.
 */
package com.lorrovio.hydropower;

/**
 * 热水充值记录.
 */
public class HotWaterRecordActivity extends ElectricityRecordActivity {

    public HotWaterRecordActivity() {
        super("11", "StoreFullName3");
    }
}
