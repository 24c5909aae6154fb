package com.zalnodor.meiyan;

import static android.view.View.MeasureSpec.EXACTLY;
import static com.zalnodor.meiyan.util.DateUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.zalnodor.frame.enums.JumpEnum;
import com.zalnodor.frame.model.MyselfBannerModel;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.activity.*;
import com.zalnodor.meiyan.advert.AppListActivity;
import com.zalnodor.meiyan.advert.utils.AdvertUtil;
import com.zalnodor.meiyan.fragment.MyselfFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import okhttp3.*;

public class ProfileTest extends AppTest {
    MainActivity m;
    MyselfFragment f;

    void tab() {
        MyselfFragment.changeUser = null;
        m = open(MainActivity.class, null);
        waitFor(() -> AdvertUtil.getInstance().getListAD().size() > 0);
        ((ViewGroup) ((ViewGroup) m.findViewById(R.id.main_tabs)).getChildAt(0)).getChildAt(2).performClick();
        waitFor(() -> true);
        for (Object x : m.getSupportFragmentManager().getFragments()) if (x instanceof MyselfFragment) f = (MyselfFragment) x;
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static ViewGroup content(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(EXACTLY | 480, EXACTLY | 800);
        d.layout(0, 0, 480, 800);
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    static Intent opens(Activity a, Class<?> c, View x) {
        x.performClick();
        waitFor(() -> true);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c == null ? null : c.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    <T extends View> T v(int id) { return f.getView().findViewById(id); }

    String t(int id) { return ((TextView) v(id)).getText() + ""; }

    boolean on(int id) { return v(id).isShown(); }

    View page(int i) {
        ViewPager p = (ViewPager) ((ViewGroup) v(R.id.banner)).getChildAt(0);
        p.setOffscreenPageLimit(3);
        content(m);
        for (int c = 0; ; c++) if (p.getChildAt(c).getLeft() == i * p.getWidth()) return p.getChildAt(c);
    }

    void sex(int color, int icon) {
        assertEquals(m.getColor(color), ((TextView) v(R.id.text_user_age)).getCurrentTextColor());
        assertEquals(icon, shadowOf(((ImageView) v(R.id.text_user_sex_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loginAndLogoutSwitchLayouts() throws Exception {
        tab();
        assertTrue(on(R.id.layout_unlogin) && !on(R.id.layout_info_setting));
        waitFor(() -> on(R.id.banner));
        opens(m, null, page(0));
        opens(m, LoginActivity.class, v(R.id.layout_doll));
        opens(m, LoginActivity.class, v(R.id.layout_unlogin));
        login("13800000001");
        m.sendBroadcast(new Intent("com.zalnodor.meiyan.CHANGE_LOGIN_LAYOUT"));
        waitFor(() -> t(R.id.text_balance).equals("500猫币") && !on(R.id.layout_unlogin));
        open(SettingActivity.class, null).findViewById(R.id.btn_logout).performClick();
        waitFor(() -> on(R.id.layout_unlogin) && !on(R.id.layout_info_setting));
        assertEquals("", t(R.id.text_balance) + t(R.id.text_vip_surplus));
    }

    @Test
    public void showsUserAdsBannerAndEntries() throws Exception {
        login("13800000001");
        tab();
        waitFor(() -> t(R.id.text_balance).equals("500猫币"));
        assertEquals("ID 1 30天 小明 " + birth2Age(631152000000L), t(R.id.text_user_id) + " " + t(R.id.text_vip_surplus) + " " + t(R.id.text_user_nick) + " " + t(R.id.text_user_age));
        sex(R.color.sex_male, R.drawable.img_male);
        assertTrue(on(R.id.v));
        assertEquals("猫猫浏览器 3400 人在玩", t(R.id.tv_name1) + " " + t(R.id.tv_desc2));
        Request ads = new Request.Builder().url(server.baseUrl() + "advert/list").post(new FormBody.Builder().build()).build();
        for (int n = 0; !new OkHttpClient().newCall(ads).execute().body().string().matches(".*exposure\":1.*exposure\":1.*"); n++) assertTrue(n < 99);
        f.BannerSuccess(JsonUtil.Json2List("[{type:1,jumpIndex:2}]", MyselfBannerModel.class));
        f.BannerSuccess(new ArrayList<>());
        Class<?>[] to = {RechargeCoinActivity.class, RechargeVipActivity.class, null, AppListActivity.class, RechargeVipActivity.class,
                RechargeCoinActivity.class, AlbumBoughtActivity.class, AlbumCollectionActivity.class, SettingActivity.class};
        int[] ids = {R.id.layout_ad, R.id.layout_vip, R.id.layout_recharge, R.id.layout_bought, R.id.layout_collection, R.id.layout_setting};
        for (int i = 0; i < 9; i++) opens(m, to[i], i < 3 ? page(i) : v(ids[i - 3]));
        Intent doll = opens(m, WebviewActivity.class, v(R.id.layout_doll));
        assertTrue(doll.getStringExtra("url").contains("doll?userId=1&") && doll.getStringExtra("title").equals("抓娃娃"));
    }

    @Test
    public void signAddsCoinsAndStoredDateHidesButton() throws Exception {
        login("13800000002");
        tab();
        waitFor(() -> on(R.id.more));
        assertEquals("", t(R.id.text_user_age));
        sex(R.color.sex_female, R.drawable.img_female);
        assertFalse(on(R.id.v));
        opens(m, SignActivity.class, v(R.id.more));
        SignActivity s = open(SignActivity.class, null);
        View b = ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(b::isShown);
        b.performClick();
        waitFor(() -> s.isFinishing() && t(R.id.text_balance).equals("15猫币") && !on(R.id.more));
        assertEquals("签到成功，获得10猫币", ShadowToast.getTextOfLatestToast());
        MyselfFragment.signState(b);
        assertEquals(View.GONE, b.getVisibility());
    }

    @Test
    public void editNickSavesAndRefusesEmpty() throws Exception {
        login("13800000001");
        tab();
        Intent i = opens(m, EditUserInfoActivity.class, v(R.id.layout_info_setting));
        EditUserInfoActivity e = open(EditUserInfoActivity.class, i);
        TextView nick = (TextView) content(e).getChildAt(0);
        nick.setText(" ");
        content(e).getChildAt(1).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        nick.setText("阿明");
        content(e).getChildAt(1).performClick();
        waitFor(e::isFinishing);
        shadowOf(m).receiveResult(i, shadowOf(e).getResultCode(), null);
        waitFor(() -> t(R.id.text_user_nick).equals("阿明") && F.user().getNick().equals("阿明"));
    }

    @Test
    public void listsShowTheUsersAlbums() throws Exception {
        login("13800000002");
        Activity b = open(AlbumBoughtActivity.class, null), c = open(AlbumCollectionActivity.class, null);
        waitFor(() -> content(c).getChildCount() == 1);
        assertEquals(0, content(b).getChildCount());
        assertEquals(2, opens(c, AlbumImageActivity.class, content(c).getChildAt(0).findViewById(R.id.photo)).getIntExtra("albumId", 0));
    }

    @Test
    public void dateAndJumpRules() {
        assertEquals(2, getDaySub(0, 86400001));
        assertEquals(0, getDaySub(5, 3));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -20);
        c.add(Calendar.DATE, -1);
        assertEquals(20, birth2Age(c.getTimeInMillis()));
        c.add(Calendar.DATE, 2);
        assertEquals(19, birth2Age(c.getTimeInMillis()));
        c.set(2000, 0, 31);
        assertEquals("20000131", getyyyyMMdd(c.getTimeInMillis()));
        for (JumpEnum j : JumpEnum.values()) assertEquals(j, JumpEnum.getType(j.getIndex()));
        assertEquals(JumpEnum.NONE, JumpEnum.getType(9));
    }
}
