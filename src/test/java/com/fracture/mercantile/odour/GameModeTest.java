/*
 * Covers game mode. Picking the second mode sets the app mode and makes home rewrite its mode row.
 * Apps chosen in the picker are saved, listed on the mode screen, and kept after a restart. Setup
 * installs three apps and opens home, next follows each started page by building it from the
 * captured intent, and pick drives the picker from the mode screen.
 */
package com.fracture.mercantile.odour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;

import androidx.recyclerview.widget.RecyclerView;

import app.line.ui.SpeedFragment;

import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.activity.MainActivity;
import com.taltevex.odour.games.bean.GameInfo;
import com.taltevex.odour.games.ui.ApplicationActivity;
import com.taltevex.odour.games.ui.ModelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Game mode: the mode screen opened from home's mode row, and the game picker saving to apps.db.
 */
@RunWith(RobolectricTestRunner.class)
public class GameModeTest {
    MainActivity main;

    @Before
    public void start() {
        assertTrue(TestSpeedApplication.startedUp());
        // Three installed apps give the picker the three entries that pick waits for.
        Start.installApps("alpha", "beta", "gamma");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The intent is taken off the starting activity's queue, so each started page can be followed
     * only once.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    ModelActivity openModeScreen() {
        main.findViewById(R.id.btn_model).performClick();
        return next(main, ModelActivity.class);
    }

    static List<String> titles(List<GameInfo> games) {
        List<String> titles = new ArrayList<>();
        for (GameInfo g : games) {
            titles.add(g.getTitle());
        }
        return titles;
    }

    /** Opens the picker from the mode screen, taps the named apps and submits. */
    static void pick(ModelActivity mode, String... tap) {
        // The mode screen's submit button is what opens the picker.
        mode.findViewById(R.id.btn_submit).performClick();
        ApplicationActivity picker = next(mode, ApplicationActivity.class);
        // The app list loads asynchronously; three matches the apps installed in setup.
        assertTrue(TestSpeedApplication.idleUntil(() -> picker.adapter.getData().size() >= 3));
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        for (String title : tap) {
            // A row is found by its title's index in the adapter data, so the grid's children must
            // be laid out in data order.
            grid.getChildAt(titles(picker.adapter.getData()).indexOf(title)).performClick();
        }
        // The submit button shows selected once there is a pick to submit.
        assertTrue(picker.findViewById(R.id.btn_submit).isSelected());
        picker.findViewById(R.id.btn_submit).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void modeChangeReachesHome() {
        SpeedFragment home = (SpeedFragment) HomeTest.fragment(main, 0);
        ModelActivity mode = openModeScreen();
        // The first mode is preselected when nothing else has been chosen.
        assertTrue(mode.items[0].isSelected());
        // The mode names are hidden strings (empty here): mark the row to see home rewrite it.
        home.mBtnModel.setTitle("marked");
        mode.findViewById(R.id.btn_model2).performClick();
        assertTrue(mode.isFinishing());
        // The second mode button maps to mode 1.
        assertEquals(1, SpeedApplication.getInstance().getMode());
        // Only checks that home rewrote the title, not its new text, since the names are empty.
        assertFalse("marked".equals(home.mBtnModel.titleView.getText().toString()));
        // A fresh mode screen preselects the saved mode.
        assertTrue(openModeScreen().items[1].isSelected());
    }

    @Test
    public void pickedAppsAreSavedAndListed() {
        // An app icon that is drawn, not a bitmap, is saved as a picture too
        GradientDrawable drawn = new GradientDrawable();
        // The size gives the drawable bounds to draw into; the saved icon path of the first game
        // must then be a real file.
        drawn.setSize(48, 48);
        shadowOf(main.getPackageManager()).setUnbadgedApplicationIcon("org.example.alpha", drawn);
        ModelActivity mode = openModeScreen();
        pick(mode, "alpha", "gamma");
        List<GameInfo> listed = mode.modelAdapter.getData();
        assertEquals(List.of("alpha", "gamma"), titles(listed));
        assertTrue(new File(listed.get(0).getIcon()).isFile());

        // After a restart the saved games are listed and preselected in the picker; a new pick
        // replaces them.
        HomeTest.restart();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mode = openModeScreen();
        assertEquals(List.of("alpha", "gamma"), titles(mode.modelAdapter.getData()));
        // Alpha and gamma come preselected. The gamma tap turns it off and the beta tap adds beta,
        // so alpha and beta are saved.
        pick(mode, "gamma", "beta");
        assertEquals(List.of("alpha", "beta"), titles(mode.modelAdapter.getData()));
    }
}
