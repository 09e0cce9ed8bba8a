/*
 * Lists symptom entries grouped by date, with one list item per date, for an editing screen.
 * addData files each SymptomEntry into the group whose key equals its date, then rebuilds every
 * group's rows with buildRows and drops groups left with no rows. groupIds, groups and groupRows
 * are parallel lists, and the same index in each refers to one group. getView inflates a fresh
 * header with one child view per summary, fills in the text, and wires each child's click target
 * to a TrackerClickListener. Count, items and positions come from these group lists rather than
 * from ArrayAdapter's own storage.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrivex.antianxietylight.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class EditDetailsAdapter extends ArrayAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Reused by formatDate for every header, so each call overwrites the time it holds.
     */
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    /**
     * Date keys, one per group, at the same index as that group in groups and its rows in
     * groupRows.
     */
    private ArrayList groupIds;
    /**
     * Each element is an ArrayList of SymptomEntry objects that share one date.
     */
    private ArrayList groups;
    /**
     * Each element is the ArrayList of SerializableRecord rows that buildRows made for the group
     * at the same index.
     */
    private ArrayList groupRows;

    public EditDetailsAdapter(Context context, ArrayList items) {
        super(context, R.layout.fragment_edit_details_item_header);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd MMM yyyy");
        groupIds = new ArrayList();
        groups = new ArrayList();
        groupRows = new ArrayList();
        // Must come after the lists are created, because setData clears and fills them.
        setData(items);
    }

    private CharSequence formatDate(long timestamp) {
        // Uses the device's default time zone and locale, giving day, abbreviated month and
        // four-digit year.
        calendar.setTimeInMillis(timestamp);
        return dateFormat.format(calendar.getTime());
    }

    public ArrayList getGroup(int groupPosition) {
        // Returns null for an out-of-range position. The bound is checked against groupRows, which
        // addData keeps the same size as groups.
        return (groupPosition < 0 || groupPosition >= groupRows.size()) ? null : (ArrayList)groups.get(groupPosition);
    }

    public void addData(ArrayList data) {
        if (data != null) {
            // Every item must be a SymptomEntry, and any other type throws ClassCastException.
            for (Object datum: data) {
                SymptomEntry symptomEntry = (SymptomEntry) datum;
                int position = -1;

                // Linear search for the group whose stored date key equals this entry's date.
                for (int currIndex = 0; currIndex < groupIds.size(); currIndex++)
                    if (symptomEntry.getDate() == (Long)groupIds.get(currIndex)) {
                        position = currIndex;
                        break;
                    }

                ArrayList group;

                if (position >= 0)
                    group = (ArrayList)groups.get(position);
                else {
                    // With no match, a new group is appended and its date key is appended at the
                    // same index.
                    group = new ArrayList();
                    groups.add(group);
                    groupIds.add(symptomEntry.getDate());
                }

                // The entry goes just before the first entry with the same symptom id, or at the
                // front if there is none, which keeps one symptom's entries next to each other for
                // buildRows. Example: [A1, B1] plus B2 gives [A1, B2, B1], and then C1 gives [C1,
                // A1, B2, B1].
                int positionInGroup = 0;

                for (int currPos = 0; currPos < group.size(); currPos++)
                    if (((SymptomEntry)group.get(currPos)).getSymptomId() == symptomEntry.getSymptomId()) {
                        positionInGroup = currPos;
                        break;
                    }

                group.add(positionInGroup, symptomEntry);
            }

            // On every call, the row lists are built again, one for each group.
            groupRows.clear();
            for (Object group: groups)
                buildRows((ArrayList)group);

            // Walks backward so that removals do not shift indexes still to be checked. A group
            // whose rows are empty is removed from all three lists.
            for (int currPos = groups.size()-1; currPos >= 0; currPos--)
                if (((ArrayList)groupRows.get(currPos)).size() <= 0) {
                    groups.remove(currPos);
                    groupRows.remove(currPos);
                    groupIds.remove(currPos);
                }
        }
    }

    @Override
    public void add(Object entry) {
        // The argument must be an ArrayList of entries, not a single entry.
        addData((ArrayList)entry);
    }

    public ArrayList getGroupRows(int groupPosition) {
        return (groupPosition < 0 || groupPosition >= groupRows.size()) ? null : (ArrayList)groupRows.get(groupPosition);
    }

    /**
     * Starts a new record each time the symptom id differs from the previous entry's id. Example:
     * ids 7, 7, 4 give two records, and the first of them gets two summaries. The row list is
     * appended to groupRows, so calls must follow the order of groups.
     */
    public void buildRows(ArrayList values) {
        long symptomId = -1;
        SerializableRecord record = null;
        ArrayList rows = new ArrayList();

        for (int i = 0; i < values.size(); i++) {
            SymptomEntry entry = (SymptomEntry)values.get(i);

            if (entry.getSymptomId() != symptomId) {
                record = new SerializableRecord();
                rows.add(record);
            }

            record.symptomId = entry.getSymptomId();
            record.title = entry.getName();
            symptomId = record.symptomId;
            SymptomSummary summary = SymptomEntry.toListSummary(entry);

            // Only non-null summaries are counted. The summary's label is replaced by the entry's
            // notes, and its items are replaced by the entry's comments.
            if (summary != null) {
                summary.label = entry.getNotes();
                summary.items = entry.getComments();
                record.count += 1;
                record.entries.add(summary);
            }
        }

        groupRows.add(rows);
    }

    public void setData(ArrayList items) {
        // groupRows is not cleared here because addData clears and rebuilds it.
        groups.clear();
        groupIds.clear();
        addData(items);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // Clears the superclass storage as well as the three parallel lists.
        super.clear();
        groupRows.clear();
        groups.clear();
        groupIds.clear();
        notifyDataSetChanged();
    }

    public int getGroupPosition(ArrayList item) {
        // Finds the group by the date of its first entry. An empty list gives -1.
        return item.size() > 0 ? groupIds.indexOf(((SymptomEntry)item.get(0)).getDate()) : -1;
    }

    public void removeGroup(ArrayList item) {
        // The position is read before removal so that the same index can be removed from groupRows
        // and groupIds. Both indexOf and remove match by equals, so a list with equal contents
        // also matches.
        int position = groups.indexOf(item);
        if (groups.remove(item)) {
            groupRows.remove(position);
            groupIds.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public int getPosition(Object item) {
        return getGroupPosition((ArrayList)item);
    }

    @Override
    public View getView(int groupPosition, View convertView, ViewGroup parent) {
        ArrayList values = getGroup(groupPosition);
        ArrayList rows = getGroupRows(groupPosition);
        // The total of summaries across all records sets how many child rows are inflated.
        int rCount = 0;

        for (Object row: rows)
            rCount += ((SerializableRecord)row).count;

        // A new header and holder are built on every call, so convertView is never reused.
        ReportHolder holder = new ReportHolder(this);
        convertView = inflater.inflate(R.layout.fragment_edit_details_item_header, parent, false);
        holder.title = (TextView)convertView.findViewById(R.id.date);
        holder.content = (ViewGroup)convertView.findViewById(R.id.content);

        for (int currIndex = 0; currIndex < rCount; currIndex++) {
            View childView = inflater.inflate(R.layout.fragment_reports_details_edit_item, null);
            holder.content.addView(childView);
            holder.values.add((TextView)childView.findViewById(R.id.title));
            holder.labels.add((TextView)childView.findViewById(R.id.doctor_notes));
            holder.counters.add(childView.findViewById(R.id.click_target));
        }

        // The header shows the first entry's date, which every entry in the group shares.
        holder.title.setText(formatDate(((SymptomEntry)values.get(0)).getDate()));
        int counter = 0;

        for (Object row: rows) {
            SerializableRecord record = (SerializableRecord)row;

            for (Object entry: record.entries) {
                SymptomSummary summary = (SymptomSummary)entry;
                // counter indexes the child views in the order the summaries are walked, with one
                // child per summary.
                holder.labels.get(counter).setVisibility(View.VISIBLE);

                if (summary.items.size() > 0) {
                    // Joins the comments one per line, each prefixed with a localized heading
                    // built from its author and date label.
                    StringBuffer buffer = new StringBuffer();

                    for (int commentIndex = 0; commentIndex < summary.items.size(); commentIndex++) {
                        DocComment comment = (DocComment)summary.items.get(commentIndex);

                        if (commentIndex != 0)
                            buffer.append("\n");

                        buffer.append(getContext().getString(R.string.title_doc_note, comment.getAuthor(), comment.getDateLabel()));
                        buffer.append(comment.getText());
                    }

                    holder.labels.get(counter).setText(buffer.toString());
                } else
                    holder.labels.get(counter).setVisibility(View.GONE);

                // Leaves this record's loop once no value view is left for the current index.
                if (holder.values.size() <= counter)
                    break;

                // The click listener receives the whole group and this summary's record id.
                long recordId = summary.recordId;

                // Codes other than 1, 15 and 20 show only the value text. Code 1 with empty value
                // text shows formatValue() in its place. Otherwise both are shown. Example: title
                // Headache, value text mild and label note give "Headache - mild, note".
                if (summary.numeric != 1 && summary.numeric != 15 && summary.numeric != 20)
                    holder.values.get(counter).setText(record.title + " - " + summary.valueText + ", " + summary.label);
                else if (summary.numeric == 1 && (summary.valueText == null || summary.valueText.length() <= 0))
                    holder.values.get(counter).setText(record.title + " - " + summary.formatValue() + ", " + summary.label);
                else
                    holder.values.get(counter).setText(record.title + " - " + summary.valueText + ", " + summary.formatValue() + ", " + summary.label);

                holder.counters.get(counter).setOnClickListener(new TrackerClickListener(this, values, recordId));
                counter++;
            }
        }

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return groups == null || groups.isEmpty();
    }

    @Override
    public void remove(Object object) {
        removeGroup((ArrayList)object);
    }
}
