package com.solvoza.codebook;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The hand-kept R classes and the built resource apk must agree on every resource they both have. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void handKeptIdsAgreeWithTheApk() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int defined = 0;
        for (Class<?> r : new Class<?>[] {R.class, com.br.R.class, androidx.cardview.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                for (Field f : type.getFields()) {
                    String name;
                    try {
                        name = res.getResourceEntryName(f.getInt(null));
                    } catch (Resources.NotFoundException notDefined) {
                        continue;
                    }
                    assertEquals(type.getSimpleName() + "." + f.getName(), f.getName(), name);
                    assertEquals(f.getName(), type.getSimpleName(), res.getResourceTypeName(f.getInt(null)));
                    defined++;
                }
            }
        }
        assertEquals(true, defined > 0);
    }
}
