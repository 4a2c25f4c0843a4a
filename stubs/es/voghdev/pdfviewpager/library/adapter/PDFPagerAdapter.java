// Stand-in for PdfViewPager (voghdev, es.voghdev.pdfviewpager:library, not served): one plain
// (blank, white) pager page per page of a PDF file; no renderer draws them. The pages are counted
// from the file: the /Count of its root page tree (the last one, after incremental updates), else
// its /Type /Page objects, objects packed in Flate object streams included. A relative path is
// taken from the cache folder (where RemotePDFViewPager saves). A file that is no PDF or can't be
// read shows no pages, and the failure goes to the context's DownloadFile.Listener.onFailure.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PDFPagerAdapter extends PagerAdapter {

    private static final Pattern OBJECT = Pattern.compile("(?s)\\d+\\s+\\d+\\s+obj\\b(.*?)\\bendobj");
    private static final Pattern STREAM = Pattern.compile("(?s)stream\\r?\\n(.*?)\\r?\\n?endstream");
    private static final Pattern PAGES = Pattern.compile("/Type\\s*/Pages(?![A-Za-z])");
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");

    private final Context context;
    private int pageCount;

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        File file = pdfPath == null ? null : new File(pdfPath);
        if (file != null && !file.isAbsolute()) {
            file = new File(context.getCacheDir(), pdfPath);
        }
        try {
            if (file == null) {
                throw new IOException("no PDF file given");
            }
            pageCount = countPages(file);
        } catch (IOException | RuntimeException e) {
            pageCount = 0;
            if (context instanceof DownloadFile.Listener) {
                ((DownloadFile.Listener) context).onFailure(e instanceof IOException ? (IOException) e : new IOException(e));
            }
        }
    }

    /**
     * Pages are counted by matching patterns in the raw file text here, while the library's
     * adapter opens the file with Android's PdfRenderer and asks it for the page count.
     */
    static int countPages(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format: " + file.getName());
        }
        List<String> objects = new ArrayList<>();
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            String body = object.group(1);
            objects.add(body);
            if (body.contains("/ObjStm")) {
                objects.addAll(packedObjects(body));
            }
        }
        int count = -1;
        int pages = 0;
        for (String body : objects) {
            String dict = body.contains("stream") ? body.substring(0, body.indexOf("stream")) : body;
            if (PAGES.matcher(dict).find()) {
                Matcher c = COUNT.matcher(dict);
                if (!dict.contains("/Parent") && c.find()) {
                    count = Integer.parseInt(c.group(1));
                }
            } else if (PAGE.matcher(dict).find()) {
                pages++;
            }
        }
        int found = count >= 0 ? count : pages;
        if (found <= 0) {
            throw new IOException("no pages in " + file.getName());
        }
        return found;
    }

    /** The objects of a Flate object stream: /N objects, their offsets (from /First) in its head. */
    private static List<String> packedObjects(String body) throws IOException {
        List<String> out = new ArrayList<>();
        String dict = body.substring(0, Math.max(0, body.indexOf("stream")));
        Matcher stream = STREAM.matcher(body);
        Matcher n = Pattern.compile("/N\\s+(\\d+)").matcher(dict);
        Matcher first = Pattern.compile("/First\\s+(\\d+)").matcher(dict);
        if (!dict.contains("/FlateDecode") || !stream.find() || !n.find() || !first.find()) {
            return out;
        }
        String data = inflate(stream.group(1).getBytes(StandardCharsets.ISO_8859_1));
        int start = Integer.parseInt(first.group(1));
        String[] head = data.substring(0, Math.min(start, data.length())).trim().split("\\s+");
        int count = Math.min(Integer.parseInt(n.group(1)), head.length / 2);
        for (int i = 0; i < count; i++) {
            int from = start + Integer.parseInt(head[2 * i + 1]);
            int to = i + 1 < count ? start + Integer.parseInt(head[2 * i + 3]) : data.length();
            if (from >= 0 && from <= to && to <= data.length()) {
                out.add(data.substring(from, to));
            }
        }
        return out;
    }

    private static String inflate(byte[] data) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            throw new IOException("bad object stream", e);
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page is a blank white view in this stub, while the library's adapter renders that
        // page of the PDF into an image and shows it.
        ImageView page = new ImageView(context);
        page.setBackgroundColor(Color.WHITE);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Nothing stays open: the file was read once, when its pages were counted. */
    public void close() {
    }
}
