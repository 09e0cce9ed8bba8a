/*
 * Gives the app one shared writable SQLite database. The connection and helper live in static
 * fields. getInstance builds a new manager when none exists or the connection was closed, and the
 * other methods pass straight through under the instance lock. Selection arguments are always
 * null, so every where clause and condition must carry its values inline.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
	
	private static DatabaseManager instance;
	private static DatabaseHelper helper;
	private static SQLiteDatabase database;
		
	private DatabaseManager(Context context){
		// Opens at schema version 2, so files at version 1 go through the case-1 migration in
		// DatabaseHelper.onUpgrade.
		helper = new DatabaseHelper(context, "com.rosberry.antianxietylight.android.db", null, 2);
		openDatabase();
	}
	
	public synchronized static DatabaseManager getInstance(Context context){
		// database is read only when instance exists, and the constructor sets it, so this check
		// does not reach a null connection.
		if (instance == null || !database.isOpen()){
			instance = new DatabaseManager(context);
		}
		return instance;
	}
	
	public synchronized int update(String table,String where,ContentValues vals){
		return database.update(table, vals, where, null);
	}
	
	public synchronized Cursor rawQuery(String query) {
		return database.rawQuery(query, null);
	}
	
	public synchronized Cursor query(String table,String where){
		return database.query(table, null, where, null, null, null, null);
	}
	
	/**
	 * Each vars entry is a complete condition that gets its table alias prepended; e.g.
	 * records_table, symptoms_table, tr_symp_id, symp_id, vars1 {"tr_account_id=3"} gives "SELECT
	 * * FROM records_table a INNER JOIN symptoms_table b ON a.tr_symp_id=b.symp_id WHERE
	 * a.tr_account_id=3".
	 */
	public Cursor queryJoin(String table1,String table2,String join1,String join2,
	                         String[] vars1,String[] vars2,String[] order){
		 StringBuilder query=new StringBuilder();
		 // select * from table1 a inner join table2 b on a.join1=b.join2
		 query.append("SELECT * FROM ").append(table1).append(" a ").append("INNER JOIN ").append(table2).append(" b ")
		      .append("ON a.").append(join1).append("=").append("b.").append(join2);
		 
		 if(vars1!=null){
			 query.append(" WHERE ");
			 for(int i=0;i<vars1.length;i++){
				 if(i==0){}else{ query.append(" AND ");}
				 query.append(" a.").append(vars1[i]);
			 }
		 }
		 if(vars2!=null){
			 if(vars1==null) query.append(" WHERE ");
			 for(int i=0;i<vars2.length;i++){
				 if(i!=0 || vars1!=null) query.append(" AND ");
				 query.append(" b.").append(vars2[i]);
			 }
		 }
		 if(order!=null){
			 query.append(" ORDER BY ");
			 for(int i=0;i< order.length;i++){
				 if(i==0){}else{ query.append(", ");}
				 query.append(order[i]);
			 }
		 }
		 return this.rawQuery(query.toString());
	}
	
	public synchronized Cursor queryTable(String table, String[] columns, String selection,
	          String[] selectionArgs,String groupBy, String having,String orderBy){
		return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
	
	public synchronized void openDatabase() {
        database = helper.getWritableDatabase();
	}
	
	public synchronized void insert(String tableName, ContentValues values) {
        if(values!=null){
        	database.insert(tableName, null, values);
        }        
    }
	
	public synchronized int delete(String table, String whereClaus){
		return database.delete(table, whereClaus, null);
	}

	public synchronized void execSql(String statement) {
		database.execSQL(statement);
	}

}
