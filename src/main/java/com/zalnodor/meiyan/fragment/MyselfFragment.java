/*
 * Drives the user's profile screen: it shows the cached user's ID, coin balance, remaining VIP
 * days, sex, age, nick and avatar, switches between logged-in and logged-out layouts, and fills a
 * banner and up to two app-ad slots. Each onResume, each login, logout or wealth broadcast, and a
 * result code of 1 funnel into startRefreshing, which pulls the refresh header and asks the
 * presenter for the banner. The pull then either calls initDatas(null) when nobody is logged in or
 * requests user details, whose result comes back through UserInfoDetailTaskFinish into initDatas.
 * The broadcast receiver lives on the host activity from initView until onDestroy, and the static
 * changeUser, while set, overrides nick and avatar for every instance.
 */
package com.zalnodor.meiyan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zalnodor.frame.activity.userinfo.UserInfoDetailContract;
import com.zalnodor.frame.activity.userinfo.UserInfoDetailPresenter;
import com.zalnodor.frame.base.BaseFragment;
import com.zalnodor.frame.enums.JumpEnum;
import com.zalnodor.frame.model.MyselfBannerModel;
import com.zalnodor.frame.model.UserModel;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.frame.util.PropertiesUtil;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.R;
import com.zalnodor.meiyan.activity.AlbumBoughtActivity;
import com.zalnodor.meiyan.activity.AlbumCollectionActivity;
import com.zalnodor.meiyan.activity.EditUserInfoActivity;
import com.zalnodor.meiyan.activity.LoginActivity;
import com.zalnodor.meiyan.activity.RechargeCoinActivity;
import com.zalnodor.meiyan.activity.RechargeVipActivity;
import com.zalnodor.meiyan.activity.SettingActivity;
import com.zalnodor.meiyan.activity.SignActivity;
import com.zalnodor.meiyan.activity.WebviewActivity;
import com.zalnodor.meiyan.advert.AppListActivity;
import com.zalnodor.meiyan.advert.model.AdvertsModel;
import com.zalnodor.meiyan.advert.utils.AdvertUtil;
import com.zalnodor.meiyan.model.SignModel;
import com.zalnodor.meiyan.task.SignInfoTask;
import com.zalnodor.meiyan.util.DateUtil;
import com.zalnodor.meiyan.util.NumericUtil;
import com.zalnodor.meiyan.util.glide.BannerGlideImageLoader;
import com.zalnodor.meiyan.util.glide.GlideImageUtil;
import com.zalnodor.meiyan.util.glide.GlideRoundTransform;
import com.zalnodor.meiyan.util.glide.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/** 我的Fragment */
public class MyselfFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, UserInfoDetailContract.View {

    /**
     * Filled by MyselfFragment$$ViewBinder, which writes them directly, so none may be private;
     * unbind sets them back to null.
     */
    @Bind(R.id.image_user_head) ImageView image_user_head;
    @Bind(R.id.text_user_id) TextView text_user_id;
    @Bind(R.id.text_user_sex_icon) ImageView text_user_sex_icon;
    @Bind(R.id.text_user_age) TextView text_user_age;
    @Bind(R.id.text_user_nick) TextView text_user_nick;
    @Bind(R.id.text_vip_surplus) TextView text_vip_surplus;
    @Bind(R.id.text_balance) TextView text_balance;
    @Bind(R.id.refresh_layout) BGARefreshLayout refreshLayout;
    @Bind(R.id.more) TextView more;
    @Bind(R.id.back) TextView text_back;
    @Bind(R.id.title_name) TextView title_name;
    @Bind(R.id.layout_info_setting) RelativeLayout layout_info_setting;
    @Bind(R.id.layout_unlogin) RelativeLayout layout_unlogin;
    @Bind(R.id.title) View toolbar;
    @Bind(R.id.banner) Banner banner;
    @Bind(R.id.v) ImageView iv_certification;
    @Bind(R.id.layout_ad) View layout_ad;
    @Bind(R.id.rl_ad1) View rl_ad1;
    @Bind(R.id.rl_ad2) View rl_ad2;
    @Bind(R.id.iv_icon1) ImageView iv_icon1 ;
    @Bind(R.id.iv_icon2) ImageView iv_icon2;
    @Bind(R.id.tv_name1) TextView tv_name1 ;
    @Bind(R.id.tv_name2) TextView tv_name2;
    @Bind(R.id.tv_desc1) TextView tv_desc1 ;
    @Bind(R.id.tv_desc2) TextView tv_desc2;

    private Intent goIntent;
    /**
     * Created in initView; initData, startRefreshing and the pull-to-refresh callback all call it,
     * so they must not run before initView.
     */
    private UserInfoDetailPresenter presenter;
    /**
     * Static, so shared by every instance. It holds edits from EditUserInfoActivity and overrides
     * nick and face in initDatas until a logout or onDestroy clears it.
     */
    public static UserModel changeUser = null;
    /**
     * Passed as the request code when opening EditUserInfoActivity, but onActivityResult compares
     * it with the result code, so the refresh depends on the editor returning 1 as its result.
     */
    public static final int RESULT_CODE_CHANGE_USERINFO_SUCCESS = 1;
    /**
     * Image URLs for the banner, filled once in BannerSuccess in list order; OnBannerClick relies
     * on that order when it indexes list by position.
     */
    private List<String> urls = new ArrayList<>();

    /**
     * Set once the banner has been filled, after which BannerSuccess ignores later lists so
     * repeated refreshes do not append the same URLs again; an empty list leaves it false, so a
     * later non-empty one can still show the banner.
     */
    private boolean isBannerShowing=false;

    /**
     * Every id here reaches this method through the binder's debouncing listener, and the switch
     * picks the screen to open by view id.
     */
    @OnClick({R.id.more, R.id.layout_info_setting,R.id.layout_unlogin,R.id.layout_vip,R.id.layout_recharge,R.id.layout_doll,R.id.layout_bought,R.id.layout_collection,R.id.layout_setting,R.id.layout_ad,R.id.layout_vip_area})
    public void onClick(View view) { // 点击事件
        switch (view.getId()) {
            case R.id.more: // 签到
                SignActivity.startActivity(activity);
                break;
            case R.id.layout_info_setting: // 点击头像
                // 跳转到个人信息编辑页面
                startActivityForResult(new Intent(activity, EditUserInfoActivity.class), RESULT_CODE_CHANGE_USERINFO_SUCCESS);
                break;
            case R.id.layout_unlogin: // 点击去登录
                goIntent = new Intent(activity, LoginActivity.class);
                // Started from the host activity with request code 0, so its result goes to the
                // activity; this fragment reacts to a login only through its receiver or the next
                // onResume.
                activity.startActivityForResult(goIntent, 0);
                break;
            case R.id.layout_vip: // 点击VIP
                RechargeVipActivity.startActivity(activity);
                break;
            case R.id.layout_recharge: // 点击充值
                RechargeCoinActivity.startActivity(activity);
                break;
            case R.id.layout_doll: // 点击抓娃娃
                // Logged-out users go to login as in the layout_unlogin case; otherwise the H5
                // page opens in WebviewActivity with url and title extras.
                if(F.user()==null){
                    goIntent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(goIntent, 0);
                }else{
                    // H5抓娃娃
                    Intent intent = new Intent(activity, WebviewActivity.class);
                    intent.putExtra("url", WebviewActivity.UrlAddUserUTF8(WebviewActivity.H5_UU_DOLL));
                    intent.putExtra("title", "抓娃娃");
                    startActivity(intent);
                }
                break;
            case R.id.layout_bought: // 点击已购买
                AlbumBoughtActivity.startActivity(activity);
                break;
            case R.id.layout_collection: // 点击收藏
                AlbumCollectionActivity.startActivity(activity);
                break;
            case R.id.layout_setting: // 点击系统设置
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.layout_ad:
                startActivity(new Intent(getActivity(), AppListActivity.class));
                break;
        }
    }

    public MyselfFragment() {
        super(R.layout.fragment_myself);
    }

    @Override
    public void initView() {
        // The page has no back button, and the right-hand title slot becomes the sign-in button,
        // whose visibility signState sets later.
        text_back.setVisibility(View.GONE);
        more.setBackgroundResource(R.drawable.icon_sign); // 签到按钮

        // The fragment is its own delegate, so beginRefreshing lands in
        // onBGARefreshLayoutBeginRefreshing.
        refreshLayout.setDelegate(this);
        // 设置自定义头部视图（也可以不用设置）
        // 参数1：上下文，参数2：是否具有渐变效果
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(activity, true);
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.bga_refresh_refreshing_a_01);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setPullDistanceScale(1);
        meiTuanRefreshViewHolder.setSpringDistanceScale(0); // 回弹距离

        refreshLayout.setRefreshViewHolder(meiTuanRefreshViewHolder);
        refreshLayout.setIsShowLoadingMoreView(false);
        // Registered on the host activity; onDestroy unregisters the same receiver, so the two
        // must stay paired.
        registerFinishReceiver();

        presenter = new UserInfoDetailPresenter(this);

        // Logged out: initDatas(null) ends in its onError branch and shows the logged-out layout.
        // Logged in: only the ads are filled here, and user data arrives through the refresh
        // started in onResume.
        if(F.user()==null){
            initDatas(null);
        }else{
            initAdData();
        }


    }




    @Override
    public void onUserInfoDetailTaskStart() {
    }

    /**
     * Called by the presenter with the fetched details; within this class it is the only caller
     * that passes a non-null model to initDatas.
     */
    @Override
    public void UserInfoDetailTaskFinish(UserModel userModel) { //获取用户详情完成
        initDatas(userModel);
    }

    @Override
    public void initData() {
        presenter.startMyselfBannerTask();
    }

    /**
     * Refreshes on every return to the fragment, so balance and VIP days pick up changes made on
     * other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        startRefreshing();
    }

    public void startRefreshing() {
        // refreshLayout is null before binding and after unbind; the banner request below still
        // runs in that case.
        if(refreshLayout!=null) {
            refreshLayout.beginRefreshing();
        }
        presenter.startMyselfBannerTask();
    }
    public void setChangeUser(UserModel changeUser){
        // Writes the static field through this, so the value is seen by every instance and
        // outlives this one until a logout broadcast or onDestroy clears it.
        this.changeUser = changeUser;
    }

    /** 完成请求 */
    public void completeRequest() {
        // Closes both the header and any load-more footer; callers invoke it right after starting
        // a request, not when the request's result arrives.
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    @Override
    public void BannerSuccess(final List<MyselfBannerModel> list) {
        if(!isBannerShowing) {
            if (list.size() > 0) {
                banner.setVisibility(View.VISIBLE);
                isBannerShowing = true;
                for (int i = 0; i < list.size(); i++) {
                    urls.add(list.get(i).getImgUrl());
                }
                banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                banner.setImageLoader(new BannerGlideImageLoader());
                banner.setImages(urls);
                banner.isAutoPlay(true);
                banner.setDelayTime(2000);
                banner.start();
                // position indexes list directly, which matches the slides because urls was built
                // in list order; a click does nothing when nobody is logged in or when the model's
                // type is not 1.
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        if(F.user()!=null) {
                            MyselfBannerModel myselfBannerModel = list.get(position);
                            JumpEnum jumpType = JumpEnum.getType(myselfBannerModel.getJumpIndex());
                            if (myselfBannerModel.getType() == 1) {  //模块内
                                // Of the mapped jump types only COLD_BUG and VIP_BUY open a
                                // screen, and all others fall to default.
                                switch (jumpType) {
                                    case COLD_BUG:       //充值页面
                                        activity.startActivity(new Intent(activity, RechargeCoinActivity.class));
                                        break;
                                    case VIP_BUY:      //VIP活动页面
                                        activity.startActivity(new Intent(activity, RechargeVipActivity.class));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                });
            }else{
                banner.setVisibility(View.GONE);
            }
        }
    }


    /** 获取本地缓存的用户数据，来填充相关资料 */
    public void initDatas(final UserModel userInfoDetailModel) {

        // Observable.just reads F.user() now, on the caller's thread, and onNext ignores that
        // value and reads F.user() again. The identity map and the schedulers only move delivery:
        // emission happens on a new thread, while the map and the subscriber run on the main
        // thread, where the views may be touched.
        Observable.just(F.user())
                .subscribeOn(Schedulers.newThread()) // 指定事件产生的线程，通常在IO线程中执行，如读取文件
                .observeOn(AndroidSchedulers.mainThread()) // 指定事件的消费线程，即操作发生在主线程（ui线程）
                .map(new Func1<UserModel, UserModel>() {
                    @Override
                    public UserModel call(UserModel userModel) {
                        return userModel;
                    }
                }).subscribe(new Subscriber<UserModel>() {
            @Override
            public void onCompleted() {}
            // subscribe passes any exception thrown inside onNext here; with a null argument or no
            // cached user the first setter line throws, which is how initDatas(null) produces the
            // logged-out layout.
            @Override
            public void onError(Throwable e) {
                // 处理异常情况（未登录时显示未登录界面）
                layout_unlogin.setVisibility(View.VISIBLE);
                layout_info_setting.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
            }
            @Override
            public void onNext(UserModel userModel) {
                // Fields from the fetched details overwrite the cached user, which F.setUser then
                // stores; birth is not copied, so age comes from the cached value.
                UserModel user = F.user();
                user.setNick(userInfoDetailModel.getNick());
                user.setFace(userInfoDetailModel.getFace());
                user.setSex(userInfoDetailModel.getSex());
                user.setUserId(userInfoDetailModel.getUserId());
                user.setVipEndTime(userInfoDetailModel.getVipEndTime());
                user.setGold(userInfoDetailModel.getGold());

                F.setUser(user); // 保存
                signState(more);
                text_user_id.setText(String.format("ID %s", user.getUserId()));
                text_balance.setText(user.getGold() + "猫币");
                // Remaining VIP days as DateUtil.getDaySub computes them from now to the end time,
                // followed by 天.
                text_vip_surplus.setText(DateUtil.getDaySub(System.currentTimeMillis(),user.getVipEndTime())+ "天");
                // Sex 1 selects the male icon and color; any other value, including 0, selects the
                // female ones.
                text_user_sex_icon.setImageResource((user.getSex() == 1) ? R.drawable.img_male : R.drawable.img_female);
                // Age is shown only when birth passes NumericUtil.isNotNullOr0; otherwise the text
                // is emptied.
                text_user_age.setText(NumericUtil.isNotNullOr0(user.getBirth()) ? "" + DateUtil.birth2Age(user.getBirth()) : "");
                text_user_age.setTextColor(ContextCompat.getColor(activity, (user.getSex() == 1) ? R.color.sex_male : R.color.sex_female));
                // A pending edit in changeUser wins over the fetched nick, and the same rule
                // applies to the avatar below.
                text_user_nick.setText((changeUser != null) ? changeUser.getNick() : user.getNick());
                // Certification is read from the argument, not from the cached user.
                iv_certification.setVisibility(userInfoDetailModel.isHasCertification()?View.VISIBLE:View.GONE);
                //若changeUser不为空，表示其在EditUserInfoActivity内更改过头像
                GlideUtil.getInstance().loadCircleImage(activity, image_user_head, (changeUser != null) ? changeUser.getFace() : user.getFace());
            }
        });
    }

    /** 签到状态
     * @param view 签到按钮
     * */
    public static void signState(final View view) {
        // Holds the day, as DateUtil.getyyyyMMdd formats it, on which the server last reported the
        // user as signed; the empty default never equals today, so the first call asks the server.
        String dateString = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.SIGN, "");
        if(F.user()!=null) {
            // A stored day equal to today means already signed, so the button is hidden without a
            // request.
            if (!dateString.equals(DateUtil.getyyyyMMdd(System.currentTimeMillis()))) {
                // The result arrives later through the listener; failure and the other callbacks
                // leave the button unchanged.
                SignInfoTask task = new SignInfoTask(null);
                task.setTaskListener(new BaseTask.TaskListener() {
                    @Override
                    public void doSuccess(ViewResult viewResult, String msg) {
                        SignModel model = JsonUtil.Json2T(viewResult.getData().toString(), SignModel.class);
                        // A null parse leaves the button as it was; not signed shows it, while
                        // signed stores today so later calls skip the request until the date
                        // changes.
                        if (model != null && !model.isSign()) {
                            if (view != null) view.setVisibility(View.VISIBLE);
                        } else if (model != null && model.isSign()) {
                            PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.SIGN, DateUtil.getyyyyMMdd(System.currentTimeMillis()));
                        }
                    }
                    @Override
                    public void doFail(ViewResult viewResult, String msg) { }
                    @Override
                    public void doAfter() { }
                    @Override
                    public void doLogin() { }
                });
                task.request();
            } else {
                view.setVisibility(View.GONE);
            }
        }else{
              view.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the three actions registered in registerFinishReceiver, and each one ends in
     * startRefreshing.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            switch (action) {
                case "com.zalnodor.meiyan.CHANGE_LOGIN_LAYOUT": // 改变为登录后的界面
                    // The logged-in layout is made visible before refreshing so that initDatas
                    // fills views that are shown.
                    layout_unlogin.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    layout_info_setting.setVisibility(View.VISIBLE);
                    startRefreshing();
                    break;
                case "com.zalnodor.meiyan.CHANGE_UNLOGIN_LAYOUT": // 改变为未登录的界面
                    // Balance and VIP texts are cleared at once; the refresh then finds no user,
                    // and initDatas falls into onError, which restores the logged-out layout.
                    text_balance.setText("");
                    text_vip_surplus.setText("");
                    changeUser = null; // the edit belonged to the user who logged out
                    startRefreshing();
                    break;
                case "com.zalnodor.meiyan.WEALTH_REFRESH": // 更改（猫币和VIP）
                    startRefreshing();
                    break;
            }
        }
    };

    /** 注册登录状态及财富刷新广播 */
    public void registerFinishReceiver() {
        // 用IntentFilter来指定Receiver希望接收到的事件
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalnodor.meiyan.CHANGE_LOGIN_LAYOUT");
        intentFilter.addAction("com.zalnodor.meiyan.CHANGE_UNLOGIN_LAYOUT");
        intentFilter.addAction("com.zalnodor.meiyan.WEALTH_REFRESH");
        activity.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void isShow() {
    }

    @Override
    public void isGone() {
    }

    @Override
    public void finishTask() {// 完成获取数据
        activity.dismissProgressDialog();
    }

    @Override
    public void showTips(String msg) { // 显示提示
        activity.showShortToast(msg);
    }

    @Override
    public void relogin() {
    }

    @Override
    public void setPresenter(UserInfoDetailContract.Presenter presenter) {}


    // 刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // completeRequest closes the header right after either branch starts, without waiting for
        // the detail request to finish.
        if(F.user()==null){ // 未登录请求数据
            initDatas(null);
            completeRequest();
        }else{ // 请求用户信息数据
            presenter.startUserInfoDetailTask(F.user());
            completeRequest();
        }
    }
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {// 加载更多 不需要
            // Load-more is hidden, but if it is triggered it is ended at once.
            completeRequest();
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CODE_CHANGE_USERINFO_SUCCESS) {// 接收到更改用户资料成功的通知后，重新加载数据
            startRefreshing();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super keeps broadcasts from reaching this fragment's views after
        // destruction; clearing the static changeUser drops any pending edit for every instance.
        activity.unregisterReceiver(receiver);
        super.onDestroy();
        changeUser = null;
    }

    // ======================================广告================================

    private void initAdData(){

        List<AdvertsModel> adList = AdvertUtil.getInstance().getListAD();
        List<AdvertsModel> bList = AdvertUtil.getInstance().getBannerAD();
        // The ad block stays hidden only when both AdvertUtil lists are null or empty.
        if((adList==null||adList.size()==0) && (bList==null ||bList.size()<=0)){ // 数据为空

            Log.d("ADDD","adList==null");
        }else{
            layout_ad.setVisibility(View.VISIBLE);
            // Only adList fills the two slots, so when just bList has entries the block is shown
            // with neither slot made visible here.
            if(adList!=null&&adList.size()!=0) {
                Log.d("ADDD","adList!=null");
                rl_ad1.setVisibility(View.VISIBLE);
                // showList collects exactly the ads put on screen, at most two, and sendAdExport
                // receives it; with three ads, slots 1 and 2 are filled and showList holds two.
                List<AdvertsModel> showList = new ArrayList<>();
                showList.add(adList.get(0));
                GlideImageUtil.setPhotoFast(activity, GlideRoundTransform.getInstance(getActivity()), adList.get(0).getIconUrl(), iv_icon1, R.drawable.ic_gf_default_photo);
                tv_name1.setText(adList.get(0).getAppName());
                // The download count is wrapped in a colored font tag and rendered through
                // Html.fromHtml.
                tv_desc1.setText(Html.fromHtml("<font color='#01B8FC'>"+adList.get(0).getDownloads()+"</font> 人在玩"));

                if(adList.size()>1) {
                    rl_ad2.setVisibility(View.VISIBLE);
                    showList.add(adList.get(1));
                    GlideImageUtil.setPhotoFast(activity, GlideRoundTransform.getInstance(getActivity()), adList.get(1).getIconUrl(), iv_icon2, R.drawable.ic_gf_default_photo);
                    tv_name2.setText(adList.get(1).getAppName());
                    tv_desc2.setText(Html.fromHtml("<font color='#01B8FC'>"+adList.get(1).getDownloads()+"</font> 人在玩"));
                }
                AdvertUtil.getInstance().sendAdExport(getActivity(),showList);
            }
        }
    }


}
