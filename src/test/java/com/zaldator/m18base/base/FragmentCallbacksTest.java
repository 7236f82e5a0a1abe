/*
 * Checks the visible and invisible callbacks of base fragments and the animations of a search
 * fragment, recording callbacks in order in a shared events list. Each test gets a fresh Screen
 * through an ActivityController so the activity can be paused on demand. run() plays an animation
 * from start to end by sampling its transformation at 0 ms and at 10 s, then drains the main
 * looper so any work posted meanwhile runs.
 */
package com.zaldator.m18base.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldator.m18base.R;
import com.zaldator.m18mobile.FragmentHost;
import com.zaldator.m18mobile.SearchableFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentCallbacksTest {

    /**
     * Static so the static nested fragments can append to it; it is never cleared, and only one
     * test writes to it.
     */
    static final List<String> events = new ArrayList<>();

    public static class Lazy extends BaseLazyFragment {
        public void onFragmentVisible() {
            events.add("lazy visible");
        }

        public void onFragmentInvisible() {
            events.add("lazy invisible");
        }
    }

    public static class Page extends BaseActivityTest.Page {
        public void onFragmentVisible() {
            events.add("page visible");
        }

        public void onFragmentInvisible() {
            events.add("page invisible");
        }
    }

    /**
     * Always reports search mode and returns one fixed view, so the animations applied to that
     * view can be counted.
     */
    public static class Search extends FragmentHost implements SearchableFragment {
        final View searchView = new View(org.robolectric.RuntimeEnvironment.getApplication());

        public boolean isSearchMode() {
            return true;
        }

        public View getSearchView() {
            return searchView;
        }
    }

    /**
     * Kept as a controller, not only the activity, so the test can pause the activity later.
     */
    private final ActivityController<BaseActivityTest.Screen> controller =
            Robolectric.buildActivity(BaseActivityTest.Screen.class).setup();
    private final BaseActivityTest.Screen screen = controller.get();
    private final FragmentManager fragments = screen.getSupportFragmentManager();

    /**
     * 10 s is far past any animation length, so the second sample lands at the end and fires the
     * end handling.
     */
    private static void run(Animation animation) {
        animation.setStartTime(0);
        animation.getTransformation(0, new Transformation());
        animation.getTransformation(10_000, new Transformation());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fragmentsGetVisibleAndInvisibleCallbacks() {
        Lazy lazy = new Lazy();
        screen.addFragment(R.id.fl_m18_container, lazy);
        Page page = new Page();
        screen.addFragment(R.id.fl_m18_container, page);
        // Runs both add transactions now so that the hide and show transactions below find the
        // fragments already added.
        fragments.executePendingTransactions();
        fragments.beginTransaction().hide(lazy).hide(page).commitNow();
        fragments.beginTransaction().show(lazy).show(page).commitNow();
        controller.pause();
        // Lazy reports visible on its first add, then both report on the hide and on the show; on
        // pause only the lazy fragment reports invisible, and the page says nothing at add or
        // pause.
        assertEquals("[lazy visible, lazy invisible, page invisible, lazy visible, page visible, lazy invisible]",
                events.toString());
    }

    @Test
    public void searchFragmentAnimatesItsSearchViewAndDetachesOnClose() {
        BaseActivityTest.Page host = screen.page;
        Search search = new Search();
        // Added without a container as a child of the host page; commitNow attaches it before the
        // animations are requested.
        host.getChildFragmentManager().beginTransaction().add(search, "search").commitNow();

        // An entering open transition applies one animation to the search view and leaves the
        // fragment attached.
        run(search.onCreateAnimation(FragmentTransaction.TRANSIT_FRAGMENT_OPEN, true, 0));
        assertEquals(1, shadowOf(search.searchView).getAnimations().size());
        assertFalse(search.isDetached());

        // The exiting close transition applies a second, different animation, and once it has run
        // the fragment is detached.
        run(search.onCreateAnimation(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE, false, 0));
        List<Animation> searchAnimations = shadowOf(search.searchView).getAnimations();
        assertEquals(2, searchAnimations.size());
        assertNotSame(searchAnimations.get(0), searchAnimations.get(1));
        assertTrue(search.isDetached());

        // A plain module page gives no close animation of its own.
        assertNull(host.onCreateAnimation(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE, false, 0));
    }
}
