/*
 * Shows symptom entries grouped by date, with one list item per date, and in each item a title per
 * record and a line per summary. addData files entries into date groups held in the parallel lists
 * groupIds, groups, groupRows and expanded, all at matching indexes. It then rebuilds every
 * group's rows with buildRows and drops groups left with no rows. setSelectedId limits the visible
 * lines to one symptom id, and a click on a line reports that line's symptom id to the
 * RowSelectionListener through HeaderClickListener. The expanded flags decide whether getView
 * builds a fresh view or reuses the holder tagged on convertView.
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

public class ReportsDetailsAdapter extends ArrayAdapter {
    private Context context;
    private LayoutInflater inflater;
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    private ArrayList groupIds;
    private ArrayList groups;
    private ArrayList groupRows;
    /**
     * One Boolean per group. True makes getView inflate a new view, and getView sets it back to
     * false once it has done so.
     */
    private ArrayList expanded;
    /**
     * Symptom id whose lines are shown. Zero or below shows every line.
     */
    private long selectedId = -1;
    /**
     * Package-visible so that HeaderClickListener can read it at click time. It may be null.
     */
    RowSelectionListener listener;

    public ReportsDetailsAdapter(Context context, ArrayList items) {
        super(context, R.layout.fragment_reports_details_item_header);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd MMM yyyy");
        groupIds = new ArrayList();
        groups = new ArrayList();
        groupRows = new ArrayList();
        expanded = new ArrayList();
        setData(items);
    }

    private CharSequence formatDate(long timestamp) {
        calendar.setTimeInMillis(timestamp);
        return dateFormat.format(calendar.getTime());
    }

    public ArrayList getGroup(int groupPosition) {
        // Returns null for an out-of-range position, checked against groupRows.
        return (groupPosition < 0 || groupPosition >= groupRows.size()) ? null : (ArrayList)groups.get(groupPosition);
    }

    public void setSelectedId(long selectedId) {
        // Only a real change sets every flag back to true, which forces each group's view to be
        // rebuilt, and then asks the list to redraw.
        if (this.selectedId != selectedId) {
            this.selectedId = selectedId;

            for (int currIndex = 0; currIndex < expanded.size(); currIndex++)
                expanded.set(currIndex, true);

            notifyDataSetChanged();
        }
    }

    public void setListener(RowSelectionListener listener) {
        this.listener = listener;
    }

    public void addData(ArrayList data) {
        if (data != null) {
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
                // front if there is none, so one symptom's entries stay next to each other.
                // Example: [A1, B1] plus B2 gives [A1, B2, B1].
                int positionInGroup = 0;

                for (int currPos = 0; currPos < group.size(); currPos++)
                    if (((SymptomEntry)group.get(currPos)).getSymptomId() == symptomEntry.getSymptomId()) {
                        positionInGroup = currPos;
                        break;
                    }

                group.add(positionInGroup, symptomEntry);
            }

            // On every call, the row lists and expanded flags are built again, one for each group.
            groupRows.clear();
            expanded.clear();
            for (Object group: groups)
                buildRows((ArrayList)group);

            // Walks backward so that removals do not shift indexes still to be checked. Unlike in
            // the editing adapter, rows can be empty here because buildRows drops records that
            // have no summaries.
            for (int currPos = groups.size()-1; currPos >= 0; currPos--)
                if (((ArrayList)groupRows.get(currPos)).size() <= 0) {
                    groups.remove(currPos);
                    groupRows.remove(currPos);
                    groupIds.remove(currPos);
                    expanded.remove(currPos);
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
     * Consecutive entries with the same symptom id share a record. Its symptomId holds that id,
     * and its count is the number of summaries it holds.
     */
    public void buildRows(ArrayList values) {
        long symptomId = -1;
        SerializableRecord record = null;
        ArrayList rows = new ArrayList();

        for (int i = 0; i < values.size(); i++) {
            SymptomEntry entry = (SymptomEntry)values.get(i);

            // symptomId moves on only when a summary is added, so an entry whose summary is null
            // does not change which id the next entry is compared with.
            if (entry.getSymptomId() != symptomId) {
                record = new SerializableRecord();
                rows.add(record);
            }

            // The id and title are overwritten by each entry, including one whose summary is null.
            record.symptomId = entry.getSymptomId();
            record.title = entry.getName();
            SymptomSummary summary = SymptomEntry.toSummary(entry);

            if (summary != null) {
                summary.items = entry.getComments();

                // A summary whose unit is time(s) has its value forced to 1.
                if (summary.unit.equals("time(s)"))
                    summary.value = 1;

                record.count += 1;
                record.entries.add(summary);
                // Example: ids 7, 7, 4, where id 4 gives a null summary, leave one record for id 7
                // with count 2, because the record opened for id 4 is removed again below.
                symptomId = record.symptomId;
            } else if (record.count <= 0)
                rows.remove(record);
        }

        // Appends the rows and a true flag. This keeps groupRows and expanded aligned with groups
        // when addData calls this once per group, in order.
        groupRows.add(rows);
        expanded.add(true);
    }

    public Boolean isExpanded(int groupPosition) {
        // An unknown position counts as expanded, so getView then builds a new view.
        return (groupPosition < 0 || groupPosition >= expanded.size()) ? true : (Boolean)expanded.get(groupPosition);
    }

    public void setData(ArrayList items) {
        // groupRows is not cleared here because addData clears and rebuilds it.
        expanded.clear();
        groups.clear();
        groupIds.clear();
        addData(items);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        super.clear();
        // Clears the superclass storage along with all four parallel lists.
        expanded.clear();
        groupRows.clear();
        groups.clear();
        groupIds.clear();
        notifyDataSetChanged();
    }

    public int getGroupPosition(ArrayList item) {
        // Finds the group by the date of its first entry. An empty list gives -1.
        return item.size() > 0 ? groupIds.indexOf(((SymptomEntry)item.get(0)).getDate()) : -1;
    }

    public void collapseGroup(int groupPosition) {
        // A position at or past the end is ignored.
        if (groupPosition < expanded.size())
            expanded.set(groupPosition, false);
    }

    public void removeGroup(ArrayList item) {
        // The position is read before removal so that the same index can be removed from the other
        // three lists.
        int position = groups.indexOf(item);
        if (groups.remove(item)) {
            groupRows.remove(position);
            groupIds.remove(position);
            expanded.remove(position);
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
        // This local holds the group's flag and hides the field of the same name inside this
        // method.
        boolean expanded = isExpanded(groupPosition);
        ReportRowHolder holder;
        int rCount = 0;

        // The total of summaries across all records sets how many child rows are inflated.
        for (Object row: rows)
            rCount += ((SerializableRecord)row).count;

        // A view is built when none is given or when the group's flag is still true. Otherwise the
        // holder tagged on convertView is reused with the child views it already has, and the size
        // checks below stop the loops when there are fewer children than summaries.
        if (convertView == null || expanded) {
            holder = new ReportRowHolder(this);
            convertView = inflater.inflate(R.layout.fragment_reports_details_item_header, parent, false);
            convertView.setTag(holder);
            holder.date = (TextView)convertView.findViewById(R.id.date);
            holder.content = (ViewGroup)convertView.findViewById(R.id.content);

            for (int currIndex = 0; currIndex < rCount; currIndex++) {
                View childView = inflater.inflate(R.layout.fragment_reports_details_item, null);

                holder.content.addView(childView);
                holder.titles.add((TextView)childView.findViewById(R.id.title));
                holder.rowNames.add((TextView)childView.findViewById(R.id.row_name));
                holder.dividers.add(childView.findViewById(R.id.divider));
                holder.notes.add((TextView)childView.findViewById(R.id.doctor_notes));
            }

            // Clears the flag, so later calls for this position reuse convertView until
            // setSelectedId or a rebuild sets it true again.
            collapseGroup(groupPosition);
        } else
            holder = (ReportRowHolder)convertView.getTag();

        holder.date.setText(formatDate(((SymptomEntry)values.get(0)).getDate()));
        int counter = 0;
        // hide stays true only while no summary line has been made visible. If it is still true at
        // the end, the date and the content are both hidden.
        boolean hide = true;

        for (Object row: rows) {
            if (holder.titles.size() <= counter)
                break;
            
            SerializableRecord record = (SerializableRecord)row;
            // Titles and dividers share the counter index with the summary lines, so a record's
            // title goes on the child of its first summary.
            holder.titles.get(counter).setText(record.title);
            holder.titles.get(counter).setVisibility(View.VISIBLE);
            holder.dividers.get(counter).setVisibility(View.VISIBLE);

            for (Object entry: record.entries) {
                SymptomSummary summary = (SymptomSummary)entry;
                holder.notes.get(counter).setVisibility(View.VISIBLE);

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

                    holder.notes.get(counter).setText(buffer.toString());
                } else
                    holder.notes.get(counter).setVisibility(View.GONE);

                if (holder.rowNames.size() <= counter)
                    break;

                // Shows the summary's preformatted text.
                holder.rowNames.get(counter).setText(summary.formatted);
                long symptomId = record.symptomId;

                // With selectedId zero or below, every line shows. Otherwise only lines for the
                // matching symptom show, and the others hide their parent row. Example: with
                // selectedId 4, the lines of a record for symptom 7 are hidden.
                if (this.selectedId <= 0 || symptomId == this.selectedId) {
                    ((View)holder.rowNames.get(counter).getParent()).setVisibility(View.VISIBLE);
                    hide = false;
                } else
                    ((View)holder.rowNames.get(counter).getParent()).setVisibility(View.GONE);

                ((View)holder.rowNames.get(counter).getParent()).setOnClickListener(new HeaderClickListener(this, symptomId));
                counter++;
            }
        }

        holder.date.setVisibility(hide ? View.GONE : View.VISIBLE);
        holder.content.setVisibility(hide ? View.GONE : View.VISIBLE);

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
