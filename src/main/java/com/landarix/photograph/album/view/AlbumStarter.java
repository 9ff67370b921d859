/*
 * Builds and launches the album picker, either for a result or to open a follow-up screen. Result
 * mode registers a launcher that delivers the picked path list to a callback. Start-next mode
 * stores the next intent as an extra and uses startActivity. The builder methods add extras to one
 * shared intent, so they must run before start.
 */
package com.landarix.photograph.album.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import com.landarix.photograph.album.view.activity.AlbumActivity;

import java.util.ArrayList;

public class AlbumStarter {
  public static final String ARGS_CAPTURE_ENABLE = "captureEnable";
  public static final String ARGS_MAX_SELECT_COUNT = "maxSelectCount";
  public static final String ARGS_NEXT_INTENT = "nexIntent";
  public static final String ARGS_SELECTED_LIST = "selectedList";
  /**
   * Same key as ARGS_SELECTED_LIST, so pre-selected paths and returned paths use one extra name.
   */
  public static final String RESULT_SELECTED_LIST = "selectedList";

  public static AlbumStarter forResult(ComponentActivity activity, Consumer<ArrayList<String>> callback) {
    return new AlbumStarter(activity, callback);
  }

  public static AlbumStarter forResult(Fragment fragment, Consumer<ArrayList<String>> callback) {
    return new AlbumStarter(fragment, callback);
  }

  public static AlbumStarter forStartNext(ComponentActivity activity, Intent intent) {
    return new AlbumStarter(activity, intent);
  }

  public static AlbumStarter forStartNext(Fragment fragment, Intent intent) {
    return new AlbumStarter(fragment, intent);
  }

  private ComponentActivity mActivity;
  private final Intent mIntent;
  private ActivityResultLauncher<Intent> mResultLauncher;

  /**
   * Registration must happen before the activity is STARTED, so forResult belongs in onCreate or
   * field setup. mActivity stays null in this mode.
   */
  private AlbumStarter(ComponentActivity activity, Consumer<ArrayList<String>> callback) {
    mResultLauncher = activity.registerForActivityResult(new AlbumResultContract(), callback::accept);
    mIntent = new Intent(activity, AlbumActivity.class);
  }

  private AlbumStarter(Fragment fragment, Consumer<ArrayList<String>> callback) {
    mResultLauncher = fragment.registerForActivityResult(new AlbumResultContract(), callback::accept);
    mIntent = new Intent(fragment.getContext(), AlbumActivity.class);
  }

  public AlbumStarter(ComponentActivity activity, Intent nextIntent) {
    mActivity = activity;
    mIntent = new Intent(activity, AlbumActivity.class).putExtra(ARGS_NEXT_INTENT, nextIntent);
  }

  public AlbumStarter(Fragment fragment, Intent nextIntent) {
    // getActivity and getContext return null when the fragment is not attached, so build this only
    // while it is attached.
    mActivity = fragment.getActivity();
    mIntent = new Intent(fragment.getContext(), AlbumActivity.class).putExtra(ARGS_NEXT_INTENT, nextIntent);
  }

  public AlbumStarter captureEnable(boolean enable) {
    mIntent.putExtra(ARGS_CAPTURE_ENABLE, enable);
    return this;
  }

  public AlbumStarter maxSelect(int maxSelectCount) {
    mIntent.putExtra(ARGS_MAX_SELECT_COUNT, maxSelectCount);
    return this;
  }

  public AlbumStarter selected(ArrayList<String> selectedList) {
    mIntent.putStringArrayListExtra(ARGS_SELECTED_LIST, selectedList);
    return this;
  }

  public void start() {
    // Result mode launches through the registered contract; otherwise the stored activity starts
    // the picker with no result expected.
    if (mResultLauncher != null) {
      mResultLauncher.launch(mIntent);
    } else {
      mActivity.startActivity(mIntent);
    }
  }


  private static class AlbumResultContract extends ActivityResultContract<Intent, ArrayList<String>> {

    @Override
    public Intent createIntent(Context context, Intent input) {
      return input;
    }

    @Override
    public ArrayList<String> parseResult(int resultCode, Intent intent) {
      // The result code is not read: whenever the intent is present its list is returned, and a
      // missing intent gives null, so callbacks must handle null.
      return intent != null ? intent.getStringArrayListExtra(RESULT_SELECTED_LIST) : null;
    }
  }
}
