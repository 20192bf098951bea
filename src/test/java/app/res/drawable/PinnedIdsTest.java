package app.res.drawable;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {

    @Test
    public void hardCodedStringIdResolvesToItsName() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("CANCEL", context.getResources().getResourceEntryName(StringRes2.CANCEL));
        assertEquals("Cancel", context.getString(StringRes2.CANCEL));
    }
}
