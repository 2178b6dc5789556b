/*
 * Tests the sign-in screen's country-code sheet against a two-country list answered in setUp.
 * openSheet settles the screen, taps the code field and returns the sheet fragment it finds. The
 * tests then read rows, type a filter, tap a row, clear or cancel, and check what the code field
 * shows. One test sets the country lookup answer before the screen is built and checks the dial
 * code taken from it. Another swaps in two countries sharing code 1 to check each row's flag.
 */
package com.brirovio.dd.ui.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.login2.activity.LoginActivity;
import com.brirovio.dd.ui.widget.dialog.SelectCountrySheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** On the sign-in screen the user picks a dial code from the server's country list. */
@RunWith(RobolectricTestRunner.class)
public class SelectCountryTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        AppHost.answer("cgi/tour/countries", "[{\"code\":\"44\",\"shortName\":\"GB\",\"fullName\":\"United Kingdom\"},"
                + "{\"code\":\"91\",\"shortName\":\"IN\",\"fullName\":\"India\"}]");
    }

    /** Opens the sign-in screen's country sheet on the server's two countries. */
    private SelectCountrySheetDialog openSheet(FragmentActivity login) {
        // The first settle lets the screen finish starting before the tap; the second lets the
        // sheet appear.
        AppHost.settle(1500);
        AppHost.tap(login.findViewById(R.id.tv_pwd_country_code));
        AppHost.settle(1500);

        // Keeps the last matching fragment; when none is found, the assertion fails with its
        // message instead of a later null dereference.
        SelectCountrySheetDialog sheet = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectCountrySheetDialog) {
                sheet = (SelectCountrySheetDialog) f;
            }
        }
        assertNotNull("the country sheet is shown", sheet);
        return sheet;
    }

    @Test
    public void theChosenCountryCodeIsShown() {
        FragmentActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SelectCountrySheetDialog sheet = openSheet(login);
        RecyclerView list = sheet.getView().findViewById(R.id.rv);
        // the frames due run, so the list lays out the rows it was given
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Both answered countries are in the adapter, and the second row, India with code 91,
        // shows the code with a plus sign.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView code = list.getChildAt(1).findViewById(R.id.tv_code);
        assertEquals("+91", code.getText().toString());

        AppHost.tap(list.getChildAt(1));
        AppHost.settle(500);
        // Tapping the row writes +91 into the code field and removes the sheet.
        assertEquals("+91", ((TextView) login.findViewById(R.id.tv_pwd_country_code)).getText().toString());
        assertFalse(sheet.isAdded());
    }

    /** A name or a code filters the list; the clear picture brings all back and Cancel closes the sheet unchanged. */
    @Test
    public void searchClearAndCancel() {
        FragmentActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SelectCountrySheetDialog sheet = openSheet(login);
        String before = ((TextView) login.findViewById(R.id.tv_pwd_country_code)).getText().toString();
        // The filter field, the clear picture and the cancel button are found through the dialog's
        // window.
        View panel = sheet.requireDialog().getWindow().getDecorView();
        RecyclerView list = panel.findViewById(R.id.rv);
        ((EditText) panel.findViewById(R.id.edt_country)).setText("91");
        // "91" matches only India's code, so one item is left; the clear tap brings both back.
        assertEquals(1, list.getAdapter().getItemCount());
        AppHost.tap(panel.findViewById(R.id.iv_clear));
        assertEquals(2, list.getAdapter().getItemCount());
        AppHost.tap(panel.findViewById(R.id.tv_cancel));
        AppHost.settle(300);
        assertFalse(sheet.isAdded());
        // Cancel must leave the field as it read before the sheet opened.
        assertEquals(before, ((TextView) login.findViewById(R.id.tv_pwd_country_code)).getText().toString());
    }

    /** Where the address lookup places the user in Kazakhstan, the sign-in form takes its dial code. */
    @Test
    public void kazakhstanGivesItsDialCode() {
        // Set before the screen is built, so the lookup it makes while starting gets this answer.
        AppHost.answer("cgi/country", "{\"country\":\"Kazakstan\"}");
        FragmentActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.settle(1500);
        // Changed only after the screen has settled, with no settle after it, so the +7 checked
        // next comes from the first answer.
        AppHost.answer("cgi/country", "{\"country\":\"United States of America\"}");
        assertEquals("+7", ((TextView) login.findViewById(R.id.tv_pwd_country_code)).getText().toString());
    }

    /** Countries the server lists under one dial code each show their own flag. */
    @Test
    public void countriesSharingACodeShowTheirOwnFlags() {
        // Runs after setUp, so this list replaces the two-country one for this test.
        AppHost.answer("cgi/tour/countries", "[{\"code\":\"1\",\"shortName\":\"CA\",\"fullName\":\"Canada\"},"
                + "{\"code\":\"1\",\"shortName\":\"US\",\"fullName\":\"United States of America\"}]");
        FragmentActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RecyclerView list = openSheet(login).getView().findViewById(R.id.rv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Canada comes first and the United States second in the answer, so the flags are expected
        // by row in that order. Comparing resource ids shows that each row chose its drawable by
        // its own country, not by the shared code.
        int[] flags = {R.drawable.country_ca, R.drawable.country_us};
        for (int i = 0; i < flags.length; i++) {
            ImageView flag = list.getChildAt(i).findViewById(R.id.iv_flag);
            assertEquals(flags[i], shadowOf(flag.getDrawable()).getCreatedFromResId());
        }
    }
}
