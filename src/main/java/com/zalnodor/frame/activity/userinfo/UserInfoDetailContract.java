/*
 * The two sides of the user-detail screen: the presenter starts the detail and banner requests,
 * and the view gets the start, the result, tips, a relogin request and the finish of each request.
 */
package com.zalnodor.frame.activity.userinfo;

import com.zalnodor.frame.model.MyselfBannerModel;
import com.zalnodor.frame.model.UserModel;

import java.util.List;

/** The user detail and the profile banner, between a screen and its presenter. */
public interface UserInfoDetailContract {

    interface View {
        void setPresenter(Presenter presenter);

        void onUserInfoDetailTaskStart();

        void UserInfoDetailTaskFinish(UserModel userModel);

        void BannerSuccess(List<MyselfBannerModel> list);

        /**
         * Within this document it is called from the detail request's doAfter, so it follows every
         * outcome of that request.
         */
        void finishTask();

        void showTips(String msg);

        void relogin();
    }

    interface Presenter {
        void startUserInfoDetailTask(UserModel userModel);

        void startMyselfBannerTask();
    }
}
