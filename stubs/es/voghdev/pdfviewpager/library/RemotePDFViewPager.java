// Stand-in for PdfViewPager (voghdev, es.voghdev.pdfviewpager:library, not served):
// a ViewPager that downloads the PDF at a URL into the cache folder (named by
// FileUtil.extractFileNameFromURL) and tells its listener of progress, success or failure on the
// main thread. The caller then sets a PDFPagerAdapter on it.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Starts a daemon thread from the constructor that downloads the URL with HttpURLConnection into
 * the cache folder, under the URL's last path segment, and posts to the main looper one progress
 * update per chunk of up to 8192 bytes, then onSuccess. A non-2xx status or any exception posts
 * onFailure instead.
 */
public class RemotePDFViewPager extends ViewPager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        download(context, pdfUrl, listener);
    }

    private void download(Context context, final String pdfUrl, final DownloadFile.Listener listener) {
        final File destination = new File(context.getCacheDir(), String.valueOf(FileUtil.extractFileNameFromURL(pdfUrl)));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(pdfUrl, destination, listener);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(pdfUrl, destination.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        }, "pdf-download");
        thread.setDaemon(true);
        thread.start();
    }

    private void fetch(String pdfUrl, File destination, final DownloadFile.Listener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(pdfUrl).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + pdfUrl);
            }
            final int total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[8192];
                int count;
                int done = 0;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    final int progress = done;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgressUpdate(progress, total);
                        }
                    });
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
