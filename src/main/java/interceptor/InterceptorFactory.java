package interceptor;

import android.content.Context;

import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the interceptors that the app's OkHttp clients add.
 */
public class InterceptorFactory {

    /**
     * The auth interceptor: a request that goes out without a Token header gets the token stored
     * in the preferences, when one is stored.
     */
    public static class AuthInterceptorBuilder {
        private final Context context;

        public AuthInterceptorBuilder(Context context) {
            this.context = context;
        }

        public Interceptor build() {
            return new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Read again on every request, so a token stored or cleared later applies to
                    // the next call without building a new client.
                    String token = AppPreferences.getInstance(context).getString(AppConstants.keys.getTokenKey());
                    // A Token header the caller already set wins over the stored one; an empty
                    // stored token lets the request go unchanged.
                    if (request.header("Token") == null && !token.isEmpty()) {
                        request = request.newBuilder().header("Token", token).build();
                    }
                    return chain.proceed(request);
                }
            };
        }
    }
}
