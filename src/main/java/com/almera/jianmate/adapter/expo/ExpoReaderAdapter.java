package com.almera.jianmate.adapter.expo;

import android.content.Context;

import com.almera.jianmate.R;
import com.almera.jianmate.view.adapter.market.ReaderAdapter;

/**
 * The article rows of ReaderFragment's reader list: the expo articles of ReaderAdapter in its
 * row layout; a tapped row opens the article with the context and the scene code.
 */
public class ExpoReaderAdapter extends ReaderAdapter {

    public ExpoReaderAdapter(Context context, String sceneCode) {
        super(R.layout.list_item_reader, context, sceneCode);
    }
}
