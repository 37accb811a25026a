/*
 * Checks that AESUtil round-trips a short JSON string with non-ASCII text under a 16-character
 * key. A different key, or an empty array, decrypts to null.
 */
package com.br.belvavan.ad.sd.common.util.aes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {

    @Test
    public void roundTripsWithTheKeyAndGivesNullOtherwise() {
        String json = "{\"code\":0,\"msg\":\"成功\"}";
        byte[] cipher = AESUtil.encrypt(json, "AES_KEY_16_BYTES");
        // 32 bytes is two 16-byte AES blocks, the next whole number of blocks above the 25-byte
        // UTF-8 text.
        assertEquals(32, cipher.length);
        assertEquals(json, AESUtil.decrypt(cipher, "AES_KEY_16_BYTES"));
        assertNull(AESUtil.decrypt(cipher, "1234567890123456"));
        assertNull(AESUtil.decrypt(new byte[0], "AES_KEY_16_BYTES"));
    }
}
