/*
 * Shows symptom entries from allItems, filtered into visibleItems by a disorder id. addItem and
 * setItems rebuild the view through filterByDisorder, so the current filter stays applied.
 * removeItem and clear instead edit both lists directly. getView styles each row and attaches its
 * click listener according to whether the entry's symptom id is negative. findItem reloads one
 * entry from the database for TrackerOpenListener.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrivex.antianxietylight.R;

import java.util.ArrayList;
import java.util.Iterator;

public class TrackerListAdapter extends ArrayAdapter {

	private Context context;
	private ArrayList allItems;

	ArrayList visibleItems;
	private LayoutInflater inflater;	
	
	/**
	 * Any negative value means no filtering; -1 is the starting value.
	 */
	int disorder = -1;
	
	public TrackerListAdapter(Context context, ArrayList items) {		
		super(context, R.layout.adapter_item_tracker);
				
		this.context = context;
		// The caller's list is kept as is, so addItem and clear modify it; setItems, by contrast,
		// stores a copy.
		this.allItems = items;
		
		visibleItems = new ArrayList();
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		// With disorder -1, visibleItems starts as a full copy of allItems.
		this.filterByDisorder(disorder);		
	}
	
	/**
	 * Queries symptoms_table for the row whose symp_id equals id and builds an entry from the
	 * first match. It returns null when there is no context, no cursor or no row, and the cursor
	 * is closed in every case where one exists.
	 */
	SymptomEntry findItem(long id) {
		
		SymptomEntry result = null;
		
		Context ctx = getContext();
		if (ctx != null) {			
			DatabaseManager db = DatabaseManager.getInstance(ctx.getApplicationContext());
			Cursor cur = db.query("symptoms_table",
					"symp_id==" + id);

			if (cur != null) {
				if (cur.moveToFirst()) {					
					result = SymptomEntry.fromCursor(cur, false);
				}
			}
			
			if (cur != null) cur.close();
		}
		
		return result;
	
	}
	
	/**
	 * With a filter of 2, entries with disorder id 2, -2 or -3 are kept and an entry with id 5 is
	 * dropped. A negative filter replaces visibleItems with a copy of all items.
	 */
	public void filterByDisorder(int disorderId) {
		disorder = disorderId;
				
		if (disorder>=0) {			
			visibleItems.clear();
			if (allItems != null) {
				for (Object o : allItems) {
					SymptomEntry se = (SymptomEntry)o;
					if (se.getDisorderId()==disorder || se.getDisorderId()==-2 || se.getDisorderId()==-3) {
						visibleItems.add(o);
					}
				}
			}
		} else {
			if (allItems != null) {
				visibleItems = new ArrayList(allItems);
			} else {
				visibleItems = new ArrayList();				
			}
		}
		
		notifyDataSetChanged();
	}
		
	/**
	 * The item shows up only if it passes the current filter, because filterByDisorder rebuilds
	 * visibleItems from allItems.
	 */
	public void addItem(SymptomEntry item) {		
		allItems.add(item);
		
		filterByDisorder(disorder);
	}
	
	public void setItems(ArrayList items) {
		// Copies the input list, removes entries whose upload action is 3, and then reapplies the
		// current filter.
		allItems = new ArrayList(items);
		
		if (allItems != null) {
			// Drop entries whose upload action is 3
			Iterator itr = allItems.iterator();
			while (itr.hasNext()) {
				SymptomEntry s = (SymptomEntry)itr.next();
				if (s.getUploadAction()==3) {
					itr.remove();
				}
			}
		}

		filterByDisorder(disorder);
	}			

	@Override
	public void add(Object item) {
		addItem((SymptomEntry)item);
	}

	public int indexOfItem(SymptomEntry item) {
		return visibleItems.indexOf(item);		
	}
		
	public SymptomEntry getItemAt(int position) {
		return (SymptomEntry)visibleItems.get(position);		
	}
	
	/**
	 * Removes the item from both lists without refiltering, so the remaining visible order is
	 * unchanged.
	 */
	public void removeItem(SymptomEntry item) {
		visibleItems.remove(item);
		allItems.remove(item);
		notifyDataSetChanged();
	}
	
	@Override
	public void clear() {		
		allItems.clear(); 
		visibleItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {		
		if (visibleItems != null) return visibleItems.size();
		else return 0;
	}

	@Override
	public Object getItem(int position) {		
		return getItemAt(position);
	}

	@Override
	public int getPosition(Object item) {		
		return indexOfItem((SymptomEntry)item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrackerItemHolder holder;
		
		final SymptomEntry pEntry = getItemAt(position);
										
		// There is one view type, so any non-null convertView is assumed to carry a
		// TrackerItemHolder tag.
		if (convertView==null) {										
			
			holder = new TrackerItemHolder(this);
			// Create and inflate the container View if necessary
			convertView = inflater.inflate(R.layout.adapter_item_tracker, parent, false);
			
			convertView.setTag(holder);
			
			// Instantiate and initialize the appropriate views
			holder.content = convertView.findViewById(R.id.content);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.leftButton = convertView.findViewById(R.id.left_button);
			holder.rightButton = (ImageView)convertView.findViewById(R.id.right_button);
		} else {
			holder = (TrackerItemHolder)convertView.getTag();
		}	
		
		holder.title.setText(pEntry.toString());
		
		// A negative symptom id shows the left button, the resources arrow and a fixed green title
		// color. Other ids hide the button and use the tracker arrow and a color selector.
		if (pEntry.getSymptomId()<0) {
			// Entry without a symptom id
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.rightButton.setImageResource(R.drawable.arrow_resources);
			holder.title.setTextColor(Color.parseColor("#7C9B02"));
		} else {
			// Entry with a symptom id
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setImageResource(R.drawable.arrow_ptracker);
			holder.title.setTextColor(getContext().getResources().getColorStateList(R.color.ptracker_text_color_selector));
			
		}								

		// A listener is set on every bind because rows are recycled; otherwise a reused row would
		// keep the previous entry's listener. Ids of 0 or more open the stored tracker, and
		// negative ids open the activities list.
		if (pEntry.getSymptomId()>=0) {
			holder.content.setOnClickListener(new TrackerOpenListener(this, pEntry));
		} else {
			holder.content.setOnClickListener(new ActivitiesListener(this, pEntry));
		}
		
		return convertView;
	}

	@Override
	public boolean isEmpty() {
		return visibleItems == null || visibleItems.isEmpty();
	}

	@Override
	public void remove(Object item) {
		removeItem((SymptomEntry)item);		
	}
}
