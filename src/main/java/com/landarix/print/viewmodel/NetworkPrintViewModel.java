/*
 * Builds one print job from a list of bitmaps on an io thread and hands it to NetworkPrintApi as
 * an upload task. The byte stream is a header of concentration, page size and compression
 * commands, followed by each page converted to NV data and compressed in 4096-byte blocks. The
 * completion observer runs on the main thread once the task is enqueued, while the upload result
 * goes to the ApiCallback. cancelNetworkPrint sets the API's cancel flag, disposes the upload and
 * shuts down its requests.
 */
package com.landarix.print.viewmodel;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.api.NetworkPrintApi;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.print.PrintParam;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.bluetooth.BluetoothBytesFormatter;
import com.landarix.printkit.printer.WifiPrinter;
import com.landarix.printkit.util.XNvUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

public class NetworkPrintViewModel extends ViewModel {
    public final static String TAG = "NetworkPrintViewModel";
    protected final NetworkPrintApi mNetworkPrintApi;
    /**
     * Written on the io thread by networkPrint and read by cancelNetworkPrint; it is null until
     * the first job is enqueued.
     */
    private Disposable mUploadDisposable;

    public NetworkPrintViewModel() {
        mNetworkPrintApi = new NetworkPrintApi();
    }

    /**
     * 终止网络打印
     */
    public void cancelNetworkPrint() {
        // The flag is set through a static method, so it is not tied to this instance.
        NetworkPrintApi.setNetworkPrintCancel(true);
        if (mUploadDisposable != null) {
            mUploadDisposable.dispose();
        }
        mNetworkPrintApi.shutdownNow(); // 立即停止发请求
        Log.w(TAG, "cancelNetworkPrint: ");
    }

    protected byte[] bitmap2Nv(Bitmap bitmap) {
        // The bitmap is first prepared for the current paper size. The NV conversion then uses the
        // dot width of the printer from QuinApi.getPrinter, so a printer with a spec must be set.
        bitmap = WifiPrinter.handlerPrintBitmap(bitmap, PrintParam.getPaperSizeType());
        byte[] bytes = XNvUtil.bitmap2Nv(
                bitmap,
                0,
                1,
                127,
                QuinApi.getPrinter().getPrinterSpec().getWidth_dot(),
                false, 4096
        );
        return bytes;
    }

    public void networkPrint(
            List<Bitmap> bitmaps,
            int totalNeedPrintCopies,
            int concentration,
            String fileName,
            ApiCallback<String> apiCallback,
            CompletableObserver completableObserver) {
        // onComplete reaches the observer on the main thread right after the task is enqueued, not
        // after the upload finishes.
        Completable.create(emitter -> {
            byte[] concentrationCoeffBytes = BluetoothBytesFormatter.createSetConcentrationCoeffBytes(100); // 黑度系数
            byte[] concentrationBytes = BluetoothBytesFormatter.createSetConcentrationBytes(concentration); // 黑度
            int paperSizeType = PrintParam.getPaperSizeType();
            byte[] pageSettingBytes;
            // 1 selects A5, 0 selects A4, and any other value selects B5; for example, 2 gives B5.
            switch (paperSizeType) {
                case 1:
                    pageSettingBytes = BluetoothBytesFormatter.createSettingPageA5();
                    break;
                case 0:
                    pageSettingBytes = BluetoothBytesFormatter.createSettingPageA4();
                    break;
                default:
                    pageSettingBytes = BluetoothBytesFormatter.createSettingPageB5();
            }
            byte[] enableCompressBytes = BluetoothBytesFormatter.createEnableCompressDataBytes();// 启用压缩
            // Header order is coefficient, concentration, page setting, then compression enable.
            byte[] printParamBytes = mergersArray(mergersArray(mergersArray(concentrationCoeffBytes, concentrationBytes), pageSettingBytes), enableCompressBytes); // 打印参数

            byte[] data = printParamBytes;
            // Each page is appended to the stream, and each append copies it into a new array. An
            // empty bitmap list sends only the header.
            for (Bitmap bitmap : bitmaps) {
                byte[] nvData = bitmap2Nv(bitmap); // 转成nv格式
                byte[] compressBytes = compressBytes(nvData); // 压缩
                data = mergersArray(data, compressBytes);
            }

            Log.w(TAG, "networkPrint: " + data.length);
            mUploadDisposable = mNetworkPrintApi.enqueuePrintTask(data, fileName, totalNeedPrintCopies, apiCallback);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(completableObserver);
    }

    /**
     * A 10000-byte NV array keeps its first 8 bytes raw, then compresses blocks of 4096, 4096 and
     * 1800 bytes and appends them in order. Input shorter than 8 bytes is zero-padded to 8 by
     * copyOfRange, and the loop does not run.
     */
    private byte[] compressBytes(byte[] nvData) {
        // 前8个字节不压缩，其余按4096字节分块压缩
        byte[] compressNvData = Arrays.copyOfRange(nvData, 0, 8);
        int cindex = 8;

        byte[] subByteList;
        byte[] dataBytes;
        int dataSize = 4096;
        while (cindex < nvData.length) {
            // Shrinks only the last block so the copy stays within the array.
            if (cindex + dataSize > nvData.length) {
                dataSize = nvData.length - cindex;
            }
            // 对切割之后的bitmapBytes进行压缩
            subByteList = Arrays.copyOfRange(nvData, cindex, cindex + dataSize);
            dataBytes = XNvUtil.minilzoCompressData(subByteList);

            // 合并压缩过后的bitmapBytes
            byte[] merger = new byte[compressNvData.length + dataBytes.length];
            System.arraycopy(compressNvData, 0, merger, 0, compressNvData.length);
            System.arraycopy(dataBytes, 0, merger, compressNvData.length, dataBytes.length);

            compressNvData = merger;
            cindex += dataSize;
        }
        return compressNvData;
    }

    /**
     * Returns a new array holding byte1 followed by byte2; neither input is changed.
     */
    private byte[] mergersArray(byte[] byte1, byte[] byte2) {
        byte[] merger = new byte[byte1.length + byte2.length];
        System.arraycopy(byte1, 0, merger, 0, byte1.length);
        System.arraycopy(byte2, 0, merger, byte1.length, byte2.length);
        return merger;
    }

    /**
     * Recycled bitmaps cannot be drawn again, and the list must be mutable because it is cleared.
     * System.gc is only a request to the runtime.
     */
    public void recycleBitmaps(List<Bitmap> bitmaps) {
        for (Bitmap b : bitmaps) {
            if (b != null) {
                b.recycle();
            }
        }
        bitmaps.clear();
        System.gc();
    }

}
