/*
 * Plain data holder that is serialized to JSON: the note width in millimetres and its element
 * states.
 */
package com.landarix.editor.note.io;

import com.landarix.editor.note.io.state.State;

import java.util.List;

public class Note {

    public float width;
    public List<State> states;

    public Note(float width, List<State> states) {
        this.width = width;
        this.states = states;
    }
}
