/*
 * Tests creating and editing named configs through the real dialogs: typing a name into the create
 * dialog, answering the overwrite prompt, and long-clicking a listed name. Rows are counted
 * straight from the store's database under the fixed device text and the test game's package. The
 * list is read from the config_list views, so each check covers both storage and display.
 */
package com.ixvivel.game.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvivel.game.MainActivity;
import com.ixvivel.game.R;
import com.ixvivel.game.Screen;

import java.util.List;

import org.robolectric.shadows.ShadowInstrumentation;

import app.gameconfig.MouseProfileStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Screen.start();
    }

    /** Types a name into the "create config" dialog and saves it; gives the dialog shown last. */
    private AlertDialog create(String name) {
        Screen.click(activity.findViewById(R.id.create_config_button));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Screen.find(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(name);
        Screen.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // After saving, the latest dialog is either the overwrite prompt, when the name already
        // exists, or the create dialog itself.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private long rows() {
        // Uses the same device text and package that createConfig uses, so this counts exactly the
        // configs the screen lists.
        return DatabaseUtils.queryNumEntries(MouseProfileStore.getInstance().db, "config",
                "deviceName = ? AND gameName = ?", new String[]{"MOUSE_GAME_PACKAGE_NAME", Screen.GAME_PACKAGE});
    }

    private List<TextView> listed() {
        return Screen.find(activity.findViewById(R.id.config_list), TextView.class);
    }

    @Test
    public void blankNameShowsTheHintAndStoresNothing() {
        // A name made only of spaces is expected to show the please_input_config_name toast and
        // write no row.
        create("   ");
        assertEquals(activity.getString(R.string.please_input_config_name), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows());
    }

    @Test
    public void newNameIsStoredAndListedAndAnExistingOneIsReplacedAfterAsking() {
        // Spaces around the name are expected to be trimmed before storing, so the list shows
        // "Fast".
        create(" Fast ");
        assertEquals(1, rows());
        assertEquals("Fast", listed().get(0).getText().toString());

        AlertDialog prompt = create("Fast");
        assertEquals(activity.getString(R.string.config_exist_hint),
                shadowOf(prompt).getMessage().toString());
        // Confirming the prompt replaces the row rather than adding one, so the row count and the
        // list both stay at one.
        Screen.click(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, rows());
        assertEquals(1, listed().size());
    }

    @Test
    public void longClickShowsTheNameAndItsButtonDropsTheFocus() {
        create("Fast");
        // As on a touch screen, where a field that loses focus does not take it back.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        assertTrue(listed().get(0).performLongClick());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = Screen.find(dialog.getWindow().getDecorView(), EditText.class).get(0);
        assertEquals("Fast", field.getText().toString());
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field is focused and the keyboard opened by hand, so the test can check that OK
        // takes both away.
        field.requestFocus();
        keyboard.showSoftInput(field, 0);
        Screen.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(field.hasFocus());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
