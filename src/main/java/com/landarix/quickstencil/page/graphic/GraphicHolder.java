/*
 * Hosts the graphic home fragment inside a RecyclerView page item, attaching it through the
 * activity's support FragmentManager only when a user is logged in. Both creation and onResume try
 * to attach it. The refresh methods pass through to the fragment only while a user is logged in
 * and the fragment exists. Login state comes from the MainActivity behind the item view's context.
 */
package com.landarix.quickstencil.page.graphic;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.graphic.square.view.fragment.HomeGraphicFragment;
import com.landarix.quickstencil.MainActivity;
import com.landarix.quickstencil.R;

public class GraphicHolder extends RecyclerView.ViewHolder {
    private HomeGraphicFragment graphicHomeFragment;
    private static final String TAG = "GraphicHolder";

    public GraphicHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.graphic_recycle_item, parent, false));
        // This check is repeated in onResume, so a user who logs in after the page is created gets
        // the fragment on the next resume.
        if (isLogin()&&graphicHomeFragment == null) {
            addGraphicHomeFragment();
        }
    }

    public void onResume() {
        if (isLogin()&&graphicHomeFragment == null) {
            addGraphicHomeFragment();
        }
    }

    public void onNetworkEnable() {
    }

    private void addGraphicHomeFragment() {
        // The transaction is posted to a later pass of the main thread. Until it runs,
        // graphicHomeFragment stays null, so refresh calls made in between do nothing.
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state.
        itemView.post(() -> {
            if (itemView.getContext() instanceof AppCompatActivity) {
                FragmentManager manager = ((AppCompatActivity) itemView.getContext())
                        .getSupportFragmentManager();
                graphicHomeFragment = HomeGraphicFragment.newInstance();
                manager.beginTransaction()
                        .replace(R.id.fl_container, graphicHomeFragment, "GraphicHomeFragment")
                        .commitAllowingStateLoss();
                setFragmentToolbar(0);
            }
        });
    }

    /**
     * Height 0 is the only value passed from this class, together with the home_toolbar_bg
     * drawable.
     */
    private void setFragmentToolbar(int toolbarHeight) {
        if (graphicHomeFragment != null) {
            graphicHomeFragment.setToolbarHeightAndBackground(toolbarHeight,
                    itemView.getContext().getResources().getDrawable(R.drawable.home_toolbar_bg));
        }
    }

    public void setToolbarHeight(int toolbarHeight) {
        Log.i(TAG, "setToolbarHeight: " + toolbarHeight);
    }


    public void refreshGraphicHome() {
        if(isLogin()&&graphicHomeFragment!=null){
            graphicHomeFragment.refreshTab();
        }
    }

    public void refreshGraphicHomeByRedDot() {
        if(isLogin()&&graphicHomeFragment!=null){
            graphicHomeFragment.refreshTabByRedDot();
        }
    }

    /**
     * Returns false when there is no view or no context; otherwise it casts the context to
     * MainActivity and asks it.
     */
    private boolean isLogin(){
        if(itemView==null||itemView.getContext()==null){
            return false;
        }
        return ((MainActivity)itemView.getContext()).isLogin();
    }



}
