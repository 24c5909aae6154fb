/*
 * Sends the user-detail and profile-banner requests through a private BaseTask subclass and hands
 * the parsed results to the view. Building the presenter registers it with the view, so
 * construction is what connects the two. Each request posts the token fields from commonParam plus
 * its own fields, serialized as JSON under "req". BaseTask then calls the task's hooks on the main
 * thread.
 */
package com.zalnodor.frame.activity.userinfo;

import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.model.MyselfBannerModel;
import com.zalnodor.frame.model.UserModel;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class UserInfoDetailPresenter implements UserInfoDetailContract.Presenter {

    private final UserInfoDetailContract.View view;

    public UserInfoDetailPresenter(UserInfoDetailContract.View view) {
        this.view = view;
        // The view has no presenter until one is constructed for it.
        view.setPresenter(this);
    }

    /** Asks the server for the user's detail; the answer goes to UserInfoDetailTaskFinish. */
    @Override
    public void startUserInfoDetailTask(UserModel userModel) {
        // The view hears of the start before the request is queued, and finishTask in doAfter
        // closes it on every outcome.
        view.onUserInfoDetailTaskStart();
        Map<String, String> map = BaseService.commonReq();
        // req is a string map, so the id goes in as text: user 42 becomes "42".
        map.put("userId", "" + userModel.getUserId());
        new ViewTask(BaseService.USER_DETAIL) {
            @Override
            public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
                UserModel model = JsonUtil.Json2T(String.valueOf(mViewResult.getData()), UserModel.class);
                // Json2T gives null when the data does not parse. Throwing here makes BaseTask's
                // dispatch report "数据处理失败" through doFail, so the view never gets a null user.
                if (model == null) throw new IllegalStateException("no user");
                view.UserInfoDetailTaskFinish(model);
            }

            @Override
            public void doFail(ViewResult result, String msg) {
                view.showTips(msg);
            }

            @Override
            public void doLogin() {
                view.relogin();
            }

            @Override
            public void doAfter() {
                view.finishTask();
            }
        }.send(map);
    }

    /** Asks for the profile banner; a list, maybe empty, goes to BannerSuccess. */
    @Override
    public void startMyselfBannerTask() {
        new ViewTask(BaseService.MYSELF_BANNER) {
            @Override
            public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
                List<MyselfBannerModel> list = JsonUtil.Json2List(String.valueOf(mViewResult.getData()), MyselfBannerModel.class);
                // A null list, from data that did not parse, is dropped without a tip. This task
                // overrides only doSuccess, so failure, login and the after step do nothing for
                // the banner.
                if (list != null) view.BannerSuccess(list);
            }
        }.send(BaseService.commonReq());
    }

    /**
     * Gives BaseTask empty hooks, so each request overrides only the outcomes it handles.
     * getEntity returns null.
     */
    private static class ViewTask extends BaseTask {
        private final String url;

        ViewTask(String url) {
            this.url = url;
        }

        /**
         * The token fields are put first, then the whole request map as one JSON string, and the
         * post is queued. For example, {"userId":"42"} is sent as the form field
         * req={"userId":"42"} beside the token.
         */
        void send(Map<String, String> req) {
            putParam(BaseService.commonParam());
            putParam("req", JsonUtil.Object2Json(req));
            request(OkHttpUtils.post());
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        }

        @Override
        public void doFail(ViewResult result, String msg) {
        }

        @Override
        public void doLogin() {
        }

        @Override
        public Object getEntity() {
            return null;
        }

        @Override
        public void doAfter() {
        }
    }
}
