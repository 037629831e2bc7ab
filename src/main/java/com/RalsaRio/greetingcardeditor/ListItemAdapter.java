/*
 * Supplies one list row per entry of the shared menuLabels array. Each row is inflated from the
 * listitem layout and gets its title set. A ViewHolder is attached as the row's tag, so click
 * handlers can reach the title and the selection marker.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.RalsaRio.main.R;

class ListItemAdapter extends BaseAdapter {

    private final GreetingCradEditMainActivity activity;

    ListItemAdapter(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return GreetingCradEditMainActivity.menuLabels.length;
    }

    /**
     * getItem and getItemId return placeholders, so callers must work from the position and the
     * row's tag.
     */
    @Override
    public Object getItem(int location) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.listitem, null);
        TextView textView = (TextView) view.findViewById(R.id.title);
        ViewHolder holder = new ViewHolder();
        textView.setText(GreetingCradEditMainActivity.menuLabels[position]);
        holder.textView = textView;
        holder.view = view.findViewById(R.id.selected);
        view.setTag(holder);
        return view;
    }
}
