/*
 * Switches one container among three recharge fragments. The tab extra chooses the first one and
 * the three tab views switch later. The current index is kept so that a restart can rebuild the
 * same tab.
 */
package com.lorrovio.hydropower;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorrovio.android.BaseActivity;
import com.lorrovio.android.R;

/**
 * Hosts ElectricityFragment, WaterFragment and HotWaterMainFragment, a tab each. Coming back from
 * another screen (e.g. CouponActivity) shows the tab anew, since the fragments read the saved
 * choices when their view is created.
 */
public class HydropowerActivity extends BaseActivity implements View.OnClickListener {
    private int tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hydropower);
        findViewById(R.id.tab_electricity).setOnClickListener(this);
        findViewById(R.id.tab_water).setOnClickListener(this);
        findViewById(R.id.tab_hot_water).setOnClickListener(this);
        String tabExtra = getIntent().getStringExtra("tab");
        // "1" opens cold water and "2" hot water; anything else, including no extra, opens
        // electricity.
        showTab("1".equals(tabExtra) ? 1 : "2".equals(tabExtra) ? 2 : 0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A fresh fragment is built instead of keeping the old one, so values another screen saved
        // in the meantime are read again.
        showTab(tab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_electricity:
                showTab(0);
                break;
            case R.id.tab_water:
                showTab(1);
                break;
            case R.id.tab_hot_water:
                showTab(2);
                break;
        }
    }

    private void showTab(int tab) {
        this.tab = tab;
        Fragment fragment = tab == 1 ? new WaterFragment() : tab == 2 ? new HotWaterMainFragment() : new ElectricityFragment();
        // replace drops the previous fragment, and committing now while allowing state loss makes
        // the swap happen at once, even after state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.hydropower_content, fragment).commitNowAllowingStateLoss();
    }
}
