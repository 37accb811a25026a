/*
 * Keeps a lazily created singleton manager and the one SAHttpClient through which SDK requests,
 * policy fetches included, are sent. The client is built under the class lock on first use and the
 * same object is returned after that.
 */
package com.br.belvavan.ad.sd.managers;

import com.br.belvavan.ad.sd.common.net.SAHttpLogInterceptor;
import com.br.belvavan.ad.sd.common.net.base.SAHttpClient;

public class JASMINEADManager {

    private static volatile JASMINEADManager instance;
    /**
     * Not volatile; the read and the write both happen inside the class lock in getHttpClient, and
     * that lock is what makes the built client visible to every thread.
     */
    private static SAHttpClient httpClient;

    private volatile boolean init;

    public static JASMINEADManager getInstance() {
        if (instance == null) {
            synchronized (JASMINEADManager.class) {
                if (instance == null) {
                    instance = new JASMINEADManager();
                }
            }
        }
        return instance;
    }

    /**
     * The SDK's shared client, built once: at most 3 redirects, up to 3 retries of a failed
     * connection, call and connect timeouts of 30 s, each call logged.
     */
    public static SAHttpClient getHttpClient() {
        // Locking on every call, not only the first, keeps the client from ever being built twice.
        synchronized (JASMINEADManager.class) {
            if (httpClient == null) {
                httpClient = new SAHttpClient.Builder()
                        .urlConnectionFollowRedirects(true)
                        .maxFollows(3)
                        .followRedirects(true)
                        .retryOnConnectionFailure(true)
                        .maxRetryTimes(3)
                        .addInterceptor(new SAHttpLogInterceptor())
                        .callTimeout(30000)
                        .connectTimeout(30000)
                        .build();
            }
            return httpClient;
        }
    }

    public void setInit(boolean init) {
        this.init = init;
    }
}
