package unnamed;

import java.io.Serializable;

/**
 * A doctor's note on a record, one row of doc_comments_table. The adapters show it under
 * R.string.title_doc_note with the author and the date label.
 */
public class DocComment implements Serializable {
	private String name;
	private String comment;
	private String date;

	public void setName(String name) {
		this.name = name;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * The date as the server sent it (doc_date).
	 */
	public void setDate(String date) {
		this.date = date;
	}

	public String getAuthor() {
		return(name);
	}

	public String getText() {
		return(comment);
	}

	/**
	 * The date text that goes into R.string.title_doc_note after the author.
	 */
	public String getDateLabel() {
		return(date);
	}
}
