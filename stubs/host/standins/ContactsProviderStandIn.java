/*
 * Answers the app's contacts queries and inserts from one in-memory SQLite store, joining raw
 * contacts to contacts by display name.
 */
package standins;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import org.robolectric.Robolectric;

/*
 * Stand-in for the phone's contacts database (a device's store, not rebuilt here): one
 * ContentProvider serving the two authorities the app uses on one SQLite store in memory.
 * ContactsContract ("com.android.contacts"): contacts, raw_contacts, data, data/phones and
 * data/emails, read, updated and deleted with the app's own selections; inserts on data, which
 * as on a phone need the raw contact's ID.
 * The old Contacts API ("contacts"): inserts on people, people/N/phones and
 * people/N/contact_methods, where N is a raw contact, kept as the same rows. As a phone's
 * aggregation does, a raw contact joins the contact of the same name, so the two IDs can differ.
 */
public class ContactsProviderStandIn extends ContentProvider {

	private static final int CONTACTS = 1, DATA = 2, PHONES = 3, EMAILS = 4, PEOPLE = 5, PEOPLE_PHONES = 6,
			PEOPLE_METHODS = 7, RAW_CONTACTS = 8;
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		uriMatcher.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
		uriMatcher.addURI(ContactsContract.AUTHORITY, "data", DATA);
		uriMatcher.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		uriMatcher.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
		uriMatcher.addURI(Contacts.AUTHORITY, "people", PEOPLE);
		uriMatcher.addURI(Contacts.AUTHORITY, "people/#/phones", PEOPLE_PHONES);
		uriMatcher.addURI(Contacts.AUTHORITY, "people/#/contact_methods", PEOPLE_METHODS);
	}

	private SQLiteDatabase db;

	/*** register: serve both authorities for this run ***/
	public static ContactsProviderStandIn register() {
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY + ";" + Contacts.AUTHORITY;
		return Robolectric.buildContentProvider(ContactsProviderStandIn.class).create(info).get();
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT)");
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
				+ " contact_id INTEGER, mimetype TEXT,"
				+ " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT,"
				+ " data9 TEXT, data10 TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		switch (uriMatcher.match(uri)) {
		case CONTACTS:
			// This query ignores the projection and sort order, unlike Android's contacts
			// provider, which applies them.
			return db.rawQuery("SELECT * FROM (SELECT _id, display_name, EXISTS (SELECT 1 FROM data WHERE"
					+ " data.contact_id = contacts._id AND data.mimetype = ?) AS has_phone_number FROM contacts)"
					+ (selection == null ? "" : " WHERE " + selection),
					withFirst(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, selectionArgs));
		case RAW_CONTACTS:
			return db.query("raw_contacts", projection, selection, selectionArgs, null, null, sortOrder);
		case PHONES:
			return queryKind(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, projection, selection, selectionArgs, sortOrder);
		case EMAILS:
			return queryKind(CommonDataKinds.Email.CONTENT_ITEM_TYPE, projection, selection, selectionArgs, sortOrder);
		default:
			return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
		}
	}

	/*** queryKind: the data rows of one mimetype, within the caller's selection ***/
	private Cursor queryKind(String sMimeType, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String sWhere = "mimetype = ?" + (selection == null ? "" : " AND (" + selection + ")");
		return db.query("data", projection, sWhere, withFirst(sMimeType, selectionArgs), null, null, sortOrder);
	}

	private static String[] withFirst(String sFirst, String[] saRest) {
		String[] saArgs = new String[1 + (saRest == null ? 0 : saRest.length)];
		saArgs[0] = sFirst;
		if (saRest != null) {
			System.arraycopy(saRest, 0, saArgs, 1, saRest.length);
		}
		return saArgs;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues();
		switch (uriMatcher.match(uri)) {
		case PEOPLE:
			String sName = values.getAsString(Contacts.People.NAME);
			long lContactId = sName == null ? -1 : DatabaseUtils.longForQuery(db,
					"SELECT IFNULL(MIN(_id), -1) FROM contacts WHERE display_name = ?", new String[] { sName });
			if (lContactId < 0) {
				row.put("display_name", sName);
				lContactId = db.insert("contacts", null, row);
			}
			row.clear();
			row.put("contact_id", lContactId);
			long lId = db.insert("raw_contacts", null, row);
			String sNotes = values.getAsString(Contacts.People.NOTES);
			if (sNotes != null && sNotes.length() > 0) {
				insertData(lId, CommonDataKinds.Note.CONTENT_ITEM_TYPE, "data1", sNotes, null);
			}
			return ContentUris.withAppendedId(uri, lId);
		case PEOPLE_PHONES:
			return ContentUris.withAppendedId(uri, insertData(peopleId(uri), CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
					"data1", values.getAsString(Contacts.Phones.NUMBER), values.getAsString(Contacts.Phones.TYPE)));
		case PEOPLE_METHODS:
			boolean bEmail = values.getAsInteger(Contacts.ContactMethods.KIND) == Contacts.KIND_EMAIL;
			// An email keeps its address in data1, a postal address its text as the street (data4)
			return ContentUris.withAppendedId(uri, insertData(peopleId(uri),
					bEmail ? CommonDataKinds.Email.CONTENT_ITEM_TYPE : CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
					bEmail ? "data1" : "data4", values.getAsString(Contacts.ContactMethods.DATA),
					values.getAsString(Contacts.ContactMethods.TYPE)));
		default:
			Long lRawId = values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
			if (lRawId == null) {
				// An insert on the raw_contacts URI lands here and throws without a
				// raw_contact_id, unlike Android's provider, which creates a raw contact row.
				throw new IllegalArgumentException("raw_contact_id is required");
			}
			row.putAll(values);
			row.put("contact_id", contactOf(lRawId));
			return ContentUris.withAppendedId(uri, db.insert("data", null, row));
		}
	}

	private static long peopleId(Uri uri) {
		return Long.parseLong(uri.getPathSegments().get(1));
	}

	private long contactOf(long lRawId) {
		return DatabaseUtils.longForQuery(db, "SELECT contact_id FROM raw_contacts WHERE _id = ?",
				new String[] { Long.toString(lRawId) });
	}

	private long insertData(long lRawId, String sMimeType, String sColumn, String sValue, String sType) {
		ContentValues row = new ContentValues();
		row.put("raw_contact_id", lRawId);
		row.put("contact_id", contactOf(lRawId));
		row.put("mimetype", sMimeType);
		row.put(sColumn, sValue);
		row.put("data2", sType);
		return db.insert("data", null, row);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Any URI but contacts updates and deletes in the data table, so a raw_contacts URI never
		// changes raw_contacts, unlike Android's provider.
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	private static String table(Uri uri) {
		return uriMatcher.match(uri) == CONTACTS ? "contacts" : "data";
	}

	@Override
	public String getType(Uri uri) {
		// Always null here, whereas Android's contacts provider gives a MIME type for its URIs.
		return null;
	}
}
