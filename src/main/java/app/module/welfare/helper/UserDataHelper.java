package app.module.welfare.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.bean.UserInfoBean;

/**
 * The stored user as the JSON handed to the welfare pages.
 */
public class UserDataHelper {
    public static String getUserInfo(Context context) {
        UserInfoBean bean = UserInfoHelper.getInstance().getInfoBean(context);
        return bean == null ? "{}" : new Gson().toJson(bean);
    }
}
