package unnamed;

public class InsertStatementBuilder {
	
	private int pendingRows=0;
	private StringBuilder sql;
	
	public InsertStatementBuilder(){
		sql = new StringBuilder();
	}
	
	private Object escapeValue(Object value) {
		return (value != null && (value instanceof String)) ? 
			   ((String) value).replace("'", "''").replaceAll("\"", "\\\"") 
			   : value;
	}
	
	public void flush(DatabaseManager database) {
		if (pendingRows!=0){
			database.execSql(sql.toString());
			sql = new StringBuilder();
			pendingRows=0;
		}
	}
	
	public void appendRow(String tableName,Object[] contentsValues,String[] fields){
		if (pendingRows == 0) {	
			sql.append("INSERT INTO ").append("'").append(tableName).append("'");
			for(int i = 0, l = contentsValues.length; i < l; i++){
				if (i==0) sql.append(" SELECT").append(" '");
				sql.append(escapeValue(contentsValues[i])).append("'")
				   .append(" AS").append(" '").append(fields[i]);
				if (i == l - 1) sql.append("'");
				else sql.append("', '");
			}
		} else {
			for(int i = 0, l = contentsValues.length; i < l; i++){
				if (i==0) sql.append(" UNION").append(" SELECT").append(" '");
				sql.append(escapeValue(contentsValues[i]));
				if (i == l - 1) sql.append("'");
				else sql.append("', '");
			}
		}
		pendingRows++;
	}

}
