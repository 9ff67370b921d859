/*
 * Runs a translation screen: the user enters text, chooses a source and a target language from two
 * bubble pop-ups, and sends the text to TranslationApi, which fills the translation field with the
 * result. onCreate must build the toolbar before initEvent, because initEvent attaches a listener
 * to the print button the toolbar creates. The chosen languages live in mFromLanguage and
 * mToLanguage, which point at entries of the two language lists; the index of each choice is saved
 * and restored across recreation. Either text can be passed to a print preview, or, on models
 * outside the A4 set, merged into one string and sent to the note editor route.
 */
package com.landarix.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.listener.OnDrawHideKeyboardListener;
import com.landarix.basicres.widget.bubble.BubbleSelectorPopupWindow;
import com.landarix.document.api.TranslationApi;
import com.landarix.document.api.dto.Language;
import com.landarix.document.api.response.TranslateResponse;
import com.landarix.document.databinding.ActivityTranslationBinding;
import com.landarix.document.preview.TranslationPreviewActivity;
import com.landarix.print.PrinterController;
import com.landarix.printkit.PrintModelCollections;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The translation page.
 * Pop-up menus set the language of the original text and the language of the translation;
 * two EditTexts hold the original text and the translation;
 * a button performs the translation;
 * the texts can be printed or added to a note.
 */
public class TranslationActivity extends BaseActivity {

    /**
     * Intent extra key for the starting original text.
     */
    private static final String BUNDLE_KEY_ORIGINAL = "original";
    /**
     * Keys under which onSaveInstanceState stores the index of each chosen language in its own
     * list.
     */
    private static final String SAVE_FROM_LANGUAGE_INDEX = "fromLanguageIndex";
    private static final String SAVE_TO_LANGUAGE_INDEX = "toLanguageIndex";

    /**
     * Show this page
     * @param context Context
     * @param original Text to initialize the EditText for the original text with
     */
    public static void start(Context context, String original) {
        context.startActivity(new Intent(context, TranslationActivity.class).putExtra(BUNDLE_KEY_ORIGINAL, original));
    }

    private ActivityTranslationBinding mBinding;
    private TranslationApi mTranslationApi;
    private ImageButton mBtnPrint;

    private BubbleSelectorPopupWindow mFromLanguageSelector;
    private BubbleSelectorPopupWindow mToLanguageSelector;

    /**
     * The source list holds every entry of the language array, and the target list holds every
     * entry but the first. Both lists share the same Language objects, so a language's index in
     * the target list is one less than its index in the source list.
     */
    private List<Language> mFromLanguageList = new ArrayList<>();
    private List<Language> mToLanguageList = new ArrayList<>();

    /**
     * Current choices, always taken from the lists above, so indexOf finds them again when saving
     * state or syncing selectors.
     */
    private Language mFromLanguage;
    private Language mToLanguage;

    /**
     * The pending translation request, kept so that a newer request or onDestroy can dispose it.
     */
    private Disposable mTranslateDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_translation);
        mTranslationApi = new TranslationApi();

        // initData runs after initEvent, so setting the original text there already fires the
        // TextWatcher and sets the translate button's enabled state.
        initToolBar();
        initEvent();
        initData(savedInstanceState);

        // Fix the heights of the EditTexts to their laid-out heights.
        mBinding.getRoot().postDelayed(() -> {
            ViewGroup.LayoutParams layoutParams = mBinding.etOriginal.getLayoutParams();
            layoutParams.height = mBinding.etOriginal.getHeight();
            mBinding.etOriginal.setLayoutParams(layoutParams);
            layoutParams = mBinding.etTranslation.getLayoutParams();
            layoutParams.height = mBinding.etTranslation.getHeight();
            mBinding.etTranslation.setLayoutParams(layoutParams);
        }, 600);

        // On models in the A4 set, the bottom bar background is hidden and the add-to-note button
        // is too; on any other model both are shown.
        mBinding.vBottomBarBg.setVisibility(PrintModelCollections.A4_PRINTERS.contains(PrinterController.getModel()) ? View.GONE : View.VISIBLE);
        mBinding.tvAddToScrip.setVisibility(!PrintModelCollections.A4_PRINTERS.contains(PrinterController.getModel()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setTitle(R.string.translate);
        // The print button is created in code and added to the right of the toolbar, so it exists
        // only after this method has run.
        mBtnPrint = new ImageButton(this);
        int padding = (int) getResources().getDimension(R.dimen.common_touch_area_padding);
        mBtnPrint.setPadding(padding, padding, padding, padding);
        mBtnPrint.setImageResource(R.mipmap.theme_icon_print);
        addRightIcon(mBtnPrint);
    }

    private void initEvent() {
        // Opens the preview only if at least one field has text; both strings are trimmed first.
        mBtnPrint.setOnClickListener((v) -> {
            WidgetUtil.antiFastClick(v);
            if (checkContentNotEmpty()) {
                TranslationPreviewActivity.start(TranslationActivity.this, mBinding.etOriginal.getText().toString().trim(), mBinding.etTranslation.getText().toString().trim());
            }
        });
        mBinding.etOriginal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mBinding.btnTranslate.setEnabled(false);
                } else {
                    mBinding.btnTranslate.setEnabled(true);
                }
            }
        });
        OnDrawHideKeyboardListener onDrawHideKeyboardListener = new OnDrawHideKeyboardListener();
        mBinding.etOriginal.setOnTouchListener(onDrawHideKeyboardListener);
        mBinding.etTranslation.setOnTouchListener(onDrawHideKeyboardListener);
        // The two language buttons act as exclusive toggles: checking one unchecks the other, and
        // unchecking dismisses its pop-up. The show is posted so that it runs after the current
        // check-change event has finished.
        mBinding.rbFromLanguage.setOnCheckedChangeListener((img, isChecked) -> {
            if (isChecked) {
                img.post(this::showOriginalLanguageSelector);
                mBinding.rbToLanguage.setChecked(false);
            } else {
                mFromLanguageSelector.dismiss();
            }
        });
        mBinding.rbToLanguage.setOnCheckedChangeListener((img, isChecked) -> {
            if (isChecked) {
                img.post(this::showTranslateLanguageSelector);
                mBinding.rbFromLanguage.setChecked(false);
            } else {
                mToLanguageSelector.dismiss();
            }
        });
        // Swaps the two languages. The comparison is by reference, and both sit in the same shared
        // list objects.
        mBinding.ibExchange.setOnClickListener((v) -> {
            WidgetUtil.antiFastClick(v);
            Language fromLanguage = mFromLanguage, toLanguage = mToLanguage;
            if (fromLanguage == toLanguage) {  // Same language
                return;
            }
            mFromLanguage = toLanguage;
            // Selectors are created on first use, so they are synced only if they exist. Each one
            // looks the language up in its own list, because the indices differ by one.
            if (mFromLanguageSelector != null) {
                mFromLanguageSelector.select(mFromLanguageList.indexOf(mFromLanguage));
            }
            mToLanguage = fromLanguage;
            mBinding.rbFromLanguage.setText(mFromLanguage.getName());
            if (mToLanguageSelector != null) {
                mToLanguageSelector.select(mToLanguageList.indexOf(mToLanguage));
            }
            mBinding.rbToLanguage.setText(mToLanguage.getName());
        });
        mBinding.btnTranslate.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            translate();
        });
        mBinding.tvAddToScrip.setOnClickListener((v) -> {
            WidgetUtil.antiFastClick(v);
            if (checkContentNotEmpty()) {
                // Builds the note text. For original "Hi" and translation "Hola" the result is
                // label, "\n", "Hi", "\n", "\n", label, "\n", "Hola", so a blank line separates
                // the two blocks. If only one text is present, only its block is written.
                String original = mBinding.etOriginal.getText().toString().trim(), translation = mBinding.etTranslation.getText().toString().trim();
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(original)) {
                    builder.append(getString(R.string.original_text));
                    builder.append("\n");
                    builder.append(original);
                    builder.append("\n");
                }
                if (!TextUtils.isEmpty(translation)) {
                    if (!TextUtils.isEmpty(builder)) {
                        builder.append("\n");
                    }
                    builder.append(getString(R.string.translation_text));
                    builder.append("\n");
                    builder.append(translation);
                }
                ARouter.getInstance().build("/Editor/note").withString("noteText", builder.toString()).navigation();
            }
        });
    }

    private void initData(Bundle savedInstanceState) {
        // Loads the source and target lists from the language array and restores or sets the
        // default choices.
        mBinding.etOriginal.setText(getIntent().getStringExtra(BUNDLE_KEY_ORIGINAL));
        // Each array entry is split on "-", and its first two pieces build a Language, so every
        // entry needs at least one "-".
        String[] languages = getResources().getStringArray(R.array.language_array), strings;
        strings = languages[0].split("-");
        // The first entry goes only into the source list, so it can never be a target.
        mFromLanguageList.add(new Language(strings[0], strings[1]));
        for (int i = 1, j = languages.length; i < j; i++) {
            strings = languages[i].split("-");
            Language language = new Language(strings[0], strings[1]);
            mFromLanguageList.add(language);
            mToLanguageList.add(language);
        }
        if (savedInstanceState == null) {
            // Target index 2 in the target list is the array's fourth entry (array index 3),
            // because the target list skips the first entry.
            mFromLanguage = mFromLanguageList.get(0);
            mToLanguage = mToLanguageList.get(2);
        } else {
            int fromLanguageIndex = savedInstanceState.getInt(SAVE_FROM_LANGUAGE_INDEX);
            // If no index was saved, the source falls back to 0 and the target to 2, the same as a
            // fresh start.
            int toLanguageIndex = savedInstanceState.getInt(SAVE_TO_LANGUAGE_INDEX, 2);
            mFromLanguage = mFromLanguageList.get(fromLanguageIndex);
            mToLanguage = mToLanguageList.get(toLanguageIndex);
        }
        mBinding.rbFromLanguage.setText(mFromLanguage.getName());
        mBinding.rbToLanguage.setText(mToLanguage.getName());

        // Swapping is disabled while the source is the first entry, because that entry has no
        // place in the target list.
        mBinding.ibExchange.setEnabled(mFromLanguageList.indexOf(mFromLanguage) != 0);
    }

    /**
     * Builds the source pop-up once on first use, seeds its selection with the current language,
     * and shows it below the button unless it is already showing.
     */
    private void showOriginalLanguageSelector() {
        if (mFromLanguageSelector == null) {
            mFromLanguageSelector = new BubbleSelectorPopupWindow(this, new BubbleSelectorPopupWindow.OptionsAdapter<Language>(mFromLanguageList) {
                @Override
                protected String getOption(Language item) {
                    return item.getName();
                }
            });
            mFromLanguageSelector.setOnSelectedListener(position -> {
                mFromLanguage = mFromLanguageList.get(position);
                mBinding.rbFromLanguage.setText(mFromLanguage.getName());
                // Keeps the swap button's state in line with the rule set in initData.
                mBinding.ibExchange.setEnabled(position != 0);
            });
            mFromLanguageSelector.setOnDismissListener(() -> {
                // Unchecks the button when the pop-up closes by any route, so the toggle and the
                // pop-up stay in step.
                mBinding.rbFromLanguage.setChecked(false);
            });
            mFromLanguageSelector.select(mFromLanguageList.indexOf(mFromLanguage));
        }
        if (!mFromLanguageSelector.isShowing()) {
            // The horizontal offset is half the button's width minus ScreenUtil.dp2px(14.5f), and
            // the vertical offset is ScreenUtil.dp2px(3f).
            mFromLanguageSelector.showAsDrop(mBinding.rbFromLanguage, Gravity.BOTTOM, (int) (mBinding.rbFromLanguage.getWidth() / 2f - ScreenUtil.dp2px(14.5f)), ScreenUtil.dp2px(3f), 0);
        }
    }

    /**
     * Does the same for the target pop-up. It leaves the swap button alone, because only the
     * source choice decides that button's state.
     */
    private void showTranslateLanguageSelector() {
        if (mToLanguageSelector == null) {
            mToLanguageSelector = new BubbleSelectorPopupWindow(this, new BubbleSelectorPopupWindow.OptionsAdapter<Language>(mToLanguageList) {
                @Override
                protected String getOption(Language item) {
                    return item.getName();
                }
            });
            mToLanguageSelector.setOnSelectedListener(position -> {
                mToLanguage = mToLanguageList.get(position);
                mBinding.rbToLanguage.setText(mToLanguage.getName());
            });
            mToLanguageSelector.setOnDismissListener(() -> {
                mBinding.rbToLanguage.setChecked(false);
            });
            mToLanguageSelector.select(mToLanguageList.indexOf(mToLanguage));
        }
        if (!mToLanguageSelector.isShowing()) {
            mToLanguageSelector.showAsDrop(mBinding.rbToLanguage, Gravity.BOTTOM, (int) (mBinding.rbToLanguage.getWidth() / 2f - ScreenUtil.dp2px(14.5f)), ScreenUtil.dp2px(3f), 0);
        }
    }

    /**
     * Shows a new loading dialog, cancels any earlier request so only the newest can write the
     * result, and sends the untrimmed original text with both language tags.
     */
    private void translate() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        if (mTranslateDisposable != null) {
            mTranslateDisposable.dispose();
        }
        mTranslateDisposable = mTranslationApi.translate(mBinding.etOriginal.getText().toString(), mFromLanguage.getTag(), mToLanguage.getTag(), new ApiCallback<List<TranslateResponse.TransResult>>() {
            @Override
            public void onSuccess(List<TranslateResponse.TransResult> data) {
                // Joins each result's destination text with newlines and trims the last one, so
                // two results "A" and "B" become "A\nB".
                StringBuilder builder = new StringBuilder();
                for (TranslateResponse.TransResult transResult : data) {
                    builder.append(transResult.getDst());
                    builder.append("\n");
                }
                mBinding.etTranslation.setText(builder.toString().trim());
            }

            @Override
            public void onFinish(boolean isSuccess) {
                // A failure shows a toast, and the dialog is dismissed on both outcomes.
                if (!isSuccess) {
                    ToastUtil.toastCenter(R.string.translate_fail);
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Returns true when either field has non-blank text, and shows a toast only when both fields
     * are blank.
     */
    private boolean checkContentNotEmpty() {
        if (TextUtils.isEmpty(mBinding.etOriginal.getText().toString().trim()) && TextUtils.isEmpty(mBinding.etTranslation.getText().toString().trim())) {  // The two EditTexts cannot be empty at the same time
            ToastUtil.toastCenter(R.string.no_text_content);
            return false;
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each index is taken from its own list, matching how initData reads the indices back.
        outState.putInt(SAVE_FROM_LANGUAGE_INDEX, mFromLanguageList.indexOf(mFromLanguage));
        outState.putInt(SAVE_TO_LANGUAGE_INDEX, mToLanguageList.indexOf(mToLanguage));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending request so its callbacks do not touch this screen's views after it is
        // destroyed.
        if (mTranslateDisposable != null && !mTranslateDisposable.isDisposed()) {
            mTranslateDisposable.dispose();
        }
    }

}
