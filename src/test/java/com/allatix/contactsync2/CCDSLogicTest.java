/*
 * Unit tests of CCDSLogic's decision on one import line against the contacts already on the phone,
 * loaded with SetExisting. The tests expect 1024 for a blank line, 0 for a duplicate, 64 for a
 * name-only change, the sum of the changed fields' bits for other changes and 512 for a new
 * contact. They also check which row IDs of the matched contact stay readable, and how new
 * contacts' counting-down negative IDs are replaced by real row IDs later.
 */
package com.allatix.contactsync2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CCDSLogicTest {

	/** One import line: name, address, home, mobile, work, email, note. */
	private static int decide(CCDSLogic logic, String... saField) {
		// The previous line's fields are cleared first, so each call decides on this line alone;
		// fields are set by 1-based column, name first.
		logic.ClearParsed();
		for (int i = 0; i < saField.length; i++) {
			logic.SetParsed(i + 1, saField[i]);
		}
		return logic.GetDecision(1);
	}

	/**
	 * The phone holds one contact, ID 7; after the ID and name, each field's value is followed by
	 * its row ID, and the blank mobile carries row ID -1.
	 */
	private static CCDSLogic phoneWithAnn() {
		CCDSLogic logic = new CCDSLogic();
		logic.SetExisting("7", "Ann", "1 Main St", "70", "111", "71", "", "-1", "333", "73", "ann@example.com", "74",
				"friend", "75");
		return logic;
	}

	@Test
	public void decisionSkipsBlankAndDuplicateLinesAndDetectsNameOnlyChanges() {
		CCDSLogic logic = phoneWithAnn();
		assertEquals(1024, decide(logic, "", "", "", "", "", "", ""));
		// the name matches whatever its case
		assertEquals(0, decide(logic, "ANN", "1 Main St", "111", "", "333", "ann@example.com", "friend"));
		assertEquals("7", logic.GetMatchingID());

		// Only the name differs from the stored contact, so 64 is expected and the line still
		// matches contact 7.
		assertEquals(64, decide(logic, "Ann Smith", "1 Main St", "111", "", "333", "ann@example.com", "friend"));
		assertEquals("7", logic.GetMatchingID());
		// stored in place: the same line again is a duplicate
		assertEquals(0, decide(logic, "Ann Smith", "1 Main St", "111", "", "333", "ann@example.com", "friend"));
		// One known contact still, so the changed name did not add a second entry.
		assertEquals(1, logic.GetCountExisting());
	}

	@Test
	public void decisionSumsTheChangedFieldsBitsAndKeepsTheExistingRowIDs() {
		CCDSLogic logic = phoneWithAnn();
		// new address (32), mobile added to a blank one (8), email emptied (2)
		assertEquals(42, decide(logic, "Ann", "2 High St", "111", "222", "333", "", "friend"));
		assertEquals("7", logic.GetMatchingID());
		// After the decision the matched contact's address and email row IDs are readable, with
		// flags telling that the mobile was blank and the address was not.
		assertEquals("70", logic.sAddrExistID);
		assertEquals("74", logic.sEmaiExistID);
		assertTrue(logic.bMoPhExistBlank);
		assertFalse(logic.bAddrExistBlank);
		// The same line decided again gives 0, so the new values replaced the stored ones.
		assertEquals(0, decide(logic, "Ann", "2 High St", "111", "222", "333", "", "friend"));
	}

	@Test
	public void newContactsGetCountingDownNegativeIDsUntilTheirRowsAreKnown() {
		CCDSLogic logic = phoneWithAnn();
		// New contacts get IDs counting down from the value set here.
		logic.SetNextNegativeID(-1);
		assertEquals(512, decide(logic, "Bob", "", "", "222", "", "", ""));
		assertEquals("-1", logic.GetMatchingID());
		assertEquals(512, decide(logic, "Cid", "", "", "", "", "", "note"));
		assertEquals("-2", logic.GetMatchingID());
		// Two new contacts use -1 and -2, leave -3 as the next ID, and are kept, giving three
		// known contacts.
		assertEquals(-3, logic.GetNextNegativeID());
		assertEquals(3, logic.GetCountExisting());

		// Bob's temporary ID -1 is replaced by his row ID 8.
		logic.UpdateNewContactID("-1", "8");
		// "-2" leaves a field's ID as it is; the others take the new row IDs
		logic.setNewContactPhoneID("8", "-2", "-2", "81", "-2", "-2", "-2");
		// With the mobile row ID 81 stored, changing only the mobile gives bit 8 and matches ID 8;
		// the address, passed -2, keeps the -1 it had.
		assertEquals(8, decide(logic, "Bob", "", "", "223", "", "", ""));
		assertEquals("8", logic.GetMatchingID());
		assertEquals("81", logic.sMoPhExistID);
		assertEquals("-1", logic.sAddrExistID);
	}
}
