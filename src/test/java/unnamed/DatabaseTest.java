/*
 * Checks DatabaseHelper's version-2 schema, both when created fresh and when upgraded from version
 * 1. Also checks that InsertStatementBuilder's batches land through DatabaseManager. tables()
 * lists only names matching the LIKE pattern, so SQLite's own tables and android_metadata are left
 * out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static List<String> tables(SQLiteDatabase db) {
		List<String> names = new ArrayList<String>();
		// In LIKE the underscore matches any one character, so the pattern matches names ending in
		// "table" after at least one character. ORDER BY keeps the expected strings stable.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE '%_table' ORDER BY name", null);
		while (c.moveToNext())
			names.add(c.getString(0));
		c.close();
		return names;
	}

	@Test
	public void freshDatabaseHasEveryTable() {
		// A new file opened at version 2 goes through onCreate and not onUpgrade.
		SQLiteDatabase db = new DatabaseHelper(context, "fresh.db", null, 2).getWritableDatabase();
		assertEquals("[doc_comments_table, records_table, resources_video_table, symptom_names_table, symptoms_table]",
				tables(db).toString());
		db.execSQL("INSERT INTO records_table (tr_id, tr_symp_id) VALUES (1, 2)");
		Cursor c = db.rawQuery("SELECT tr_record_uploaded, tr_record_revision FROM records_table", null);
		c.moveToFirst();
		// Both columns were left out of the INSERT, so their defaults are checked together through
		// their sum.
		assertEquals(0, c.getInt(0) + c.getInt(1));
		c.close();
	}

	@Test
	public void upgradeFromVersionOneAddsDocCommentsAndKeepsRecords() {
		SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
		v1.execSQL("CREATE TABLE records_table (tr_id integer, tr_symp_id integer)");
		v1.execSQL("INSERT INTO records_table VALUES (5, 7)");
		// With version 1 stored in the file, the helper runs onUpgrade from 1 to 2 instead of
		// onCreate.
		v1.setVersion(1);
		v1.close();

		SQLiteDatabase db = new DatabaseHelper(context, "old.db", null, 2).getWritableDatabase();
		// The upgrade adds only doc_comments_table; the other tables of a fresh database are not
		// created here.
		assertEquals("[doc_comments_table, records_table]", tables(db).toString());
		Cursor c = db.rawQuery("SELECT tr_symp_id FROM records_table WHERE tr_id = 5", null);
		assertTrue(c.moveToFirst());
		assertEquals(7, c.getInt(0));
		c.close();
	}

	@Test
	public void insertBatchLandsThroughManagerWithQuotesKept() {
		DatabaseManager manager = DatabaseManager.getInstance(context);
		// Emptied first because getInstance returns a shared instance whose file may already hold
		// rows.
		manager.delete("symptom_names_table", null);
		InsertStatementBuilder builder = new InsertStatementBuilder();
		String[] fields = { "symp_name_id", "symp_name_title" };
		builder.appendRow("symptom_names_table", new Object[] { 1, "Panic's \"edge\"" }, fields);
		builder.appendRow("symptom_names_table", new Object[] { 2, "Worry" }, fields);
		builder.flush(manager);
		// The second flush must add nothing: the count of 2 below shows that flush leaves the
		// builder empty.
		builder.flush(manager);

		Cursor c = manager.rawQuery("SELECT symp_name_id, symp_name_title FROM symptom_names_table ORDER BY symp_name_id");
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("Panic's \"edge\"", c.getString(1));
		c.moveToNext();
		assertEquals(2, c.getInt(0));
		c.close();

		// More rows than one statement takes, all alike, with a null kept as NULL.
		manager.delete("doc_comments_table", null);
		String[] docFields = { "tr_id", "doc_name", "doc_comment", "doc_date" };
		for (int i = 0; i < 501; i++)
			builder.appendRow("doc_comments_table", new Object[] { 1, "Dr. A", "Rest", null }, docFields);
		builder.flush(manager);
		// Counting only rows with a NULL doc_date shows that all 501 rows landed across statements
		// and that Java null was written as SQL NULL.
		c = manager.rawQuery("SELECT COUNT(*) FROM doc_comments_table WHERE doc_date IS NULL");
		c.moveToFirst();
		assertEquals(501, c.getInt(0));
		c.close();
	}
}
