/*
 * Test helpers shared by the Robolectric tests. start installs a fake game in the shadow package
 * manager and launches MainActivity with the game's label in the intent. click performs a click
 * and drains the main looper, and find walks a view tree. Every test starts through start, so
 * Device.getGamePackageName resolves GAME to GAME_PACKAGE and configs are stored under that
 * package.
 */
package com.ixvivel.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivel.game.device.DeviceSettingsFragment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part: installs a game and starts MainActivity for it, as the launcher would. */
public final class Screen {
    public static final String GAME = "Sky Racer";
    public static final String GAME_PACKAGE = "com.example.skyracer";

    private Screen() {}

    public static MainActivity start() {
        PackageInfo game = new PackageInfo();
        game.packageName = GAME_PACKAGE;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = GAME_PACKAGE;
        // This is the label that Device.getGamePackageName compares with the intent's "game" text;
        // without it no package is found and ConfigPanel shows nothing.
        game.applicationInfo.nonLocalizedLabel = GAME;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("game", GAME);
        // setup drives the activity through create, start and resume, so the fragment's view
        // exists when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static DeviceSettingsFragment fragment(MainActivity activity) {
        return (DeviceSettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    public static void click(View view) {
        view.performClick();
        // Idling the main looper runs work posted by the click, such as showing dialogs and
        // delivering broadcasts, before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of a type under root, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Parent comes before its children, and a root of the requested type is itself included.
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
