/*
 * Keeps the bitmap picked for printing in a static field shared by every instance, and prepares it
 * for the printer as a grey RGB_565 image. Models in a document-optimized set get the image
 * centered in the given size; others get it resized to the target width. It also saves that bitmap
 * as a WEBP file in the external cache and inserts a print-history row on an IO thread. Several
 * page bitmaps can be stacked into one tall preview image. setPrintBitmap must run before
 * processingBitmap or savePrintHistory, because both read the static field.
 */
package com.landarix.document.viewmodels;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Size;

import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.Constant;
import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.document.R;
import com.landarix.document.database.DocumentRoomRepository;
import com.landarix.document.database.entity.PrintHistoryEntity;
import com.landarix.print.PrintParam;
import com.landarix.print.PrinterController;
import com.landarix.printkit.PrintModelCollections;
import com.landarix.printkit.util.XNvUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CropImagePreviewViewModel extends ViewModel {
    /**
     * Saved images are named external-cache-dir/CropImage_<timestamp>.
     */
    public static final String CACHE_FILE_NAME="CropImage_";
    public static final String SEPARATOR="/";
    private final DocumentRoomRepository mRoomRepository=DocumentRoomRepository.RepositoryInstant.INSTANT.getInstant();

    /**
     * Static, so it outlives any single ViewModel; only recycleBitmap or setPrintBitmap clear or
     * replace it.
     */
    private static Bitmap PRINT_BITMAP;

    public static Bitmap getPrintBitmap() {
        return PRINT_BITMAP;
    }

    public static void setPrintBitmap(Bitmap printBitmap) {
        PRINT_BITMAP = printBitmap;
    }

    public Bitmap processingBitmap(Size size){
        Bitmap outBitmap;
        // Document-optimized models get a copy centered in the full width and height, then greyed;
        // other models are greyed first and then resized by width only.
        if(PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel())){
            int toHeight=size.getHeight();
            // Working on a copy keeps the shared static bitmap unchanged in this branch.
            outBitmap=PRINT_BITMAP.copy(Bitmap.Config.RGB_565,false);
            outBitmap= BitmapUtil.getBitmapInCenter(outBitmap,size.getWidth(),toHeight);
            outBitmap= XNvUtil.grey(outBitmap, Bitmap.Config.RGB_565,false);
            return outBitmap;
        }

        outBitmap= XNvUtil.grey(PRINT_BITMAP, Bitmap.Config.RGB_565,false);
        outBitmap=XNvUtil.resize(outBitmap,size.getWidth(),false);
        return outBitmap;
    }

    public void recycleBitmap(){
        if(PRINT_BITMAP!=null){
            // A recycled bitmap can no longer be drawn; nulling the field makes later callers see
            // null instead of a recycled bitmap.
            PRINT_BITMAP.recycle();
            PRINT_BITMAP=null;
        }
    }

    public void savePrintHistory(final Context context, Observer<Boolean> observer){
        Observable.<Boolean>create(emitter -> {
            // One timestamp serves as both the cache file suffix and the history record time,
            // which links the row to its image.
            long printHisTime=System.currentTimeMillis();
            String imgPath=saveBitmap(context,PRINT_BITMAP,printHisTime);
            if(TextUtils.isEmpty(imgPath)){
                emitter.onNext(false);
            }
            String filename=context.getString(R.string.print_history);
            // The row is tied to the phone number stored in the User preferences, or an empty
            // string if none is saved.
            SharedPreferences pf=context.getSharedPreferences("User",0);
            String phone=pf.getString("UserPhone","");
            PrintHistoryEntity entity=new PrintHistoryEntity(filename,imgPath,phone,printHisTime);
            // Runs on the IO scheduler because it writes a file and the database; the observer
            // gets its events on the main thread.
            mRoomRepository.insertPrintHistoryEntity(entity);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    private String saveBitmap(Context context,Bitmap bitmap,long fileId)throws IOException {
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        // Lossy WEBP at quality 80; the whole encoded image is held in memory before it is written
        // to the file.
        bitmap.compress(Bitmap.CompressFormat.WEBP,80,bos);
        File file=new File(context.getExternalCacheDir()+SEPARATOR +CACHE_FILE_NAME+fileId);
        file.createNewFile();
        FileOutputStream fos=new FileOutputStream(file);
        fos.write(bos.toByteArray());
        return file.getAbsolutePath();
    }

    public Bitmap getA4PreViewBitMap(ArrayList<Bitmap> bitmapList, int mPrintWidth){
        int paperType = PrintParam.getPaperSizeType();
        // Each page slot is the page height for the paper type plus a 50 px gap; e.g. three pages
        // of height 1000 give a canvas 3150 px tall.
        int bitmapHeight= Constant.getA4PrinterBitmapHeight(paperType);
        int bitmapGap=50;
        int verticalPaperGap=bitmapGap;
        int bitmapWidth=mPrintWidth;
        int totalBitmapSize=bitmapList.size();
        int pageHeight=bitmapHeight+verticalPaperGap;
        int totalHeight=pageHeight*(totalBitmapSize);
        // bitmapList must not be empty: a height of zero makes createBitmap throw.
        Bitmap bmp=Bitmap.createBitmap(bitmapWidth,totalHeight, Bitmap.Config.RGB_565);
        // The light background fill shows through the gaps between pages.
        bmp.eraseColor(Color.argb(255,243,244,255));
        Canvas canvas=new Canvas(bmp);
        // Pages are drawn at x 0 and stacked every pageHeight pixels, so each page is followed by
        // its gap.
        for(int i=0,top=0,left=0;i<bitmapList.size();i++,top=top+pageHeight){
            Bitmap temB=bitmapList.get(i);
            canvas.drawBitmap(temB,left,top,new Paint());
        }

        return bmp;
    }
}
