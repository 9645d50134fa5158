/*
 * Shows a crash report screen for a stack trace passed in the STACKTRACE extra, lets the user add
 * comments and choose whether to include device details, then writes and uploads the report.
 * onCreate builds the timestamp header and the device-info section up front. The report button
 * asks for storage read and write permissions and reaches sendReport either directly or through
 * onPermissionGranted. sendReport assembles the text and, on a background thread, has
 * CrashTraceWriter write the file that uploadErrorTrace then posts as a multipart attachment.
 * Closing the screen triggers onDestroy, which starts Splash_Screen in a fresh task.
 */
package com.solsavo.scm_crashhandler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.login.controller.Splash_Screen;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.PreferenceStore;

import app.util.LogUtils;
import app.util.UrlBuilder;

import app.common.FragmentRef;
import app.common.PermissionActivity;
import app.common.PermissionCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class CrashActivity extends PermissionActivity implements PermissionCallback {
    
    /**
     * Shared log tag for every message this screen writes through LogUtils and Log.
     */
    private static String TAG = "Crash Analytics";
    
    PreferenceStore preferences;
    
    Button reportButton;
    
    Button cancelButton;
    
    EditText userComments;
    
    CheckBox includeInfoBox;
    
    TextView systemLogView;
    
    /**
     * The raw trace from the launching intent. sendReport appends the user's comments to it in
     * place. If the extra is missing, Java string concatenation renders it as the text null.
     */
    String stackTrace;
    
    /**
     * Built by sendReport before the background thread starts, and read by that thread when it
     * writes the file.
     */
    String fullReport = "";
    
    /**
     * Holds the single timestamp line added in onCreate. It begins every report.
     */
    String header = "";
    
    /**
     * The titled block from buildDeviceInfo. It goes into the report only when the checkbox is
     * ticked, and it is also what the system log link displays.
     */
    String deviceInfoSection = "";
    
    /**
     * This and the device fields below are filled by collectAppInfo and read only by
     * buildDeviceInfo. If the package lookup fails they stay null, and buildTime stays 0.
     */
    private String versionName;
    
    private String packageName;
    
    private String filesPath;
    
    private String phoneModel;
    
    private String androidVersion;
    
    private String board;
    
    private String brand;
    
    private String device;
    
    private String display;
    
    private String host;
    
    private String buildId;
    
    private String model;
    
    private String product;
    
    private long buildTime;
    
    private void sendReport() {
        
        // Comments are appended only when the text box is non-empty, on a new line after the trace
        // under a "User comments- " label.
        if (!userComments.getText().toString().equalsIgnoreCase("")) {
            stackTrace = stackTrace + "\n";
            stackTrace = stackTrace + "User comments- ";
            stackTrace = stackTrace + userComments.getText().toString();
        }
        
        // Example: with the box ticked the report is header, device section, trace, then the end
        // marker. Unticked, it is header, trace, end marker.
        if (includeInfoBox.isChecked()) {
            fullReport = header + deviceInfoSection + stackTrace;
        } else {
            fullReport = header + stackTrace;
        }
        
        fullReport = fullReport + "\n";
        fullReport = fullReport + "****  End of current Report ***";
        Log.v("crash log is>>>>>", stackTrace.toString());
        
        // The write must finish before the upload, because uploadErrorTrace reads the same file.
        // Both run off the main thread, so the network call never blocks the UI.
        new Thread() {
            public void run() {
                try {
                    CrashTraceWriter traceWriter = new CrashTraceWriter();
                    traceWriter.writeTraceFile(fullReport, CrashActivity.this);
                    uploadErrorTrace();
                    LogUtils.debug(TAG, "Crash OK clicked");
                } catch (Exception e) {
                    LogUtils.debug(TAG, "Crash exception faced.");
                    e.printStackTrace();
                } finally {
                    LogUtils.debug(TAG, "Crash finally called");
                    CrashActivity.this.finish();
                }
            }
        }.start();
    }
    
    private void uploadErrorTrace() {
        
        // This must match the directory and file name that CrashTraceWriter writes.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SCM_BASE/errorTrace.txt";
        LogUtils.debug(TAG, "Crash service function start.");
        
        try {
            
            StringBuffer paramsStr = new StringBuffer();
            
            Hashtable sendParams = new Hashtable();
            
            sendParams.put("MODE", "1");
            sendParams.put("CustomerId", preferences.getString(AppConstants.constantKeys.getCustomerIdKey()));
            sendParams.put("DeviceId", "11");
            sendParams.put("UserIP", "" + AppConstants.constantKeys.getLocalIpAddress());
            // The utility account number is sent only when a non-empty value is stored in
            // preferences.
            if (!PreferenceStore.getInstance(this).getString(AppConstants.constantKeys.getUtilityAccountKey()).isEmpty())
                sendParams.put("UtilityAccountNumber", PreferenceStore.getInstance(this).getString(AppConstants.constantKeys.getUtilityAccountKey()));
            sendParams.put("AppVersion", "36");
            sendParams.put("OSVersion", "" + Build.VERSION.SDK_INT);
            sendParams.put("PhoneModel", Build.MODEL);
            sendParams.put("DeviceType", "A");
            // urlBuilder produces the URL that is actually requested. paramsStr is built in
            // parallel from a different base URL and is only logged.
            UrlBuilder urlBuilder = UrlBuilder.create(GlobalAccess.getInstance().getScmSettings().getBaseUrl());
            paramsStr.append(AppConstants.constantKeys.getBaseUrl() + "Upload.ashx?DeviceType=A&");
            
            if (!sendParams.isEmpty()) {
                
                // Hashtable enumeration order is unspecified, so the parameter order in both URLs
                // can differ between runs.
                for (Enumeration en = sendParams.keys(); en.hasMoreElements(); ) {
                    String paramsKey = (String) en.nextElement();
                    paramsStr.append(paramsKey + "=");
                    paramsStr.append((String) sendParams.get(paramsKey) + "&");
                    urlBuilder.addParam(paramsKey, (String) sendParams.get(paramsKey));
                }
            }
            
            // This drops the trailing ampersand. The prefix already ends in one, so there is
            // always a character to remove, even with no parameters.
            paramsStr.deleteCharAt(paramsStr.length() - 1);
            Log.e("params created---", paramsStr.toString());
            LogUtils.error(TAG, "URL: " + urlBuilder.buildString());
            InputStream is;

            LogUtils.debug(TAG, "Crash service 1");
            URL url = urlBuilder.toUrl();
            
            HttpURLConnection connection = null;
            MultipartEntity multipartEntity = null;
            File file = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // If the trace file is missing, an empty one is created so the multipart body
                // still has a file part.
                file = new File(filePath);
                if (!file.exists())
                    file.createNewFile();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            
            FileBody fileBody = new FileBody(file, "application/octet-stream");
            
            // The server receives the trace under the part name attachment, sent as
            // application/octet-stream.
            multipartEntity.addPart("attachment", fileBody);
            
            try {
                // The read timeout is 10 seconds and the connect timeout is 15 seconds. A stalled
                // server therefore ends in the exception handler below rather than hanging the
                // thread forever.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                
                connection.setRequestProperty("Connection", "Keep-Alive");
                
                //Add file data to http body
                connection.addRequestProperty("Content-length", "" + multipartEntity.getContentLength());
                connection.addRequestProperty(multipartEntity.getContentType().getName(), multipartEntity.getContentType().getValue());
            
                OutputStream os = connection.getOutputStream();
            
                multipartEntity.writeTo(connection.getOutputStream());
                os.close();
                connection.connect();

                // On any status other than 200, the error stream is read instead, so the server's
                // error body still gets logged.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                } else {
                    is = connection.getErrorStream();
                }
                LogUtils.debug(TAG, "Crash service 3");
                try {
                    LogUtils.debug(TAG, "Crash service 4");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    LogUtils.debug(TAG, "Crash service 5");
                    StringBuilder total = new StringBuilder();
                    // Lines are joined without separators. The response is only logged and never
                    // otherwise used.
                    for (String line; (line = reader.readLine()) != null; ) {
                        total.append(line);
                    }
                    LogUtils.debug(TAG, "Response frm server: " + total);
                } catch (Exception e2) {
                    LogUtils.debug(TAG, "Crash service function inner catch.");
                    e2.printStackTrace();
                }
                LogUtils.debug(TAG, "Crash service function end.");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug(TAG, "Crash service function catch.");
                e.printStackTrace();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
    }
    
    /**
     * Reads the fields set by collectAppInfo, so onCreate calls that first. Each entry is one
     * label and value line, ending with total and free internal storage in bytes.
     */
    public String buildDeviceInfo() {
        String initial = "Version : " + versionName;
        initial = initial + "\n";
        initial = initial + "Package : " + packageName;
        initial = initial + "\n";
        initial = initial + "FilePath : " + filesPath;
        initial = initial + "\n";
        initial = initial + "Phone Model" + phoneModel;
        initial = initial + "\n";
        initial = initial + "Android Version : " + androidVersion;
        initial = initial + "\n";
        initial = initial + "Board : " + board;
        initial = initial + "\n";
        initial = initial + "Brand : " + brand;
        initial = initial + "\n";
        initial = initial + "HoneywellDevice : " + device;
        initial = initial + "\n";
        initial = initial + "Display : " + display;
        initial = initial + "\n";
        initial = initial + "Host : " + host;
        initial = initial + "\n";
        initial = initial + "ID : " + buildId;
        initial = initial + "\n";
        initial = initial + "Model : " + model;
        initial = initial + "\n";
        initial = initial + "Product : " + product;
        initial = initial + "\n";
        initial = initial + "Time : " + buildTime;
        initial = initial + "\n";
        initial = initial + "Total Internal memory : " + getTotalInternalMemory();
        initial = initial + "\n";
        initial = initial + "Available Internal memory : " + getAvailableInternalMemory();
        initial = initial + "\n";
        return initial;
    }
    
    /**
     * Free bytes on the data partition are free blocks times block size. For example, 1,000,000
     * blocks of 4096 bytes give 4,096,000,000. The factors are widened to long first, so the
     * product does not overflow int.
     */
    public long getAvailableInternalMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
    
    /**
     * Capacity of the data partition in bytes, computed as total block count times block size in
     * long arithmetic.
     */
    public long getTotalInternalMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }
    
    /**
     * Fills the app and device fields from the package manager and Build. Every assignment follows
     * the package lookup, so a lookup failure leaves them all unset.
     */
    void collectAppInfo(Context ctx) {
        PackageManager pckmanager = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = pckmanager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = packageInfo.versionName;
            packageName = packageInfo.packageName;
            filesPath = ctx.getFilesDir().getAbsolutePath();
            phoneModel = Build.MODEL;
            androidVersion = Build.VERSION.RELEASE;
            board = Build.BOARD;
            brand = Build.BRAND;
            device = Build.DEVICE;
            display = Build.DISPLAY;
            host = Build.HOST;
            buildId = Build.ID;
            model = Build.MODEL;
            product = Build.PRODUCT;
            buildTime = Build.TIME;
            
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crashlog);
        
        try {
            stackTrace = getIntent().getStringExtra("STACKTRACE");
            this.preferences = PreferenceStore.getInstance(this);
            
            reportButton = findViewById(R.id.btn_report);
            cancelButton = findViewById(R.id.btn_cancel);
            
            userComments = findViewById(R.id.et_crash);
            includeInfoBox = findViewById(R.id.cb_crash);
            systemLogView = findViewById(R.id.tv_systemlog);
            
            // Only characters 42 up to, but not including, 52 of the systemlog string become the
            // clickable link. If the resource text changes, these offsets must be kept in step,
            // and an offset past the end makes setSpan throw.
            SpannableString str_systemlog = new SpannableString(getResources().getString(R.string.systemlog));
            
            ClickableSpan clickableSpan = new ClickableSpan() {
                
                @Override
                public void onClick(View widget) {
                    
                    // deviceInfoSection is filled further down in onCreate, but the link can only
                    // be clicked after onCreate returns, so the dialog sees the complete section.
                    AppConstants.constantKeys.showDialog(CrashActivity.this, "System Log", deviceInfoSection, 1, "OK", "");
                }
                
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            };
            str_systemlog.setSpan(clickableSpan, 42, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            systemLogView.setMovementMethod(LinkMovementMethod.getInstance());
            // LinkMovementMethod is what makes the span respond to taps. The highlight colour is
            // used while the link is pressed.
            systemLogView.setHighlightColor(Color.parseColor("#008DC4"));
            systemLogView.setText(str_systemlog);
            
            Date now = new Date();
            header = header + "Error Report collected on : " + now.toString();
            header = header + "\n";
            // This must precede buildDeviceInfo below, which reads the fields it sets.
            collectAppInfo(this);
            deviceInfoSection = "\n";
            deviceInfoSection = deviceInfoSection + "Informations :";
            deviceInfoSection = deviceInfoSection + "\n";
            deviceInfoSection = deviceInfoSection + "==============";
            deviceInfoSection = deviceInfoSection + "\n";
            deviceInfoSection = deviceInfoSection + "\n";
            deviceInfoSection = deviceInfoSection + buildDeviceInfo();
            
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        
        // Cancelling closes the screen without writing or uploading anything, but onDestroy still
        // relaunches the splash screen.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        
        reportButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When this call returns true the report is sent at once. Otherwise the report is
                // sent later by onPermissionGranted, and only for the IAMGE_GALLERY request type
                // passed here.
                if (requestPermissions(CrashActivity.this, new String[]{AppConstants.constantKeys.getReadPermission(), AppConstants.constantKeys.getWritePermission() }, CrashActivity.this, "", new FragmentRef(null, RequestType.IAMGE_GALLERY)))
                    sendReport();
            }
        });
        
    }
    
    
    /**
     * Every way of leaving the screen, whether cancel, back, or the end of the report thread,
     * restarts the app at Splash_Screen. The clear-task flag discards the old back stack.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent i = new Intent(this, Splash_Screen.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        
    }
    
    
    /**
     * Sends the report only for the request type the report button asked with, so permission
     * results for other request types are ignored.
     */
    @Override
    public void onPermissionGranted(FragmentRef callback) {
        if(callback.getCallback() == RequestType.IAMGE_GALLERY)
             sendReport();
    }
    
    /**
     * A denial does nothing, so the screen stays open and the user can still cancel or try again.
     */
    @Override
    public void onPermissionDenied(FragmentRef callback)
    {
    
    }
    
    @Override
    public void onSettingsOpen(FragmentRef callback)
    {
    
    }
}
