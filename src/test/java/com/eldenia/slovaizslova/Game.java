/*
 * Provides test helpers that start the game's MainActivity in Robolectric and wait until the level
 * map is showing. They also move the main looper's fake clock forward, send taps and search the
 * view tree for views or visible texts. Background loading happens on real threads, so waitFor
 * mixes looper runs with real sleeps, while idle only advances fake time.
 */
package com.eldenia.slovaizslova;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldenia.slovaizslova.activity.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;

import app.levels.SoundEffects;

import game.levelscreen.LoadingScreen;

/**
 * The host's part: starts the game in Robolectric, runs its main looper and taps its views.
 */
public final class Game {
    private Game() {
    }

    /** Starts MainActivity and runs it until loading is over and the level map shows. */
    public static MainActivity start() {
        // setup takes the activity through its lifecycle up to resumed, after which loading goes
        // on in the background.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.getCurrentScreen() instanceof LoadingScreen);
        // A short idle lets animations that start with the map run.
        idle(100);
        return activity;
    }

    /** Runs the main looper while the background tasks work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 30 seconds of real time, and the assertion below fails with "timed out" if
        // the condition still does not hold.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Posted work runs on each pass, and the 5 ms sleep gives background threads time to
            // post more.
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(5);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the game's clock run, with its animations and delayed work. */
    public static void idle(long ms) {
        // Moves Robolectric's main looper clock forward by ms, running every delayed task that
        // falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger down and up in the middle of the view, then time for the press animation. */
    public static void tap(View view) {
        idle(20);
        long now = SystemClock.uptimeMillis();
        // Touch events are dispatched straight to the view, so the coordinates are local and the
        // centre is half the width and half the height.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(60);
        // The up event comes 60 ms after the down, and the fake clock is moved forward by the same
        // amount.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** The sound pool of the game's sound effects, as Robolectric records it. */
    public static ShadowSoundPool sounds(MainActivity activity) throws ReflectiveOperationException {
        // Reads the private soundPool field by reflection, so renaming that field breaks this
        // helper.
        Field field = SoundEffects.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(activity.getSoundEffects()));
    }

    /** The texts of the text views shown on screen under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // A text counts only if the view is shown, holds some text and has part of it visible on
        // screen.
        if (root instanceof TextView && root.isShown() && ((TextView) root).length() > 0
                && root.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The views of a type under root, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself is included, and the walk is depth-first in child order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
