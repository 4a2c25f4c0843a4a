package com.almera.jianmate.adapter;

import com.almera.jianmate.view.adapter.DesignAdapter;

/**
 * The designer rows of ReaderFragment's "D" search list: the expo designs of DesignAdapter, whose
 * layout and fields are its own (it takes no scene code).
 */
public class ExpoDesignerAdapter extends DesignAdapter {

    public ExpoDesignerAdapter(String sceneCode) {
        super();
    }
}
