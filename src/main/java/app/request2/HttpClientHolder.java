/*
 * Lazily builds one OkHttpClient for all requests, with four-minute connect and read timeouts, an
 * auth interceptor from InterceptorFactory and certificate pinning for one host. It also holds the
 * string-keyed map of calls that ApiClient.cancel reads.
 */
package app.request2;

import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import interceptor.InterceptorFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

public class HttpClientHolder {

    private static OkHttpClient client;
    private static Object lock = new Object();
    /**
     * A ConcurrentHashMap, so lookups and removals from different threads need no extra lock. It
     * rejects null keys and values.
     */
    private static Map<String, Call> callMap = new ConcurrentHashMap<>();

    public static Map<String, Call> getCallMap() {
        return callMap;
    }

    public static OkHttpClient getClient() {

        if (client == null) {
            synchronized (lock) {

                OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

                builder.connectTimeout(4, TimeUnit.MINUTES)
                        .readTimeout(4, TimeUnit.MINUTES);

                builder.addInterceptor(new InterceptorFactory.AuthInterceptorBuilder(GlobalAccess.getInstance().getApplicationContext()).build());
                builder.certificatePinner(new CertificatePinner.Builder().add("portal.example", AppConstants.KEYS.getCertificatePin()).build());

                client = builder.build();
            }
        }
        return client;
    }
}
