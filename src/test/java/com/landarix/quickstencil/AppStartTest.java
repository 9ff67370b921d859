/*
 * Checks that the app starts through QSApplication and that the context holders in its libraries
 * hand back that same instance. It also checks that ServerRepository.HOST points at the local API
 * server on StandIns.API_PORT and that ARouter resolves both its interceptor service and the
 * printer list route. Last, it signs in, stores the token in the "User" preferences, and makes a
 * mileage write followed by a read through CommonApi, waiting for each reply with
 * StandIns.idleUntil.
 */
package com.landarix.quickstencil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.ServerRepository;
import com.landarix.basicres.LibraryKit;
import com.landarix.print.list.PrinterListActivity;
import com.landarix.yxslib.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;

/** The app starts through its own Application and reaches the server through RetrofitKit. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startUpJoinsTheLibrariesAndTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(QSApplication.class, app.getClass());
        assertSame(app, AppContext.get());
        assertSame(app, LibraryKit.getContext());
        assertEquals("http://127.0.0.1:" + StandIns.API_PORT + "/", ServerRepository.HOST);

        // ARouter holds its own route table, which its interceptor service needs for every navigation
        Postcard postcard = ARouter.getInstance().build("/arouter/service/interceptor");
        // completion fills the postcard's destination from ARouter's route table; a non-null
        // destination means the interceptor service route is registered.
        LogisticsCenter.completion(postcard);
        assertNotNull(postcard.getDestination());
        Postcard printers = ARouter.getInstance().build("/Printer/PrinterList");
        LogisticsCenter.completion(printers);
        assertEquals(PrinterListActivity.class, printers.getDestination());

        ApiServer server = StandIns.api();
        // commit writes the token synchronously, so the requests below send it.
        String[] tokens = server.store().signIn("start-up");
        app.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("Token", tokens[0]).commit();
        List<Object> replies = new ArrayList<>();
        CommonApi api = new CommonApi();
        // Each call is awaited before the next, so the read comes after the 25 has been written.
        api.updatePrintMileage(25, res -> replies.add(res));
        StandIns.idleUntil(() -> replies.size() == 1);
        api.getPrintMileage(new ApiCallback<Integer>() {
            @Override public void onSuccess(Integer res) { replies.add(res); }
            @Override public void onFailed(int code, String msg) { replies.add("failed " + code); }
        });
        StandIns.idleUntil(() -> replies.size() == 2);
        // A failed read adds a "failed" string instead, which cannot equal 25.
        assertEquals(25, replies.get(1));
    }
}
