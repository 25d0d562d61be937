/*
 * The record list sending meterType "10", titled from StoreFullName2.
 */
package com.lorrovio.hydropower;

/**
 * 冷水充值记录.
 */
public class WaterRecordActivity extends ElectricityRecordActivity {

    public WaterRecordActivity() {
        super("10", "StoreFullName2");
    }
}
