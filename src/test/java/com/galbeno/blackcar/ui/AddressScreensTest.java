/*
 * Tests the address grid, the quick hail from a typed address, and the screen that adds, edits and
 * removes saved addresses. Rows are written straight into the app's address table through
 * DatabaseHelper. Each tap is checked by the intent it starts and by the Address in that intent's
 * ADDRESS extra.
 */
package com.galbeno.blackcar.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.galbeno.blackcar.R;
import com.galbeno.blackcar.TestApp;
import com.galbeno.blackcar.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing an address to call a cab to, and keeping the saved ones.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {

    private final DatabaseHelper database = new DatabaseHelper(TestApp.app());

    /**
     * Saves an address at fixed coordinates through the DAO, so it exists before the grid screen
     * is built.
     */
    private Address stored(String label, String address, int icon) {
        Address stored = new Address(label, address, icon);
        stored.setLat(47.91);
        stored.setLon(106.92);
        database.getAddressDao().create(stored);
        return stored;
    }

    /**
     * Takes the next started intent off the shadow, so each call uses up one; the component check
     * fails if a different screen was opened.
     */
    private static Address addressOfNextActivity(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return (Address) next.getSerializableExtra("ADDRESS");
    }

    @Test
    public void theGridShowsStoredAddressesInTheirSlotsAndATapCallsACab() {
        stored("Gym", "Sports Street 3", R.drawable.default_address);
        stored("My home", "Peace Avenue 1", R.drawable.home);
        DetailAddressActivity detail = Robolectric.buildActivity(DetailAddressActivity.class).setup().get();
        GridView grid = (GridView) detail.findViewById(R.id.gridView);

        // Two stored addresses make four items: the home slot, a job slot holding the address_job
        // placeholder because no job address exists, the stored Gym, and a trailing address_add
        // item. My home takes slot 0 even though it was stored second.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("My home", ((Address) grid.getAdapter().getItem(0)).getLabel());
        assertEquals(detail.getString(R.string.address_job), ((Address) grid.getAdapter().getItem(1)).getLabel());
        assertEquals("Gym", ((Address) grid.getAdapter().getItem(2)).getLabel());
        assertEquals(detail.getString(R.string.address_add), ((Address) grid.getAdapter().getItem(3)).getLabel());

        // Tapping a stored address opens CallActivity with that address.
        grid.performItemClick(null, 2, 0);
        assertEquals("Sports Street 3", addressOfNextActivity(detail, CallActivity.class).getAddress());

        // Tapping the placeholder opens AddressActivity with an unsaved address, marked by id -1.
        grid.performItemClick(null, 1, 0);
        assertEquals(-1, addressOfNextActivity(detail, AddressActivity.class).getId());

        // The long-click listener is called directly, because performItemClick covers only taps;
        // it opens AddressActivity with the stored home address.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals("My home", addressOfNextActivity(detail, AddressActivity.class).getLabel());
    }

    @Test
    public void hailCallsACabToTheTypedAddressAtTheMapCentre() {
        // The LATITUDE and LONGITUDE extras give the map centre that the hailed address takes.
        DetailAddressActivity detail = Robolectric.buildActivity(DetailAddressActivity.class,
                new Intent().putExtra("LATITUDE", 47.93).putExtra("LONGITUDE", 106.91)).setup().get();
        ((EditText) detail.findViewById(R.id.editTextAddress)).setText("Sukhbaatar Square");
        detail.findViewById(R.id.buttonHail).performClick();

        Address address = addressOfNextActivity(detail, CallActivity.class);
        assertEquals("Sukhbaatar Square", address.getAddress());
        // 47.93 is the LATITUDE extra, so the typed text is paired with the centre given at start.
        assertEquals(47.93, address.getLat(), 0);

        ((EditText) detail.findViewById(R.id.editTextAddress)).setText("Seoul Street 2");
        // A second hail reads the field again and starts another CallActivity with the new text.
        detail.findViewById(R.id.buttonHail).performClick();
        assertEquals("Seoul Street 2", addressOfNextActivity(detail, CallActivity.class).getAddress());
    }

    @Test
    public void aNewAddressIsSavedAndAStoredOneUpdatedOrRemoved() {
        Activity add = Robolectric.buildActivity(AddressActivity.class,
                new Intent().putExtra("LATITUDE", 47.9).putExtra("LONGITUDE", 106.9)).setup().get();
        ((EditText) add.findViewById(R.id.editTextLabel)).setText("School");
        ((EditText) add.findViewById(R.id.editTextAddress)).setText("Baga Toiruu 14");
        add.findViewById(R.id.buttonSaveAddress).performClick();

        ShadowActivity result = shadowOf(add);
        // Saving a new address returns RESULT_OK with REFRESH_NEEDED set.
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertTrue(result.getResultIntent().getBooleanExtra("REFRESH_NEEDED", false));
        List<Address> all = database.getAddressDao().queryForAll();
        // One row means the save added exactly one address, provided no other test left rows
        // behind.
        assertEquals(1, all.size());
        assertEquals("Baga Toiruu 14", all.get(0).getAddress());
        // An address saved with no icon picked gets default_address.
        assertEquals(R.drawable.default_address, all.get(0).getIcon());

        // Passing the saved row as ADDRESS makes the screen update that row, which is then looked
        // up again by its id.
        Activity edit = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("ADDRESS", all.get(0))).setup().get();
        ((EditText) edit.findViewById(R.id.editTextLabel)).setText("Old school");
        edit.findViewById(R.id.buttonSaveAddress).performClick();
        assertEquals("Old school", database.getAddressDao().queryForId(all.get(0).getId()).getLabel());

        Activity remove = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("ADDRESS", all.get(0))).setup().get();
        remove.findViewById(R.id.buttonRemoveAddress).performClick();
        assertTrue(database.getAddressDao().queryForAll().isEmpty());
        assertTrue(remove.isFinishing());
    }
}
