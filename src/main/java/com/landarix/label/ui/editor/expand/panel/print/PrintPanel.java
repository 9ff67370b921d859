/*
 * Shows the label editor's bottom-sheet print settings: copy count, a density slider and, for the
 * P1000, a mirror option, with a print button that passes these to a PrintManager. create builds
 * the DialogPlus once and wires its views, and initData chooses the visible rows from the printer
 * model. show resets the copy count and mirror state each time the sheet opens. Density is saved
 * through PrintParam for every model except P1000, which keeps a fixed value; with no printer
 * connected, the print button opens the printer list instead.
 */
package com.landarix.label.ui.editor.expand.panel.print;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.label.LabelConstant;
import com.landarix.label.R;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.panel.Panel;
import com.landarix.label.widget.dialog.AlertDialog;
import com.landarix.label.widget.dialog.plus.DialogPlus;
import com.landarix.label.widget.dialog.plus.holder.ViewHolder;
import com.landarix.label.widget.indicator.indicatorseekbar.IndicatorSeekBar;
import com.landarix.label.widget.indicator.indicatorseekbar.OnSeekChangeListener;
import com.landarix.label.widget.indicator.indicatorseekbar.SeekParams;
import com.landarix.print.PrintParam;
import com.landarix.print.PrinterController;
import com.landarix.print.list.PrinterListActivity;
import com.landarix.printkit.QuinApi;

public class PrintPanel extends Panel {

    private DialogPlus dialogPlus;
    private ViewHolder holder;
    private ImageButton mCloseView;
    private Button mPrintView;
    private ImageButton mReduceView;
    private ImageButton mAddView;
    private IndicatorSeekBar concentrationBarView;
    private CheckBox mirrorBox;
    private TextView printCountView;
    private String deviceModel;
    /**
     * The number of copies to print; it starts at 1 and show() resets it to 1.
     */
    private int mPrintCount = 1;
    /**
     * The density passed to performPrint; initConcentrationBar and the slider replace it, and it
     * is fixed at 13 for P1000.
     */
    private int mConcentration = 2;
    private PrintManager printManager;
    private AlertDialog alertDialog;
    private boolean isPrinting = false;

    public PrintPanel(Context context, LabelInputKeyBoard inputKeyBoard) {
        super(context, inputKeyBoard);
        printManager = new PrintManager(context);
    }

    @Override
    public void create() {
        // The sheet is built only once; later calls do nothing while dialogPlus exists. It is not
        // cancelable, so it closes only through the cancel button's hide().
        if(context != null && dialogPlus == null){
            holder = new ViewHolder(R.layout.view_editor_print);
            dialogPlus = DialogPlus.newDialog(context)
                    .setContentHolder(holder)
                    .setCancelable(false)
                    .setGravity(Gravity.BOTTOM)
                    .setContentHeight(ScreenUtil.dp2px(256))
                    .setOverlayBackgroundResource(android.R.color.transparent)
                    .create();
            initView();
        }
    }

    private void initView(){
        if(holder != null && dialogPlus != null){
            View view = holder.getInflaterView();
            if(view != null){
                mCloseView = view.findViewById(R.id.cancelView);
                mPrintView = view.findViewById(R.id.printView);
                mReduceView = view.findViewById(R.id.reduceView);
                mAddView = view.findViewById(R.id.plusView);
                mirrorBox = view.findViewById(R.id.mirrorBoxView);
                concentrationBarView = view.findViewById(R.id.concentrationBarView);
                printCountView = view.findViewById(R.id.printCountView);

                initData();
                initListener();
            }
        }
    }

    public void show(){
        if(dialogPlus  != null && !dialogPlus.isShowing()){
            dialogPlus.show();
            // Reset runs only when the sheet was not already showing, so calling show() again
            // keeps the current count.
            reset();
        }
    }

    /**
     * 重置数据
     */
    private void reset(){
        if(printCountView != null && mirrorBox != null && mReduceView != null){
            printCountView.setText(String.valueOf(1));
            mPrintCount = 1;
            mirrorBox.setChecked(false);
            // The minus button starts disabled at one copy, and the plus handler enables it again.
            mReduceView.setEnabled(false);
            if(printManager == null){
                printManager = new PrintManager(context);
            }
            // The manager's flag is also set directly, because setChecked(false) fires the
            // listener only when the box was checked.
            printManager.setOpenMirrorForP1000(false);
        }
    }

    public void hide(){
        if(dialogPlus != null){
            dialogPlus.dismiss();
        }
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // switchPrintMode must run first, because it sets deviceModel, which initConcentrationBar
        // reads.
        switchPrintMode();
        initConcentrationBar();
    }

    /**
     * 切换打印模式
     */
    public void switchPrintMode(){
        if(dialogPlus != null){
            View view = holder.getInflaterView();
            View mirrorLayout = view.findViewById(R.id.mirrorLayout);
            View thicknessLayout = view.findViewById(R.id.thicknessLayout);
            try{
                // Uses the same M02S fallback as PrintManager for a null model or an exception.
                deviceModel = PrinterController.getModel();
                if (deviceModel == null){
                    deviceModel = "M02S";
                }
            }catch (Exception e){
                deviceModel = "M02S";
            }

            // P1000 shows the mirror row and hides density, and every other listed model does the
            // opposite; an unlisted model leaves both rows as the layout defines them.
            switch (deviceModel){
                case "P1000":
                    TextView subTextView = view.findViewById(R.id.subTextView);
                    subTextView.setText(Html.fromHtml("<b>使用的标签色带属于<font color = '#FF5E6E'>丝带、布质熨烫、图案标签、清洁带</font>中的任意一种，则需要勾选镜像选项</b>"));
                    mirrorLayout.setVisibility(View.VISIBLE);
                    thicknessLayout.setVisibility(View.GONE);
                    break;
                case "M02S":
                case "M03S":
                case "Y02S":
                case "Y04S":
                case "M02H":
                case "M03AS":
                case "M04AS":
                case "M02 Pro":
                    mirrorLayout.setVisibility(View.GONE);
                    thicknessLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void initConcentrationBar(){
        // Example: on models other than P1000, a stored 6 becomes mConcentration 4, while a stored
        // 2 stays 2.
        int concentration = PrintParam.getConcentrationInLabel();
        if(deviceModel != null){
            switch (deviceModel){
                case "P1000":
                    mConcentration = 13;
                    break;
                case "M02S":
                case "M03S":
                case "Y02S":
                case "Y04S":
                case "M02H":
                case "M03AS":
                case "M04AS":
                case "M02 Pro":
                    mConcentration = concentration > 3 ? 4 : concentration;
                    break;
            }
        }
        concentrationBarView.setProgress(concentration);
    }

    private void initListener(){
        if(dialogPlus != null){
            mCloseView.setOnClickListener(this::onClick);
            mPrintView.setOnClickListener(view -> {
                // Printing needs a live connection. Otherwise, only when the context is the editor
                // activity, the printer list opens with a predicate that is true for models not in
                // LABEL_MODEL_LIST.
                if (QuinApi.isConnected()){
                    if(printManager == null){
                        printManager = new PrintManager(context);
                    }
                    printManager.performPrint(mConcentration, mPrintCount);
                    // Density is saved after printing for every model except P1000, so its fixed
                    // 13 never enters the shared setting.
                    if(deviceModel != null && !deviceModel.equals("P1000")){
                        PrintParam.setConcentrationInLabel(mConcentration);
                    }
                }else if (context instanceof LabelEditorActivity){
                    PrinterListActivity.start((Activity) context, false, (model) -> !LabelConstant.LABEL_MODEL_LIST.contains(model));
                }
            });
            mReduceView.setOnClickListener(view -> {
                // At one copy a press disables the button instead of lowering the count, so the
                // count never drops below 1; going from 2 to 1 leaves the button enabled until the
                // next press.
                if(mPrintCount <= 1){
                    mReduceView.setEnabled(false);
                }else{
                    mPrintCount --;
                }
                printCountView.setText(String.valueOf(mPrintCount));
            });
            mAddView.setOnClickListener(view -> {
                // No upper limit is applied, and each press enables the minus button again.
                mPrintCount ++;
                printCountView.setText(String.valueOf(mPrintCount));
                mReduceView.setEnabled(true);
            });

            mirrorBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if(printManager == null){
                    printManager = new PrintManager(context);
                }
                printManager.setOpenMirrorForP1000(isChecked);
            });

            concentrationBarView.setOnSeekChangeListener(new OnSeekChangeListener() {
                @Override
                public void onSeeking(SeekParams seekParams) {
                    // On a P1000, slider moves are ignored, so mConcentration stays 13.
                    int concentration = seekParams.progress;
                    if(deviceModel != null && !deviceModel.equals("P1000")){
                        PrintPanel.this.mConcentration = concentration;
                        PrintParam.setConcentrationInLabel(concentration);
                    }
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Cancel only hides the sheet; the count and mirror state are reset on the next show().
     */
    private void onClick(View view){
        hide();
    }


}
