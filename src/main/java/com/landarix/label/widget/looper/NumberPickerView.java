/*
 * Builds a three-digit number picker from three scrolling wheels (hundreds, tens and units) and a
 * fixed fourth wheel that shows "mm", and reports the chosen value as a string of digits. The
 * constructor reads the two thresholds, then buildView creates the wheels. Next,
 * configurePickerViews fills their lists once, and reloadData moves the wheels to the stored
 * digits and attaches scroll listeners. Each listener writes its digit into the shared selected
 * fields, rebuilds any list that depends on it and then calls the outside listener. With the
 * attribute defaults of 2 and 5, the hundreds wheel offers 0 to 2, and when it sits on 2 the tens
 * wheel offers 0 to 5, so the largest reachable value is "259".
 */
package com.landarix.label.widget.looper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.landarix.basicres.widget.loopview.LoopView;
import com.landarix.label.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class NumberPickerView extends PickerViewGroup {

  public interface OnSelectedDateChangedListener {
    void onSelectedDateChanged(String selectedData);
  }

  private LoopView hundredsPickerView;
  private LoopView tensPickerView;
  private LoopView unitsPickerView;
  private LoopView unitPickerView;

  private OnSelectedDateChangedListener onSelectedDateChangedListener;

  private int selectedHundreds = 0;
  private int selectedTens = 0;
  private int selectedUnits = 0;

  /**
   * Highest hundreds digit offered; the hundreds list holds 0 up to and including this value.
   */
  private int hundredsThreshold = 2;
  /**
   * Highest tens digit offered, but only while the hundreds digit equals hundredsThreshold; when
   * the context is non-null, the styled attribute default of 5 replaces this 9.
   */
  private int tensThreshold = 9;

  /**
   * Backing lists for the wheels; listeners turn a wheel index back into a digit through these, so
   * each list must match what its wheel shows.
   */
  private List<String> hundredsList = new ArrayList<>();
  private List<String> tensList = new ArrayList<>();
  private List<String> unitsList = new ArrayList<>();

  public NumberPickerView(Context context) {
    this(context, null);
  }

  public NumberPickerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if(context != null){
      TypedArray typedArray = null;
      // The recycle in finally releases the TypedArray even if reading an attribute throws.
      try{
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerView, defStyleAttr,0);
        hundredsThreshold = typedArray.getInteger(R.styleable.NumberPickerView_hundredsThreshold,2);
        tensThreshold = typedArray.getInteger(R.styleable.NumberPickerView_tensThreshold,5);
      }finally {
        if(typedArray != null){
          typedArray.recycle();
        }
      }
    }
    buildView(context);
  }

  /**
   * Creates the four wheels with a shared selection mask and a transparent background; the digit
   * wheels use text size 12 and the unit wheel 14. removeAllViews first drops any existing
   * children.
   */
  private void buildView(Context context) {
    removeAllViews();
    Drawable selectedItemDrawable = ContextCompat.getDrawable(context, com.landarix.basicres.R.drawable.theme_pickerview_mask);
    hundredsPickerView = new LoopView(context);
    hundredsPickerView.setTextSize(12);
    hundredsPickerView.setSelectedItemDrawable(selectedItemDrawable);
    hundredsPickerView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
    tensPickerView = new LoopView(context);
    tensPickerView.setTextSize(12);
    tensPickerView.setSelectedItemDrawable(selectedItemDrawable);
    tensPickerView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
    unitsPickerView = new LoopView(context);
    unitsPickerView.setTextSize(12);
    unitsPickerView.setSelectedItemDrawable(selectedItemDrawable);
    unitsPickerView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
    unitPickerView = new LoopView(context);
    unitPickerView.setTextSize(14);
    unitPickerView.setSelectedItemDrawable(selectedItemDrawable);
    unitPickerView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
    configurePickerViews();
  }

  private void configurePickerViews() {
    settlePickerView(hundredsPickerView);
    settlePickerView(tensPickerView);
    settlePickerView(unitsPickerView);
    settlePickerView(unitPickerView);
    runIfNotNull(()-> {
      // The hundreds list is built only here, so a later call to setHundredsThreshold does not
      // change it.
      for(int i=0;i<=hundredsThreshold;i++){
        hundredsList.add(String.valueOf(i));
      }
      hundredsPickerView.setItems(hundredsList);
      updateTensList();
      updateUnitsList();
      // The unit wheel holds a single fixed "mm" entry.
      unitPickerView.setItems(Collections.singletonList("mm"));
    }, hundredsPickerView,tensPickerView,unitsPickerView);
    reloadData();
  }

  /**
   * Rebuilds the tens choices: ten digits normally, or 0 to tensThreshold when the hundreds digit
   * is at its threshold. With thresholds 2 and 5, hundreds 1 gives max 10 (0..9) and hundreds 2
   * gives max 6 (0..5).
   */
  private void updateTensList(){
    tensList.clear();
    int max = selectedHundreds ==hundredsThreshold ?(1+tensThreshold):10;
    for(int i=0;i<max;i++){
      tensList.add(String.valueOf(i));
    }
    tensPickerView.setItems(tensList);
    // A stored tens digit above tensThreshold is clamped; the post defers the clamp and the
    // repositioning until after the wheel has taken the new list.
    if(selectedTens >tensThreshold){
      tensPickerView.post(() -> {
        selectedTens = tensThreshold;
        tensPickerView.setCurrentPosition(selectedTens);
        updateUnitsList();
      });
    }
  }

  /**
   * Always refills 0 to 9; the units digit has no limit.
   */
  private void updateUnitsList(){
    unitsList.clear();
    for(int i=0;i<10;i++){
      unitsList.add(String.valueOf(i));
    }
    unitsPickerView.setItems(unitsList);
  }

  private void runIfNotNull(Runnable runnable, Object... objects) {
    runIfNotNull(runnable, null, objects);
  }

  /**
   * Runs runnable only when no element of objects is null, and otherwise runs elseRunnable; a null
   * runnable is skipped, and an empty objects array counts as all non-null.
   */
  private void runIfNotNull(Runnable runnable, Runnable elseRunnable, Object... objects) {
    boolean anyNull = false;
    for (Object object : objects) {
      if (object == null) {
        anyNull = true;
        break;
      }
    }
    if (!anyNull) {
      if (runnable != null) {
        runnable.run();
      }
    } else {
      if (elseRunnable != null) {
        elseRunnable.run();
      }
    }
  }
  private void reloadData() {
    updateSelection();
  }
  /**
   * Detaches the listeners, schedules each wheel to move to its stored digit, then attaches fresh
   * listeners. Because every digit list starts at 0, a wheel position equals the digit it shows.
   */
  private void updateSelection() {
    runIfNotNull(() -> {
      hundredsPickerView.setListener(null);
      tensPickerView.setListener(null);
      unitsPickerView.setListener(null);

      // Local copies snapshot the fields, so the posted moves use the values from this call even
      // if a listener changes the fields before the posts run.
      int selectedHundreds = this.selectedHundreds;
      int selectedTens = this.selectedTens;
      int selectedUnits = this.selectedUnits;

      hundredsPickerView.post(() -> hundredsPickerView.setCurrentPosition(selectedHundreds));
      tensPickerView.post(() -> tensPickerView.setCurrentPosition(selectedTens));
      unitsPickerView.post(() -> unitsPickerView.setCurrentPosition(selectedUnits));

      // The index guard skips positions past the current list; parse and callback exceptions are
      // caught and printed.
      hundredsPickerView.setListener(i -> {
        if(i< hundredsList.size()){
          try {
            this.selectedHundreds = Integer.parseInt(hundredsList.get(i));
            // A new hundreds digit can change how many tens entries exist, so the tens list is
            // rebuilt before reporting.
            updateTensList();
            onSelectedDateChangedListener.onSelectedDateChanged(getSelectedData());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      tensPickerView.setListener(i -> {
        if(i< tensList.size()) {
          try {
            this.selectedTens = Integer.parseInt(tensList.get(i));
            updateUnitsList();
            onSelectedDateChangedListener.onSelectedDateChanged(getSelectedData());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      unitsPickerView.setListener(i -> {
        if(i< unitsList.size()){
          try {
            this.selectedUnits = Integer.parseInt(unitsList.get(i));
            onSelectedDateChangedListener.onSelectedDateChanged(getSelectedData());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }, hundredsPickerView,tensPickerView,unitsPickerView);
  }
  /**
   * Joins the digits with no padding or separator: 1, 2, 5 give "125" and 0, 0, 7 give "007".
   */
  private String getSelectedData(){
    return String.format(Locale.getDefault(),"%d%d%d",selectedHundreds, selectedTens, selectedUnits);
  }
  public void setOnSelectedDateChangedListener(OnSelectedDateChangedListener listener) {
    this.onSelectedDateChangedListener = listener;
  }
  /**
   * The digit setters store the value without a range check and rerun updateSelection; they do not
   * call the outside listener themselves.
   */
  public void setHundredsData(int hundredsData){
    selectedHundreds = hundredsData;
    reloadData();
  }
  public void setTensData(int tensData){
    selectedTens = tensData;
    reloadData();
  }
  public void setUnitsData(int unitsData){
    selectedUnits = unitsData;
    reloadData();
  }
  /**
   * The threshold setters only store the value; a new tensThreshold takes effect on the next
   * updateTensList.
   */
  public void setHundredsThreshold(int hundredsThreshold) {
    this.hundredsThreshold = hundredsThreshold;
  }
  public void setTensThreshold(int tensThreshold){
    this.tensThreshold = tensThreshold;
  }
}
