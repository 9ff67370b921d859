/*
 * Lists the print history records for the current printer, lets the user reopen one in the
 * matching editor or preview screen, and lets them select several records and delete them. At
 * creation it reads the saved paper type and size for the printer model. Tapping a record compares
 * these with the record's own values and asks for confirmation on a mismatch before routing by the
 * record's function type. Records flow from the view model's live data into the adapter. A toolbar
 * icon toggles the adapter's edit flag, and refreshEdit turns that flag into the visible delete
 * and select-all controls, while back or the close icon leaves edit mode and clears the selection.
 */
package com.landarix.print.history;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landarix.basiclib.db.table.history.PrintHistoryModel;
import com.landarix.basiclib.util.JsonHelper;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.LibraryKit;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.ConfirmOrCancelDialog;
import com.landarix.basicres.sp.AppFunc;
import com.landarix.basicres.sp.PaperSizeType;
import com.landarix.basicres.sp.PaperType;
import com.landarix.print.PrinterController;
import com.landarix.print.R;
import com.landarix.print.adapter.PrintRecordAdapter;
import com.landarix.print.databinding.PrintActivityPrintRecordBinding;
import com.landarix.print.vm.PrintRecordModel;
import com.landarix.yxslib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:打印记录
 */
public class PrintRecordActivity extends BaseActivity {
    private PrintRecordAdapter adapter;
    private PrintRecordModel viewModel;
    private PrintActivityPrintRecordBinding binding;
    private PaperType paperType;
    private PaperSizeType sizeType;
    private ImageView mBtnSelect;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        binding = DataBindingUtil.setContentView(this, R.layout.print_activity_print_record);
        // Paper type and size are captured once here for the current printer model, and every
        // record tap is compared against them.
        String model = PrinterController.getModel();
        paperType = PaperType.getSavePaperType(model);
        sizeType = PaperSizeType.getPaperSizeType(model);
        // Order matters: initObserve uses both the adapter from initView and mBtnSelect, which
        // only exists after initToolBar.
        initViewModel();
        initToolBar();
        initView();
        initObserve();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including the first one right after onCreate.
        viewModel.nextPage();
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(PrintRecordModel.class);
    }

    private void initView() {
        adapter = new PrintRecordAdapter(R.layout.print_item_history_record);
        adapter.setItemClickListener(new PrintRecordAdapter.itemClickListener() {
            @Override
            public void toPreview(PrintHistoryModel item) {
                onClickRecordItem(item);
            }

            @Override
            public void onItemSelect(List<PrintHistoryModel> selList) {
                // The label carries the selection count, so with 3 rows selected it reads as the
                // Key_Delete text followed by "(3)", and the button is disabled when nothing is
                // selected.
                if (selList.size() > 0) {
                    binding.tvDelete.setEnabled(true);
                    binding.tvDelete.setText(getString(R.string.Key_Delete) + "(" + selList.size() + ")");
                } else {
                    binding.tvDelete.setEnabled(false);
                    binding.tvDelete.setText(R.string.Key_Delete);
                }
                // When every row is selected, the select-all icon turns on. Because an empty list
                // also makes both sizes 0, the icon ends up selected then too.
                if (selList.size() == adapter.getData().size()) {
                    binding.ivAllSel.setSelected(true);
                } else {
                    binding.ivAllSel.setSelected(false);
                }
            }
        });
        // Zero durations let the full-range notifyItemRangeChanged in refreshEdit redraw every row
        // at once without change animations.
        if (binding.rv.getItemAnimator() != null) {
            binding.rv.getItemAnimator().setAddDuration(0);
            binding.rv.getItemAnimator().setChangeDuration(0);
            binding.rv.getItemAnimator().setMoveDuration(0);
            binding.rv.getItemAnimator().setRemoveDuration(0);
        }
        binding.rv.setAdapter(adapter);
        binding.rv.setLayoutManager(new LinearLayoutManager(this));
        binding.tvDelete.setOnClickListener(v -> showDeleteDialog());
        // Both the icon and its label flip selection based on the icon's selected state, which
        // onItemSelect keeps in step with the adapter.
        binding.ivAllSel.setOnClickListener(v -> {
            adapter.selOrUnSelAll(!binding.ivAllSel.isSelected());
        });
        binding.tvAllSel.setOnClickListener(v -> {
            adapter.selOrUnSelAll(!binding.ivAllSel.isSelected());
        });
    }

    private void initObserve() {
        viewModel.getLiveData().observe(this, datum -> {
            if (datum == null) {
                return;
            }
            // With no records, the toolbar icon switches to its disabled look, and its click
            // handler ignores taps while the data is empty.
            if (datum.size() == 0) {
                mBtnSelect.setImageResource(R.drawable.printable_icon_print_history_disable);
            }
            adapter.setNewData(datum);
            binding.llEmpty.setVisibility(adapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
        });
    }

    private void onClickRecordItem(PrintHistoryModel itemModel) {
        if (itemModel == null) {
            return;
        }
        PaperType currType = PaperType.getPaperById(itemModel.paperType);
        PaperSizeType childType = PaperSizeType.getPaperSizeTypeById(itemModel.paperSizeType);
        // Enum identity comparison: the record opens directly only when both paper type and size
        // match the printer's saved ones.
        if (currType == paperType && childType == sizeType) {
            toPrintPreView(itemModel);
        } else {
            // 打印纸类型不匹配时，先提示用户确认再进入打印预览页面
            String str = getString(R.string.Key_ChangePaperType);
            // Roll paper shows no size, while other sizes append the enum constant name in
            // parentheses.
            String sizeStr = sizeType == PaperSizeType.Roll ? "" : "(" + sizeType.name() + ")";
            // This local name shadows the field, which is why the field is reached through
            // this.paperType. The bold tags are rendered by Html.fromHtml below.
            String paperType = "<b>" + getString(this.paperType.nameRes) + sizeStr + "</b>";
            ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(this);
            // The string resource is a format pattern whose placeholder receives the bold paper
            // name.
            dialog.setContentText(Html.fromHtml(String.format(str, paperType)));
            // Confirming dismisses the dialog first and then opens the preview. Only the negative
            // button's text is set here.
            dialog.btnPositive.setOnClickListener(v -> {
                dialog.dismiss();
                toPrintPreView(itemModel);
            });
            dialog.btnPositive.setText(R.string.Key_Confirm);
            dialog.btnNegative.setText(R.string.Key_Cancel);
            dialog.btnPositive.setTextColor(getResources().getColor(R.color.colorBlack));
            dialog.show();
        }
    }

    private void toPrintPreView(PrintHistoryModel historyModel) {
        // Records whose image JSON yields no list, or an empty one, do nothing on tap.
        List<String> imgList = JsonHelper.fromJsonToList(historyModel.imgJson);
        if (imgList == null || imgList.isEmpty()) {
            return;
        }
        // Each branch sets the shared LibraryKit.func before routing. Any funcType matching none
        // of the four ids does nothing.
        if (historyModel.funcType == AppFunc.PicEdit.id) {
            LibraryKit.func = AppFunc.PicEdit;
            // Picture editing gets the whole path list plus the raw JSON, while the other routes
            // get only the first path.
            ARouter.getInstance().build("/Picture/pictureEditForA4")
                    .withStringArrayList("selectedList", (ArrayList<String>) imgList)
                    .withString("quick_preview_bundle_key", historyModel.imgJson).navigation(this);
        } else if (historyModel.funcType == AppFunc.PicPuzzle.id) {
            LibraryKit.func = AppFunc.PicPuzzle;
            ARouter.getInstance().build("/Picture/SplicePreview")
                    .withString("quick_preview_bundle_key", imgList.get(0)).navigation(this);
        } else if (historyModel.funcType == AppFunc.PicScan.id) {
            LibraryKit.func = AppFunc.PicScan;
            ARouter.getInstance().build("/SmartCrop/Preview")
                    .withString("quick_preview_bundle_key", imgList.get(0)).navigation(this);
        } else if (historyModel.funcType == AppFunc.PicCut.id) {
            LibraryKit.func = AppFunc.PicCut;
            // Cropping reopens with the saved crop size, offsets and selection JSON, so the
            // previous cut is restored.
            ARouter.getInstance().build("/Picture/LargeImageSelect")
                    .withString("quick_preview_bundle_key", imgList.get(0))
                    .withString("cutKey", "recordcut")
                    .withFloat("editWidth", historyModel.editWidth)
                    .withFloat("editHeight", historyModel.editHeight)
                    .withFloat("offsetWidth", historyModel.offsetWidth)
                    .withFloat("offsetHeight", historyModel.offsetHeight)
                    .withString("imageCutSelJsonList", historyModel.imgSelectJson)
                    .navigation(this);
        }
    }


    @Override
    protected void initToolBar() {
        super.initToolBar();
        mTvTitle.setText(R.string.Key_PrintingRecords);
        ConstraintLayout.LayoutParams toolBarParams = (ConstraintLayout.LayoutParams) mToolbar.getLayoutParams();
        // The toolbar height and its top padding both grow by the same 10dp, so the space left for
        // its contents stays unchanged.
        int padding = ScreenUtil.dp2px(10);
        toolBarParams.height = toolBarParams.height + padding;
        mToolbar.setPadding(mToolbar.getPaddingStart(), mToolbar.getPaddingTop() + padding, mToolbar.getPaddingEnd(), mToolbar.getPaddingBottom());
        mToolbar.setLayoutParams(toolBarParams);
        mToolbar.setBackgroundResource(R.color.colorPage);
        mIvLeftIcon.setOnClickListener(v -> finish());
        mBtnSelect = new ImageView(this);
        mBtnSelect.setImageResource(R.drawable.printable_icon_print_history);
        mBtnSelect.setOnClickListener(v -> {
            if (adapter.getData().size() == 0) {
                return;
            }
            // The same icon enters edit mode and, while it shows the close image, leaves it
            // through exitEdit.
            adapter.isEdit = !adapter.isEdit;
            if (!adapter.isEdit) {
                exitEdit();
            } else {
                refreshEdit();
            }
        });
        // A 24dp square icon with a 16dp right margin is placed on the toolbar's right side.
        int size = ScreenUtil.dp2px(24);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = ScreenUtil.dp2px(16);
        addRightIcon(mBtnSelect, params);
    }

    private void showDeleteDialog() {
        new ConfirmDialog(this)
                .setMessage(R.string.Key_DeleteWarningWord)
                .setPositive(R.string.Key_Delete)
                .setNegative(R.string.Key_Cancel)
                .setMessageGravity(Gravity.CENTER)
                .setOnBtnClickListener(dialog -> {
                    List<PrintHistoryModel> selList = adapter.getSelList();
                    // After deletion, the selected rows are removed locally and edit mode is left.
                    // The callback's boolean is not checked.
                    viewModel.deletePrintRecord(selList, aBoolean -> {
                        adapter.removeSelList();
                        exitEdit();
                    });
                }).show();
    }

    private void exitEdit() {
        adapter.isEdit = false;
        // Selection is cleared before refreshEdit, so the delete label and the select-all icon
        // reset through onItemSelect.
        adapter.selOrUnSelAll(false);
        refreshEdit();
    }

    /**
     * 管理编辑状态
     */
    private void refreshEdit() {
        // Load-more is disabled while editing and comes back when edit mode ends.
        adapter.setEnableLoadMore(!adapter.isEdit);
        binding.llEmpty.setVisibility(adapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        mBtnSelect.setImageResource(adapter.isEdit ?
                R.mipmap.theme_icon_close : R.drawable.printable_icon_print_history);
        // The back arrow is hidden during editing, leaving the close icon and the back key as the
        // ways out.
        mIvLeftIcon.setVisibility(adapter.isEdit ? View.GONE : View.VISIBLE);
        binding.bgDelete.setVisibility(adapter.isEdit ? View.VISIBLE : View.GONE);
        binding.ivAllSel.setVisibility(adapter.isEdit ? View.VISIBLE : View.GONE);
        binding.tvAllSel.setVisibility(adapter.isEdit ? View.VISIBLE : View.GONE);
        binding.tvDelete.setVisibility(adapter.isEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode and does not finish the activity.
        if (adapter.isEdit) {
            exitEdit();
            return;
        }
        super.onBackPressed();
    }
}
