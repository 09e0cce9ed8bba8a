package unnamed;

/**
 * A symptom name with its id, as the spinners list it.
 */
public class Symptom {
	private int id;
	private String name;

	public Symptom(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return(id);
	}

	/**
	 * The spinners show the name.
	 */
	@Override
	public String toString() {
		return(name);
	}
}
