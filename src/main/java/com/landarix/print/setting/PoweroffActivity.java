/*
 * Lists auto power-off choices for the connected printer through PoweroffAdapter, which sends the
 * chosen value to the printer, and shows a success toast after each new choice.
 */
package com.landarix.print.setting;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.print.R;
import com.landarix.print.list.PrinterListActivity;

public class PoweroffActivity extends BaseActivity{
    private RecyclerView mRvPoweroff;
    private PoweroffAdapter poweroffAdapter;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poweroff);
        initToolBar();
        setTitle(R.string.Key_AutoBatterySavers);
        mRvPoweroff = findViewById(R.id.rv_power_off);
        mRvPoweroff.setLayoutManager(new LinearLayoutManager(this));
        poweroffAdapter = new PoweroffAdapter();
        mRvPoweroff.setAdapter(poweroffAdapter);
        // The listener fires only when a different option is tapped, right after the adapter has
        // sent the command.
        poweroffAdapter.setOnClickListener(view -> ToastUtil.toastCenter(R.string.Key_SetupSucceeded));
    }

    @Override protected void onDisconnected(){
        super.onDisconnected();
        // When the printer disconnects, returns to the printer list; CLEAR_TOP with SINGLE_TOP
        // finishes the screens above an existing list instance and reuses it instead of stacking a
        // new one.
        Intent intent = new Intent(this, PrinterListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
