/*
 * Drives the AR screen under Robolectric, where the engine refuses its licence. The screen must
 * show the engine's own error text as a toast, build no AR view, and leave through either its back
 * button or system back. Both exits share assertOpensTheGenuineScreen, which reads the next
 * started intent and checks that the AR screen finishes.
 */
package co.garvitia.checko.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.garretix.Engine;
import co.garvitia.checko.R;

@RunWith(RobolectricTestRunner.class)
public class ARActivityTest {

    private static void assertOpensTheGenuineScreen(ARActivity ar) {
        Intent next = shadowOf(ar).getNextStartedActivity();
        assertEquals(GenuineActivity.class.getName(), next.getComponent().getClassName());
        // getFlags is compared for equality, so exactly these two flags must be set: the genuine
        // screen starts as the root of a fresh task, with older screens cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(ar.isFinishing());
    }

    @Test
    public void refusedLicenceShowsTheEnginesErrorAndBackReturnsToTheGenuineScreen() {
        ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
        // A non-empty message makes the toast comparison below check real text.
        assertFalse(Engine.errorMessage().isEmpty());
        assertEquals(Engine.errorMessage(), ShadowToast.getTextOfLatestToast());
        // nothing past the engine's check: no AR view, no camera request
        assertEquals(0, ((android.view.ViewGroup) ar.findViewById(R.id.preview)).getChildCount());
        assertEquals(View.GONE, ar.findViewById(R.id.loading_progress).getVisibility());

        ar.findViewById(R.id.back_ar).performClick();
        assertOpensTheGenuineScreen(ar);
    }

    @Test
    public void systemBackAlsoReturnsToTheGenuineScreen() {
        ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
        ar.onBackPressed();
        assertOpensTheGenuineScreen(ar);
    }
}
