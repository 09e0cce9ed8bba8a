/*
 * Creates the five-table SQLite schema on first open and migrates older schemas. A private builder
 * turns parallel arrays of column names and types into each CREATE TABLE statement. The create and
 * drop helpers apply it to the whole schema, and the open-helper callbacks choose between them.
 * Upgrading from version 1 only adds the comments table and keeps existing rows. An upgrade from
 * any other version drops every table and rebuilds them empty.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * Pairs fields[i] with types[i], so types needs at least as many entries as fields; e.g. table
	 * t with fields {a, b} and types {integer, text} gives "CREATE TABLE t (a integer,b text);".
	 * Names and types are inserted exactly as given, without quoting.
	 */
	private String buildCreateSql(String tableName, String[] fields, String[] types) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ").append(tableName).append(" (");
		for (int i = 0; i < fields.length; i++) {
			// A comma goes before every column except the first, so no trailing comma is left
			// before the closing parenthesis.
			if (i != 0) {
				builder.append(",");
			}
			builder.append(fields[i] + " " + types[i]);
		}
		builder.append(");");
		return builder.toString();
	}
	
	
	
	/**
	 * Builds every table in one pass; both first creation and the full rebuild in onUpgrade use
	 * it, so a change here reaches both paths.
	 */
	private void createTables(SQLiteDatabase db) {				
		// CREATE TABLE for resources_video		
		db.execSQL(buildCreateSql(
					  "resources_video_table",
					  new String[] { "resource_id",
									 "resource_video_title", 
									 "resource_video_link1", 
									 "resource_video_link2",
									 "resource_video_status",
									 "resource_video_path",
									 "resource_video_thumb" },
					  new String[] { "INTEGER PRIMARY KEY AUTOINCREMENT",
									 "text", 
									 "text", 
									 "text",
									 "INTEGER NOT NULL DEFAULT 0",
									 "text",
									 "text" } ));
		
		// CREATE TABLE for symptom_names
		db.execSQL(buildCreateSql(
					  "symptom_names_table",
					  new String[] {"symp_name_id", 
							        "symp_name_title"}, 					  
					  new String[] {"integer", 
									"text"} ));
		
		// CREATE TABLE for symptoms
		db.execSQL(buildCreateSql(
					  "symptoms_table",
					  new String[] {"symp_id", 
							        "symp_name",
							        "symp_disorder_id", 
							        "symp_description",
							        "symp_definer_id", 
							        "symp_label0",
							        "symp_label1",
							        "symp_label2",
							        "symp_label3",
							        "symp_label4", 
							        "symp_unit0",
							        "symp_unit1",
							        "symp_unit2",
							        "symp_unit3",
							        "symp_unit4",
							        "symp_parameter0",
							        "symp_parameter1",
							        "symp_parameter2",
							        "symp_parameter3", 
							        "symp_parameter4",
							        "symp_was_uploaded", 
							        "symp_upload_action",
							        "symp_update_time",
							        "symp_datatype",
							        "symp_in_process", 
							        "symp_revision" }, 					  
					  new String[] {"integer", 
									"text",
									"integer", 
									"text",
									"integer", 
									"text",
									"text", 
									"text",
									"text", 
									"text",
									"text", 
									"text",
									"text", 
									"text",
									"text", 
									"text",
									"text", 
									"text",
									"text", 
									"text",
									"integer not null default 0", 
									"integer not null default 0",
									"integer not null default 0",
									"integer not null default 0",
									"integer not null default 0",
									"integer not null default 0" } ));
		
		
		// CREATE TABLE for records
		db.execSQL(buildCreateSql(
					  "records_table",
					  new String[] {"tr_id", 
							        "tr_account_id",
							        "tr_symp_id", 
							        "tr_symp_date",
							        "tr_symp_p1", 
							        "tr_symp_p2",
							        "tr_symp_p3",
							        "tr_symp_p4",
							        "tr_symp_p5",
							        "tr_notes", 
							        "tr_modified",
							        "tr_record_uploaded", 
							        "tr_record_upload_action",
							        "tr_record_in_process",
							        "tr_record_revision" },				  
											  
					  new String[] {"integer", 
							        "integer",
							        "integer", 
							        "integer",
							        "text", 
							        "text",
							        "text", 
							        "text",
							        "text", 
							        "text",
							        "integer not null default 0",
							        "integer not null default 0",
							        "integer not null default 0",
							        "integer not null default 0",
							        "integer not null default 0"} ));	
		
		// CREATE TABLE for doc_comments
		db.execSQL(buildCreateSql(
				  "doc_comments_table",
				  new String[] {"tr_id",
						        "doc_name",
						        "doc_comment",
						        "doc_date"},
				  new String[] {"integer",
						        "text",
						        "text",
						        "text"}) );
		
	}
	
	/**
	 * IF EXISTS lets the drop succeed whichever of the five tables an older schema lacks.
	 */
	private void dropTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS records_table");
		db.execSQL("DROP TABLE IF EXISTS resources_video_table");
		db.execSQL("DROP TABLE IF EXISTS symptoms_table");
		db.execSQL("DROP TABLE IF EXISTS symptom_names_table");
		db.execSQL("DROP TABLE IF EXISTS doc_comments_table");
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		  // SQLiteOpenHelper calls this only when the database file does not exist yet, so later
		  // schema changes also need an onUpgrade path.
		  createTables(db);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			// Branches on the version being upgraded from; e.g. a version-1 file opened at version
			// 2 takes case 1.
			switch (oldVersion) {
			case 1:
				// Repeats the comments table definition from createTables; the two must stay
				// identical so that upgraded and freshly created databases match.
				db.execSQL(buildCreateSql(
						  "doc_comments_table",
						  new String[] {"tr_id",
								        "doc_name",
								        "doc_comment",
								        "doc_date"},
						  new String[] {"integer",
								        "text",
								        "text",
								        "text"}) );
				break;

			default:
				// Recreate all tables
				this.dropTables(db);
				this.createTables(db);
				break;
			}
		}
		
	}

}
