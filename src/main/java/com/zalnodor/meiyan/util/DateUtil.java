package com.zalnodor.meiyan.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Whole days from start to end, a part of a day counting as one; 0 once end has passed. */
    public static long getDaySub(long start, long end) {
        return end <= start ? 0 : (end - start + DAY - 1) / DAY;
    }

    /** Age in whole years of someone born at the given time. */
    public static int birth2Age(Long birth) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return Math.max(age, 0);
    }

    public static String getyyyyMMdd(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(time));
    }
}
