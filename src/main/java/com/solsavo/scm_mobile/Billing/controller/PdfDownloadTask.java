/*
 * Decodes a Base64-encoded PDF on a background thread and writes it to a fixed file in the app's
 * cache directory, with a loading dialog shown while it runs. onPreExecute shows the dialog and
 * deletes any earlier copy of the file. doInBackground writes the decoded bytes, and onPostExecute
 * dismisses the dialog and reports success to the listener if it is still reachable.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.os.AsyncTask;
import android.util.Base64;

import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public
class PdfDownloadTask extends AsyncTask<String, Void, Boolean>{

    /**
     * The reference is weak, so the task does not keep the listener strongly reachable. The
     * listener may be gone when the result arrives, which onPostExecute checks.
     */
    private WeakReference<DownloadListener> listenerRef;

    public
    PdfDownloadTask(DownloadListener listener){
        listenerRef = new WeakReference<>(listener);
    }
    @Override
    protected
    Boolean doInBackground(String... strings){
        // Only the first argument is used. With no arguments the task reports failure without
        // writing the file.
        if(strings.length == 0){
            return false;
        }
        String base64 = strings[0];
        File pdfFile = new File(GlobalAccess.getInstance()
                .getCacheDir(), "/download.pdf");
        // Try-with-resources closes the stream on both paths, and a write failure turns into a
        // false result.
        try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
            fos.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (IOException e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected
    void onPostExecute(Boolean success){
        super.onPostExecute(success);
        ProgressDialogManager.dismissLoading();
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onDownloadFinished(success);
        }
    }

    @Override
    protected
    void onPreExecute(){
        super.onPreExecute();
        ProgressDialogManager.showLoading(GlobalAccess.getInstance()
                .getApplicationContext());

        File pdfFile = new File(GlobalAccess.getInstance()
                .getCacheDir(), "/download.pdf");
        if (pdfFile.exists()) {
            pdfFile.delete();
        }
    }

    public interface DownloadListener {
        public void onDownloadFinished(boolean success);
    }
}
