/*
 * Shows one bound printer's details and lets the user rename it, unbind it and manage the device's
 * member list, all keyed by the device MAC from the BindingDeviceBean passed in the launch Intent.
 * onCreate wires views, listeners, view models, the LiveData observer and dialogs, then requests
 * the member list, and the observer fills the adapter whenever that list arrives or is reloaded.
 * Tapping a member stores it in mSelectedUserBean and opens the operation dialog, then a transfer
 * or remove confirmation whose request reads that same member. Rename writes the alias to the
 * local database off the main thread, while unbind goes through UnbindDeviceViewModel and closes
 * the screen once the device is removed.
 */
package com.landarix.print.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.api.dto.BindingDeviceBean;
import com.landarix.basiclib.api.dto.DeviceMembersBean;
import com.landarix.basiclib.db.AppDatabase;
import com.landarix.basiclib.db.table.PrinterDo;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.util.SaveMyConnectedDeviceManager;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.viewmodel.DeviceUserViewModel;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.LibraryKit;
import com.landarix.basicres.dialog.BottomInputDialog;
import com.landarix.basicres.dialog.ConfirmOrCancelDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.print.PrinterUtil;
import com.landarix.print.R;
import com.landarix.print.adapter.DeviceUserAdapter;
import com.landarix.print.dialog.OperationDeviceUserDialog;
import com.landarix.print.viewmodel.UnbindDeviceViewModel;
import com.landarix.printkit.PrintModelCollections;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 离线打印机管理
 */
public class OfflinePrinterManagerActivity extends BaseActivity{
    /**
     * Intent extra key under which start() stores the device and onCreate reads it back.
     */
    private static final String BUNDLE_KEY_DEVICE = "BUNDLE_KEY_DEVICE";
    private ImageView mIvPrinter;
    private RelativeLayout mRlName;
    private TextView mTvName;
    private LinearLayout mLlPrinterVersionAndMac;
    private RelativeLayout mRlSn;
    private TextView mTvSn;
    private RelativeLayout mRlMac;
    private TextView mTvMac;
    private RelativeLayout mRlVersion;
    private Button mBtnUnbind;
    /**
     * Device being managed; every request and the rename record are keyed by its deviceMac, and
     * onCreate finishes the screen if it is missing.
     */
    private BindingDeviceBean mBindingDeviceBean;
    private UnbindDeviceViewModel mUnbindDeviceViewModel;
    private ConfirmOrCancelDialog mUnBindConfirmDialog;
    private LoadingDialog mLoadingDialog;
    /**
     * True when the "User" preferences hold a non-empty Token; passed to the unbind request.
     */
    private boolean mIsLogin;
    private RecyclerView mRvUser;
    private LinearLayoutCompat mLlUser;
    private TextView mTvNumberLimit;
    private View mDividerVersion;
    private ConfirmOrCancelDialog mTransferConfirmDialog;
    private OperationDeviceUserDialog mOperationDeviceUserDialog;
    private DeviceUserViewModel mDeviceUserViewModel;
    private DeviceUserAdapter mDeviceUserAdapter;
    /**
     * Member last tapped in the list; set before the operation dialog opens and read by both
     * confirmation dialogs and by the transfer and remove requests.
     */
    private DeviceMembersBean mSelectedUserBean;
    private ConfirmOrCancelDialog mRemoveConfirmDialog;
    /**
     * 离线模式，显示机型图
     */
    public static void start(Context context, BindingDeviceBean bindingDeviceBean){
        // The bean travels as a Parcelable extra under BUNDLE_KEY_DEVICE.
        Intent intent = new Intent(context, OfflinePrinterManagerActivity.class);
        intent.putExtra(BUNDLE_KEY_DEVICE, bindingDeviceBean);
        context.startActivity(intent);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a4_printer_manager);
        mBindingDeviceBean = getIntent().getParcelableExtra(BUNDLE_KEY_DEVICE);
        // Without a device there is nothing to show or to key requests by, so the screen closes
        // before any view is set up.
        if(mBindingDeviceBean == null){
            finish();
            return;
        }
        // Order matters: initView creates the adapter the observer reloads, and initViewModel must
        // run before observerLiveData and the member request; listeners may point at dialogs built
        // later in initDialog because they only run on a tap.
        initToolBar();
        setTitle(R.string.Key_ConnectToDevice);
        initView();
        initEvent();
        initViewModel();
        observerLiveData();
        initDialog();
        // Initial member list load; the result arrives through the observer registered just above.
        mDeviceUserViewModel.requestDeviceMembersList(mBindingDeviceBean.deviceMac);
        // Login state is only read when unbind is confirmed, so computing it last in onCreate is
        // enough.
        SharedPreferences sharedPreferences = getSharedPreferences("User", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("Token", null);
        mIsLogin = !TextUtils.isEmpty(token);
    }

    private void initView(){
        mIvPrinter = findViewById(R.id.iv_printer);
        mRlName = findViewById(R.id.rl_name);
        mTvName = findViewById(R.id.tv_name);
        mLlPrinterVersionAndMac = findViewById(R.id.ll_printer_version_and_mac);
        mRlSn = findViewById(R.id.rl_sn);
        mTvSn = findViewById(R.id.tv_sn);
        mRlMac = findViewById(R.id.rl_mac);
        mTvMac = findViewById(R.id.tv_mac);
        mRlVersion = findViewById(R.id.rl_version);
        mBtnUnbind = findViewById(R.id.btn_unbind);
        mDividerVersion = findViewById(R.id.divider_version); //这2个先这样了
        // The version row and its divider are always hidden on this screen.
        mRlVersion.setVisibility(View.GONE);
        mDividerVersion.setVisibility(View.GONE);
        showInfo();

        mTvNumberLimit = findViewById(R.id.tv_number_limit);
        mRvUser = findViewById(R.id.rv_user);
        // The adapter is told whether the current user administers the device; a tapped member is
        // remembered and the operation dialog opened, which initDialog has built by the time any
        // tap can happen.
        mDeviceUserAdapter = new DeviceUserAdapter(this, mBindingDeviceBean.isAdministrator(), deviceMembersBean -> {
            mSelectedUserBean = deviceMembersBean;
            mOperationDeviceUserDialog.show();
        });
        mRvUser.setAdapter(mDeviceUserAdapter);
        mLlUser = findViewById(R.id.ll_user);
    }

    private void showInfo(){
        // The preview image is chosen from the Bluetooth name; the display name is filled in
        // asynchronously below.
        mIvPrinter.setImageResource(PrinterUtil.getPrinterPreview(mBindingDeviceBean.bluetoothName));
        Observable
                .create(new ObservableOnSubscribe<String>(){
                    @Override public void subscribe(ObservableEmitter<String> emitter) throws Exception{
                        // Alias lookup by MAC runs on the io scheduler; the result is applied on
                        // the main thread.
                        String alias = AppDatabase.getInstance(LibraryKit.getContext())
                                .printerDao()
                                .getAlias(mBindingDeviceBean.deviceMac);
                        emitter.onNext(alias);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>(){
                    // Any database failure, and also a null alias, which the RxJava 2 emitter
                    // refuses as an onNext value, lands here and falls back to the Bluetooth name.
                    @Override public void onError(@NonNull Throwable e){
                        mTvName.setText(mBindingDeviceBean.bluetoothName);
                    }

                    @Override public void onComplete(){

                    }

                    @Override public void onSubscribe(@NonNull Disposable d){

                    }

                    @Override public void onNext(@NonNull String nickName){
                        mTvName.setText(nickName);
                    }
                });
        // SN text is set only when present, so a null SN leaves the SN view as it was.
        if(!(mBindingDeviceBean.deviceSn == null)){
            mTvSn.setText(mBindingDeviceBean.deviceSn);
        }
        mTvMac.setText(mBindingDeviceBean.deviceMac);
    }

    private void initEvent(){
        mRlName.setOnClickListener(v -> {
            BottomInputDialog bottomInputDialog = new BottomInputDialog(OfflinePrinterManagerActivity.this);
            // Names are limited to 8 characters and the dialog opens prefilled with the name
            // currently shown.
            bottomInputDialog.setMaxLength(8);
            bottomInputDialog.setTitle(R.string.Key_DeviceName);
            bottomInputDialog.setContent(mTvName.getText().toString());
            bottomInputDialog.setOnInputCompleteListener(content -> {
                Observable
                        .create(new ObservableOnSubscribe<String>(){
                            @Override public void subscribe(ObservableEmitter<String> emitter) throws Exception{
                                // The new name is stored as a PrinterDo keyed by the device MAC,
                                // the same key showInfo reads the alias by; the insert runs on the
                                // io scheduler.
                                PrinterDo printerDo = new PrinterDo(mBindingDeviceBean.deviceMac, content);
                                AppDatabase.getInstance(LibraryKit.getContext())
                                        .printerDao()
                                        .insert(printerDo);
                                emitter.onNext(content);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>(){
                            @Override public void onError(@NonNull Throwable e){
                                // A failed insert leaves the displayed name unchanged and only
                                // shows a toast.
                                ToastUtil.toastCenter(R.string.modified_failed);
                            }

                            @Override public void onComplete(){

                            }

                            @Override public void onSubscribe(@NonNull Disposable d){

                            }

                            @Override public void onNext(@NonNull String nickName){
                                mTvName.setText(nickName);
                            }
                        });
            });
            bottomInputDialog.show();
        });

        mBtnUnbind.setOnClickListener(v -> {
            // Administrators of a model listed in WIFI_A4_PRINTERS get a titled dialog warning
            // that the printer will reset; everyone else sees only the confirmation question. The
            // dialog is reused, so it is reconfigured on every tap.
            if(mBindingDeviceBean.isAdministrator() && PrintModelCollections.WIFI_A4_PRINTERS.contains(mBindingDeviceBean.bluetoothName)){
                mUnBindConfirmDialog.tvTitle.setVisibility(View.VISIBLE);
                mUnBindConfirmDialog.tvTitle.setText(R.string.are_u_sure_unbind);
                mUnBindConfirmDialog.tvMsg.setText(R.string.after_unbinding_printer_will_rest);
            }else{
                mUnBindConfirmDialog.tvTitle.setVisibility(View.GONE);
                mUnBindConfirmDialog.tvMsg.setText(R.string.are_u_sure_unbind);
            }
            mUnBindConfirmDialog.show();
        });
    }

    private void observerLiveData(){
        // Runs for the first load and for every reload after a transfer or removal.
        mDeviceUserViewModel.getDeviceMembersData().observe(this, data -> {
            if(data != null){
                mDeviceUserAdapter.reload(data);
                // The limit note appears once the list holds 5 or more members, e.g. 5 shows it
                // and 4 hides it; INVISIBLE keeps its space in the layout.
                mTvNumberLimit.setVisibility(data.size() >= 5 ? View.VISIBLE : View.INVISIBLE);
                mLlUser.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
            }else{
                // A null list hides the member section the same way an empty one does.
                mLlUser.setVisibility(View.GONE);
            }
        });
    }

    private void initViewModel(){
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        mUnbindDeviceViewModel = viewModelProvider.get(UnbindDeviceViewModel.class);
        mDeviceUserViewModel = viewModelProvider.get(DeviceUserViewModel.class);
    }

    private void initDialog(){
        mLoadingDialog = new LoadingDialog(this);
        mUnBindConfirmDialog = new ConfirmOrCancelDialog(OfflinePrinterManagerActivity.this, R.string.are_u_sure_unbind);
        mUnBindConfirmDialog.btnNegative.setText(R.string.Key_Cancel);
        mUnBindConfirmDialog.btnPositive.setText(R.string.Key_Confirm);
        mUnBindConfirmDialog.btnPositive.setTextColor(ContextCompat.getColor(OfflinePrinterManagerActivity.this, R.color.theme_activated_color));
        // Confirming unbind hides the dialog and shows the loading dialog, which the success
        // branches and a failed finish below dismiss.
        mUnBindConfirmDialog.btnPositive.setOnClickListener(v -> {
            mUnBindConfirmDialog.dismiss();
            mLoadingDialog.show();
            mUnbindDeviceViewModel.unbindDevice(mIsLogin,
                    mBindingDeviceBean.deviceMac,
                    mBindingDeviceBean.deviceSn,
                    mBindingDeviceBean.bluetoothName,
                    false,
                    new ApiCallback<Integer>(){
                        @Override public void onSuccess(Integer data){
                            // Only a result of 1 counts as unbound: the device is dropped from
                            // SaveMyConnectedDeviceManager and the screen closes; any other value
                            // keeps the screen open with a device-offline message.
                            if(data == 1){
                                mLoadingDialog.dismiss();
                                SaveMyConnectedDeviceManager.INSTANCE.removeDevice(mBindingDeviceBean.deviceMac);
                                finish();
                            }else{
                                mLoadingDialog.dismiss();
                                ToastUtil.toastCenter("设备离线，解绑失败");
                            }
                        }

                        @Override public void onFailed(int code, String message){

                        }

                        @Override public void onFinish(boolean success){
                            // A failed call dismisses the loading dialog and shows a generic
                            // unbind failure toast.
                            if(!success){
                                mLoadingDialog.dismiss();
                                ToastUtil.toastCenter("解绑失败");
                            }
                        }

                        @Override public void onException(Throwable throwable){
                            // Exceptions are only logged here.
                            Log.e(this.getClass().getSimpleName(), "onException: " + throwable.getLocalizedMessage(), throwable);
                        }
                    });
        });

        // The first listener handles transfer of management, the second removal; each fills its
        // confirmation text with the selected member's name before showing it. The confirmation
        // dialogs they show are created just below, before any tap can occur.
        mOperationDeviceUserDialog = new OperationDeviceUserDialog(this, v -> {
            mOperationDeviceUserDialog.dismiss();
            mTransferConfirmDialog.tvMsg.setText(getString(R.string.are_u_sure_transfer_manger, mSelectedUserBean.userName));
            mTransferConfirmDialog.show();
        }, v -> {
            mOperationDeviceUserDialog.dismiss();
            mRemoveConfirmDialog.tvMsg.setText(getString(R.string.are_u_sure_remove_user, mSelectedUserBean.userName));
            mRemoveConfirmDialog.show();
        });

        mTransferConfirmDialog = new ConfirmOrCancelDialog(this);
        mTransferConfirmDialog.btnNegative.setText(R.string.Key_Cancel);
        mTransferConfirmDialog.btnPositive.setText(R.string.Key_Confirm);
        mTransferConfirmDialog.btnPositive.setTextColor(ContextCompat.getColor(OfflinePrinterManagerActivity.this, R.color.theme_activated_color));
        // Same pattern as the unbind dialog: dismiss first, then send the request for
        // mSelectedUserBean.
        mTransferConfirmDialog.btnPositive.setOnClickListener(v1 -> {
            mTransferConfirmDialog.dismiss();
            requestTransferDeviceManagement();
        });

        mRemoveConfirmDialog = new ConfirmOrCancelDialog(this);
        mRemoveConfirmDialog.btnNegative.setText(R.string.Key_Cancel);
        mRemoveConfirmDialog.btnPositive.setText(R.string.Key_Confirm);
        mRemoveConfirmDialog.btnPositive.setTextColor(ContextCompat.getColor(OfflinePrinterManagerActivity.this, R.color.theme_activated_color));
        mRemoveConfirmDialog.btnPositive.setOnClickListener(v -> {
            mRemoveConfirmDialog.dismiss();
            requestRemoveDeviceMembers();
        });
    }

    private void requestRemoveDeviceMembers(){
        // Removes the selected member from this device; success reloads the list through the
        // observer, and a toast reports the outcome either way.
        mDeviceUserViewModel.requestRemoveDeviceMembers(mSelectedUserBean.userId, mBindingDeviceBean.deviceMac, new ApiCallback<Object>(){
            @Override public void onSuccess(Object data){

            }

            @Override public void onFinish(boolean success){
                ToastUtil.toastCenter(success ? R.string.graphic_modify_success : R.string.graphic_modify_failed);
                if(success){
                    mDeviceUserViewModel.requestDeviceMembersList(mBindingDeviceBean.deviceMac);
                }
            }
        });
    }

    private void requestTransferDeviceManagement(){
        // Hands management of this device to the selected member.
        mDeviceUserViewModel.requestTransferDeviceManagement(mSelectedUserBean.userId, mBindingDeviceBean.deviceMac, new ApiCallback<Object>(){
            @Override public void onSuccess(Object data){

            }

            @Override public void onFinish(boolean success){
                ToastUtil.toastCenter(success ? R.string.graphic_modify_success : R.string.graphic_modify_failed);
                if(success){
                    // After a successful transfer the current user is no longer admin, so the
                    // local bean and the adapter are switched to non-admin before the list is
                    // reloaded.
                    mBindingDeviceBean.administrator = 0;
                    mDeviceUserAdapter.setAdmin(false);
                    mDeviceUserViewModel.requestDeviceMembersList(mBindingDeviceBean.deviceMac);
                }
            }
        });
    }
}
