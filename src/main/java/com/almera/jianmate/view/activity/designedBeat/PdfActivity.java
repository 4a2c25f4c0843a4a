/*
 * Downloads a PDF from the URL passed in the intent and shows it in a paged viewer. onCreate finds
 * the views, starts loadPdf with the URL, then wires the back button. onSuccess builds a
 * PDFPagerAdapter on the downloaded file, attaches it and moves the pager into the loading layout.
 * onFailure hides the progress bar and shows a toast. onDestroy closes the adapter if one was
 * created.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.util.ToastUtil;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class PdfActivity extends AppCompatActivity implements DownloadFile.Listener {

    /**
     * Created in loadPdf with this activity as its listener, but put on screen only after
     * onSuccess.
     */
    private RemotePDFViewPager pdfViewPager;
    /**
     * Stays null until a download succeeds, which is why onDestroy checks it before closing.
     */
    private PDFPagerAdapter pdfAdapter;
    private RelativeLayout loadingLayout;
    private ImageView backButton;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_pdf);
        // The views are found before loadPdf runs, since the download callbacks use progressBar
        // and loadingLayout.
        initViews();
        initUrl();
        initListeners();
    }

    private void initUrl() {
        // The "pdfUrl" key must match the one newIntent writes.
        String url = getIntent().getStringExtra("pdfUrl");
        loadPdf(url);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PdfActivity.this.finish();
            }
        });
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The layout stays hidden until onSuccess shows it after a successful load.
        loadingLayout.setVisibility(View.GONE);
    }

    public static Intent newIntent(Context context, String pdfUrl) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, PdfActivity.class);
        intentBuilder.withString("pdfUrl", pdfUrl);
        return intentBuilder.build();
    }

    private void showPdfView() {
        // Clears the layout's children first, then adds the pager at full width with wrapped
        // height.
        loadingLayout.removeAllViewsInLayout();
        loadingLayout.addView(pdfViewPager, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Download progress is ignored, so the progress bar is not updated until success or failure.
     */
    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    /**
     * Both branches hide the progress bar and show the same toast; neither retries the download.
     */
    @Override
    public void onFailure(Exception e) {
        //处理异常
        if (e.getMessage() != null && e.getMessage().contains("CertPathValidatorException")) {
            //证书路径校验失败时不再重新加载
            progressBar.setVisibility(View.GONE);
            ToastUtil.showToast("数据加载错误");
        } else {
            progressBar.setVisibility(View.GONE);
            ToastUtil.showToast("数据加载错误");
        }

    }

    /**
     * @param url 加载一个pdf
     */
    protected void loadPdf(String url) {

        // This activity is passed as the DownloadFile listener, so onSuccess, onFailure and
        // onProgressUpdate receive the result for this URL.
        pdfViewPager = new RemotePDFViewPager(this, url, this);
        // Gives the pager the R.id.pdfView id, since it is created in code and not inflated from a
        // layout.
        pdfViewPager.setId(R.id.pdfView);

        // Every page-change callback is empty, so page changes trigger nothing here.
        pdfViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onSuccess(String url, String name) {
        progressBar.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // The adapter opens the downloaded file by the name taken from the URL; for example,
        // ".../docs/plan.pdf" gives "plan.pdf".
        pdfAdapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        pdfViewPager.setAdapter(pdfAdapter);
        showPdfView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pdfAdapter != null) {
            // Closing the adapter releases what it opened for the downloaded file.
            pdfAdapter.close();
        }
    }
}
