/*
 * Hosts the label editor screen. The two start overloads put a Bundle under "bundleLabelMode",
 * with LABEL_TYPE "0" for a new label or "1" plus a serialized LabelModel for an existing one.
 * onCreate builds the toolbar and the LabelEditorManager, and initBundle picks the editor view
 * from that bundle before the manager's initData runs. The connect text follows the printer
 * connection through onStart and the base connect callbacks, and a FinishLabelEvent from RxBus
 * closes the screen. onDestroy cancels downloads and routes printer state callbacks back to the
 * application's listener.
 */
package com.landarix.label.ui.editor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownload;
import com.landarix.basiclib.api.dto.label.template.LabelModel;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.BaseApplication;
import com.landarix.label.R;
import com.landarix.label.ui.editor.content.LabelEditorManager;
import com.landarix.label.ui.editor.content.ToolbarManager;
import com.landarix.label.ui.history.event.FinishLabelEvent;
import com.landarix.label.ui.history.event.LabelBoxEvent;
import com.landarix.label.utils.PrinterListActivityStarter;
import com.landarix.label.utils.RxBus;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;

import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;

/**
 * 介    绍：标签编辑界面
 */
public class LabelEditorActivity extends BaseActivity {
    private CompositeDisposable disposable;
    //连接打印机状态view
    private TextView connectDeviceView;
    private ImageView backView;
    //编辑内容view
    private LabelEditorManager editorManager;

    /**
     * 编辑已有标签
     */
    public static void start(Context context, LabelModel model) {
        Intent starter = new Intent(context, LabelEditorActivity.class);
        Bundle bundle = new Bundle();
        //标记位，编辑已有标签
        bundle.putString("LABEL_TYPE", "1");
        bundle.putSerializable("labelMode", model);
        starter.putExtra("bundleLabelMode", bundle);
        context.startActivity(starter);
    }

    /**
     * 创建新标签
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LabelEditorActivity.class);
        Bundle bundle = new Bundle();
        // "0" carries no model; initBundle then opens an empty editor with switchEditorView(null).
        bundle.putString("LABEL_TYPE", "0");
        starter.putExtra("bundleLabelMode", bundle);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化toolbar
        ToolbarManager manager = new ToolbarManager(this);
        // The layout must be set before any view lookups, because initView's findViewById calls
        // need the inflated layout.
        setContentView(R.layout.activity_label_eidtor);
        manager.initToolbarView();
        // The manager must exist before initView, because initBundle and initListener both call
        // into it.
        editorManager = new LabelEditorManager(this);
        //初始化view
        initView();
        //初始化数据
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the text picks up connection changes made on
        // other screens.
        showConnectIcon(QuinApi.isConnected());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (editorManager != null)
            //回到前台重置编辑界面时长
            editorManager.resetTime();
    }

    private void initView() {
        connectDeviceView = (TextView) findViewById(R.id.connectDeviceView);
        backView = (ImageView) findViewById(R.id.backView);
        disposable = new CompositeDisposable();
        initBundle();
        initListener();
    }

    private void initBundle() {
        // With no bundle, or an unknown LABEL_TYPE, no editor view is chosen here.
        Bundle bundle = getIntent().getBundleExtra("bundleLabelMode");
        if (bundle != null) {
            String labelType = bundle.getString("LABEL_TYPE");
            if (labelType != null) {
                switch (labelType) {
                    case "0":
                        //新建标签
                        editorManager.switchEditorView(null);
                        break;

                    case "1":
                        Serializable serializable = bundle.getSerializable("labelMode");
                        // A "1" request without a model returns without calling switchEditorView
                        // at all.
                        if (serializable == null)
                            return;
                        try {
                            // If the stored object is not a LabelModel, the cast throws and the
                            // editor opens a fresh empty LabelModel instead.
                            LabelModel labelModel = (LabelModel) serializable;
                            editorManager.switchEditorView(labelModel);
                        } catch (Exception e) {
                            editorManager.switchEditorView(new LabelModel());
                        }
                        break;
                }
            }
        }
    }

    private void initListener() {
        initRxBus();
        //连接设备
        connectDeviceView.setOnClickListener(v -> {
            // The sticky LabelBoxEvent is posted before the printer list is opened.
            RxBus.getInstance().postSticky(new LabelBoxEvent(true));
            PrinterListActivityStarter.startFromLabelEditorActivity(this);
        });
        backView.setOnClickListener(v -> {
            editorManager.exitEditor();
        });
        if (editorManager != null)
            editorManager.addGestureListener();
    }

    private void initRxBus() {
        // The stored FinishLabelEvent is removed before finishing, so it is not left behind for
        // later subscribers.
        RxBus.getInstance().toObservable(this, FinishLabelEvent.class).doOnNext(s -> {
            RxBus.getInstance().removeStickyEvent(FinishLabelEvent.class);
            finish();
        }).subscribe();
    }

    private void initData() {
        if(editorManager!=null){
            editorManager.initData();
        }
    }

    @Override
    protected void onDestroy() {
        /**
         * 获取OkDownload实例并取消所有任务
         */
        OkDownload.with().downloadDispatcher().cancelAll();
        //销毁对象
        super.onDestroy();
        /**
         * 取消当前页面的监听，恢复应用全局的打印机状态监听
         */
        if (QuinApi.getPrinter() != null) {
            // This screen's listener is cleared first. If the printer is no longer connected, no
            // listener is installed again.
            QuinApi.getPrinter().setStateChangeListener(null);
            if (QuinApi.isConnected()) {
                // While still connected, the new listener forwards each of its six callbacks
                // unchanged to the application-wide PrinterStateListener, which is fetched once
                // here.
                BaseApplication.PrinterStateListener stateListener = ((BaseApplication) getApplication()).getPrinterStateListener();
                QuinApi.getPrinter().setStateChangeListener(new Printer.StateChangeListener() {
                    @Override
                    public void onCoverStateChange(boolean isOpen) {
                        stateListener.onCoverStateChange(isOpen);
                    }

                    @Override
                    public void onOverheaStatetChange(boolean isOverhea) {
                        stateListener.onOverheaStatetChange(isOverhea);
                    }

                    @Override
                    public void onPaperStateChange(boolean isNoPaper) {
                        stateListener.onPaperStateChange(isNoPaper);
                    }

                    @Override
                    public void onCutterStateChange(boolean isNormal) {
                        stateListener.onCutterStateChange(isNormal);
                    }

                    @Override
                    public void onPrintComplete() {
                        stateListener.onPrintComplete();
                    }

                    @Override
                    public void onLowPower(int power) {
                        stateListener.onLowPower(power);
                    }
                });

            }
        }

    }

    @Override
    protected void onConnected() {
        // The base class connection callbacks only refresh the connect text on this screen.
        showConnectIcon(true);
    }

    @Override
    protected void onConnectFailed() {
        showConnectIcon(false);
    }

    @Override
    protected void onDisconnected() {
        super.onDisconnected();
        showConnectIcon(false);
    }

    private void showConnectIcon(boolean isConnected) {
        // A true value shows the connecting_device string; false shows please_connect_device.
        connectDeviceView.setText(isConnected ? getString(R.string.connecting_device) : getString(R.string.please_connect_device));
    }


    /**
     * This is null until initView runs in onCreate.
     */
    public CompositeDisposable getDisposable() {
        return disposable;
    }

    public LabelEditorManager getEditorManager() {
        return editorManager;
    }
}
