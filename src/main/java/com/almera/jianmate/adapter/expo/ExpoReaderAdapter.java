package com.almera.jianmate.adapter.expo;

import android.content.Context;

import com.almera.jianmate.view.adapter.market.ReaderAdapter;

/**
 * The article rows of ReaderFragment's reader list: the expo articles of ReaderAdapter, whose
 * layout and fields are its own (it takes neither the context nor the scene code).
 */
public class ExpoReaderAdapter extends ReaderAdapter {

    public ExpoReaderAdapter(Context context, String sceneCode) {
        super();
    }
}
