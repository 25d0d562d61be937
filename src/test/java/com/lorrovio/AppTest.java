/*
 * Checks two app-wide behaviours once the shared setup has launched MainActivity: the launcher
 * carries the app theme and an action bar, and MobShareManager's LoginSaveData writes the isLogin
 * flag into the isLoginSharedPreferences file.
 */
package com.lorrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.lorrovio.android.R;
import com.lorrovio.mobshare.MobShareModule;

import org.junit.Test;

public class AppTest extends AppTestBase {

    @Test
    public void launcherStartsWithTheAppTheme() {
        assertEquals(R.style.AppTheme, main.getApplicationInfo().theme);
        assertNotNull(main.getSupportActionBar());
    }

    @Test
    public void loginSaveDataKeepsOnlyAnExactYAsLoggedIn() {
        MobShareModule share = module("MobShareManager");
        SharedPreferences login = app.getSharedPreferences("isLoginSharedPreferences", 0);
        share.LoginSaveData("Y");
        assertTrue(login.getBoolean("isLogin", false));
        share.LoginSaveData("");
        // A default of true makes this fail if the key were absent, so an empty string must
        // actively store false rather than just leave the key unset.
        assertFalse(login.getBoolean("isLogin", true));
        share.LoginSaveData("Y");
        // The flag is first set to true so that the null call is seen clearing an existing login.
        share.LoginSaveData(null);
        assertFalse(login.getBoolean("isLogin", true));
        // The same calls also leave the isInit flag of isInitCloudChannel set to true.
        assertTrue(app.getSharedPreferences("isInitCloudChannel", 0).getBoolean("isInit", false));
    }
}
