/*
 * Robolectric tests of the ManualFile screen's export of the phone's contacts to a comma-separated
 * file and its import from one. They are driven through the screen's buttons against the contacts
 * store that ContactsProviderStandIn registers before each test. Contacts are put in through the
 * older Contacts.People API. Each export or import is started by a click, and the test waits until
 * the screen writes its result text, then reads the result lines or the file. The tests cover the
 * free export limit, matching and updating on import, missing values, bad paths, end lines and a
 * full round trip.
 */
package com.allatix.contactsync2;

import static com.allatix.contactsync2.TestSupport.click;
import static com.allatix.contactsync2.TestSupport.prefs;
import static com.allatix.contactsync2.TestSupport.setUp;
import static com.allatix.contactsync2.TestSupport.text;
import static com.allatix.contactsync2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.Contacts.People;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standins.ContactsProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class ManualFileTest {

	/**
	 * An import file starts with a title line and a column line; exports write the same two lines,
	 * so the tests compare contacts from index 2 on.
	 */
	private static final String HEADER = "My contacts\nName,Address,Home Phone,Mobile Phone,Work Phone,Email,Notes\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void registerContacts() {
		// Registered before each test, so each starts from an empty contacts store.
		ContactsProviderStandIn.register();
	}

	/** Puts a contact in the phone's store: name, address, home, mobile, work, email, note. */
	private static void addContact(String... saField) {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(People.NAME, saField[0]);
		// The note is always stored, even when empty; the phone, address and email rows are
		// skipped when their field is empty.
		values.put(People.NOTES, saField[6]);
		// The returned person URI is the parent under which the phone and contact-method rows are
		// inserted.
		Uri person = cr.insert(People.CONTENT_URI, values);
		// Fields 2 to 4 map to the home, mobile and work phone types in that order.
		int[] iaPhoneType = { Contacts.Phones.TYPE_HOME, Contacts.Phones.TYPE_MOBILE, Contacts.Phones.TYPE_WORK };
		for (int i = 0; i < 3; i++) {
			if (!saField[2 + i].isEmpty()) {
				values.clear();
				values.put(Contacts.Phones.TYPE, iaPhoneType[i]);
				values.put(Contacts.Phones.NUMBER, saField[2 + i]);
				cr.insert(Uri.withAppendedPath(person, People.Phones.CONTENT_DIRECTORY), values);
			}
		}
		// The address (field 1) goes in as a postal contact method and the email (field 5) as an
		// email one, both typed home.
		int[] iaKind = { Contacts.KIND_POSTAL, Contacts.KIND_EMAIL };
		String[] saData = { saField[1], saField[5] };
		for (int i = 0; i < 2; i++) {
			if (!saData[i].isEmpty()) {
				values.clear();
				values.put(Contacts.ContactMethods.KIND, iaKind[i]);
				values.put(Contacts.ContactMethods.DATA, saData[i]);
				values.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_HOME);
				cr.insert(Uri.withAppendedPath(person, People.ContactMethods.CONTENT_DIRECTORY), values);
			}
		}
	}

	private static Activity open() {
		return Robolectric.buildActivity(ManualFile.class).setup().get();
	}

	private static void type(Activity activity, int iId, String sText) {
		((TextView) activity.findViewById(iId)).setText(sText);
	}

	/** Export through the screen's button; returns what the screen says. */
	private String export(Activity manual, String sFile) throws Exception {
		type(manual, R.id.editExportPath, folder.getRoot().getPath());
		type(manual, R.id.editExportFile, sFile);
		// A single space marks the result as not written yet; waitFor polls until the screen
		// replaces it with its own text.
		type(manual, R.id.exportResultText, " ");
		click(manual, R.id.buttonExport);
		waitFor(() -> !text(manual, R.id.exportResultText).equals(" "));
		return text(manual, R.id.exportResultText);
	}

	/** Import through the screen's button; returns the three result lines. */
	private String importFile(Activity manual, String sPath, String sFile) throws Exception {
		type(manual, R.id.editImportPath, sPath);
		type(manual, R.id.editImportFile, sFile);
		// The third result line is reset and watched as the sign that the import has finished,
		// then all three lines are joined with " / ".
		type(manual, R.id.importResult3Text, " ");
		click(manual, R.id.buttonReadFile);
		waitFor(() -> !text(manual, R.id.importResult3Text).equals(" "));
		return text(manual, R.id.importResult1Text) + " / " + text(manual, R.id.importResult2Text) + " / "
				+ text(manual, R.id.importResult3Text);
	}

	private List<String> lines(String sFile) throws Exception {
		return Files.readAllLines(new File(folder.getRoot(), sFile).toPath());
	}

	private File write(String sFile, String sText) throws Exception {
		File file = new File(folder.getRoot(), sFile);
		// getBytes uses the platform's default charset.
		Files.write(file.toPath(), sText.getBytes());
		return file;
	}

	@Test
	public void exportWritesHeaderAndOneLinePerContactUpToTheFreeLimit() throws Exception {
		addContact("Smith, Ann", "1 Main St", "111", "222", "333", "ann@example.com", "met, 2010");
		// Eleven more contacts make twelve in all, two more than the free mode exports.
		for (int i = 1; i <= 11; i++) {
			addContact("Person " + i, "", "", "55" + i, "", "", "");
		}
		setUp(DefinedConstant.APP_MODE_LITE, DefinedConstant.MODE_STEP_EMAILCHECK);
		// In the free mode only 10 of the 12 contacts are exported, so the file has the two header
		// lines plus ten.
		assertEquals("10 contacts were exported", export(open(), "free.txt"));
		List<String> lines = lines("free.txt");
		assertEquals(12, lines.size());
		// The first line is a title starting "Contacts exported on "; the second is the column
		// line.
		assertTrue(lines.get(0).startsWith("Contacts exported on "));
		assertEquals("Name,Address,Home Phone,Mobile Phone,Work Phone,Email,Notes", lines.get(1));
		// Commas inside a field are written as '-', so "Smith, Ann" and "met, 2010" stay one field
		// each.
		assertEquals("Smith- Ann,1 Main St,111,222,333,ann@example.com,met- 2010", lines.get(2));
		assertEquals("Person 1,,,551,,,", lines.get(3));
		// The screen saves the export directory, with a trailing '/', and the file name in the
		// preferences.
		assertEquals(folder.getRoot().getPath() + "/", prefs().getExportPath());
		assertEquals("free.txt", prefs().getExportFile());

		setUp(DefinedConstant.APP_MODE_FULL, DefinedConstant.MODE_STEP_OKFULL);
		// In the Full mode all 12 contacts are exported, 14 lines with the header.
		assertEquals("12 contacts were exported", export(open(), "full.txt"));
		assertEquals(14, lines("full.txt").size());
	}

	@Test
	public void importAddsNewContactsUpdatesChangedFieldsAndSkipsDuplicates() throws Exception {
		addContact("Ann", "1 Main St", "111", "", "", "ann@example.com", "friend");
		addContact("Bob", "2 High St", "", "222", "", "bob@example.com", "old note");
		// Ann's line equals her stored contact, Bob's changes his address, home, mobile, email and
		// note, and Cid is new.
		write("in.txt", HEADER
				+ "Ann,1 Main St,111,,,ann@example.com,friend\n"
				+ "Bob,3 Low St,444,223,,,new note\n"
				+ "Cid,,,333,,cid@example.com,\n");
		setUp(DefinedConstant.APP_MODE_FULL, DefinedConstant.MODE_STEP_OKFULL);
		Activity manual = open();
		// A duplicate line counts as read but neither as added nor as updated.
		assertEquals("3 lines were read / 1 contact was added / 1 contact was updated",
				importFile(manual, folder.getRoot().getPath(), "in.txt"));

		export(manual, "out.txt");
		// Exporting again shows Bob's stored fields replaced by the file's, including the emptied
		// email.
		assertEquals(Arrays.asList("Ann,1 Main St,111,,,ann@example.com,friend",
				"Bob,3 Low St,444,223,,,new note", "Cid,,,333,,cid@example.com,"), lines("out.txt").subList(2, 5));
	}

	@Test
	public void exportSkipsMissingValuesAndReportsAFileItCannotWrite() throws Exception {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		// A contact with no name is left out of the export.
		cr.insert(People.CONTENT_URI, values); // no name
		values.put(People.NAME, "Ann");
		Uri ann = cr.insert(People.CONTENT_URI, values);
		values.clear();
		// A phone row with no type fits none of the three phone columns and is not written.
		values.put(Contacts.Phones.NUMBER, "111"); // no type
		cr.insert(Uri.withAppendedPath(ann, People.Phones.CONTENT_DIRECTORY), values);
		setUp(DefinedConstant.APP_MODE_FULL, DefinedConstant.MODE_STEP_OKFULL);
		Activity manual = open();
		assertEquals("1 contact was exported", export(manual, "out.txt"));
		assertEquals("Ann,,,,,,", lines("out.txt").get(2));

		// The export file name now names a directory, which cannot be written as a file; the
		// screen reports 0 and shows a toast beginning with a java.lang class name.
		folder.newFolder("folder");
		assertEquals("0 contacts were exported", export(manual, "folder"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.lang."));
	}

	@Test
	public void importAddsFieldsToTheMatchedPersonWhenContactAndRawContactIDsDiffer() throws Exception {
		addContact("Ann", "", "", "", "", "", "");
		addContact("Ann", "", "", "", "", "", ""); // a second raw contact, joined to the first Ann
		// Bob is added after the joined pair, so his contact ID and raw contact ID differ, the
		// case this test covers.
		addContact("Bob", "", "", "", "", "", "");
		write("in.txt", HEADER + "Bob,,111,,,,friend\n");
		setUp(DefinedConstant.APP_MODE_FULL, DefinedConstant.MODE_STEP_OKFULL);
		Activity manual = open();
		assertEquals("1 line was read / 0 contacts were added / 1 contact was updated",
				importFile(manual, folder.getRoot().getPath(), "in.txt"));
		export(manual, "out.txt");
		// Bob gets the new home phone and note, and Ann stays as she was.
		assertEquals(Arrays.asList("Ann,,,,,,", "Bob,,111,,,,friend"), lines("out.txt").subList(2, 4));
	}

	@Test
	public void importRefusesAPathThatIsNoDirectoryAndReportsAMissingFile() throws Exception {
		File file = write("in.txt", HEADER + "Ann,,,,,,\n");
		setUp(DefinedConstant.APP_MODE_FULL, DefinedConstant.MODE_STEP_OKFULL);
		Activity manual = open();
		// The import path given is the file itself, not a directory, so the screen refuses it with
		// a toast and writes no result.
		type(manual, R.id.editImportPath, file.getPath());
		type(manual, R.id.editImportFile, "in.txt");
		click(manual, R.id.buttonReadFile);
		assertEquals("Please specify a valid import directory.", ShadowToast.getTextOfLatestToast());
		assertEquals(" ", text(manual, R.id.importResult1Text));

		// A missing file in a valid directory still gives all three result lines, each with zero,
		// and an error toast.
		assertEquals("0 lines were read / 0 contacts were added / 0 contacts were updated",
				importFile(manual, folder.getRoot().getPath(), "missing.txt"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
	}

	@Test
	public void eachReadOfThePhoneStartsWithoutTheLastContactsRowIDs() throws Exception {
		addContact("Ann", "", "", "", "", "", "");
		addContact("Bob", "", "", "", "", "bob@example.com", "");
		write("in.txt", HEADER + "Ann,,,,,,friend\n");
		setUp(DefinedConstant.APP_MODE_FULL, DefinedConstant.MODE_STEP_OKFULL);
		ManualFile manual = (ManualFile) open();
		export(manual, "out.txt"); // Bob, with an email, is read last
		importFile(manual, folder.getRoot().getPath(), "in.txt");
		// Ann has no email, so her email row ID is expected as -1 and not as the row ID left from
		// Bob.
		assertEquals("-1", manual.cdsLogic.sEmaiExistID);
	}

	@Test
	public void importStopsAtALineOfEnd() throws Exception {
		// No header precedes these lines; the expected counts are two lines read and one contact
		// added, though two names appear.
		write("in.txt", "end\nend\nDan,,,,,,\nend\nEve,,,,,,\n");
		setUp(DefinedConstant.APP_MODE_FULL, DefinedConstant.MODE_STEP_OKFULL);
		assertEquals("2 lines were read / 1 contact was added / 0 contacts were updated",
				importFile(open(), folder.getRoot().getPath(), "in.txt"));
	}

	@Test
	public void exportImportRoundTripGivesTheSameLinesAndASecondImportChangesNothing() throws Exception {
		// The address holds a '-', the same sign export writes for a comma in a field, and must
		// still come back unchanged.
		addContact("Ann", "1 Main St-Springfield", "111", "222", "333", "ann@example.com", "friend");
		addContact("Bob", "", "", "", "444", "", "");
		setUp(DefinedConstant.APP_MODE_FULL, DefinedConstant.MODE_STEP_OKFULL);
		export(open(), "first.txt");

		ContactsProviderStandIn.register(); // an empty phone
		// A new screen on the emptied store imports the file just exported.
		Activity manual = open();
		assertEquals("2 lines were read / 2 contacts were added / 0 contacts were updated",
				importFile(manual, folder.getRoot().getPath(), "first.txt"));
		export(manual, "second.txt");
		// Exporting the imported contacts gives the same contact lines; the title and column lines
		// are left out of the comparison.
		assertEquals(lines("first.txt").subList(2, 4), lines("second.txt").subList(2, 4));
		// Importing the same file a second time finds only duplicates.
		assertEquals("2 lines were read / 0 contacts were added / 0 contacts were updated",
				importFile(manual, folder.getRoot().getPath(), "first.txt"));
	}
}
