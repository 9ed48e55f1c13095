package cn.gallavia.soundsea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.gallavia.soundsea.ui.IndexActivity;
import cn.gallavia.soundsea.ui.MainActivity;

/**
 * The start: runs the app the way a user would here. Starts the stand-in server, launches the
 * manifest's launcher activity, agrees to the privacy dialog, lands in MainActivity, visits the
 * four tabs and prints what each shows. Run with `mvn -B -ntp test -Dtest=StartApp`.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        System.out.println("== " + index.getClass().getSimpleName() + ": dialog " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().findViewById(R.id.commit_btn).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tabs = {R.id.nav_home_rb, R.id.nav_video_rb, R.id.nav_custom_rb, R.id.nav_me_rb};
        for (int tab : tabs) {
            pause(600); // the tab bar drops taps closer than 500 ms (wall clock)
            main.findViewById(tab).performClick();
            idleUntil(() -> tab == R.id.nav_me_rb || shown(lists(main.getWindow().getDecorView(), new ArrayList<>())));
            View root = main.getWindow().getDecorView();
            System.out.println("== " + main.getClass().getSimpleName() + " tab "
                    + main.getResources().getResourceEntryName(tab) + ": lists " + lists(root, new ArrayList<>()));
            System.out.println("   " + texts(root));
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** At least one list, and none of them empty. */
    private static boolean shown(List<Integer> lists) {
        return !lists.isEmpty() && !lists.contains(0);
    }

    /** Sizes of the visible lists. */
    private static List<Integer> lists(View v, List<Integer> out) {
        if (!v.isShown()) {
            return out;
        }
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            out.add(((RecyclerView) v).getAdapter().getItemCount());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The visible texts, in layout order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
