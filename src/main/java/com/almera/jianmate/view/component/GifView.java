package com.almera.jianmate.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.almera.jianmate.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF through android.graphics.Movie. The movie is scaled to fill the measured width, its
 * height follows the aspect ratio, and it is centred in the view.
 */
public class GifView extends View {
    /**
     * Raw resource id the GIF movie was decoded from.
     */
    private int movieResourceId;

    /**
     * Movie object for GIF decoding.
     *
     * @see #getMovie()
     * @see #setMovie(Movie)
     * @see #setMovieResource(int)
     */
    private Movie movie;

    /**
     * System time in milliseconds indicating when the GIF movie started.
     */
    private long movieStart;

    /**
     * Current movie time in milliseconds.
     *
     * @see #setMovieTime(int)
     */
    private int movieTime = 0;

    /**
     * Movie dimention and position related fields.
     */
    private int movieHeight;
    private int movieWidth;
    private float movieLeft;
    private float movieTop;
    private float movieScale;

    /**
     * Flag for visibility of the view.
     */
    private boolean visible = true;

    /**
     * Flag for play status of the GIF.
     */
    private volatile boolean paused = false;

    /** -----------------------------------------------------------------------
     * Constructors
     */

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle);
    }

    private void drawMovieFrame(Canvas canvas) {
        // 0. Set movie frame time by progress position.
        movie.setTime(movieTime);
        // 1. Save current canvas matrix state.
        canvas.save();
        // 2. Scale canvas prior to draw.
        canvas.scale(movieScale, movieScale);
        // 3. Draw current movie frame to the canvas.
        movie.draw(canvas, movieLeft / movieScale, movieTop / movieScale);
        // 4. Restore to the previous canvas matrix state.
        canvas.restore();
    }

    @SuppressLint("NewApi")
    private void invalidateIfVisible() {
        if (visible) {
            // On API 16 and up the redraw waits for the next display frame. Older versions redraw
            // as soon as possible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    /**
     * Load initial values from xml
     *
     * @param context      xml context
     * @param attrs        xml attributes
     * @param defStyleAttr default attributes
     */
    @SuppressLint("NewApi")
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Render with a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Movie drawing is done on a software layer. Hardware-accelerated canvases may not
            // render Movie frames.
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        final TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.GifView, defStyleAttr, R.style.Widget_GifView);

        // Attribute indices within R.styleable.GifView.
        movieResourceId = array.getResourceId(R.styleable.GifView_gif, -1);
        paused = array.getBoolean(R.styleable.GifView_paused, false);

        // Read every attribute before this line, because the TypedArray must not be used after it
        // is recycled.
        array.recycle();

        // Try to decode stream to movie enabled GIF.
        if (movieResourceId != -1) {
            movie = decodeMovieResource(movieResourceId);
        }
    }

    /**
     * Calculate current movie time in milliseconds and limit it with appropriate values in case of:
     * - first frame, when movieStart equals to 0
     * - video cycling or looping, depends on system time
     */
    private void updateMovieTime() {
        long now = SystemClock.uptimeMillis();

        // A movieStart of 0 means playback has not started. The first drawn frame anchors the
        // clock.
        if (movieStart == 0) { // first time
            movieStart = now;
        }

        int duration = movie.duration();

        // Single-frame GIFs report a duration of 0. Using 1000 ms avoids a modulo by zero, and the
        // result is always time 0.
        if (duration == 0) {
            duration = 1000;
        }

        // The result wraps for looping. For example, 2500 ms elapsed with a 1000 ms duration gives
        // 500. The value is always below the duration, so the int cast cannot overflow.
        movieTime = (int) ((now - movieStart) % duration);
    }

    /**
     * Returns current GIF movie object used for decoding and playback.
     *
     * @return movie
     * @see Movie
     */
    public Movie getMovie() {
        return movie;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            // no-op
        } else if (!paused) {
            updateMovieTime();
            drawMovieFrame(canvas);
            invalidateIfVisible();
        } else {
            drawMovieFrame(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        movieLeft = (float) (getWidth() - movieWidth) / 2f;
        movieTop = (float) (getHeight() - movieHeight) / 2f;
        // Visibility is also refreshed here, so the redraw loop stops while the view is not
        // VISIBLE.
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);

            // The scale maps the movie width onto the available width. For example, a 200 px movie
            // with 400 px available gives scaleH 0.5 and movieScale 2, so a 100 px height becomes
            // 200. The height spec is not consulted.
            float scaleH = (float) movieWidth / (float) maximumWidth;
            movieScale = (float) 1 / scaleH;
            movieWidth = maximumWidth;
            movieHeight = (int) (movieHeight * movieScale);

            this.movieWidth = movieWidth;
            this.movieHeight = movieHeight;

            setMeasuredDimension(movieWidth, movieHeight);
        } else {
            //No movie set, just set minimum available size.
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Turning the screen off stops the redraw loop. Turning it back on restarts the loop
        // through invalidateIfVisible.
        visible = screenState == SCREEN_STATE_ON;
        invalidateIfVisible();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == VISIBLE;
        invalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        invalidateIfVisible();
    }

    /**
     * Sets new Movie to decode it.
     *
     * @param movie movie
     * @see Movie
     */
    public void setMovie(Movie movie) {
        this.movie = movie;
        // A new movie needs a fresh measure so that scale and size are recomputed.
        requestLayout();
    }

    /**
     * Sets new InputStream to decode the GIF image and request layout after that.
     *
     * @param resourceId raw input stream resource id.
     */
    public void setMovieResource(int resourceId) {
        this.movieResourceId = resourceId;
        this.movie = decodeMovieResource(this.movieResourceId);
        requestLayout();
    }

    private Movie decodeMovieResource(int resourceId) {
        InputStream stream = getResources().openRawResource(resourceId);
        try {
            return Movie.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
                // Nothing to do if closing the stream fails.
            }
        }
    }

    /**
     * Set movie media time in milliseconds.
     *
     * @param movieTime time
     */
    public void setMovieTime(int movieTime) {
        // This only sticks while paused. During playback, updateMovieTime overwrites it on the
        // next draw.
        this.movieTime = movieTime;
        invalidate();
    }

    /**
     * Toggles play status of the GIF.
     *
     * @param paused play status
     */
    public void setPaused(boolean paused) {
        this.paused = paused;

        if (!paused) {
            // Rebasing movieStart lets playback continue from the frozen time. For example, if
            // paused at 300 ms and resumed at uptime 10000, movieStart becomes 9700 and the next
            // frame is at 300.
            movieStart = SystemClock.uptimeMillis() - movieTime;
        }

        invalidate();
    }
}
