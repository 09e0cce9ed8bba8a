/*
 * Holds one symptom's id, count, title and entries for Java serialization.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class SerializableRecord implements Serializable{

	public long symptomId;
	public int count;
	public String title;
	public ArrayList entries=new ArrayList();
	   
}
