/*
 * Checks that the more-games button acts only when released. Robolectric's started-activity record
 * shows whether an intent was sent. A shadow of FlurryAgent, installed through the Config shadows
 * and instrumentedPackages settings, records logged events instead of sending them. The URI and
 * the single logged event are compared exactly.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Releasing the more-games button logs its Flurry event and opens the developer's page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MoreGamesTest.ShadowFlurryAgent.class, instrumentedPackages = "com.flurry.android")
public class MoreGamesTest {

    @Test
    public void releaseOnMoreGamesLogsAndViewsTheDeveloperPage() {
        GameDriver game = GameDriver.startAtMainMenu();
        float[] button = GameDriver.centre(GameDriver.<IEntity>field(MainMenu.getInstance(), "moreFunButton"));
        // A press alone must start nothing; the action belongs to the release.
        game.touch(MotionEvent.ACTION_DOWN, button[0], button[1]);
        game.idle(50);
        assertNull(shadowOf(game.activity).getNextStartedActivity());

        game.touch(MotionEvent.ACTION_UP, button[0], button[1]);
        // The intent is read straight after the release, with no idle, so the page must open while
        // the up event is handled.
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"), intent.getData());
        // Exactly one event must be logged, so a second log on press or release fails here.
        assertEquals(List.of("more games"), ShadowFlurryAgent.events);
    }

    /** Records the Flurry events the game logs. */
    @Implements(FlurryAgent.class)
    public static class ShadowFlurryAgent {
        /**
         * Static, so events from every use in this JVM collect in one list; this class has only
         * one test to fill it.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String event) {
            events.add(event);
            return FlurryEventRecordStatus.kFlurryEventRecorded;
        }
    }
}
