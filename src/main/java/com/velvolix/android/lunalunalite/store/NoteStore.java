/*
 * Storage contract for TypedItem notes keyed by date string: save, find, delete, list by range or
 * Date, derive a key, or clear all.
 */
package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.model.TypedItem;

import java.util.Date;
import java.util.List;

public interface NoteStore {

    void clearNotes();
       
    boolean saveNote(String date, TypedItem note);
    
    void deleteNote(String date);
    
    TypedItem findNote(String date);
    
    String keyOfNote(TypedItem note);

    List listNotes(String start, String end);
    
    List listNotesOn(Date date);
}
