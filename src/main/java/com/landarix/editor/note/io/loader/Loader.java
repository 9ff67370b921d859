/*
 * Rebuilds a NoteLayout from a note's saved JSON. The file is read and parsed on the RxJava io
 * thread with StateDeserializer, which picks the concrete State class. Each state is converted to
 * an Element and emitted, and the main thread adds each one through noteLayout.loadElement. Image
 * and sticker states look up their files under the layout's current note id, so that id is set
 * before any state is converted. A missing file or a JSON that parses to null emits nothing, and
 * the layout is left unchanged.
 */
package com.landarix.editor.note.io.loader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.editor.note.element.Element;
import com.landarix.editor.note.element.NoteLayout;
import com.landarix.editor.note.io.Note;
import com.landarix.editor.note.io.state.State;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class Loader {

    public static void load(long noteId, int modifyType, NoteLayout noteLayout) {
        Observable.create((ObservableOnSubscribe<Element>) emitter -> {
            // The JSON is only read when the file exists, so note stays null and the method
            // returns early for an unsaved id.
            File file = FileManager.getNoteFile(noteId);
            Note note = null;
            if (file.exists()) {
                String json = readToString(file);
                // The adapter is registered for State.class, so each element of Note.states is
                // routed through StateDeserializer by its "type" field.
                Gson gson = new GsonBuilder().registerTypeAdapter(State.class, new StateDeserializer()).create();
                note = gson.fromJson(json, Note.class);
            }

            if (note == null) {
                return;
            }

            // Selection and save flag are reset and the id is set before any element is emitted.
            // Only then does toElement read image and sticker files from the right folder.
            noteLayout.clearSelected();
            noteLayout.clearSaveFlag();
            noteLayout.setNoteId(noteId,modifyType);
            noteLayout.setWidthMm(note.width);
            for (int index = 0; index < note.states.size(); index++) {
                // Elements are emitted one by one in saved order. The main thread receives them in
                // that same order, which keeps the layering of the saved note.
                emitter.onNext(note.states.get(index).toElement(noteLayout));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(noteLayout::loadElement)
                .subscribe();
    }

    public static void loadUnFinished(long noteId, int modifyType, NoteLayout noteLayout) {
        Observable.create((ObservableOnSubscribe<Element>) emitter -> {
            // The draft is always read from the -1 file, whatever noteId is passed in.
            File file = FileManager.getNoteFile(-1L);
            Note note = null;
            if (file.exists()) {
                String json = readToString(file);
                Gson gson = new GsonBuilder().registerTypeAdapter(State.class, new StateDeserializer()).create();
                note = gson.fromJson(json, Note.class);
            }

            if (note == null) {
                return;
            }

            // During conversion the layout carries id -1, so image and sticker files are taken
            // from the draft's folder.
            noteLayout.setNoteId(-1L,modifyType);
            noteLayout.setWidthMm(note.width);
            for (int index = 0; index < note.states.size(); index++) {
                emitter.onNext(note.states.get(index).toElement(noteLayout));
            }

            // After all elements are built, the layout takes the real id and is marked as needing
            // a save, so the restored draft is not taken for an already saved note.
            noteLayout.setNoteId(noteId);
            noteLayout.setNeedSave();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(noteLayout::loadElement)
                .subscribe();
    }


    private static String readToString(File file) {
        // The buffer is sized by the file length, converted to int with intValue().
        Long filelength = file.length();
        byte[] filecontent = new byte[filelength.intValue()];
        // Errors while opening or reading are only printed; decoding then goes ahead with whatever
        // the buffer holds.
        try {
            FileInputStream in = new FileInputStream(file);
            in.read(filecontent);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Returns null only when UTF-8 decoding is not supported.
            return new String(filecontent, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            System.err.println("The OS does not support UTF-8");
            e.printStackTrace();
            return null;
        }
    }

}
