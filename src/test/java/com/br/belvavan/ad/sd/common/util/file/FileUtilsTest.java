package com.br.belvavan.ad.sd.common.util.file;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.br.belvavan.ad.sd.common.util.aes.AESUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import dalvik.system.DexClassLoader;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void loadsAppClassesAndRejectsUnknownOnesWithOrWithoutADownloadedFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        DexClassLoader loader = FileUtils.getDexClassLoader(activity);
        assertSame(AESUtil.class, loader.loadClass("com.br.belvavan.ad.sd.common.util.aes.AESUtil"));
        assertUnknown(loader);

        // A downloaded file that is no real dex must not break loading from the app.
        File dir = new File(activity.getFilesDir(), FileUtils.DEX_DIR);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, FileUtils.DEX_NAME))) {
            out.write(new byte[]{1, 2, 3});
        }
        loader = FileUtils.getDexClassLoader(activity);
        assertSame(AESUtil.class, loader.loadClass("com.br.belvavan.ad.sd.common.util.aes.AESUtil"));
        assertUnknown(loader);
    }

    private static void assertUnknown(DexClassLoader loader) {
        try {
            loader.loadClass("com.qinhuo.michuan.ad.sd.ads.splash.NoSuchADImpl");
            fail("unknown class loaded");
        } catch (ClassNotFoundException expected) {
        }
    }
}
