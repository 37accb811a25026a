/*
 * Builds backend endpoint URLs by joining a base address to fixed paths, and lazily creates one
 * shared HTTP client. The base comes from the codebook.api system property or a default host. Each
 * URL is concatenated once during class initialization, so changing the property later does not
 * affect them.
 */
package com.solvoza.codebook.http;

import com.br.belvavan.ad.sd.common.net.SAHttpLogInterceptor;
import com.br.belvavan.ad.sd.common.net.base.SAHttpClient;

public class Http {
    public static final String JSON = "application/json";

    /**
     * Declared above the URL fields because static initializers run in order; the default ends in
     * a slash because each path is appended without one.
     */
    private static String MAIN = System.getProperty("codebook.api", "https://api.codebook.example/");
    //登录接口
    public static String LOGIN = MAIN + "prod-api/login";
    //注册接口
    public static String REGISTER = MAIN + "prod-api/register";
    //    账本列表
    public static String SEARCHBOOKLIST = MAIN + "prod-api/accounting/book/list";
    //查账本选项
    public static String SEARCHBOOK = MAIN + "prod-api/accounting/book/getAccountBookOption";
    //获取账单类型
    public static String SHEARCHBOOK_TPYE = MAIN + "prod-api/accounting/type/getAccountTypeOption";
    //获取收入或者收出
    public static String TALLYTYPE = MAIN + "prod-api/accounting/type/list";
    //获取收入或者收出2级列表
    public static String TALLYINFO = MAIN + "prod-api/accounting/info/list";
    // 封禁接口
    public static String BLOCK = MAIN + "prod-api/blocked";
    //查询账单详情
    public static String TALLY = MAIN + "prod-api/accounting/list";
    //发送点击记录
    public static String SHOWORCLICK = MAIN + "prod-api/accounting/log";
    //获取点击记录
    public static String GETACCOUNTOPTLOGBYCOND = MAIN + "prod-api/accounting/log/getAccountOptLogByCond";
    //    账单列表
    public static String AUDIT = MAIN + "prod-api/accounting/list/list";
    //    分析类型列表
    public static String PERSONAUDIT = MAIN + "prod-api/accounting/analysis/selectAccountListAnalysisTypeList";
    //    按类型的折线图分析
    public static String PERSONAUDIT_LineChart = MAIN + "prod-api/accounting/analysis/selectAccountListAnalysisByTypeLineChart";


    private static SAHttpClient httpClient;

    public static SAHttpClient getHttpClient() {
        // Locking on the class makes the null check and the build atomic, so concurrent first
        // calls create only one client; later calls still take the lock.
        synchronized (Http.class) {
            if (httpClient == null) {
                // Redirects are followed at most 3 times and failed connections are retried at
                // most 3 times; call and connect timeouts are both set to 30000.
                httpClient = new SAHttpClient.Builder()
                        .urlConnectionFollowRedirects(true)
                        .maxFollows(3)
                        .followRedirects(true)
                        .retryOnConnectionFailure(true)
                        .maxRetryTimes(3)
                        //   日志拦截
                        .addInterceptor(new SAHttpLogInterceptor())
                        .callTimeout(30000)
                        .connectTimeout(30000)
                        .build();
            }
            return httpClient;
        }
    }
}
