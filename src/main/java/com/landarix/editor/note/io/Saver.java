/*
 * Saves the elements of a NoteLayout to disk on the RxJava io thread and reports the outcome on
 * the Android main thread. Each child element is turned into a State subclass by type code; the
 * list is wrapped in a Note and written as JSON, together with a preview bitmap when one is
 * rendered. Image and sticker states copy their files while being built, under whatever id the
 * layout holds at that moment. That is why the methods set the layout's note id before collecting
 * states and put it back afterwards. A separate unfinished draft is kept under the id -1.
 */
package com.landarix.editor.note.io;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.landarix.basiclib.db.AppDatabase;
import com.landarix.basiclib.db.dao.NoteDao;
import com.landarix.basiclib.db.table.NoteDo;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.FileUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.LibraryKit;
import com.landarix.editor.note.element.Element;
import com.landarix.editor.note.element.GridElement;
import com.landarix.editor.note.element.ImageElement;
import com.landarix.editor.note.element.NoteLayout;
import com.landarix.editor.note.element.QrcodeElement;
import com.landarix.editor.note.element.StickerElement;
import com.landarix.editor.note.element.TextElement;
import com.landarix.editor.note.io.state.GridState;
import com.landarix.editor.note.io.state.ImageState;
import com.landarix.editor.note.io.state.QrcodeState;
import com.landarix.editor.note.io.state.State;
import com.landarix.editor.note.io.state.StickerState;
import com.landarix.editor.note.io.state.TextState;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Saver {

    public static void save(final NoteLayout noteLayout, final int modifyType, final ResultListener resultListener) {
        // The whole save, including database calls and rendering the preview, runs on
        // Schedulers.io(); only the doOnNext callback runs on the main thread.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            long noteId = noteLayout.getNoteId();
            NoteDao noteDao = AppDatabase.getInstance(LibraryKit.getContext()).noteDao();

            List<State> noteStateList;
            // The existing note is overwritten in place only when modifyType is 0, the layout's
            // current type is 0 and a database row for this id exists. Any other combination
            // inserts a new row and saves the files under the new id.
            if (modifyType == 0 && noteLayout.getCurrentType() == 0 &&
                    noteDao.get(noteId) != null) {
                noteStateList = getNoteStateList(noteLayout);

                if (noteStateList == null) {
                    emitter.onNext(false);
                    return;
                }

                // The row is only touched after every state was captured, so a failed capture
                // leaves the stored timestamp unchanged.
                noteDao.updateTimemillis(noteId, System.currentTimeMillis());

            } else {
                NoteDo noteDo = new NoteDo(modifyType, noteLayout.getWidthMm());
                long newNoteId = noteDao.insert(noteDo);
                // The new id must be on the layout before getNoteStateList, because image and
                // sticker states write their files under noteLayout.getNoteId().
                noteLayout.setNoteId(newNoteId);

                noteStateList = getNoteStateList(noteLayout);

                // On a failed capture the inserted row is deleted again and the layout gets its
                // previous id back, so no empty note row is left behind.
                if (noteStateList == null) {
                    noteDo.id = newNoteId;
                    noteDao.delete(Collections.singletonList(noteDo));
                    noteLayout.setNoteId(noteId);
                    emitter.onNext(false);
                    return;
                }
                // With modifyType 1 the saved note is a separate copy and the layout keeps editing
                // the old id. Otherwise a layout whose current type is 1 is switched to
                // modifyType.
                if(modifyType == 1){
                     noteLayout.setNoteId(noteId);
                } else if(noteLayout.getCurrentType() == 1){
                    noteLayout.setCurrentType(modifyType);
                }

                // From here the JSON and the preview are written under the new id, even when the
                // layout itself went back to the old one.
                noteId = newNoteId;

            }

            // A layout with no measured content height still gets a 100-pixel preview, because
            // WidgetUtil.getBitmap is never given a height of zero or less.
            int height = noteLayout.getContentHeight();
            if(height<=0){
                height = 100;
            }
            Bitmap bitmap = WidgetUtil.getBitmap(noteLayout,height);
            emitter.onNext(save(noteId, noteLayout.getWidthMm(), noteStateList, bitmap));
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(isSuccess -> {
                    // The save flag is cleared only for a successful in-place save (modifyType 0).
                    // Copies leave the layout marked as changed.
                    if (isSuccess && modifyType == 0) {
                        noteLayout.clearSaveFlag();
                    }
                    if (resultListener != null) {
                        resultListener.onResult(isSuccess);
                    }
                })
                .subscribe();
    }

    /**
     * Rewrites the JSON of an already stored note from a given state list, with a fixed width of
     * 48 passed as widthMm and no preview bitmap. It runs synchronously on the caller's thread.
     */
    public static void save(long savedNoteId, List<State> stateList) {
        save(savedNoteId, 48, stateList,null);
    }

    public static void saveUnFinished(final NoteLayout noteLayout, final ResultListener resultListener) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            long noteId = noteLayout.getNoteId();

            // -1 is the id reserved for the unfinished note
            noteLayout.setNoteId(-1L);
            // States are collected while the layout id is -1, so image and sticker files go into
            // the draft's folder rather than the real note's.
            List<State> noteStateList = getNoteStateList(noteLayout);

            if (noteStateList == null) {
                emitter.onNext(false);
                return;
            }

            // The draft is saved without a preview bitmap, and no database row is created or
            // updated for it.
            boolean isSuccess = save(-1L, noteLayout.getWidthMm(), noteStateList,null);

            // The real id is put back before the result is emitted, so the listener sees the
            // layout under its own id again.
            noteLayout.setNoteId(noteId);
            emitter.onNext(isSuccess);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(resultListener::onResult)
                .subscribe();
    }

    public static void deleteUnFinished(){
        // Removes the whole folder of the -1 draft, including its JSON and any copied image or
        // sticker files.
        FileUtil.deleteDir(FileManager.getNoteDir(-1L));
    }

    /**
     * Wraps the width and the states in a Note and serializes it with a default Gson.
     * FileManager.saveNote decides where the file goes and returns the boolean that is passed to
     * the listener.
     */
    private static boolean save(long noteId, float widthMm, List<State> stateList, Bitmap bitmap) {
        Note note = new Note(widthMm, stateList);

        return FileManager.saveNote(noteId, new Gson().toJson(note),bitmap);
    }

    /**
     * Builds one State per child in child order, which fixes the element order in the saved JSON.
     * It returns null as soon as an image or sticker file cannot be stored, so callers must treat
     * null as failure.
     */
    private static List<State> getNoteStateList(NoteLayout noteLayout) {
        List<State> stateList = new ArrayList<>();
        for (int i = 0; i < noteLayout.getChildCount(); i++) {
            // Every child of the layout must be an Element, otherwise this cast throws.
            Element element = (Element) noteLayout.getChildAt(i);

            State baseState = null;
            // These type codes must match those in StateDeserializer. An unlisted code leaves
            // baseState null, and the child is then skipped.
            switch (element.getType()) {
                case 0:
                    baseState = new TextState((TextElement) element);
                    break;
                case 1:
                    baseState = new GridState((GridElement) element);
                    break;
                case 4:
                    baseState = new StickerState(noteLayout.getNoteId(), (StickerElement) element);
                    // Building a StickerState or ImageState already copies its file. A failed copy
                    // aborts the whole collection, and files already written for earlier elements
                    // are not removed here.
                    if (!((StickerState) baseState).isSaveSuccess) {
                        return null;
                    }
                    break;
                case 2:
                    baseState = new ImageState(noteLayout.getNoteId(), (ImageElement) element);
                    if (!((ImageState) baseState).isSaveSuccess) {
                        return null;
                    }
                    break;
                case 5:
                    baseState = new QrcodeState((QrcodeElement) element);
                    break;
            }

            if (baseState != null) {
                stateList.add(baseState);
            }
        }
        return stateList;
    }
}
