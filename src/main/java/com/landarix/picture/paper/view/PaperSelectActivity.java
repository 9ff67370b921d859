/*
 * Lets the user pick the paper type for the connected printer model. The list shows the papers
 * PrinterUtil reports for the model and marks the current choice, which starts as the type saved
 * for that model. A tap changes only the in-memory choice. The finish button saves it for the
 * model, records the model as the connected one and closes the screen.
 */
package com.landarix.picture.paper.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.sp.ImageSP;
import com.landarix.basicres.sp.PaperType;
import com.landarix.picture.R;
import com.landarix.picture.databinding.ActivityPaperSelectBinding;
import com.landarix.picture.util.PrinterUtil;
import com.landarix.print.PrinterController;
import com.landarix.printkit.QuinApi;

public class PaperSelectActivity extends BaseActivity {

    private ActivityPaperSelectBinding binding;
    private PaperType paperType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_paper_select);
        initView();
    }

    private void initView() {
        // The model string is the key for both reading and saving the paper type, so the same
        // value is reused in the finish handler.
        String model = QuinApi.getPrinter().getPrinterSpec().getModel();
        paperType = PaperType.getSavePaperType(model);

        BaseQuickAdapter<PaperType, BaseViewHolder> adapter =
                new BaseQuickAdapter<PaperType, BaseViewHolder>(R.layout.item_paper_list, PrinterUtil.getSupportPaper(PrinterController.getModel())) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder holder, PaperType item) {
                        holder.setImageResource(R.id.iv_icon, item.iconRes);
                        holder.setText(R.id.tv_title, item.nameRes);
                        holder.setText(R.id.tv_desc, item.descRes);
                        // The mark is an identity check, so it shows only on the row holding the
                        // current choice instance.
                        holder.setVisible(R.id.iv_sel, item == paperType);
                    }
                };
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Rebinds every row so convert checks the mark against paperType again.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());

            paperType = adapter.getData().get(position);
        });
        binding.rv.setAdapter(adapter);

        binding.btnFinish.setOnClickListener(v -> {
            PaperType.savePaperType(model, paperType);
            ImageSP.saveConnectModel(model);

            finish();
        });

    }

    // back is ignored; the screen is left only through the finish button
    @Override
    public void onBackPressed() {
    }

}
