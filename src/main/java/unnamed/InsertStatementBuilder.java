/*
 * Batches rows into INSERT ... SELECT ... UNION ALL statements so that many rows reach SQLite in
 * few statements. appendRow writes the first row with column aliases and later rows as UNION ALL
 * selects, and moves a statement to the finished list every 500 rows. flush runs the finished
 * statements, then the open one, and resets. Values land by column position, since no column list
 * is given.
 */
package unnamed;

import java.util.ArrayList;

public class InsertStatementBuilder {
	
	private int pendingRows=0;
	private StringBuilder sql;
	private ArrayList<String> fullStatements = new ArrayList<String>();
	
	public InsertStatementBuilder(){
		sql = new StringBuilder();
	}
	
	/**
	 * null becomes NULL, and anything else becomes a single-quoted literal with its quotes
	 * doubled; e.g. it's gives 'it''s'.
	 */
	private Object escapeValue(Object value) {
		return value == null ? "NULL" : "'" + ((value instanceof String) ? 
			   ((String) value).replace("'", "''").replaceAll("\"", "\\\"") 
			   : value) + "'";
	}
	
	public void flush(DatabaseManager database) {
		for (String statement : fullStatements)
			database.execSql(statement);
		fullStatements.clear();
		if (pendingRows!=0){
			database.execSql(sql.toString());
			sql = new StringBuilder();
			pendingRows=0;
		}
	}
	
	public void appendRow(String tableName,Object[] contentsValues,String[] fields){
		// SQLite takes at most 500 SELECTs in one compound statement, so a longer batch goes on in
		// another statement.
		if (pendingRows == 500) {
			fullStatements.add(sql.toString());
			sql = new StringBuilder();
			pendingRows = 0;
		}
		if (pendingRows == 0) {	
			sql.append("INSERT INTO ").append("'").append(tableName).append("'");
			for(int i = 0, l = contentsValues.length; i < l; i++){
				if (i==0) sql.append(" SELECT").append(" ");
				sql.append(escapeValue(contentsValues[i]))
				   .append(" AS").append(" '").append(fields[i]);
				if (i == l - 1) sql.append("'");
				else sql.append("', ");
			}
		} else {
			for(int i = 0, l = contentsValues.length; i < l; i++){
				if (i==0) sql.append(" UNION ALL").append(" SELECT").append(" ");
				sql.append(escapeValue(contentsValues[i]));
				if (i < l - 1) sql.append(", ");
			}
		}
		pendingRows++;
	}

}
