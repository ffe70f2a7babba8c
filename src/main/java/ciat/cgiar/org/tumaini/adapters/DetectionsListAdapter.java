/*
 * Shows a list of PredictionItem objects as list rows, one row per item, with its capitalized
 * label, its score as a whole percentage and its thumbnail. Each row comes from one layout, and a
 * row view the list hands back is reused rather than inflated again.
 */
package ciat.cgiar.org.tumaini.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ciat.cgiar.org.tumaini.R;
import ciat.cgiar.org.tumaini.pojos.PredictionItem;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class DetectionsListAdapter extends BaseAdapter {
    private Context ctx;
    private ArrayList<PredictionItem> items;
    /**
     * Static, so every adapter shares one inflater, and each constructor call replaces it with one
     * taken from the newest context.
     */
    private static LayoutInflater inflater = null;


    public DetectionsListAdapter(Context context, ArrayList<PredictionItem> lst) {
        ctx = context;
        items = lst;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return items.size();

    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = inflater.inflate(R.layout.detection_item_layout, null);

        TextView lblLabel = convertView.findViewById(R.id.textViewLabel);
        TextView lblScore = convertView.findViewById(R.id.textViewScore);
        ImageView ivThumbnail = convertView.findViewById(R.id.imageViewThumbnail);
        PredictionItem item = items.get(position);
        lblLabel.setText(StringUtils.capitalize(item.getLabel()));
        // The score is floored, not rounded: 0.876 times 100 is 87.6, which floors to 87 and shows
        // as "87 %".
        lblScore.setText(String.format("%s %%", (int) Math.floor(item.getScore() * 100)));
        ivThumbnail.setImageBitmap(item.getThumbnail());
        return convertView;

    }
}
