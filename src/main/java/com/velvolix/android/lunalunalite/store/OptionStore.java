/*
 * Storage contract for TypedOption values keyed by date string: save, fetch, delete, list by range
 * or Date, and derive a key.
 */
package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.model.TypedOption;

import java.util.Date;
import java.util.List;

public interface OptionStore {

    void deleteOption(String date);

    TypedOption getOption(String date);
    
    String keyOfOption(TypedOption option);

    List listOptions(String start, String end);
    
    List listOptionsOn(Date date);
    
    boolean saveOption(String date, TypedOption option);
}
