/*
 * Checks the JSON that each request body's create() builds. It covers key names, value types
 * (numbers stay numbers, while ids, amounts and isStatistics stay strings) and, where whole
 * strings are compared, the key order too. The test runs as plain JUnit without a runner.
 */
package com.solvoza.codebook.bean;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class RequestBodiesTest {

    @Test
    public void theFiveBodiesBuildTheirJson() throws Exception {
        // Comparing the whole serialised string fixes the key order as well as the values.
        assertEquals("{\"username\":\"ann\",\"password\":\"pw\"}", new LoginRequestBody("ann", "pw").create().toString());

        // This body is checked key by key, so its key order is not fixed by the test.
        JSONObject search = new SearchShowOrClickRequestBody(149, 2, "2026-12-01", "2026-12-16", "u1").create();
        assertEquals(149, search.getInt("bookId"));
        assertEquals(2, search.getInt("queryType"));
        assertEquals("2026-12-01", search.getString("beginTime"));
        assertEquals("2026-12-16", search.getString("endTime"));
        assertEquals("u1", search.getString("userId"));

        assertEquals("{\"bookId\":149,\"typeId\":1582,\"type\":1,\"accountId\":\"a7\",\"operTime\":\"2026-12-16 10:00\","
                        + "\"remark\":\"r\",\"uuid\":\"id-1\",\"isStatistics\":\"1\"}",
                new ShowOrClickRequestBody(149, 1582, 1, "a7", "2026-12-16 10:00", "r", "id-1", "1").create().toString());

        // amount stays the string it was given, trailing zero included.
        assertEquals("{\"bookId\":149,\"typeId\":1582,\"type\":2,\"incomeAccount\":\"in\",\"expenseAccount\":\"out\",\"amount\":\"12.50\","
                        + "\"operTime\":\"2026-12-16 10:00\",\"remark\":\"r\",\"uuid\":\"id-2\",\"isStatistics\":\"0\"}",
                new TALLYRequestBody(149, 1582, 2, "in", "out", "12.50", "2026-12-16 10:00", "r", "id-2", "0").create().toString());

        // blockedTime stays a number: 1200000 ms is 20 minutes, the same value BlockedTest expects
        // for blockTime_click_fast.
        assertEquals("{\"userId\":\"u1\",\"blockedTime\":1200000,\"blockedReason\":\"点击过快\"}",
                new BlockedRequestBody("u1", 1200000, "点击过快").create().toString());
        // A null string leaves its key out.
        assertEquals("{\"blockedTime\":300000}", new BlockedRequestBody(null, 300000, null).create().toString());
    }
}
