/*
 * Converts legacy record elements into the note editor's state objects, and copies the image and
 * preview files they use into per-note storage. toStates picks a create overload by the element's
 * subclass, drops any element whose overload returns null, and then copies the shared position,
 * size and rotation through initBaseParams. Image ids are the MD5 hex of the source path and name
 * the copied bitmap file. Every file copy goes through copyFile, which writes a temporary file
 * beside the target and renames it into place. All members are static and share no state.
 */
package com.landarix.editor.note.database;

import android.content.Context;
import android.text.TextUtils;

import com.landarix.basiclib.db.migration.RecordMigrationHelper;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.FileUtil;
import com.landarix.editor.R;
import com.landarix.editor.note.io.state.GridState;
import com.landarix.editor.note.io.state.ImageState;
import com.landarix.editor.note.io.state.QrcodeState;
import com.landarix.editor.note.io.state.State;
import com.landarix.editor.note.io.state.TextState;
import com.landarix.print.PrinterUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class MigrationHelper {

    /**
     * Output keeps input order. Entries of an unrecognised subclass, and entries whose create
     * returns null, are left out, so the input size is only an upper bound for the list capacity.
     */
    public static List<State> toStates(Context context, List<RecordMigrationHelper.State> states) {
        List<State> newStates = new ArrayList<>(states.size());
        for (RecordMigrationHelper.State state : states) {
            State newState = null;
            if (state instanceof RecordMigrationHelper.TextState) {
                RecordMigrationHelper.TextState textState = (RecordMigrationHelper.TextState) state;
                newState = create(textState);
            } else if (state instanceof RecordMigrationHelper.ImageState) {
                RecordMigrationHelper.ImageState imageState = (RecordMigrationHelper.ImageState) state;
                newState = create(imageState);
            } else if (state instanceof RecordMigrationHelper.TablesState) {
                RecordMigrationHelper.TablesState tablesState = (RecordMigrationHelper.TablesState) state;
                // The tables overload has no Context, so the grid hint string is resolved here and
                // passed in as the placeholder text.
                newState = create(tablesState, context.getString(R.string.grid_hint));
            } else if (state instanceof RecordMigrationHelper.QrCodeState) {
                RecordMigrationHelper.QrCodeState qrCodeState = (RecordMigrationHelper.QrCodeState) state;
                newState = create(qrCodeState);
            }
            if (newState != null) {
                // Geometry is copied only after creation, so each create overload sets just its
                // type-specific fields. The old left and top become x and y.
                initBaseParams(newState, state);
                newStates.add(newState);
            }
        }
        return newStates;
    }

    /**
     * Does nothing when either path is empty. Because replace is false, a preview that already
     * exists for the note is kept.
     */
    public static void savePreview(long noteId, String previewPath) {
        if (TextUtils.isEmpty(previewPath)) return;
        String path = FileManager.getNotePreview(noteId);
        if (TextUtils.isEmpty(path)) return;
        File source = new File(previewPath);
        File target = new File(path);
        copyFile(source, target, false);
    }

    /**
     * If the target already exists and replace is false, this returns true without looking at the
     * source. Otherwise it returns false when the source is missing or the temporary file can't be
     * created. The result is then whether the rename of the finished temporary copy onto the
     * target succeeded.
     */
    private static boolean copyFile(File source, File target, boolean replace) {
        if (!replace && target.exists()) return true;
        if (!source.exists()) return false;
        if (target.exists() && !replace) return true;
        File tmpFile;
        try {
            target.getParentFile().mkdirs();
            // The temporary file sits in the target's own directory, so the rename happens within
            // one directory.
            tmpFile = File.createTempFile(target.getName(), ".tmp", target.getParentFile());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        tmpFile.deleteOnExit();
        FileUtil.copyFile(source, tmpFile);
        return tmpFile.renameTo(target);

    }

    private static void initBaseParams(State newState, RecordMigrationHelper.State oldState) {
        newState.x = oldState.left;
        newState.y = oldState.top;
        newState.width = oldState.width;
        newState.height = oldState.height;
        newState.rotation = oldState.rotation;
    }

    /**
     * Returns null, which drops the element, only when there is no bubble resource and no text.
     * The size is truncated to int dots and then converted to points by PrinterUtil.dot2pt.
     */
    private static TextState create(RecordMigrationHelper.TextState state) {
        if (state.resId == Integer.MIN_VALUE && TextUtils.isEmpty(state.text)) {
            return null;
        }
        TextState textState = new TextState();
        textState.type = 0;
        textState.content = state.text;
        textState.alignment = state.align;
        textState.textSize = PrinterUtil.dot2pt((int) state.size);
        textState.isBold = state.isBold;
        textState.isItalic = state.isItalic;
        textState.isUnderline = state.hasLine;
        // Old records without a bubble or with the plain text bubble get no border
        if (state.resId == Integer.MIN_VALUE || state.resId == 2131623969) {
            textState.bubbleId = 1048576;
        } else {
            textState.bubbleId = 1048577;
        }
        return textState;
    }

    /**
     * Returns null for an empty or missing path, an empty hash, or a failed copy. The id hashes
     * the path string rather than the file contents, so the same path within one record maps to
     * the same bitmap file, and the first copy is kept.
     */
    private static ImageState create(RecordMigrationHelper.ImageState state) {
        ImageState imageState = null;
        String path = state.imgPath;
        if (TextUtils.isEmpty(path)) return null;
        File source = new File(path);
        if (!source.exists()) return null;
        String imageId = getMD5Result(path);
        // getMD5Result returns an empty string only when MD5 is unavailable.
        if (TextUtils.isEmpty(imageId)) return null;
        File target = new File(FileManager.getNoteBitmap(state.recordId, imageId));
        if (copyFile(source, target, false)) {
            imageState = new ImageState();
            imageState.type = 2;
            imageState.imageId = imageId;
        }
        return imageState;
    }

    private static QrcodeState create(RecordMigrationHelper.QrCodeState state) {
        QrcodeState qrcodeState = new QrcodeState();
        qrcodeState.type = 5;
        qrcodeState.content = state.text;
        return qrcodeState;
    }

    /**
     * Handles three cases. When the product of the counts is zero or negative, the result is a 1x1
     * grid whose single cell carries the hint. When strings are missing or their count doesn't
     * match the cells, every cell is empty and the first cell gets the hint. Otherwise cells are
     * filled in row-major order, and the first cell gets the hint only if every string is empty.
     */
    private static GridState create(RecordMigrationHelper.TablesState state, String empty) {
        GridState gridState = new GridState();
        gridState.type = 1;
        gridState.borderColor = state.outerLinerColor;
        gridState.borderLineType = state.outerLinerType;
        gridState.lineColor = state.innerLinerColor;
        gridState.lineLineType = state.innerLineType;
        gridState.colNum = state.colCount;
        gridState.rowNum = state.rowCount;
        int cellNum = gridState.colNum * gridState.rowNum;
        if (cellNum <= 0) {
            gridState.colNum = 1;
            gridState.rowNum = 1;
            gridState.cellStates = new ArrayList<>(1);
            GridState.CellState cellState = new GridState.CellState(0, 0, "", empty);
            gridState.cellStates.add(cellState);
        } else {
            String[] strings = null;
            if (!TextUtils.isEmpty(state.strings)) {
                // String.split drops trailing empty strings. For example, "a,b,c,,," gives 3
                // parts, which fails the 6-cell count check for a 2x3 grid and takes the
                // empty-cell branch.
                strings = state.strings.split(",");
            }
            gridState.cellStates = new ArrayList<>(cellNum);
            if (strings == null || strings.length != cellNum) {
                for (int r = 0; r < gridState.rowNum; r++) {
                    for (int c = 0; c < gridState.colNum; c++) {
                        GridState.CellState cellState = new GridState.CellState(c, r, "", null);
                        gridState.cellStates.add(cellState);
                    }
                }
                gridState.cellStates.get(0).setHint(empty);
            } else {
                boolean isEmpty = true;
                int i = 0;
                for (int r = 0; r < gridState.rowNum; r++) {
                    for (int c = 0; c < gridState.colNum; c++) {
                        // Index i advances once per cell in row-major order. With colNum 3, row 1
                        // column 0 reads strings[3].
                        String content = strings[i];
                        if (isEmpty && !TextUtils.isEmpty(content)) {
                            isEmpty = false;
                        }
                        GridState.CellState cellState = new GridState.CellState(c, r, content, null);
                        gridState.cellStates.add(cellState);
                        i++;
                    }
                }
                if (isEmpty) {
                    gridState.cellStates.get(0).setHint(empty);
                }
            }
        }
        return gridState;
    }

    /**
     * Returns the MD5 of the key's UTF-8 bytes as 32 lowercase hex characters, or an empty string
     * when the algorithm is unavailable.
     */
    public static String getMD5Result(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
            digest.update(bytes);
            return getString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking turns the signed byte into 0..255. Values up to 0xf get a leading zero so
            // every byte yields two characters: byte 0x0a gives "0a" and byte -1 gives 255, which
            // is "ff".
            int i = (b & 0xff);
            if (i <= 0xf) {
                sb.append(0);
            }
            sb.append(Integer.toHexString(i));
        }
        return sb.toString().toLowerCase();
    }
}
