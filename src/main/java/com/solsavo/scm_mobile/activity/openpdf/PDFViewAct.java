/*
 * Shows a PDF whose file path, title and source flag arrive as intent extras. onCreate reads the
 * extras, binds the views and then builds one of two viewers. For a local path it adds a PdfPager
 * to the container at once. For a web URL it creates a Call whose download listener shows a loader
 * and, on success, attaches a CompareTabItem adapter for the downloaded file and adds the view.
 * onDestroy closes the adapter of whichever viewer was created.
 */
package com.solsavo.scm_mobile.activity.openpdf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import pdfviewer.PdfPager;
import pdfviewer.Call;

import pdfadapter.CompareTabItem;

import pdfdownload.PdfDownloader;

public class PDFViewAct extends Activity {

    private String filePath = "", moduleName = "";

    private RelativeLayout pdfContainer = null;

    private PdfPager pagerView = null;

    private TextView moduleNameView,backButton;

    private final String className=getClass().getSimpleName();

    private Call pdfView = null;

    private boolean fromWebUrl = false;

    /**
     * When the intent has no extras, the fields keep their defaults (empty strings, false), so the
     * local-file branch runs with an empty path.
     */
    private void loadIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            filePath = bundle.getString(AppConstants.keys.getFilePathKey());
            moduleName = bundle.getString(AppConstants.keys.getModuleNameKey());
            fromWebUrl = bundle.getBoolean("IS_FILE_FROM_WEB_URL_KEY", false);
        }
    }

    /**
     * Runs only from the download success callback, after downloadAndShowPdf has assigned pdfView;
     * the view joins the container only once the file exists.
     */
    private void displayPages(String fileUrl) {
        CompareTabItem adapter = new CompareTabItem(this, fileUrl);
        pdfView.setAdapter(adapter);
        pdfContainer.addView(pdfView);
    }

    /**
     * Needs loadIntentExtras and bindViews first, because it reads fromWebUrl and filePath and
     * both branches add to pdfContainer. An exception is only printed, which leaves the container
     * empty.
     */
    private void initPdfView() {
        try {
            if (fromWebUrl) {
                downloadAndShowPdf(filePath);
            } else {
        pagerView = new PdfPager(this, filePath);
        pdfContainer.addView(pagerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The loader is shown before the Call is built and hidden in onFailure or onSuccess; progress
     * updates are only logged.
     */
    private void downloadAndShowPdf(String pdfUrl) {
        final ProgressDialog progressDialog = SCMUtils.showLoader(this);
        pdfView = new Call(this, pdfUrl, new PdfDownloader.Listener() {
            @Override
            public void onProgressUpdate(int current, int total) {
                SCMUtils.logError(className ,"onProgressUpdate " + current + " " + total);
            }

            @Override
            public void onFailure(Exception e) {
                SCMUtils.logError(className ,"onFailure");
                SCMUtils.hideLoader(progressDialog);
            }

            @Override
            public void onSuccess(String name, String fileUrl) {
                SCMUtils.logError(className ,"onSuccess " + name + " " + fileUrl);
            // Pages are attached before the loader is hidden, so the loader covers the time spent
            // adding the view.
            displayPages(fileUrl);
                SCMUtils.hideLoader(progressDialog);
            }
        });
    }

    private void setBackClickListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindViews() {
        moduleNameView = findViewById(R.id.tv_modulename);
        backButton = findViewById(R.id.tv_back);
        pdfContainer = findViewById(R.id.rlPDFPagerLayout);
    }

    private void showModuleName() {
        moduleNameView.setText(moduleName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pdfview);
        
        // Order matters: extras feed both initPdfView and showModuleName, and views must be bound
        // before they are used. Any exception skips the remaining steps, for example the back
        // listener.
        try {
            loadIntentExtras();
            bindViews();
            initPdfView();
            showModuleName();
            setBackClickListener();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Each field is non-null only if its branch ran, so at most one adapter is normally
            // closed.
            if (null != pagerView) {
                CompareTabItem remooteTabItem = (CompareTabItem) pagerView.getAdapter();
                remooteTabItem.close();
            }
            if (null != pdfView) {
                CompareTabItem remooteTabItem = (CompareTabItem) pdfView.getAdapter();
                remooteTabItem.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
