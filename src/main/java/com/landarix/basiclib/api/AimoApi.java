package com.landarix.basiclib.api;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.RetrofitKit;
import com.landarix.basiclib.http.ServerRepository;

/**
 * Calls AimoService against ServerRepository.HOST. Its replies mark success with status 0
 * (UniStatus.AIMO_SUCCESS), which RetrofitKit.subscribe accepts.
 */
public class AimoApi {
    private AimoService mService;

    public AimoApi() {
        this.mService = RetrofitKit.getService(ServerRepository.HOST, AimoService.class);
    }

    // true means adverts and the store are banned for this device (a toB device)
    public void isBanAdvertAndStore(String sn, ApiCallback<Boolean> callback) {
        RetrofitKit.subscribe(mService.isBanStore(sn), callback);
    }
}
