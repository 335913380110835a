/*
 * Tests the delivery-address list against the server's "consignees" table, read by reflection
 * through AppDriver.server and field. openList walks from the logged-in self center through
 * settings to the list and waits for its seeded row. addAddress fills the form and picks province,
 * city and district one level at a time in the picker. rows rebuilds each row view from the list's
 * adapter, so a row's text and tick can be read without scrolling. Most checks are made twice: on
 * the server record, and after a wait on the row the list draws, because the list refreshes from
 * background loads.
 */
package com.quaroren.userskin.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.quaroren.userskin.R;
import com.quaroren.zzxj.AppDriver;
import com.quaroren.zzxj.selfcenter.AccountSteps;

/** Delivery addresses, from the settings screen: add with the district picker, default, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Rule
	public final TestRule fresh = AppDriver.freshStart();

	/**
	 * Starting from one seeded row, adding gives a second; the picker's choice is stored as a
	 * district code and city name, and a new address is not made the default.
	 */
	@Test
	public void addsAnAddressPickingItsDistrict() {
		Activity list = openList();
		assertEquals(1, rows(list).size());
		Activity add = addAddress(list, "李四", "13911112222", "科技园1号");

		// The add form finished with RESULT_OK, the result addAddress has already handed back to
		// the list.
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(add).getResultCode());
		Object added = consignee("李四");
		assertEquals("440305000", AppDriver.field(added, "districtCode"));
		assertEquals("深圳市", AppDriver.field(added, "cityName"));
		assertFalse((Boolean) AppDriver.field(added, "defValue"));
		// The list reloads after that result, so the second row is waited for rather than asserted
		// at once.
		AppDriver.waitFor(() -> rows(list).size() == 2);
		assertTrue(text(row(list, "李四"), R.id.tv_full_address).contains("广东省深圳市南山区"));
	}

	@Test
	public void setsTheDefaultEditsAndDeletes() {
		Activity list = openList();
		addAddress(list, "李四", "13911112222", "科技园1号");
		AppDriver.waitFor(() -> rows(list).size() == 2);

		// The seeded address must show as default before the tick is moved; its tick may be drawn
		// only after the list's load.
		AppDriver.waitFor(() -> ticked(row(list, "张三")));
		// Tapping another row's tick makes that address default on the server and clears the old
		// default, as the next two checks show.
		row(list, "李四").findViewById(R.id.iv_tick).performClick();
		AppDriver.waitFor(() -> (Boolean) AppDriver.field(consignee("李四"), "defValue"));
		assertFalse((Boolean) AppDriver.field(consignee("张三"), "defValue"));

		// The right arrow opens the edit form for that row; its third field is the street, as in
		// the add form.
		row(list, "张三").findViewById(R.id.iv_rightarrow).performClick();
		Activity edit = AppDriver.next(list);
		AppDriver.fields(edit).get(2).setText("天河路200号");
		AppDriver.click(edit, R.id.btnBannerFunc);
		AppDriver.waitFor(() -> edit.isFinishing());
		AppDriver.back(edit, list);
		assertEquals("天河路200号", AppDriver.field(consignee("张三"), "address"));
		// The row shows the street in its tv_email view.
		AppDriver.waitFor(() -> text(row(list, "张三"), R.id.tv_email).equals("天河路200号"));

		delete(list, "张三");
		// After deleting the seeded address only the added one is left on the server.
		assertEquals(1, ((Map<?, ?>) AppDriver.server("consignees")).size());
	}

	@Test
	public void deletingTheDefaultMovesItToTheNextAddress() {
		Activity list = openList();
		addAddress(list, "李四", "13911112222", "科技园1号");
		AppDriver.waitFor(() -> rows(list).size() == 2);

		// With the default deleted, the server moves the default flag to the remaining address,
		// and the list redraws its tick.
		delete(list, "张三");
		assertTrue((Boolean) AppDriver.field(consignee("李四"), "defValue"));
		AppDriver.waitFor(() -> ticked(row(list, "李四")));
	}

	private static Activity openList() {
		Activity center = AccountSteps.selfCenterLoggedIn();
		AppDriver.click(center, com.quaroren.zzxj.R.id.xs_btn_logout);
		Activity settings = AppDriver.next(center);
		AppDriver.clickText(settings, settings.getString(com.quaroren.zzxj.R.string.xf_self_center_user_site));
		Activity list = AppDriver.next(settings);
		assertEquals(UserHarvestAddressFragment.class.getName(), list.getIntent().getStringExtra("cls"));
		AppDriver.waitFor(() -> rows(list).size() > 0);
		return list;
	}

	/** The banner's "add" button, the form, the district picker (广东省 › 深圳市 › 南山区), save. */
	private static Activity addAddress(Activity list, String name, String phone, String street) {
		// The banner button opens the add form; type fills its first two fields, name then phone.
		AppDriver.click(list, R.id.btnBannerFunc);
		Activity add = AppDriver.next(list);
		AppDriver.type(add, name, phone);
		AppDriver.clickText(add, add.getString(R.string.please_input_district));
		Activity picker = AppDriver.next(add);
		// Each level's list loads after the level before is picked, so pick waits for the name to
		// appear before clicking it.
		for (String place : new String[] {"广东省", "深圳市", "南山区"}) {
			pick(picker, place);
		}
		// Picking the last level closes the picker; back() hands its result to the form, which
		// then shows the three levels joined.
		AppDriver.waitFor(() -> picker.isFinishing());
		AppDriver.back(picker, add);
		assertTrue(AppDriver.texts(add).contains("广东省深圳市南山区"));
		AppDriver.fields(add).get(2).setText(street);
		AppDriver.click(add, R.id.btn_add);
		AppDriver.waitFor(() -> add.isFinishing());
		AppDriver.back(add, list);
		// Returns the add screen itself so the caller can read its result code.
		return add;
	}

	private static void pick(Activity picker, String place) {
		ListView lv = (ListView) picker.findViewById(R.id.city_select_lv);
		AppDriver.waitFor(() -> position(lv, place) >= 0);
		// performItemClick with a null view and id 0 passes only the position to the list's
		// listener; idle then lets the next level's load start.
		lv.performItemClick(null, position(lv, place), 0);
		AppDriver.idle();
	}

	private static int position(ListView lv, String name) {
		ListAdapter a = lv.getAdapter();
		// Before loading the adapter may be null, giving -1, so waitFor keeps polling; items match
		// on their "name" field, read by reflection, not on the text drawn.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (name.equals(AppDriver.field(a.getItem(i), "name"))) {
				return i;
			}
		}
		return -1;
	}

	private static void delete(Activity list, String name) {
		row(list, name).findViewById(R.id.uai_tv_remove).performClick();
		// Remove asks for confirmation in an AddressGeneralDialog, and only its "sure" button
		// deletes.
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddressGeneralDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		// Waits both for the server record to go and for the list to redraw with one row.
		AppDriver.waitFor(() -> consignee(name) == null && rows(list).size() == 1);
	}

	/** The address rows the list shows, as the adapter draws them. */
	private static List<View> rows(Activity list) {
		List<View> out = new ArrayList<View>();
		// The first ListView in the window, depth first, hidden ones included.
		ListView lv = AppDriver.find(list.getWindow().getDecorView(), ListView.class);
		if (lv != null && lv.getAdapter() != null) {
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				// getView with a null convertView builds a new view for each row, apart from the
				// views the screen lays out; the tests read and click these.
				out.add(lv.getAdapter().getView(i, null, lv));
			}
		}
		return out;
	}

	private static View row(Activity list, String name) {
		for (View row : rows(list)) {
			// startsWith lets the contact text hold more after the name; with no match the test
			// fails with an AssertionError.
			if (text(row, R.id.tv_receiver_contack).startsWith(name)) {
				return row;
			}
		}
		throw new AssertionError("no address of " + name);
	}

	/** Whether the row shows the default tick. */
	private static boolean ticked(View row) {
		View tick = row.findViewById(R.id.iv_tick);
		// The default tick is told by the drawable resource its background was created from,
		// p_check.
		return org.robolectric.Shadows.shadowOf(tick.getBackground()).getCreatedFromResId() == R.drawable.p_check;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Object consignee(String name) {
		Map<Long, ?> all = AppDriver.server("consignees");
		for (Object c : all.values()) {
			if (name.equals(AppDriver.field(c, "name"))) {
				return c;
			}
		}
		// Null when no consignee has that name, which delete's wait uses to see the record gone.
		return null;
	}
}
