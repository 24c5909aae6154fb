/*
 * Pins DateUtil's day difference and age rules and JumpEnum's code lookup with fixed inputs, with
 * no server or activity involved.
 */
package com.zalnodor.meiyan;

import static org.junit.Assert.assertEquals;

import com.zalnodor.frame.enums.JumpEnum;
import com.zalnodor.meiyan.util.DateUtil;

import org.junit.Test;

import java.util.Calendar;

public class RulesTest {

    @Test
    public void vipDaysAgeAndJumps() {
        long day = 24L * 60 * 60 * 1000;
        // A first time later than the second gives 0, half a day counts as one day, and whole days
        // count exactly.
        assertEquals(0, DateUtil.getDaySub(10 * day, 9 * day));
        assertEquals(1, DateUtil.getDaySub(0, day / 2));
        assertEquals(3, DateUtil.getDaySub(0, 3 * day));
        Calendar birth = Calendar.getInstance();
        // The birthday falls tomorrow, twenty years back, so the age is still 19; moved to
        // yesterday it becomes 20.
        birth.add(Calendar.YEAR, -20);
        birth.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, DateUtil.birth2Age(birth.getTimeInMillis()));
        birth.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals(20, DateUtil.birth2Age(birth.getTimeInMillis()));
        assertEquals(JumpEnum.COLD_BUG, JumpEnum.getType(1));
        assertEquals(JumpEnum.VIP_BUY, JumpEnum.getType(2));
        // A code without an entry, such as 7, maps to NONE.
        assertEquals(JumpEnum.NONE, JumpEnum.getType(7));
    }
}
