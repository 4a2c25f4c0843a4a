// Stand-in for com.almera.Camera.view.MessageImageView (a view of the camera module, which is not
// in this tree): the image view laid over the player until the first frame shows.
package com.almera.Camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MessageImageView extends ImageView {
    public MessageImageView(Context context) {
        super(context);
    }

    public MessageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
