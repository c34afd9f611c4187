package net.welnobex.ydbus.module.user.view;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.api.response.UpdateUserInfoResponse;
import net.welnobex.ydbus.module.base.BaseView;

public interface UserAccountView extends BaseView {
    void showUserInfo(UserInfo.User user);

    void showNewUser();

    void onUpdateUserInfoSuccess(UpdateUserInfoResponse response);

    void onUpdateUserInfoError();
}
