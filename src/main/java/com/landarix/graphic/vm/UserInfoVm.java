/*
 * Keeps the current material-square user info and spreads it between ViewModel instances. A fetch
 * saves the info through GraphicSPUtil and publishes it in the instance's own LiveData, then
 * pushes it into a static shared instance. Instances also listen for a change to the user-info key
 * in the default preferences and copy the stored value into the shared instance. The shared
 * instance also raises a flag when the attention count changes.
 */
package com.landarix.graphic.vm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basicres.LibraryKit;
import com.landarix.graphic.model.api.GraphicApi;
import com.landarix.graphic.model.api.dto.MaterialSquareUserInfo;
import com.landarix.graphic.util.GraphicSPUtil;

public class UserInfoVm extends ViewModel {
    private static final String TAG = "UserInfoVm";

    private GraphicApi graphicApi = new GraphicApi();
    private SharedPreferences.OnSharedPreferenceChangeListener listener;

    private static UserInfoVm shareInstance;

    private MutableLiveData<MaterialSquareUserInfo> userInfoLv = new MutableLiveData<>();
    private MutableLiveData<Boolean> userAttentionCountChangeLv = new MutableLiveData<>();
    private MutableLiveData<Boolean> userAttentionChangeLv = new MutableLiveData<>();

    /**
     * Creates the shared instance on the first call. The field is still null while the constructor
     * runs, so registerShareObserver finds this != shareInstance and registers a listener for the
     * shared instance too.
     */
    public static UserInfoVm getShareInstance() {
        if (shareInstance == null) {
            shareInstance = new UserInfoVm();
        }
        return shareInstance;
    }

    public static void updateShareInfo(MaterialSquareUserInfo userInfo) {
        if (shareInstance == null) {
            shareInstance = getShareInstance();
        }
        // The old value is read before it is replaced, and a null old or new value also counts as
        // a count change.
        MaterialSquareUserInfo oldUserInfo = shareInstance.getUserInfoLv().getValue();
        if (userAttentionCountChange(oldUserInfo, userInfo)) {
            shareInstance.userAttentionCountChangeLv.setValue(true);
        }
        shareInstance.userInfoLv.setValue(userInfo);
    }

    public UserInfoVm() {
        registerShareObserver();
    }

    private void registerShareObserver() {
        if (this != shareInstance) {
            // Each instance that passes the check registers a listener on the default preferences
            // of the LibraryKit context.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LibraryKit.getContext());

            if (listener == null) {
                listener = (sharedPreferences, key) -> {
                    if ("KEY_GRAPHIC_USER_USER_INFO".equals(key)) {
                        MaterialSquareUserInfo userInfo = GraphicSPUtil.getMaterialSquareUserInfo(LibraryKit.getContext());

                        shareInstance.userInfoLv.setValue(userInfo);
                        // Calling getMaterialUserInfo here also starts a network fetch on the
                        // shared instance before its LiveData is read.
                        if (userAttentionCountChange(shareInstance.getMaterialUserInfo().getValue(), userInfo)) {
                            shareInstance.userAttentionCountChangeLv.setValue(true);
                        }
                    }
                };
            }

            sp.registerOnSharedPreferenceChangeListener(listener);
        }

    }

    /**
     * True when either side is null or the counts differ. For example, 10 against 11 is a change,
     * while 10 against 10 is not.
     */
    private static boolean userAttentionCountChange(MaterialSquareUserInfo old, MaterialSquareUserInfo newInfo) {
        return old == null
                || newInfo == null
                || old.getAttentionCount() != newInfo.getAttentionCount();

    }

    public LiveData<Boolean> getUserAttentionCountChangeLv() {
        return userAttentionCountChangeLv;
    }

    public LiveData<MaterialSquareUserInfo> getUserInfoLv() {
        return userInfoLv;
    }

    /**
     * On success the info is saved through GraphicSPUtil and published. Its user id is written
     * under USER_ID in the private "User" preferences, and the info is then forwarded to the
     * shared instance. A failure publishes null.
     */
    public LiveData<MaterialSquareUserInfo> getMaterialUserInfo() {
        graphicApi.getMaterialSquareUserInfo(new ApiCallback<MaterialSquareUserInfo>() {
            @Override
            public void onSuccess(MaterialSquareUserInfo data) {
                GraphicSPUtil.saveMaterialSquareUserInfo(data, LibraryKit.getContext());
                userInfoLv.setValue(data);

                LibraryKit.getContext().getSharedPreferences("User", Context.MODE_PRIVATE)
                        .edit()
                        .putString("USER_ID", data.getUserId())
                        .apply();
                setShareData(data);
            }

            @Override
            public void onFinish(boolean success) {
                if (!success) {
                    userInfoLv.setValue(null);
                }
            }
        });

        return userInfoLv;
    }


    private void setShareData(MaterialSquareUserInfo userInfo) {
        // The shared instance skips this step, so it never forwards to itself.
        if (this != shareInstance) {
            updateShareInfo(userInfo);
        }
    }
}
