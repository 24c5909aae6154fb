/*
 * Checks MainActivity's tab shell: the three tab titles, which fragment each tab shows in
 * main_content, that recreating the activity keeps the same fragments and reload receivers, and
 * that an OK result from LoginActivity refreshes the video rows' follow buttons. held() packs both
 * counts into one string so the states before and after recreate compare in a single assert.
 * focusTexts() lays the window out at a fixed size before reading the rows.
 */
package com.zalnodor.meiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnodor.meiyan.activity.LoginActivity;
import com.zalnodor.meiyan.activity.MainActivity;
import com.zalnodor.meiyan.fragment.MyselfFragment;
import com.zalnodor.meiyan.fragment.TabMallFragment;
import com.zalnodor.meiyan.fragment.TabNewVideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    @Test
    public void threeTabsEachShowTheirFragment() {
        var c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = c.get();
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("图集", tabs.getTabAt(0).getText());
        assertEquals("视频", tabs.getTabAt(1).getText());
        assertEquals("我的", tabs.getTabAt(2).getText());
        Class<?>[] expected = {TabMallFragment.class, TabNewVideoFragment.class, MyselfFragment.class};
        // Tab 0 is clicked again at the end, so switching back must leave only its fragment
        // visible and not two.
        for (int i : new int[]{0, 1, 2, 0}) {
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
            waitFor(() -> true);
            List<Fragment> shown = new ArrayList<>();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only fragments in main_content that are not hidden count; exactly one must
                // remain, of the class expected lists for that tab.
                if (f.getId() == R.id.main_content && !f.isHidden()) shown.add(f);
            }
            assertEquals(1, shown.size());
            assertTrue(expected[i].isInstance(shown.get(0)));
            assertTrue(shown.get(0).getView().isShown());
        }
        assertFalse(activity.isFinishing());
        String held = held(activity);
        c.recreate(); // restored as they were, with nothing added
        assertEquals(held, held(c.get()));
    }

    /** The fragments in the tabs' containers, and the lists' receivers of the reload. */
    private static String held(MainActivity a) {
        // Fragments with id 0 have no container view and are left out; the two counts are joined
        // by a space, as "fragments receivers".
        return a.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() != 0).count() + " " + shadowOf(a.getApplication())
                .getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction("com.zalnodor.meiyan.RELOAD_LAYOUT")).count();
    }

    @Test
    public void loginResultReloadsTheAlbumTabs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        View decor = activity.getWindow().getDecorView();
        waitFor(() -> focusTexts(decor).contains("关注"));
        // Logged out, no row may show the followed text yet.
        assertFalse(focusTexts(decor).contains("已关注"));
        login("13800000002"); // follows user 3
        Intent login = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(login, 0);
        // Returning RESULT_OK as if LoginActivity had finished must make MainActivity reload, so
        // the new user's follows show up.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(() -> focusTexts(decor).contains("已关注"));
    }

    /** The follow buttons' texts of the shown video rows. */
    private static List<String> focusTexts(View decor) {
        // Measures and lays out the whole window at 480x800 before each search, so rows bound
        // since the last call get positions and isShown can tell which are on screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        ArrayList<View> found = new ArrayList<>();
        // The text match is by containment, so both 关注 and 已关注 are found; the id check then drops
        // any other view whose text contains it.
        decor.findViewsWithText(found, "关注", View.FIND_VIEWS_WITH_TEXT);
        List<String> texts = new ArrayList<>();
        for (View v : found) if (v.getId() == R.id.tv_focus && v.isShown()) texts.add(((TextView) v).getText().toString());
        return texts;
    }
}
