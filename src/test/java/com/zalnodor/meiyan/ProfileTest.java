/*
 * Exercises MyselfFragment, the third tab of MainActivity, and the screens it opens: logged-out
 * and logged-in layouts, user fields, ads and banner entries, signing once, editing the nick, and
 * the bought and collected lists. tab() logs in when given an account, clears
 * MyselfFragment.changeUser, opens MainActivity, waits for ads and switches to the tab; m and f
 * then hold the activity and fragment that v(), t(), on() and page() read from. opens() clicks
 * views in turn and names the activity each started, or "-", so a whole row of entries is checked
 * as one string.
 */
package com.zalnodor.meiyan;

import static com.zalnodor.meiyan.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.zalnodor.frame.model.MyselfBannerModel;
import com.zalnodor.meiyan.activity.*;
import com.zalnodor.meiyan.advert.utils.AdvertUtil;
import com.zalnodor.meiyan.fragment.MyselfFragment;
import com.zalnodor.meiyan.util.DateUtil;

import java.net.URL;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

MainActivity m;
MyselfFragment f;
/**
 * The intent started by the latest opens() click, kept for its extras and to start the next screen
 * with.
 */
static Intent last;

void tab(String account) throws Exception {
    if (account != null) login(account);
    // changeUser is static and outlives the activity of an earlier test, so it is cleared before
    // each new MainActivity.
    MyselfFragment.changeUser = null;
    m = open(MainActivity.class, null);
    // Waits until AdvertUtil holds ads, so the ad views are filled by the time the tab is shown.
    waitFor(() -> AdvertUtil.getInstance().getListAD().size() > 0);
    ((ViewGroup) ((ViewGroup) m.findViewById(main_tabs)).getChildAt(0)).getChildAt(2).performClick();
    waitFor(() -> true);
    f = (MyselfFragment) m.getSupportFragmentManager().findFragmentById(main_content);
}

static <T extends Activity> T open(Class<T> c, Intent i) {
    return Robolectric.buildActivity(c, i).setup().get();
}

/**
 * The first child of android.R.id.content is the root of the activity's own layout, used here for
 * screens whose layout is one button or one list.
 */
static <T extends View> T content(Activity a) {
    return (T) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
}

static String opens(Activity a, View... views) {
    String s = "";
    for (View x : views) {
        x.performClick();
        waitFor(() -> true);
        last = shadowOf(a).getNextStartedActivity();
        // The package and the word Activity are cut, so LoginActivity becomes "Login"; every
        // entry, including "-", ends with a space.
        s += last == null ? "- " : last.getComponent().getClassName().replaceAll(".*\\.|Activity", "") + " ";
    }
    return s;
}

<T extends View> T v(int id) { return f.getView().findViewById(id); }

/**
 * Every text is followed by a comma, so an empty text still shows as "," and two as ",,".
 */
String t(int... ids) {
    String s = "";
    for (int id : ids) s += ((TextView) v(id)).getText() + ",";
    return s;
}

boolean on(int id) { return v(id).isShown(); }

/**
 * Offscreen limit 3 keeps the banner pages attached, and since child order need not match page
 * order, page i is the child whose left edge lies i pager widths from the start.
 */
View page(int i) {
    ViewPager p = (ViewPager) ((ViewGroup) v(banner)).getChildAt(0);
    p.setOffscreenPageLimit(3);
    waitFor(() -> true);
    for (int c = 0; ; c++) if (p.getChildAt(c).getLeft() == i * p.getWidth()) return p.getChildAt(c);
}

@Test
public void loginAndLogout() throws Exception {
    tab(null);
    assertTrue(on(layout_unlogin) && !on(layout_info_setting));
    waitFor(() -> on(banner));
    // Logged out, the first banner page opens nothing while layout_doll and layout_unlogin both
    // lead to LoginActivity.
    assertEquals("- Login Login ", opens(m, page(0), v(layout_doll), v(layout_unlogin)));
    login("13800000001");
    // This login did not pass through LoginActivity, so its broadcast is sent by hand to make the
    // fragment reload.
    m.sendBroadcast(new Intent("com.zalnodor.meiyan.CHANGE_LOGIN_LAYOUT"));
    waitFor(() -> t(text_balance).equals("500猫币,") && !on(layout_unlogin));
    // Logout happens in a separate SettingActivity; the tab must still go back to its logged-out
    // layout.
    open(SettingActivity.class, null).findViewById(btn_logout).performClick();
    waitFor(() -> on(layout_unlogin) && !on(layout_info_setting));
    assertEquals(",,", t(text_balance, text_vip_surplus));
}

@Test
public void userAdsBannerEntries() throws Exception {
    tab("13800000001");
    waitFor(() -> t(text_balance).equals("500猫币,"));
    // The age is computed with the same DateUtil.birth2Age call, so the check does not depend on
    // today's date.
    assertEquals("ID 1,30天,小明," + DateUtil.birth2Age(631152000000L) + ",猫猫浏览器,3400 人在玩,",
            t(text_user_id, text_vip_surplus, text_user_nick, text_user_age, tv_name1, tv_desc2));
    assertEquals(m.getColor(R.color.sex_male), ((TextView) v(text_user_age)).getCurrentTextColor());
    assertEquals(R.drawable.img_male, shadowOf(((ImageView) v(text_user_sex_icon)).getDrawable()).getCreatedFromResId());
    assertTrue(on(R.id.v));
    // Reads advert/list directly until two adverts show an exposure beginning with 1, which
    // advert/export raises; 99 reads without that fail the test.
    for (int n = 0; !new String(new URL(server.baseUrl() + "advert/list").openStream().readAllBytes())
            .matches(".*exposure\":1.*exposure\":1.*"); n++) assertTrue(n < 99);
    // With three blank models, the expected names below show pages 0 to 2 opening RechargeCoin,
    // RechargeVip and nothing.
    f.BannerSuccess(Collections.nCopies(3, new MyselfBannerModel()));
    assertEquals("RechargeCoin RechargeVip - AppList RechargeVip RechargeCoin AlbumBought AlbumCollection Setting Webview ",
            opens(m, page(0), page(1), page(2), v(layout_ad), v(layout_vip), v(layout_recharge), v(layout_bought),
                    v(layout_collection), v(layout_setting), v(layout_doll)));
    // layout_doll opens a web view whose url carries the first account's user id.
    assertTrue(last.getStringExtra("url").contains("doll?userId=1&") && last.getStringExtra("title").equals("抓娃娃"));
}

@Test
public void signOnce() throws Exception {
    tab("13800000002");
    waitFor(() -> on(more));
    assertTrue(t(text_user_age).equals(",") && !on(R.id.v));
    // While today's sign is not done, more opens SignActivity.
    assertEquals("Sign ", opens(m, v(more)));
    SignActivity s = open(SignActivity.class, null);
    // SignActivity's content root is the sign button itself.
    View b = content(s);
    waitFor(b::isShown);
    b.performClick();
    // After the tap SignActivity finishes, the balance reaches 15 with the 10 the toast reports,
    // and more is hidden.
    waitFor(() -> s.isFinishing() && t(text_balance).equals("15猫币,") && !on(more));
    assertEquals("签到成功，获得10猫币", ShadowToast.getTextOfLatestToast());
}

@Test
public void editNick() throws Exception {
    tab("13800000001");
    assertEquals("EditUserInfo ", opens(m, v(layout_info_setting)));
    // EditUserInfoActivity is started with the intent the click produced, so it gets the same
    // extras.
    EditUserInfoActivity e = open(EditUserInfoActivity.class, last);
    ViewGroup g = content(e);
    // The blank nick is refused before any answer arrives, which keeps its toast the latest
    // although the second save follows; ApiServer's user/nick also trims and refuses it.
    for (String n : new String[]{" ", "阿明"}) {
        ((TextView) g.getChildAt(0)).setText(n);
        g.getChildAt(1).performClick();
    }
    assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
    waitFor(e::isFinishing);
    // The editor's result code is handed back to MainActivity by hand, which then reloads the
    // nick.
    shadowOf(m).receiveResult(last, shadowOf(e).getResultCode(), null);
    waitFor(() -> t(text_user_nick).equals("阿明,") && F.user().getNick().equals("阿明"));
    open(SettingActivity.class, null).findViewById(btn_logout).performClick();
    login("13800000002");
    m.sendBroadcast(new Intent("com.zalnodor.meiyan.CHANGE_LOGIN_LAYOUT"));
    // After logout and logging in as the second account, the broadcast must replace the edited
    // nick with that account's own.
    waitFor(() -> t(text_user_nick).equals("小红,"));
}

@Test
public void boughtAndCollected() throws Exception {
    login("13800000002");
    // Both lists open for the second account; the bought list is checked without a wait of its
    // own, after the collection's answer has arrived.
    Activity b = open(AlbumBoughtActivity.class, null), c = open(AlbumCollectionActivity.class, null);
    waitFor(() -> ((ViewGroup) content(c)).getChildCount() == 1);
    assertEquals(0, ((ViewGroup) content(b)).getChildCount());
    assertEquals("AlbumImage ", opens(c, ((ViewGroup) content(c)).getChildAt(0).findViewById(photo)));
    assertEquals(2, last.getIntExtra("albumId", 0));
}
}
