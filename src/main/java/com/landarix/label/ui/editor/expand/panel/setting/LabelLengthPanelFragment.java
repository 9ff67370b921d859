/*
 * Drives the label length panel: a switch turns fixed-length mode on or off, and a three-digit
 * picker sets the fixed length. Turning the switch on locks the editor at its current width and
 * fills the picker with that width. Turning it off restores auto length and hides the picker. Each
 * picked value is checked against the minimum the content needs, raised to that minimum with a
 * toast if too short, and reported through OnLabelLengthChangeListener. When the panel becomes
 * visible, a sticky LabelLengthBean from RxBus can switch fixed mode on.
 */
package com.landarix.label.ui.editor.expand.panel.setting;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.landarix.basiclib.api.dto.label.editor.setting.LabelLengthBean;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.label.R;
import com.landarix.label.common.BaseFragment;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.content.single.LabelAdapterHelper;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.content.twice.LabelModeHelper;
import com.landarix.label.utils.RxBus;
import com.landarix.label.widget.button.SwitchButton;
import com.landarix.label.widget.looper.NumberPickerView;

/**
 * @Description: 标签长度面板。
 */
public class LabelLengthPanelFragment extends BaseFragment {

    private SwitchButton autoLongView;
    private NumberPickerView longLabelPicker;
    /**
     * Last value accepted or clamped to; a pick equal to it, compared without case, is ignored.
     */
    private String currentPickerData = "";  //当前选择的数据
    private OnLabelLengthChangeListener onLabelLengthChangeListener;
    public LabelCustomView editorView;
    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_label_length;
    }

    @Override
    protected void initView(View view) {
        autoLongView = view.findViewById(R.id.autoLabelLongView);
        longLabelPicker = view.findViewById(R.id.lengthPicker);
    }

    @Override
    protected void initData() {
        // The picker shows 132 until a real width is loaded.
        setLongPickerData(1,3,2);
    }

    @Override
    protected void initListener() {
        // setAutoLength receives the opposite of the switch state, so a checked switch means a
        // fixed length; -1 is sent as the length when fixed mode is turned off.
        autoLongView.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                // 当打开自动调整长度时，将长度锁定。
                //获取editorView
                LabelCustomView editorView = getEditorView();
                //设置为长度锁定模式
                if(editorView!=null){
                    switchFixModel(true, editorView.getLabelWidth());
                    calculateDigitsNum(editorView.getLabelWidth());
                }
                //显示滑轮设置长度
                longLabelPicker.setVisibility(View.VISIBLE);
            } else {
                //当关闭了自动调整长度时，将长度锁定关闭.
                switchFixModel(false, -1);
                //不显示滑轮
                longLabelPicker.setVisibility(View.INVISIBLE);
            }
        });

        //设定长度的值改变监听
        longLabelPicker.setOnSelectedDateChangedListener(date -> setLabelWidth(date));
    }


    private void setLabelWidth(String date) {
        if(!currentPickerData.equalsIgnoreCase(date)){
            LabelCustomView editorView = getEditorView();
            if(editorView!=null){
                boolean doubleRow = editorView.isDoubleRow();
                int dotNum = editorView.getDotNum();

                // Double-row labels compare the pick directly with the mode helper's actual
                // content width, and the pick is ignored if that width is not positive. A shorter
                // pick is replaced by the content width, which is written back to the picker,
                // reported and followed by a toast.
                if(doubleRow){
                    LabelModeHelper labelModeHelper = editorView.getLabelModeHelper();
                    if(labelModeHelper!=null){
                        float actualContentWidth = labelModeHelper.getActualContentWidth();
                        if(actualContentWidth>0){
                            if (Integer.parseInt(date) >= actualContentWidth) {
                                currentPickerData = date;
                                if (onLabelLengthChangeListener != null) {
                                    onLabelLengthChangeListener.onLabelLengthChange(Integer.parseInt(date));
                                }
                            }else{
                                int labellength = (int)actualContentWidth;
                                calculateDigitsNum(labellength);
                                currentPickerData = String.valueOf(actualContentWidth);
                                if (onLabelLengthChangeListener != null) {
                                    onLabelLengthChangeListener.onLabelLengthChange(labellength);
                                }
                                ToastUtil.toastCenter(R.string.can_not_be_shorter);
                            }
                        }

                    }
                }else{
                    LabelAdapterHelper adapterHelper = editorView.getAdapterHelper();
                    if(adapterHelper!=null){

                        // Minimum pick for a single-row label: the content width plus two dots
                        // plus 2, divided by the dot count and rounded up. With a content width of
                        // 200 and dotNum 8 this is ceil(218 / 8) = 28. A pick of 30 is accepted
                        // and reported as 31, because the accepted path adds 1. A pick of 20 is
                        // clamped to 28, reported as 28 and shown in the picker.
                        int lengthCanSmaller = (int) Math.ceil((adapterHelper.getActualContentWidth() * 1.0f + dotNum*2 + 2.0f) / dotNum);
                        //选择的长度不小于内容所需的最小长度时才生效
                        if (Integer.parseInt(date) >= lengthCanSmaller) {
                            currentPickerData = date;
                            if (onLabelLengthChangeListener != null) {
                                onLabelLengthChangeListener.onLabelLengthChange(Integer.parseInt(date) + 1);
                            }
                        } else {
                            calculateDigitsNum(lengthCanSmaller);

                            currentPickerData = String.valueOf(lengthCanSmaller);
                            if (onLabelLengthChangeListener != null) {
                                onLabelLengthChangeListener.onLabelLengthChange(lengthCanSmaller);
                            }
                            ToastUtil.toastCenter(R.string.can_not_be_shorter);

                        }
                    }
                }
            }
        }

    }


    /**
     * 切换长度锁定模式.
     */
    private void switchFixModel(boolean isopen, int length) {
        //表示模板编辑UI界面
        LabelCustomView editorView = getEditorView();
        // Inverts isopen for setAutoLength, so opening fixed mode turns auto length off; nothing
        // happens without an editor view.
        if(editorView!=null){
            editorView.setAutoLength(!isopen, length);
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * @param num 当前的标签的长度
     */

    private void calculateDigitsNum(int num) {
        // Counts decimal digits by repeated division, then splits num into hundreds, tens and
        // units for the picker: 205 gives 2, 0, 5 and 7 gives 0, 0, 7. Zero or a negative value
        // counts no digits and a value above 999 counts four, so in both cases the picker is left
        // unchanged.
        int k = num;  //判断位数
        int digitsNum = 0;
        while (k >= 1) {
            k /= 10;
            digitsNum++;
        }
        switch (digitsNum) {
            case 1:
                setLongPickerData(0, 0, num);
                break;
            case 2:
                setLongPickerData(0, num / 10 % 10, num % 10);
                break;
            case 3:
                setLongPickerData(num / 100 % 10, num / 10 % 10, num % 10);
        }
    }


    public void setLongPickerData(int hundredsData, int tensData, int unitsData) {
        if (longLabelPicker != null) {
            // Both higher wheels are capped at 9 before the digits are set; the null check covers
            // calls made before initView has found the picker.
            longLabelPicker.setHundredsThreshold(9);
            longLabelPicker.setTensThreshold(9);
            longLabelPicker.setHundredsData(hundredsData);
            longLabelPicker.setTensData(tensData);
            longLabelPicker.setUnitsData(unitsData);
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            // Subscribes every time the panel becomes visible. The sticky bean is removed only
            // after it has switched fixed mode on from an unchecked switch. If the bean reports
            // auto length or the switch is already on, the bean stays and is read again next time.
            // A length of -1 leaves the picker digits as they are.
            RxBus.getInstance().toObservableSticky(this, LabelLengthBean.class)
                    .doOnNext(lengthBean -> {
                        if (null != lengthBean) {
                            if (!lengthBean.isAutoLength()) {
                                if (null != autoLongView && null != longLabelPicker) {
                                    if (!autoLongView.isChecked()) {
                                        autoLongView.toggle();
                                        longLabelPicker.setVisibility(View.VISIBLE);
                                        if (lengthBean.getLength() != -1){
                                            calculateDigitsNum((int) lengthBean.getLength());
                                        }
                                        RxBus.getInstance().removeStickyEvent(LabelLengthBean.class);
                                    }
                                }
                            }
                        }
                    }).subscribe();
        }
    }
    //设置标签排列方式的页面，需要获取创建的标签
    public LabelCustomView getEditorView(){
        // Fetches labelInsertView when the host is LabelEditorActivity and caches it; any other
        // host gets the cached field, which may be null.
        FragmentActivity activity = getActivity();
        if(activity instanceof LabelEditorActivity){
            editorView  = (LabelCustomView) activity.findViewById(R.id.labelInsertView);
        }
        return editorView;
    }

    public void setOnLabelLengthChangeListener(OnLabelLengthChangeListener onLabelLengthChangeListener) {
        this.onLabelLengthChangeListener = onLabelLengthChangeListener;
    }

    public interface OnLabelLengthChangeListener {

        void onLabelLengthChange(int length);
    }
}
