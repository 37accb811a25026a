/*
 * Looks up JsamineFileProvider through the package manager to confirm that the merged manifest
 * registers it under the expected authority and points its file-provider paths meta-data at
 * R.xml.jasm_provider_paths.
 */
package com.br.belvavan.ad.sd;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job S10: the manifest declares JsamineFileProvider with its paths xml. */
@RunWith(RobolectricTestRunner.class)
public class JsamineFileProviderTest {

    @Test
    public void providerIsDeclaredWithItsPaths() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Without GET_META_DATA, info.metaData would be null and the getInt call on it would
        // throw.
        ProviderInfo info = app.getPackageManager().getProviderInfo(
                new ComponentName(app, JsamineFileProvider.class), PackageManager.GET_META_DATA);
        assertEquals("com.solvoza.codebook.fileprovider", info.authority);
        // Compares resource ids, so the entry must reference the xml resource and not a literal
        // value.
        assertEquals(R.xml.jasm_provider_paths, info.metaData.getInt("android.support.FILE_PROVIDER_PATHS"));
    }
}
