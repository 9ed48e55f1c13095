/*
 * Opens TestActivity and waits until both cover views hold a drawable, the first of them loaded
 * from the server and not the default resource. It then checks that the screen is still open.
 */
package cn.gallavia.soundsea.ui;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;

public class TestActivityTest extends AppTest {

    @Test
    public void opensAndLoadsItsTwoImages() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        ImageView first = test.findViewById(R.id.item_cover_iv);
        ImageView second = test.findViewById(R.id.item_cover_iv2);
        // the first is a picture from the server, the second only the placeholder
        idleUntil(() -> first.getDrawable() != null && shadowOf(first.getDrawable()).getCreatedFromResId() != R.drawable.ic_default
                && second.getDrawable() != null);
        assertFalse(test.isFinishing());
    }
}
