package com.lorrovio.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Url {

    /**
     * The current date and time, sent as the requests' signature.
     */
    public static String GetDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
